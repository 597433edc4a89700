/*
 * Specialises HistoryAdapter for SmartWorkBookInfoModel records, which may be local files or cloud
 * workbooks. Each action works on the inherited checkedList. clearFiles confirms through a dialog
 * and then calls clearRemoveCheckedList, which removes each record through ExcelHistoryManager and
 * drops it from the data source. clearFinished then resets the selection and reports the remaining
 * count. shareFile needs exactly one checked row and branches on isCloud.
 */
package com.mimevan.word.main.adapter;

import android.app.AlertDialog;
import android.widget.CheckBox;

import com.mimevan.word.R;
import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

import j8.ExcelHistoryManager;
import j8.ExcelShareManager;

import java.io.File;

import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Rows of the smart editor's recent workbooks, whose records are cleared (optionally with the
 * files) or one shared.
 */
public class ExcelSmartHistoryAdapter extends HistoryAdapter<SmartWorkBookInfoModel> {

    public ExcelSmartHistoryAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(ExcelCloudAdapter.ExcelCloudViewHolder holder, int position, SmartWorkBookInfoModel data) {
        // Cloud rows get the cloud icon. The shown name joins the name and the lowercased type,
        // e.g. name Budget with type XLSX reads Budget.xlsx.
        bindRow(holder, data, data.isCloud() ? R.mipmap.icon_file_location_type_cloud : R.mipmap.icon_file_type_excel,
                data.getName() + "." + String.valueOf(data.getType()).toLowerCase(), data.getSize(), data.getLastTime());
    }

    /** Asks, then clears the checked records; the box also deletes their files on the phone. */
    public void clearFiles() {
        if (checkedList.size() == 0) {
            $.toast("请选择一项内容");
            return;
        }
        MQElement element = $.layoutInflateResId(R.layout.dialog_alert_checkbox);
        element.find(R.id.tv_title).text("已选" + checkedList.size() + "项");
        element.find(R.id.tv_message).text("确认清除选中的文档记录？");
        element.find(R.id.cb_main).toView(CheckBox.class).setText("同时删除文档");
        new AlertDialog.Builder($.getContext()).setView(element.toView())
                .setPositiveButton("清除", (dialog, which) -> {
                    // The checkbox lives in the dialog's own layout, so its state is read only
                    // when the positive button is pressed.
                    clearRemoveCheckedList(element.find(R.id.cb_main).toView(CheckBox.class).isChecked());
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void clearRemoveCheckedList(boolean deleteFile) {
        ExcelHistoryManager historyManager = ExcelHistoryManager.newInstance($);
        for (SmartWorkBookInfoModel model : checkedList) {
            // Cloud records are keyed by cloud id and local ones by path, so each is removed with
            // the matching key.
            if (model.isCloud()) {
                historyManager.removeByCloudId(model.getCloudId());
            } else {
                historyManager.removeByPath(model.getPath());
            }
            // For a cloud workbook only its local cache copy is deleted. A null path skips the
            // deletion, but the record is still removed.
            String file = model.isCloud() ? model.getCachePath() : model.getPath();
            if (deleteFile && file != null) {
                new File(file).delete();
            }
            // Only the data source changes inside the loop, not checkedList, so iterating
            // checkedList stays valid; clearFinished empties it afterwards.
            getDataSource().remove(model);
        }
        clearFinished();
    }

    /** One checked workbook: a cloud one is shared by its link, a local file to QQ or WeChat. */
    public void shareFile() {
        if (checkedList.size() != 1) {
            $.toast("只能选择分享一项内容");
            return;
        }
        SmartWorkBookInfoModel model = checkedList.get(0);
        ExcelShareManager shareManager = ExcelShareManager.newInstance($);
        // A cloud workbook is fetched first so the share can use its server details. The loading
        // indicator closes in the callback whether or not the fetch succeeded.
        if (model.isCloud()) {
            $.openLoading();
            j8.CloudWorkBookManager.newInstance($).loadWorkBookInfo(model.getCloudId(), false, result -> {
                $.closeLoading();
                if (result.succeeded()) {
                    shareManager.shareCloudWorkBook(result.dataAs(CloudSpreadWorkBookModel.class), null);
                } else {
                    $.toast(result.messageOrData());
                }
            });
            return;
        }
        // A one-element array holds the dialog so that the sheet lambdas, built before create()
        // returns, can hide it later.
        MQActionSheetDialog[] sheet = new MQActionSheetDialog[1];
        sheet[0] = MQActionSheetDialog.createBuilder($).setTitle("分享到")
                .addSheet("QQ", v -> {
                    sheet[0].hide();
                    shareManager.shareFileToQQ(model.getPath());
                })
                .addSheet("微信", v -> {
                    sheet[0].hide();
                    shareManager.shareFileToWeChat(model.getPath());
                })
                .addCancelListener(v -> sheet[0].hide()).create();
        sheet[0].show();
    }
}
