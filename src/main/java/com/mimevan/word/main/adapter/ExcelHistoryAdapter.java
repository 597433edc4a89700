package com.mimevan.word.main.adapter;

import a8.b_2;

import android.view.View;
import android.widget.CheckBox;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSmartHistoryActivity;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.utils.DateUtils;

/**
 * Rows of the older workbook history (the cloud list's row layout), with an edit mode where rows
 * are checked and their records cleared, optionally with the files.
 */
public class ExcelHistoryAdapter extends MQRecyclerViewAdapter<ExcelCloudAdapter.ExcelCloudViewHolder, SpreadWorkBookHistoryModel> {

    public interface OnClearFinishListener {
        void onClearFinish(int remainCount);
    }

    public interface OnSetEditModeListener {
        void onSetEditMode(boolean editMode);
    }

    boolean isEditMode = false;
    List<SpreadWorkBookHistoryModel> checkedList = new ArrayList<>();
    OnClearFinishListener onClearFinishListener;
    OnSetEditModeListener onSetEditModeListener;

    public ExcelHistoryAdapter(MQManager $) {
        super($);
    }

    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    public void setOnSetEditModeListener(OnSetEditModeListener onSetEditModeListener) {
        this.onSetEditModeListener = onSetEditModeListener;
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_excel_cloud;
    }

    @Override
    public void onBind(ExcelCloudAdapter.ExcelCloudViewHolder holder, int position, SpreadWorkBookHistoryModel data) {
        holder.iv_icon.image(R.mipmap.icon_file_type_excel);
        holder.tv_name.text(data.getName());
        holder.tv_size.text(b_2.d(data.getSize()));
        holder.tv_time.text($.util().date().toString($.util().date().parse(data.getLastTime() * 1000),
                DateUtils.DatePattern.ONLY_MINUTE.getValue()));
        holder.iv_action.visible(View.GONE);
        holder.cb_main.visible(isEditMode ? View.VISIBLE : View.GONE);
        holder.cb_main.toView(CheckBox.class).setChecked(checkedList.contains(data));
        holder.cb_main.toView(CheckBox.class).setOnClickListener(v -> setChecked(data, holder.cb_main.toView(CheckBox.class).isChecked()));
    }

    void navText(String text) {
        if ($.getActivity() instanceof ExcelSmartHistoryActivity) {
            $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText(text);
        }
    }

    public void setChecked(SpreadWorkBookHistoryModel data, boolean checked) {
        checkedList.remove(data);
        if (checked) {
            checkedList.add(data);
        }
        navText(isCheckedAll() ? "取消全选" : "全选");
        notifyDataSetChanged();
    }

    public void actionChecked(SpreadWorkBookHistoryModel data) {
        setChecked(data, !checkedList.contains(data));
    }

    public void checkedAll() {
        checkedList.clear();
        checkedList.addAll(getDataSource());
        notifyDataSetChanged();
        navText("取消全选");
    }

    public void clearChecked() {
        checkedList.clear();
        notifyDataSetChanged();
        navText("全选");
    }

    public boolean isCheckedAll() {
        return checkedList.size() == getDataSize();
    }

    public int getCheckedSize() {
        return checkedList.size();
    }

    public List<SpreadWorkBookHistoryModel> getCheckedList() {
        return checkedList;
    }

    /** Any switch drops the selection; the listener then sets the nav text and action bar. */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        clearChecked();
        if (onSetEditModeListener != null) {
            onSetEditModeListener.onSetEditMode(editMode);
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /** The rows are files on the phone, so their deletion may be offered. */
    public boolean allowDeleteFile() {
        return true;
    }

    public void clearRemoveCheckedList(boolean deleteFile) {
        for (SpreadWorkBookHistoryModel model : checkedList) {
            String path = model.getPath();
            SpreadWorkBookHistoryModel.remove(path);
            if (deleteFile && path != null) {
                new File(path).delete();
            }
            getDataSource().remove(model);
        }
        clearChecked();
        if (onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }
}
