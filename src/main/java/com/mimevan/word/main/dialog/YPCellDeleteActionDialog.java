/*
 * Sheet that deletes rows or columns for the current selection and then refreshes the editor. Both
 * actions dismiss first and call the cell manager with getSelectCellModels() and a true flag.
 * Their callbacks call updateNeedSave and updateDo on the activity directly rather than
 * updateNeedSaveAnDo.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import g8.ManagerCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class YPCellDeleteActionDialog extends YPActionDialog {

    @MQBindElement(R.id.rl_action_delete_row)
    ProElement rl_action_delete_row;

    @MQBindElement(R.id.rl_action_delete_column)
    ProElement rl_action_delete_column;

    public YPCellDeleteActionDialog(MQManager $) {
        super($);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_delete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("删除", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                openCellActionDialog($);
            }
        });

        // The same true flag is passed for rows and for columns, and the refresh runs only once
        // the callback reports a result.
        rl_action_delete_row.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().deleteRows(smartExcelManager.getSelectCellModels(),true, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });

        // Mirrors the row action using deleteColumns, so change both together if the refresh steps
        // change.
        rl_action_delete_column.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().deleteColumns(smartExcelManager.getSelectCellModels(),true, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    getExcelSmartEditActivity().updateNeedSave();
                    getExcelSmartEditActivity().updateDo();
                }
            });
        });
    }
}
