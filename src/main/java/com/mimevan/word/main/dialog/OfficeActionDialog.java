/*
 * Action sheet offering five document actions: open, check, rename, share and delete. onCreate
 * sets a cancelable titled sheet and wires each row to the matching callback of an optional
 * OfficeActionListener. Every row then dismisses the sheet, whether or not a listener was set.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class OfficeActionDialog extends YPActionDialog {
    @MQBindElement(R.id.rl_action_open)
    ProElement rl_action_open;
    @MQBindElement(R.id.rl_action_check)
    ProElement rl_action_check;
    @MQBindElement(R.id.rl_action_rename)
    ProElement rl_action_rename;
    @MQBindElement(R.id.rl_action_share)
    ProElement rl_action_share;
    @MQBindElement(R.id.rl_action_delete)
    ProElement rl_action_delete;

    /**
     * May stay null; in that case taps only close the sheet.
     */
    OfficeActionListener officeActionListener;

    public OfficeActionDialog(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    protected int onActionLayout() {
        // The layout resource handed to YPActionDialog for the action rows.
        return R.layout.dialog_office_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rows below are read right after this call, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Allows the sheet to be cancelled without choosing an action; no listener callback runs
        // in that case.
        setCancelable(true);

        setTitle("文档操作");

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        rl_action_open.click((e)->{
            if(officeActionListener != null) {
                officeActionListener.onOpen();
            }
            dismiss();
        });
        rl_action_check.click((e)->{
            if(officeActionListener != null) {
                officeActionListener.onCheck();
            }
            dismiss();
        });
        rl_action_rename.click((e)->{
            if(officeActionListener != null) {
                officeActionListener.onRename();
            }
            dismiss();
        });
        rl_action_share.click((e)->{
            if(officeActionListener != null) {
                officeActionListener.onShare();
            }
            dismiss();
        });
        rl_action_delete.click((e)->{
            if(officeActionListener != null) {
                officeActionListener.onDelete();
            }
            dismiss();
        });
    }

    public void setOfficeActionListener(OfficeActionListener  officeActionListener) {
        this.officeActionListener = officeActionListener;
    }

    public interface OfficeActionListener {
        void onOpen();
        void onCheck();
        void onRename();
        void onShare();
        void onDelete();
    }
}
