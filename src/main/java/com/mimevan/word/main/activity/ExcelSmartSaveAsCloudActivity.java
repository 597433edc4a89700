/*
 * Saves the spreadsheet held by the shared SmartExcelManager to cloud storage under a name the
 * user edits. onInit reads the current name and type, keeps name in step with the text field, and
 * on save first asks CloudWorkBookManager whether a workbook with that name and type exists. If
 * none does, create adds a new cloud copy. If one does, a dialog offers to overwrite it by id, to
 * rename, or to keep both. On success, either save path finishes this screen and fires
 * ExcelSmartSaveAsCloudFinish, which the location screen listens for.
 */
package com.mimevan.word.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.fragment.ExcelCloudFragment;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.manager.ui.SmartExcelManager;
import com.mimevan.word.model.response.CloudSpreadWorkBookExistModel;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQManager;

public class ExcelSmartSaveAsCloudActivity extends BaseMainActivity {

    /**
     * Source of the document being saved. A null value means there is nothing to save, and onInit
     * finishes early.
     */
    SmartExcelManager smartExcelManager;

    @MQBindElement(R.id.et_file_name)
    ProElement et_file_name;

    @MQBindElement(R.id.btn_save)
    ProElement btn_save;

    @MQBindElement(R.id.tv_ext)
    ProElement tv_ext;

    MQActionSheetDialog actionSheetDialog;

    /**
     * Follows the edit field on every change, while type stays as read from the manager. Both are
     * sent to the exists check and to saveAsCloud.
     */
    String name;
    String type;
    ExcelCloudFragment fragment;

    j8.CloudWorkBookManager cloudSpreadManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_save_as_cloud;
    }

    /**
     * The screen is started only when requireLogin() is true; otherwise the call does nothing.
     */
    public static void open(MQManager $) {
        if(ManagerLocator.forContext($).userAuth().requireLogin()){
            $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartSaveAsCloudActivity.class);
        }
    }

    @Override
    protected void onInit() {
        showNavBar("保存到云表格", true);

        smartExcelManager = SmartExcelManager.getShareManager();
        cloudSpreadManager = j8.CloudWorkBookManager.newInstance($);

        // Checked before any view is filled. Returning here skips all listener setup, so a screen
        // that is closing never gets a working save button.
        if(smartExcelManager == null) {
            $.toast("当前操作文档获取失败");
            finish();
            return;
        }

        // The fragment is placed in the fl_main container and also kept in the field.
        ExcelCloudFragment fragment = new ExcelCloudFragment();
        $.replaceFragment(R.id.fl_main, fragment);
        this.fragment = fragment;

        name = smartExcelManager.getFileName();
        type = smartExcelManager.getFileType();

        et_file_name.text(name);
        // The extension sits beside the field rather than in it, so name holds only the bare name,
        // for example "Budget" shown with ".xlsx".
        tv_ext.text("." + type);

        // The Done action and single-line mode keep the name on one line, and focus lets the user
        // edit it at once.
        et_file_name.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_file_name.toView(EditText.class).setSingleLine();
        et_file_name.toView(EditText.class).requestFocus();

        et_file_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshed after every edit, so the save handler always sends the field's current
                // text.
                name = et_file_name.text();
            }
        });

        btn_save.click(e->{

            // Loading opens before the exists check. The exists branch closes it before the
            // dialog, and create and update close it when their own requests return.
            $.openLoading();

            cloudSpreadManager.checkWorkBookExists(name, type, new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    if(result.succeeded()) {
                        CloudSpreadWorkBookExistModel cloudSpreadWorkBookExistModel = result.dataAs(CloudSpreadWorkBookExistModel.class);

                        if(cloudSpreadWorkBookExistModel.isExist()) {// 文件已存在
                            $.closeLoading();

                            AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
                            //点击对话框外面,对话框不消失
                            builder.setCancelable(false);

                            builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？");

                            // Overwrite passes the existing workbook's id from the check result,
                            // so update targets that entry instead of adding a new one.
                            builder.setNeutralButton("覆盖", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    update(cloudSpreadWorkBookExistModel.getId());
                                }
                            });

                            // Rename only puts focus back on the name field. Nothing is saved
                            // until save is pressed again.
                            builder.setPositiveButton("重命名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    et_file_name.toView(EditText.class).requestFocus();
                                }
                            });
                            // Keep both calls create with the unchanged name and type rather than
                            // updating the existing id.
                            builder.setNegativeButton("同时保留", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    create();
                                }
                            });
                            builder.show();
                        }
                        else {
                            create();
                        }
                    }
                    else {
                        // A failed check hides loading and shows its message.
                        $.closeLoading();
                        $.toast(result.messageOrData());
                    }
                }
            });

        });
    }

    /**
     * Saves a new cloud copy under the current name and type. On success it finishes first, then
     * fires the event so the location screen closes too, and records stats event 4010. On failure
     * the screen stays open with the message, so the user can retry.
     */
    private void create() {
        $.openLoading();
        smartExcelManager.saveAsCloud(name, type, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {

                $.closeLoading();

                if(result.succeeded()) {
                    finish();

                    $.fireEvent("ExcelSmartSaveAsCloudFinish");
                    ManagerLocator.forContext($).stats().recordEvent("4010", "云表格保存成功");

                }else {
                    $.toast(result.messageOrData());
                }
            }
        });
    }

    /**
     * Overwrites the workbook with the given id. It passes only the id, not name or type, and
     * unlike create it records no stats event.
     */
    private void update(String id) {
        $.openLoading();
        smartExcelManager.saveOverCloud(id, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                $.closeLoading();
                if(result.succeeded()) {
                    finish();
                    $.fireEvent("ExcelSmartSaveAsCloudFinish");
                }else {
                    $.toast(result.messageOrData());
                }
            }
        });

    }
}
