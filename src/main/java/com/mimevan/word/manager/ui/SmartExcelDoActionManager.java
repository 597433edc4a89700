/*
 * Restores the workbook state an undoable edit holds, then brings the sheet models in line with
 * it. applyAction writes the open workbook to bytes and parses the edit's bytes in the same POI
 * format as the open workbook. Only after that parse succeeds does it store the old bytes in the
 * edit, so a failed parse leaves both the workbook and the edit as they were. The sheet list is
 * then resized to the new sheet count, and each model is renamed, renumbered and reread.
 */
package com.mimevan.word.manager.ui;

import com.mimevan.word.model.common.smarttable.SmartTableActionModel;
import com.mimevan.word.model.common.smarttable.SmartTableSheetModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import m.query.main.MQManager;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Applies an undo or redo: the workbook is swapped with the copy the edit holds (the current one
 * goes into the edit for the way back), and every sheet is read again.
 */
public class SmartExcelDoActionManager extends com.mimevan.word.manager.BaseManager {
    public SmartExcelDoActionManager(MQManager $) {
        super($);
    }

    public static SmartExcelDoActionManager instance(MQManager $) {
        return new SmartExcelDoActionManager($);
    }

    /** The workbook written to bytes; null when it cannot be written. */
    static byte[] snapshot(Workbook workbook) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public void applyAction(SmartTableActionModel action, boolean isUndo, g8.ManagerCallback callback) {
        SmartExcelManager manager = SmartExcelManager.getShareManager();
        // Written before the swap, while getWorkBook still returns the workbook being replaced.
        byte[] current = snapshot(manager.getWorkBook());
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(action.getWorkbook());
            // An HSSFWorkbook makes the bytes parse as HSSF, and anything else parses as XSSF;
            // bytes that do not match throw and end in callBackError.
            manager.setWorkBook(manager.getWorkBook() instanceof HSSFWorkbook ? new HSSFWorkbook(in) : new XSSFWorkbook(in));
        } catch (Exception e) {
            callBackError(callback);
            return;
        }
        action.setWorkbook(current);
        List<SmartTableSheetModel> sheetModels = manager.getSheetModels();
        int count = manager.getWorkBook().getNumberOfSheets();
        // Drops the models past the new sheet count: with 4 models and 3 sheets, the last model
        // goes. The loop below adds one model whenever i reaches the list size.
        while (sheetModels.size() > count) {
            sheetModels.remove(sheetModels.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            if (i == sheetModels.size()) {
                sheetModels.add(new SmartTableSheetModel($));
            }
            SmartTableSheetModel sheetModel = sheetModels.get(i);
            sheetModel.setName(manager.getWorkBook().getSheetName(i));
            sheetModel.setPosition(i);
            manager.readExcelCellToSheetModel(sheetModel);
        }
        manager.setNeedSave(true);
        // The selected position can lie past the end when the restored workbook has fewer sheets,
        // and then nothing is reloaded.
        if (manager.getSelectSheetPoisition() < count) {
            manager.loadSheetContent(manager.getSelectSheetPoisition());
        }
        callBackSuccess(callback);
    }
}
