/*
 * Saves the shared spreadsheet as a file on the device, letting the user pick the folder, the name
 * and one of the Excel types. onInit fills the fields from SmartExcelManager and $.dirSDCard(). It
 * keeps filename, filetype and path in step with the name field, the type sheet and the folder
 * picker's result, and on save it joins them into a full path. If that file already exists, a
 * newly created sheet gets a dialog to overwrite, rename or keep both, while an opened sheet is
 * saved straight away. save hands the path to SmartExcelManager and, on success, fires
 * ExcelSmartSaveAsMobileFinish before finishing.
 */
package com.mimevan.word.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ui.SmartExcelManager;

import java.io.File;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;

public class ExcelSmartSaveAsMobileActivity extends BaseMainActivity {

    /**
     * Ties the folder picker launch to the result handler below, so both places must use this same
     * constant.
     */
    private final static int REQUESTCODE_FROM_ACTIVITY = 0x12a;

    SmartExcelManager smartExcelManager;

    @MQBindElement(R.id.rl_action_save_path)
    ProElement rl_action_save_path;

    @MQBindElement(R.id.rl_action_file_name)
    ProElement rl_action_file_name;

    @MQBindElement(R.id.rl_action_file_type)
    ProElement rl_action_file_type;

    @MQBindElement(R.id.btn_save)
    ProElement btn_save;

    @MQBindElement(R.id.tv_save_file_type)
    ProElement tv_save_file_type;

    @MQBindElement(R.id.tv_save_path)
    ProElement tv_save_path;

    @MQBindElement(R.id.et_file_name)
    ProElement et_file_name;

    /**
     * The bare name, the type as chosen, and the target folder, which the save handler joins into
     * one path.
     */
    String filename;
    String filetype;
    String path;
    /**
     * Stays false unless the sheet was created in the app.
     */
    boolean isNewFile = false;

    /**
     * Held in a field so that each sheet item's callback can hide the dialog after a type is
     * picked.
     */
    MQActionSheetDialog actionSheetDialog;

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_save_as_mobile;
    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartSaveAsMobileActivity.class);
    }

    @Override
    protected void onInit() {
        smartExcelManager = SmartExcelManager.getShareManager();

        // Returning before showNavBar and all listener setup means a missing document never gets a
        // working screen.
        if(smartExcelManager == null) {
            $.toast("当前操作文档获取失败");
            finish();
            return;
        }

        showNavBar("保存到手机", true);

        // Only for a newly created sheet does an existing target file bring up the overwrite
        // dialog; an opened sheet is written over it.
        if(smartExcelManager.isCreateExcel())
            isNewFile = true;

        // Default folder, replaced only by a non-blank result from the picker.
        path = $.dirSDCard();
        filename = smartExcelManager.getFileName();
        filetype = smartExcelManager.getFileType();

        tv_save_file_type.text(filetype);
        tv_save_path.text(path);

        et_file_name.text(filename);
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();
        et_file_name.toView(EditText.class).requestFocus();

        btn_save.click(e->{
            // The type is lowercased in the path but shown as chosen. For example, path "/docs",
            // name "Book" and type "XLSX" give "/docs/Book.xlsx".
            final String file_full_name = path + "/" + filename + "." + filetype.toLowerCase();

            File file = new File(file_full_name);
            if(file.exists()) {

                if(isNewFile){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    //点击对话框外面,对话框不消失
                    builder.setCancelable(false);

                    builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");
                    // Overwrite saves to the same full path that was found to exist.
                    builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save(file_full_name);
                        }
                    });

                    // The handler is empty, so pressing it just closes the dialog, and the user
                    // can edit the name and press save again.
                    builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Counts up from 1 and takes the first free suffix. If Book.xlsx and
                            // Book(1).xlsx exist, it tries Book(1), then Book(2), and stops at
                            // Book(2).xlsx.
                            int i = 1;
                            String file_full_name;
                            while(true) {
                                String new_filename = filename + "(" + i + ")";
                                file_full_name = path + "/" + new_filename + "." + filetype.toLowerCase();
                                File file = new File(file_full_name);
                                if(!file.exists())
                                    break;
                                i++;
                            }

                            // Keeping the suffixed name in filename means a later keep-both pass
                            // builds on it, for example Book(2) then Book(2)(1), until the user
                            // types in the field again.
                            filename = filename + "(" + i + ")";
                            save(file_full_name);
                        }
                    });
                    builder.show();
                } else {
                    // An opened sheet is written over the existing file without asking.
                    save(file_full_name);
                }
            }
            else {
                save(file_full_name);
            }
        });

        rl_action_file_type.click(e->{
            MQActionSheetDialog.DialogBuilder dialogBuilder = MQActionSheetDialog.createBuilder($).setTitle("请选择保存类型");
            // Adds one sheet item per entry in EXCEL_TYPES. actionSheetDialog is only assigned
            // after the items are added, which works because the item callbacks run only after
            // show. Each tap builds a new dialog that replaces the previous one.
            for(String item : b8.FileTypes.EXCEL_TYPES) {
                dialogBuilder.addSheet(item, v -> {
                    filetype = item;
                    tv_save_file_type.text(item);
                    actionSheetDialog.hide();
                });
            }
            actionSheetDialog = dialogBuilder.create();
            actionSheetDialog.show();
        });

        rl_action_save_path.click(e->{
            // The picker starts at the current path. Its result comes back through the handler
            // registered with setActivityResult, under REQUESTCODE_FROM_ACTIVITY.
            new com.leon.lfilepickerlibrary.LFilePicker()
                    .withChooseMode(false)
                    .withTitle("选择存储路径") // 标题栏文字
                    .withStartPath(path) // 起始路径
                    .withActivity(this)
                    .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                    .start();
        });

        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so save always uses the field's text and replaces any
                // suffixed name set by keep both.
                filename = et_file_name.text();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // resultCode is not checked. A result is used whenever the request code matches,
                // data is present and its "path" extra is not blank.
                if(requestCode == REQUESTCODE_FROM_ACTIVITY  && data != null) {
                    String path_new = data.getStringExtra("path");
                    if($.util().str().isNotBlank(path_new)) {
                        path = path_new;
                        tv_save_path.text(path_new);
                    }
                }
            }
        });

    }

    /**
     * Closes loading before branching. On success it fires the event first, which makes the
     * location screen relay it and close, and then finishes this screen. On failure it shows the
     * message and stays open, so the user can retry.
     */
    void save(String filePath) {
        $.openLoading();
        smartExcelManager.saveAsMobild(filePath, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {

                $.closeLoading();

                if(result.succeeded()) {
                    $.fireEvent("ExcelSmartSaveAsMobileFinish");
                    finish();
                }else {
                    $.toast(result.messageOrData());
                }
            }
        });
    }
}
