package com.mimevan.word.model.common.smarttable;

import java.util.List;

/**
 * One undoable edit: the sheet it changed, the cells it was made on, and the workbook as it was on
 * the other side of the edit (written bytes), swapped each time the edit is undone or redone.
 */
public class SmartTableActionModel {
    int sheetPosition;
    List<SmartTableCellModel> cells;
    byte[] workbook;

    public SmartTableActionModel(int sheetPosition, List<SmartTableCellModel> cells, byte[] workbook) {
        this.sheetPosition = sheetPosition;
        this.cells = cells;
        this.workbook = workbook;
    }

    public int getSheetPosition() {
        return sheetPosition;
    }

    public List<SmartTableCellModel> getCells() {
        return cells;
    }

    public byte[] getWorkbook() {
        return workbook;
    }

    public void setWorkbook(byte[] workbook) {
        this.workbook = workbook;
    }
}
