/*
 * Shows a sheet with two choices that insert rows or columns at the current cell selection through
 * the cell manager, after which the edit activity is told the workbook changed. The title's back
 * action returns to the cell action sheet, and each choice closes this dialog before it starts its
 * insert.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import g8.ManagerCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class YPCellInsertActionDialog extends YPActionDialog {
    @MQBindElement(R.id.rl_action_insert_row)
    ProElement rl_action_insert_row;
    @MQBindElement(R.id.rl_action_insert_column)
    ProElement rl_action_insert_column;

    public YPCellInsertActionDialog(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    protected int onActionLayout() {
        // The rows in this layout must carry the two ids the binder looks up, or the fields stay
        // unset.
        return R.layout.dialog_excel_smart_cell_inster;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("插入", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The back arrow reopens the cell action sheet.
                openCellActionDialog($);
            }
        });

        rl_action_insert_row.click(view -> {
            // Dismissing first closes the sheet whether or not the insert that follows succeeds.
            dismiss();

            smartExcelManager.getCellManager().insertRows(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult ajaxResult) {
                    // The callback ignores the result it receives and always flags unsaved changes
                    // and then calls updateDo on the activity.
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });

        rl_action_insert_column.click(view -> {
            dismiss();

            smartExcelManager.getCellManager().insertColumns(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult ajaxResult) {
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });
    }
}
