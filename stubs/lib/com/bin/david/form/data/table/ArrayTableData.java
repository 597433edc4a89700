// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.table;

import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.core.SmartTable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Replacement of SmartTable's ArrayTableData: cells held as [column][row]. */
public class ArrayTableData<T> {
    public final String name;
    public final TextDrawFormat<T> drawFormat;
    public final List<Column<T>> columns = new ArrayList<>();
    public List<CellRange> ranges = new ArrayList<>();
    public IFormat<T> format;
    public int minWidth;

    private ArrayTableData(String name, T[][] data, TextDrawFormat<T> drawFormat) {
        this.name = name;
        this.drawFormat = drawFormat;
        for (T[] column : data) {
            columns.add(new Column<>(Arrays.asList(column), this));
        }
    }

    /** Creates the table data; data is indexed [column][row]. */
    public static <T> ArrayTableData<T> create(SmartTable<T> table, String name, T[][] data, TextDrawFormat<T> drawFormat) {
        return new ArrayTableData<>(name, data, drawFormat);
    }

    /** Turns a [row][column] array into [column][row]; short rows leave nulls. */
    @SuppressWarnings("unchecked")
    public static <T> T[][] transformColumnArray(T[][] rows) {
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
    public void setUserCellRange(List<CellRange> ranges) {
        this.ranges = ranges;
    }

    /** Sets the text format of the cells. */
    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    /** Sets the minimum column width in pixels. */
    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }
}
