// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package j2;

import com.bin.david.form.core.SmartTable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Replacement of SmartTable's ArrayTableData (obfuscated j2.a_2): cells held as [column][row]. */
public class a_2<T> {
    public final String name;
    public final c2.f_2<T> drawFormat;
    public final List<y1.b_2<T>> columns = new ArrayList<>();
    public List<x1.d_2> ranges = new ArrayList<>();
    public z1.a_2<T> format;
    public int minWidth;

    private a_2(String name, T[][] data, c2.f_2<T> drawFormat) {
        this.name = name;
        this.drawFormat = drawFormat;
        for (T[] column : data) {
            columns.add(new y1.b_2<>(Arrays.asList(column), this));
        }
    }

    /** Creates the table data; data is indexed [column][row]. */
    public static <T> a_2<T> v(SmartTable<T> table, String name, T[][] data, c2.f_2<T> drawFormat) {
        return new a_2<>(name, data, drawFormat);
    }

    /** Turns a [row][column] array into [column][row]; short rows leave nulls. */
    @SuppressWarnings("unchecked")
    public static <T> T[][] A(T[][] rows) {
        int columns = 0;
        for (T[] row : rows) {
            if (row != null) {
                columns = Math.max(columns, row.length);
            }
        }
        Class<?> rowType = rows.getClass().getComponentType();
        T[][] result = (T[][]) Array.newInstance(rowType, columns);
        for (int c = 0; c < columns; c++) {
            result[c] = (T[]) Array.newInstance(rowType.getComponentType(), rows.length);
            for (int r = 0; r < rows.length; r++) {
                if (rows[r] != null && c < rows[r].length) {
                    result[c][r] = rows[r][c];
                }
            }
        }
        return result;
    }

    /** Sets the merged ranges. */
    public void u(List<x1.d_2> ranges) {
        this.ranges = ranges;
    }

    /** Sets the text format of the cells. */
    public void y(z1.a_2<T> format) {
        this.format = format;
    }

    /** Sets the minimum column width in pixels. */
    public void z(int minWidth) {
        this.minWidth = minWidth;
    }
}
