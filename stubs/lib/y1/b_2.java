// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package y1;

import java.util.List;

/** Replacement of SmartTable's Column (obfuscated y1.b_2): one column of an ArrayTableData. */
public class b_2<T> {
    private final List<T> datas;
    private final j2.a_2<T> tableData;

    public b_2(List<T> datas, j2.a_2<T> tableData) {
        this.datas = datas;
        this.tableData = tableData;
    }

    /** The column's cells, one per row. */
    public List<T> m() {
        return datas;
    }

    /** The text of the cell at the row, through the table data's format. */
    public String n(int position) {
        T t = position < datas.size() ? datas.get(position) : null;
        if (tableData.format != null) {
            return tableData.format.a(t);
        }
        return t == null ? "" : t.toString();
    }
}
