package com.mimevan.word.main.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

import java.util.ArrayList;
import java.util.List;

import j8.f_2;
import j8.g_2;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * The recent workbooks of the smart editor: name, when opened, size and where it lives; in edit
 * mode rows are checked to be taken off the list or shared.
 */
public class ExcelSmartHistoryAdapter extends MQRecyclerViewAdapter<ExcelSmartHistoryAdapter.HistoryViewHolder, SmartWorkBookInfoModel> {
    public interface OnSetEditModeListener {
        void onSetEditMode(boolean editMode);
    }

    public interface OnClearFinishListener {
        void onClearFinish(int remainCount);
    }

    boolean editMode;
    final List<SmartWorkBookInfoModel> checkedList = new ArrayList<>();
    OnSetEditModeListener onSetEditModeListener;
    OnClearFinishListener onClearFinishListener;

    public ExcelSmartHistoryAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_excel_cloud;
    }

    @Override
    public void onBind(HistoryViewHolder holder, int position, SmartWorkBookInfoModel data) {
        holder.iv_icon.image(data.isCloud() ? R.mipmap.icon_file_location_type_cloud : R.mipmap.icon_file_type_excel);
        holder.tv_name.text(data.getName() + "." + (data.getType() == null ? "" : data.getType().toLowerCase()));
        holder.tv_time.text($.util().date().toString($.util().date().parse(data.getLastTime() * 1000), "yyyy-MM-dd HH:mm"));
        holder.tv_size.text(a8.b_2.d(data.getSize()));
        holder.iv_action.visible(View.GONE);
        holder.cb_main.visible(editMode ? View.VISIBLE : View.GONE);
        holder.cb_main.toView(CheckBox.class).setChecked(checkedList.contains(data));
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            checkedList.clear();
        }
        notifyDataSetChanged();
        if (onSetEditModeListener != null) {
            onSetEditModeListener.onSetEditMode(editMode);
        }
    }

    public void setChecked(SmartWorkBookInfoModel model, boolean checked) {
        checkedList.remove(model);
        if (checked) {
            checkedList.add(model);
        }
        notifyDataSetChanged();
    }

    public void actionChecked(SmartWorkBookInfoModel model) {
        setChecked(model, !checkedList.contains(model));
    }

    public void clearChecked() {
        checkedList.clear();
        notifyDataSetChanged();
    }

    public void checkedAll() {
        checkedList.clear();
        checkedList.addAll(getDataSource());
        notifyDataSetChanged();
    }

    public boolean isCheckedAll() {
        return getDataSize() > 0 && checkedList.size() == getDataSize();
    }

    /** Asks, then takes the checked workbooks off the list (their files stay). */
    public void clearFiles() {
        if (checkedList.isEmpty()) {
            $.toast("请选择一项内容");
            return;
        }
        new AlertDialog.Builder($.getContext())
                .setTitle("已选" + checkedList.size() + "项")
                .setMessage("确认要从最近打开的文件中删除选中的文档？")
                .setPositiveButton("删除", (dialog, which) -> {
                    f_2 historyManager = f_2.P0($);
                    for (SmartWorkBookInfoModel model : checkedList) {
                        historyManager.Q0(model.getPath());
                        getDataSource().remove(model);
                    }
                    setEditMode(false);
                    if (onClearFinishListener != null) {
                        onClearFinishListener.onClearFinish(getDataSize());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Shares the one checked workbook: a local file to QQ, a cloud one by its link. */
    public void shareFile() {
        if (checkedList.size() != 1) {
            $.toast("只能选择分享一项内容");
            return;
        }
        SmartWorkBookInfoModel model = checkedList.get(0);
        if (!model.isCloud()) {
            g_2.K0($).P0(model.getPath());
            return;
        }
        $.openLoading();
        j8.a_2.e1($).b1(model.getCloudId(), false, result -> {
            if (result.q()) {
                g_2.K0($).M0(result.n(CloudSpreadWorkBookModel.class), share -> {
                    $.closeLoading();
                    if (share.p()) {
                        $.toast(share.l());
                    }
                });
            } else {
                $.closeLoading();
                $.toast(result.l());
            }
        });
    }

    public void setOnSetEditModeListener(OnSetEditModeListener listener) {
        onSetEditModeListener = listener;
    }

    public void setOnClearFinishListener(OnClearFinishListener listener) {
        onClearFinishListener = listener;
    }

    public static class HistoryViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.rl_main_box)
        ProElement rl_main_box;
        @MQBindElement(R.id.iv_icon)
        ProElement iv_icon;
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.tv_size)
        ProElement tv_size;
        @MQBindElement(R.id.cb_main)
        ProElement cb_main;
        @MQBindElement(R.id.iv_action)
        ProElement iv_action;

        public HistoryViewHolder(MQElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return rl_main_box.toView();
        }
    }
}
