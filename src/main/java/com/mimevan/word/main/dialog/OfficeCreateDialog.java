/*
 * Action sheet for adding a cloud document. Three rows open OfficeCreateActivity, each with its
 * own one-letter type code. The fourth row hands the upload to an optional OnUploadFileListener.
 * Each row dismisses the sheet after it acts.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.OfficeCreateActivity;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class OfficeCreateDialog extends YPActionDialog {
    @MQBindElement(R.id.rl_action_upload_file)
    ProElement rl_action_upload_file;

    @MQBindElement(R.id.rl_action_create_ppt)
    ProElement rl_action_create_ppt;

    @MQBindElement(R.id.rl_action_create_word)
    ProElement rl_action_create_word;

    @MQBindElement(R.id.rl_action_create_excel)
    ProElement rl_action_create_excel;

    /**
     * Only the upload row uses this listener; the create rows open the activity directly.
     */
    OnUploadFileListener onUploadFileListener;

    public OfficeCreateDialog(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_office_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sheet can be cancelled without choosing a row, and then nothing is opened.
        setCancelable(true);

        setTitle("新建云文档");

        rl_action_create_excel.click((e)->{
            // The code passed to open is the only thing that differs between the three create
            // rows.
            OfficeCreateActivity.open($, "s");
            dismiss();
        });

        rl_action_create_ppt.click((e)->{
            OfficeCreateActivity.open($, "p");
            dismiss();
        });

        rl_action_create_word.click((e)->{
            OfficeCreateActivity.open($, "w");
            dismiss();
        });

        rl_action_upload_file.click((e)->{
            // Without a listener, this row only closes the sheet.
            if(onUploadFileListener != null) {
                onUploadFileListener.onUploadFile();
            }
            dismiss();
        });
    }

    public void setOnUploadFileListener(OnUploadFileListener  onUploadFileListener) {
        this.onUploadFileListener = onUploadFileListener;
    }

    public interface OnUploadFileListener {
        void onUploadFile();
    }
}
