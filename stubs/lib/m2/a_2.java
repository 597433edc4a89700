// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package m2;

import android.view.ScaleGestureDetector;

/** Replacement of the forked SmartTable's MatrixHelper (obfuscated m2.a_2): the table's zoom and scroll offset. */
public class a_2 {
    /** Pinch-zoom callbacks of the fork. */
    public interface g_2 {
        void onScale(ScaleGestureDetector detector);

        void onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    /** Told the new offset after the user scrolls. */
    public interface j_2 {
        void a(int translateX, int translateY);
    }

    /** Told the new zoom after the user pinches. */
    public interface k_2 {
        void a(float zoom);
    }

    private final w1.a_2 config;
    private float zoom = 1f;
    private int translateX;
    private int translateY;
    private k_2 scaleListener;
    private j_2 translateListener;

    public a_2(w1.a_2 config) {
        this.config = config;
    }

    public float I() {
        return zoom;
    }

    public int G() {
        return translateX;
    }

    public int H() {
        return translateY;
    }

    /** Sets the zoom, also on the config the cells are drawn with. */
    public void e0(float zoom) {
        this.zoom = zoom;
        config.p0(zoom);
    }

    public void c0(int translateX) {
        this.translateX = translateX;
    }

    public void d0(int translateY) {
        this.translateY = translateY;
    }

    public void b0(k_2 listener) {
        scaleListener = listener;
    }

    public void a0(j_2 listener) {
        translateListener = listener;
    }

    /** A zoom made by the user: set and reported. */
    public void scaleTo(float zoom) {
        e0(zoom);
        if (scaleListener != null) {
            scaleListener.a(zoom);
        }
    }

    /** A scroll made by the user: set and reported. */
    public void translateTo(int translateX, int translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
        if (translateListener != null) {
            translateListener.a(translateX, translateY);
        }
    }
}
