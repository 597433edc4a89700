/*
 * Shows the spreadsheet editor's file menu: save as, open the to-image activity, share through QQ
 * or WeChat, file info, help, delete, and an article page. Every row handler performs or starts
 * its action and then dismisses this menu. Sharing is refused while the workbook has unsaved
 * changes. Deletion removes the stored file, local or cloud, and its history entry, and finishes
 * the edit activity.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ArticleDetailActivity;
import com.mimevan.word.main.activity.ExcelSmartToImageActivity;
import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.word.model.realm.SmartWorkBookHistoryModel;

import g8.ManagerCallback;

import j8.ExcelHistoryManager;
import j8.ExcelShareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class YPFileActionDialog extends YPActionDialog {
    @MQBindElement(R.id.rl_action_saveas)
    ProElement rl_action_saveas;
    @MQBindElement(R.id.rl_action_image)
    ProElement rl_action_image;
    @MQBindElement(R.id.rl_share_qq)
    ProElement rl_share_qq;
    @MQBindElement(R.id.rl_share_wechat)
    ProElement rl_share_wechat;
    @MQBindElement(R.id.rl_info)
    ProElement rl_info;
    @MQBindElement(R.id.rl_helper)
    ProElement rl_helper;
    @MQBindElement(R.id.rl_delete)
    ProElement rl_delete;
    @MQBindElement(R.id.rl_xiaobai)
    ProElement rl_xiaobai;

    /**
     * Created in onCreate, so it is null until the dialog has been created; only the two share
     * handlers use it.
     */
    ExcelShareManager excelShareManager;

    public YPFileActionDialog(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_file_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable, so a tap on the backdrop closes the menu without choosing an action.
        setCancelable(true);

        setTitle("文件操作");

        excelShareManager = ExcelShareManager.newInstance($);

        rl_action_saveas.click(view -> {
            smartExcelManager.saveAs();
            dismiss();
        });

        rl_action_image.click(view -> {
            ExcelSmartToImageActivity.open($);
            dismiss();
        });

        rl_share_qq.click(view -> {
            // A share needs the saved file. When isNeedSave is true only an alert appears, and the
            // menu closes in both cases.
            if(smartExcelManager.isNeedSave()) {
                $.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                excelShareManager.shareFileToQQ(smartExcelManager.makeShareFile());
            }

            dismiss();
        });

        rl_share_wechat.click(view -> {
            if(smartExcelManager.isNeedSave()) {
                $.alert("检测到您还没有保存表格，请保存后再分享！");
            } else {
                excelShareManager.shareFileToWeChat(smartExcelManager.makeShareFile());
            }

            dismiss();
        });

        rl_info.click(view -> {
            YPActionDialog.showFileInfoDialog($);
            dismiss();
        });

        rl_delete.click(view -> {
            // The menu is dismissed as soon as this confirmation is shown, so the answer is
            // handled with the menu already closed.
            $.confirm("文件删除后无法恢复，确定要删除吗？", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    // A newly created workbook that was never saved is refused here, after the
                    // user has already agreed to delete it.
                    if(smartExcelManager.isCreateExcel()) {
                        $.toast("无法删除一个没有保存的新建表格");
                        return;
                    }

                    SmartWorkBookInfoModel smartWorkBookInfoModel = smartExcelManager.getSmartWorkBookInfo();

                    SmartWorkBookHistoryModel smartWorkBookHistoryModel = smartWorkBookInfoModel.getSmartWorkBookHistoryModel();

                    // For a cloud workbook the cached local copy is deleted at once, and the
                    // workbook is removed remotely by its single cloud id. The loading indicator
                    // stays up and the activity finishes only when that call returns, after the
                    // list cache is cleared.
                    if(smartExcelManager.isCloud()) {
                        File file = new File(smartWorkBookHistoryModel.getCachePath());
                        if(file.exists()) {
                            file.delete();
                        }

                        List<String> cloudIds = new ArrayList<>();
                        cloudIds.add(smartWorkBookInfoModel.getCloudId());

                        $.openLoading();
                        j8.CloudWorkBookManager.newInstance($).deleteWorkBooks(cloudIds, new ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult ajaxResult) {
                                $.closeLoading();
                                j8.CloudWorkBookManager.newInstance($).clearListCache(null);
                                getExcelSmartEditActivity().compelFinish();
                            }
                        });
                    } else {
                        // A local workbook's file is deleted from its path, and the activity
                        // finishes immediately.
                        File file = new File(smartWorkBookInfoModel.getPath());
                        if(file.exists()) {
                            file.delete();
                        }

                        getExcelSmartEditActivity().compelFinish();
                    }

                    // This runs right after the branch above, so for cloud files the history entry
                    // is dropped before the remote delete has answered.
                    if(smartWorkBookHistoryModel != null) {
                        ExcelHistoryManager.newInstance($).removeByPath(smartWorkBookHistoryModel.getPath());
                    }
                }
            }, new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {

                }
            });

            dismiss();
        });

        rl_helper.click(view -> {
            getExcelSmartEditActivity().showHelp(false);
            dismiss();
        });

        rl_xiaobai.click(view -> {
            // Opens the article page for the fixed id passed here.
            ArticleDetailActivity.open($, "3263");

            dismiss();
        });
    }
}
