/*
 * Sheet of freeze-pane actions for the spreadsheet editor: freeze the first row or column, freeze
 * at the selected row or column, or cancel an existing freeze. onCreate points the title's back
 * action at the shared cell sheet, decides whether the cancel row is shown, and attaches a handler
 * to each row. None of the actions passes the selection or a callback.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Freeze-pane actions. Here each action calls the cell manager before dismissing; the cell manager
 * refreshes the save and undo state.
 */
public class YPCellFreezeActionDialog extends YPActionDialog {

    @MQBindElement(R.id.rl_action_freeze_first_row)
    ProElement rl_action_freeze_first_row;

    @MQBindElement(R.id.rl_action_freeze_first_column)
    ProElement rl_action_freeze_first_column;

    @MQBindElement(R.id.rl_action_freeze_select_row)
    ProElement rl_action_freeze_select_row;

    @MQBindElement(R.id.rl_action_freeze_select_column)
    ProElement rl_action_freeze_select_column;

    @MQBindElement(R.id.rl_action_freeze_calcel)
    ProElement rl_action_freeze_calcel;


    public YPCellFreezeActionDialog(MQManager $) {
        super($);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_freeze;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("冻结窗格", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                openCellActionDialog($);
            }
        });

        // Visibility is decided once, when the sheet is created. The cancel row is shown only
        // while hasFreezePane() returns true.
        rl_action_freeze_calcel.visible(smartExcelManager.getCellManager().hasFreezePane() ? View.VISIBLE : View.GONE);

        // dismiss() runs after the manager call, so the sheet is still on screen while the freeze
        // change is made.
        rl_action_freeze_calcel.click(element ->{
            smartExcelManager.getCellManager().cancelFreeze();
            dismiss();
        });
        rl_action_freeze_first_row.click(element ->{
            smartExcelManager.getCellManager().freezeFirstRow();
            dismiss();
        });
        rl_action_freeze_first_column.click(element ->{
            smartExcelManager.getCellManager().freezeFirstColumn();
            dismiss();
        });
        // freezeSelectedRow and freezeSelectedColumn take no arguments, so the cell manager itself
        // determines which row or column they use; nothing is passed from here.
        rl_action_freeze_select_row.click(element ->{
            smartExcelManager.getCellManager().freezeSelectedRow();
            dismiss();
        });

        rl_action_freeze_select_column.click(element ->{
            smartExcelManager.getCellManager().freezeSelectedColumn();
            dismiss();
        });
    }
}
