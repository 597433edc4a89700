// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.column;

import com.bin.david.form.data.table.ArrayTableData;
import java.util.List;

/** Replacement of SmartTable's Column: one column of an ArrayTableData. */
public class Column<T> {
    private final List<T> datas;
    private final ArrayTableData<T> tableData;

    public Column(List<T> datas, ArrayTableData<T> tableData) {
        this.datas = datas;
        this.tableData = tableData;
    }

    /** The column's cells, one per row. */
    public List<T> getDatas() {
        return datas;
    }

    /** The text of the cell at the row, through the table data's format. */
    public String format(int position) {
        T t = position < datas.size() ? datas.get(position) : null;
        if (tableData.format != null) {
            return tableData.format.format(t);
        }
        return t == null ? "" : t.toString();
    }
}
