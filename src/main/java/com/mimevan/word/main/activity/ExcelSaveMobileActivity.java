/*
 * Saves a spreadsheet workbook to a folder, file name and type chosen on the device. open hands
 * the workbook over through a static field, which onInit reads and clears. onInit then fills the
 * path, name and type views and wires the save button, the folder picker, the type sheet and the
 * name watcher. path, filename and filetype are shared state, and the save handler, the keep-both
 * branch and checkFileExist each build the target as path/filename.extension from them. Pressing
 * save either writes at once or, if the target exists, asks first; save then runs the manager's
 * asynchronous write, fires completion events and closes the screen on success.
 */
package com.mimevan.word.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;

import j8.SpreadWorkBookManager;

import java.io.File;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.main.MQManager;

@Deprecated
public class ExcelSaveMobileActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_save_path)
    ProElement tv_save_path;

    @MQBindElement(R.id.rl_action_file_type)
    ProElement rl_action_file_type;

    @MQBindElement(R.id.rl_action_save_path)
    ProElement rl_action_save_path;

    @MQBindElement(R.id.rl_action_file_name)
    ProElement rl_action_file_name;

    @MQBindElement(R.id.tv_save_file_type)
    ProElement tv_save_file_type;

    @MQBindElement(R.id.et_file_name)
    ProElement et_file_name;

    @MQBindElement(R.id.btn_save)
    ProElement btn_save;

    @MQBindElement(R.id.tv_fugai)
    ProElement tv_fugai;

    /**
     * Workbook being saved; taken from tempSpreadWorkBookModel in onInit and updated by save
     * before the write.
     */
    SpreadWorkBookModel spreadWorkBookModel;

    SpreadWorkBookManager spreadSheetManager;

    /**
     * Hand-off slot between open and onInit; onInit clears it once read, so the static field does
     * not keep holding the workbook.
     */
    static SpreadWorkBookModel tempSpreadWorkBookModel;

    /**
     * Target folder; starts at the SD card directory and is replaced only by a non-blank folder
     * returned from the picker.
     */
    String path;

    /**
     * Stored exactly as chosen; only the file extension built from it is lowercased, so "XLSX"
     * gives "report.xlsx".
     */
    String filetype;

    /**
     * Name without extension; the text watcher keeps it in step with the edit field, and the
     * keep-both choice adds a "(n)" suffix.
     */
    String filename;

    /**
     * Built on the first tap of the type row and reused after that.
     */
    MQActionSheetDialog actionSheetDialog;

    /**
     * Matches the picker's result to the handler registered with setActivityResult.
     */
    private final static int REQUESTCODE_FROM_ACTIVITY = 298;

    /**
     * True when the workbook had no path on entry; it forces the overwrite prompt whenever the
     * target already exists.
     */
    boolean isNewFile = false;

    /**
     * Start this screen only through here, because onInit reads the handed-over model at once and
     * would throw on a null model.
     */
    public static void open(MQManager $, SpreadWorkBookModel spreadWorkBookModel) {
        tempSpreadWorkBookModel = spreadWorkBookModel;
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSaveMobileActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("保存到手机", true);

        // Read, then clear, so the static slot does not hold on to the workbook once this screen
        // has it.
        spreadWorkBookModel = tempSpreadWorkBookModel;
        tempSpreadWorkBookModel = null;

        spreadSheetManager = SpreadWorkBookManager.newInstance($);

        if($.util().str().isBlank(spreadWorkBookModel.getPath())) {
            isNewFile = true;
        }

        path = $.dirSDCard();

        filename = spreadWorkBookModel.getName();
        filetype = spreadWorkBookModel.getType();

        tv_save_file_type.text(filetype);
        tv_save_path.text(path);
        et_file_name.text(filename);
        // Single line with a Done action, so the keyboard cannot put line breaks into the file
        // name.
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();

        et_file_name.toView(EditText.class).requestFocus();


        // The text watcher is registered further down, so setting the initial name above does not
        // trigger it; this call sets the marker's starting visibility.
        checkFileExist();

        btn_save.click(e -> {
            // Example: path "/sdcard", filename "report" and filetype "XLSX" give
            // "/sdcard/report.xlsx".
            String file_full_name = path + "/" + filename + "." + filetype.toLowerCase();

            File saveFile = new File(file_full_name);

            // Set before any prompt; save sets the path again from whichever name is finally used.
            spreadWorkBookModel.setPath(file_full_name);

            SpreadWorkBookHistoryModel spreadWorkBookHistoryModel = spreadWorkBookModel.getSpreadWorkBookHistoryModel();

            if(saveFile.exists()) {
                // The prompt appears only when the target exists and the workbook is new or the
                // target has no history or no save record; otherwise it is written over without
                // asking.
                if(isNewFile || spreadWorkBookHistoryModel == null || !spreadWorkBookHistoryModel.isHasSave()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");

                    // Writes over the existing file at the computed path.
                    builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save(file_full_name);
                        }
                    });

                    builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    // Keeps the existing file and saves under the first free numbered name
                    // instead.
                    builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String file_full_name;
                            // Numbering starts at 1; with report(1).xlsx present and
                            // report(2).xlsx absent, the loop ends with i = 2.
                            int i = 1;
                            // Find the first "name(n)" that does not exist yet
                            while (true) {
                                file_full_name = filename + "(" + i + ")";
                                file_full_name = path + "/" + file_full_name + "." + filetype.toLowerCase();
                                File file = new File(file_full_name);
                                if(file.exists()) {
                                    i ++;
                                } else {
                                    break;
                                }
                            }

                            // The suffix goes onto filename too, so save records "report(2)" as
                            // the workbook name, matching the file written.
                            filename = filename + "(" + i + ")";

                            save(file_full_name);
                        }
                    });

                    // Not cancelable, so the dialog closes only through one of its three buttons.
                    builder.show();
                } else {
                    save(file_full_name);
                }
            } else {
                save(file_full_name);
            }
        });

        rl_action_save_path.click(e->{
            // Opens the picker at the current folder with choose mode off; its result arrives in
            // the handler registered below under REQUESTCODE_FROM_ACTIVITY, which reads a "path"
            // extra.
            new com.leon.lfilepickerlibrary.LFilePicker()
                    .withChooseMode(false)
                    .withTitle("选择存储路径")
                    .withStartPath(path)
                    .withActivity(this)
                    .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                    .start();
        });

        rl_action_file_type.click(e->{
            if(actionSheetDialog == null) {
                MQActionSheetDialog.DialogBuilder dialogBuilder = MQActionSheetDialog.createBuilder($).addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only hides the sheet, so the same instance can be shown on later
                        // taps.
                        actionSheetDialog.hide();
                    }
                }).setTitle("请选择保存类型");

                // One sheet entry per EXCEL_TYPES item; each listener captures its own item.
                for(String item : b8.FileTypes.EXCEL_TYPES) {
                    dialogBuilder.addSheet(item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Updates both the shared type used for the extension and its label.
                            filetype = item;
                            tv_save_file_type.text(item);
                            actionSheetDialog.hide();
                        }
                    });
                }

                actionSheetDialog = dialogBuilder.create();
            }

            actionSheetDialog.show();
        });

        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the whole field rather than using s, then recomputes the marker for the
                // new name.
                filename = et_file_name.text();

                ExcelSaveMobileActivity.this.checkFileExist();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Other request codes and a picker that returns no data are ignored; a blank path
                // leaves the current folder unchanged.
                if (requestCode == REQUESTCODE_FROM_ACTIVITY && data != null) {
                    String temp_path = data.getStringExtra("path");
                    if($.util().str().isNotBlank(temp_path)) {
                        path = temp_path;
                        tv_save_path.text(temp_path);
                    }
                }
            }
        });
    }

    /**
     * Shows tv_fugai only when the workbook has a history record with no save and a file already
     * exists at path/filename.extension; otherwise hides it. A workbook with no history record
     * always has it hidden.
     */
    void checkFileExist() {
        String file_full_name;

        SpreadWorkBookHistoryModel spreadWorkBookHistoryModel = spreadWorkBookModel.getSpreadWorkBookHistoryModel();

        file_full_name = path + "/" + filename + "." + filetype.toLowerCase();

        File file = new File(file_full_name);
        if(spreadWorkBookHistoryModel != null && file.exists() && !spreadWorkBookHistoryModel.isHasSave()) {
            tv_fugai.visible(View.VISIBLE);
        } else {
            tv_fugai.visible(View.GONE);
        }
    }

    /**
     * Stores the final name, path and type on the model, then writes it through
     * SpreadWorkBookManager; the loading indicator opened here is closed in the callback whatever
     * the outcome.
     */
    void save(String file_full_name) {
        $.openLoading();
        spreadWorkBookModel.setName(filename);
        spreadWorkBookModel.setPath(file_full_name);
        spreadWorkBookModel.setType(filetype);
        spreadSheetManager.saveWorkBook(spreadWorkBookModel, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                // On success the completion events fire in this order, the last carrying type,
                // path and name in a Bundle, and the screen finishes; on failure the message is
                // shown and the screen stays open, so the user can try again.
                if(result.succeeded()) {
                    com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4009", "本地表格保存成功");

                    $.fireEvent("ExcelSaveFinish");
                    $.fireEvent("ExcelSaveFinishToNotifyOpenWorkBook");
                    $.fireEvent("ExcelSaveFinishToNotifyCreateNewWorkBook");
                    $.fireEvent("ExcelSaveFinishToNotifyCloseWorkBook");
                    $.fireEvent("ExcelSaveFinishToUpdateNeedSave");

                    Bundle bundle = new Bundle();
                    bundle.putString("type", filetype);
                    bundle.putString("path", file_full_name);
                    bundle.putString("name", filename);
                    $.fireEvent("ExcelOtherSaveFinishToUpdatePath", bundle);
                    finish();
                } else {
                    $.toast(result.messageOrData());
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_save_mobile;
    }
}
