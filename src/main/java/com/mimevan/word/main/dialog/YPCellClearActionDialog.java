/*
 * Sheet offering four ways to clear the selected cells: everything, content only, style only, or
 * borders. Each row dismisses the sheet, passes smartExcelManager's current selection to the
 * matching cell manager method, and then refreshes save and undo state. The title's back action
 * returns to the shared cell sheet.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import g8.ManagerCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class YPCellClearActionDialog extends YPActionDialog {

    @MQBindElement(R.id.rl_action_clear_all)
    ProElement rl_action_clear_all;

    @MQBindElement(R.id.rl_action_clear_content)
    ProElement rl_action_clear_content;

    @MQBindElement(R.id.rl_action_clear_style)
    ProElement rl_action_clear_style;

    @MQBindElement(R.id.rl_action_clear_border)
    ProElement rl_action_clear_border;

    public YPCellClearActionDialog(MQManager $) {
        super($);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_clear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("清除单元格", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                openCellActionDialog($);
            }
        });

        // clearAll reports through a callback, and the refresh waits for it.
        rl_action_clear_all.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().clearAll(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        // clearContent takes no callback, so updateNeedSaveAnDo runs right after the call returns
        // rather than on a reported result as in the other rows.
        rl_action_clear_content.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().clearContent(smartExcelManager.getSelectCellModels());
            updateNeedSaveAnDo();
        });

        rl_action_clear_style.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().clearStyle(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        // This calls the same clearBorder method as the clear row in the border sheet.
        rl_action_clear_border.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().clearBorder(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });
    }
}
