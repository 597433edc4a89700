// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package q3;

/** Replacement of SmartChart's BaseAxis (obfuscated q3.a_2). */
public abstract class a_2 {
    /** 1 top, 2 bottom, 3 left, 4 right. */
    public int direction;
    public boolean drawGrid;
    public boolean visible = true;
    private final u3.b_2 axisStyle = new u3.b_2();
    private final u3.b_2 gridStyle = new u3.b_2();

    protected a_2(int direction) {
        this.direction = direction;
    }

    public void a(int direction) {
        this.direction = direction;
    }

    public void l(boolean drawGrid) {
        this.drawGrid = drawGrid;
    }

    public void r(boolean visible) {
        this.visible = visible;
    }

    public u3.b_2 g() {
        return axisStyle;
    }

    public u3.b_2 i() {
        return gridStyle;
    }
}
