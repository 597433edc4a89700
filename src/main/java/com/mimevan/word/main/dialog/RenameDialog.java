/*
 * A rename dialog. setName supplies the starting text, and onCreate fills the field and wires the
 * finish button, which closes the dialog and passes the trimmed input to the listener.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

/**
 * Asks for a name, starting from the given one, and hands the typed text to the listener.
 */
public class RenameDialog extends YPActionDialog {
    public interface OnResultListener {
        void onResult(String name);
    }

    @MQBindElement(R.id.et_name)
    ProElement et_name;
    @MQBindElement(R.id.tv_finish)
    ProElement tv_finish;
    String name;
    OnResultListener onResultListener;

    public RenameDialog(MQManager $) {
        super($);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_rename;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("重命名");
        // The name is copied into the field only here, so setName must be called before the dialog
        // is created for it to take effect.
        et_name.text(name);
        tv_finish.click(element -> {
            // The dialog is dismissed first; without a listener the tap only closes it.
            dismiss();
            if (onResultListener != null) {
                // Surrounding spaces are dropped, so a blank entry arrives as an empty string.
                onResultListener.onResult(et_name.text().trim());
            }
        });
    }
}
