/*
 * Shows the spreadsheet history records as a list, or a no-data view when there are none. The user
 * can open a record, or switch to an edit mode and clear or share checked records. load creates
 * the adapter once, then on every call fetches the records, sets them as the data source and
 * registers the item listeners and button handlers again. onInit calls load, and so does each
 * return to visibility; leaving visibility turns edit mode off. Long-press enters edit mode and
 * the cancel button leaves it, while delete and share act on the adapter's checked records.
 */
package com.mimevan.word.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.main.activity.ExcelSmartHistoryActivity;
import com.mimevan.word.main.adapter.ExcelHistoryAdapter;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;

import g8.ManagerCallback;

import i8.ShareManager;

import j8.SpreadWorkBookManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelHistoryFragment extends BaseTabFragment {

    @MQBindElement(R.id.rl_content)
    ProElement rl_content;
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;
    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.ll_edit_action)
    ProElement ll_edit_action;

    @MQBindElement(R.id.ll_edit_action_cancel)
    ProElement ll_edit_action_cancel;

    @MQBindElement(R.id.ll_edit_action_delete)
    ProElement ll_edit_action_delete;

    @MQBindElement(R.id.ll_edit_action_share)
    ProElement ll_edit_action_share;

    /**
     * Created by the first call to load and reused afterwards. onUserInvisible and the action
     * handlers call it directly, so load must have run before them.
     */
    ExcelHistoryAdapter excelHistoryAdapter;
    ShareManager shareManager;
    /**
     * Used only by shareFile, which covers both cloud and local sharing.
     */
    SpreadWorkBookManager spreadSheetManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_excel_history;
    }

    @Override
    public void onInit(MQElement element) {
        shareManager = ManagerLocator.forContext($).sharing();
        spreadSheetManager = SpreadWorkBookManager.newInstance($);

        // load needs the managers above, and the bound view fields, to exist before it runs.
        load();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Reloads each time the page becomes visible again, so the list shows the current records.
        // The listeners are registered again as well.
        load();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        // Leaving the page drops edit mode, so the list is not left in its selection state.
        excelHistoryAdapter.setEditMode(false);
    }

    public ExcelHistoryAdapter getExcelHistoryAdapter() {
        return excelHistoryAdapter;
    }

    public void load() {
        // The adapter and layout manager are created only on the first call; later calls keep them
        // and only replace the data.
        if(excelHistoryAdapter == null) {
            excelHistoryAdapter = new ExcelHistoryAdapter($);
            rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        }

        List<SpreadWorkBookHistoryModel> list = SpreadWorkBookHistoryModel.get();

        // A null list and an empty list both show the no-data view. For example, zero records sets
        // tv_nodata to VISIBLE and rl_content to GONE; the list is still handed to the adapter
        // either way.
        if(list != null && list.size() > 0) {
            tv_nodata.visible(View.GONE);
            rl_content.visible(View.VISIBLE);
        }
        else {
            tv_nodata.visible(View.VISIBLE);
            rl_content.visible(View.GONE);
        }

        excelHistoryAdapter.setDataSource(list);

        rv_main.toRecycleView().setAdapter(excelHistoryAdapter);

        excelHistoryAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SpreadWorkBookHistoryModel>() {
            @Override
            public void onItemClick(int position, SpreadWorkBookHistoryModel model) {
                // In edit mode a tap changes the record's checked state instead of opening it.
                if(excelHistoryAdapter.isEditMode()) {
                    excelHistoryAdapter.actionChecked(model);
                }
                else {
                    ManagerLocator.forContext($).stats().recordEvent("4006", "打开历史表格");
                    // The history record is converted to a workbook model so the code can tell a
                    // cloud workbook from a local one.
                    SpreadWorkBookModel spreadModel = model.toSpreadWorkBookModel();

                    // Cloud workbooks open by their cloud id, and all others by the record's
                    // stored path.
                    if(spreadModel.isCloud()) {
                        ExcelSmartEditActivity.openCloudId($, spreadModel.getCloudId());
                    }
                    else {
                        ExcelSmartEditActivity.open($, model.getPath());
                    }
                }
            }
        });

        excelHistoryAdapter.setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<SpreadWorkBookHistoryModel>() {
            @Override
            public boolean onItemLongClick(int position, SpreadWorkBookHistoryModel model) {
                // Long-press enters edit mode with the pressed record already checked.
                excelHistoryAdapter.setEditMode(true);
                excelHistoryAdapter.setChecked(model, true);
                return false;
            }
        });

        excelHistoryAdapter.setOnSetEditModeListener(new ExcelHistoryAdapter.OnSetEditModeListener() {
            @Override
            public void onSetEditMode(boolean editMode) {
                if(editMode) {
                    // The nav bar text is updated only when hosted by ExcelSmartHistoryActivity. Any
                    // other host only gets the action bar toggled.
                    if($.getActivity() instanceof ExcelSmartHistoryActivity) {
                        $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("全选");
                    }

                    // The bottom action bar (cancel, delete, share) is shown only while edit mode
                    // is on.
                    ll_edit_action.visible(View.VISIBLE);
                }
                else {
                    if($.getActivity() instanceof ExcelSmartHistoryActivity) {
                        $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("编辑");
                    }

                    ll_edit_action.visible(View.GONE);
                }
            }
        });

        excelHistoryAdapter.setOnClearFinishListener(new ExcelHistoryAdapter.OnClearFinishListener() {
            @Override
            public void onClearFinish(int remainCount) {
                // The view switches to the empty state only when no records remain; if any remain,
                // the list stays visible.
                if(remainCount == 0) {
                    tv_nodata.visible(View.VISIBLE);
                    rl_content.visible(View.GONE);
                }
            }
        });

        // Clears the checked records before leaving edit mode, so the next time edit mode starts
        // nothing is checked.
        ll_edit_action_cancel.click(element -> {
            excelHistoryAdapter.clearChecked();
            excelHistoryAdapter.setEditMode(false);
        });

        ll_edit_action_delete.click(element -> {
            clearFiles();
        });

        ll_edit_action_share.click(element -> {
            shareFile();
        });
    }

    /**
     * 清除文件记录
     */
    private void clearFiles() {
        // Clearing needs at least one checked record; with none, only a toast is shown.
        if(excelHistoryAdapter.getCheckedSize() == 0) {
            $.toast("请选择一项内容");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
        MQElement element = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        // The title shows the checked count; for example, three checked records give 已选3项.
        element.find(R.id.tv_title).text("已选" + excelHistoryAdapter.getCheckedSize() + "项");
        element.find(R.id.tv_message).text("确认清除选中的文档记录？");
        element.find(R.id.cb_main).toView(CheckBox.class).setText("同时删除文档");

        boolean allowDeleteFile = excelHistoryAdapter.allowDeleteFile();
        // The "also delete documents" checkbox is shown only when the adapter allows deleting
        // files.
        element.find(R.id.cb_main).visible(allowDeleteFile ? View.VISIBLE : View.GONE);

        builder.setView(element.toView());

        builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean deleteFile = false;

                // allowDeleteFile is asked again when the user confirms. The checkbox is read only
                // if it is true, so deleteFile stays false whenever deleting files is not allowed.
                if(excelHistoryAdapter.allowDeleteFile()) {
                    deleteFile = element.find(R.id.cb_main).toView(CheckBox.class).isChecked();
                }

                // The adapter's clear-finish listener, set in load, decides afterwards whether to
                // show the empty state.
                excelHistoryAdapter.clearRemoveCheckedList(deleteFile);

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void shareFile() {
        // Sharing needs exactly one checked record; zero records and two or more records both show
        // this same toast.
        if(excelHistoryAdapter.getCheckedSize() != 1) {
            $.toast("只能选择分享一项内容");
            return;
        }

        // The size check above ensures the checked list holds exactly one entry here.
        SpreadWorkBookHistoryModel model = excelHistoryAdapter.getCheckedList().get(0);

        SpreadWorkBookModel spreadWorkBookModel = model.toSpreadWorkBookModel();

        // A cloud workbook is shared as a cloud copy behind a loading indicator, which the
        // callback closes whatever the result. A local workbook is shared straight from its path,
        // with no loading indicator.
        if(spreadWorkBookModel.isCloud()) {
            $.openLoading();

            spreadSheetManager.shareCloudCopy(spreadWorkBookModel, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    $.closeLoading();
                }
            });
        }
        else {
            //本地分享
            spreadSheetManager.shareLocalFile(spreadWorkBookModel.getPath(), "文件分享", spreadWorkBookModel.getName(), null);
        }

    }
}
