/*
 * Holds the state shared by the workbook history lists: the edit flag, the list of checked models
 * and two listeners. Subclasses call bindRow from onBind. Their clear methods remove checked
 * models from the data source and then call clearFinished, which empties the selection and reports
 * the count left. Every change to the selection goes through setChecked, checkedAll or
 * clearChecked. Each of these redraws all rows and, on the smart history screen, switches the nav
 * bar's right text between select-all and deselect-all.
 */
package com.mimevan.word.main.adapter;

import a8.FileUtil;

import android.view.View;
import android.widget.CheckBox;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSmartHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.utils.DateUtils;

/**
 * Rows of a workbook history (the cloud list's row layout), with an edit mode where rows are
 * checked; the two history lists differ in their rows' model and in what clearing does.
 */
public abstract class HistoryAdapter<T> extends MQRecyclerViewAdapter<ExcelCloudAdapter.ExcelCloudViewHolder, T> {

    public interface OnClearFinishListener {
        void onClearFinish(int remainCount);
    }

    public interface OnSetEditModeListener {
        void onSetEditMode(boolean editMode);
    }

    boolean isEditMode = false;
    /**
     * Membership uses the models' equals. Subclasses read and iterate this list directly when
     * clearing or sharing.
     */
    List<T> checkedList = new ArrayList<>();
    OnClearFinishListener onClearFinishListener;
    OnSetEditModeListener onSetEditModeListener;

    public HistoryAdapter(MQManager $) {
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

    void bindRow(ExcelCloudAdapter.ExcelCloudViewHolder holder, T data, int icon, String name, long size, long lastTime) {
        holder.iv_icon.image(icon);
        holder.tv_name.text(name);
        holder.tv_size.text(FileUtil.formatBytes(size));
        // lastTime is in seconds and is turned into milliseconds before formatting to the minute,
        // e.g. 90 becomes 90000.
        holder.tv_time.text($.util().date().toString($.util().date().parse(lastTime * 1000),
                DateUtils.DatePattern.ONLY_MINUTE.getValue()));
        holder.iv_action.visible(View.GONE);
        holder.cb_main.visible(isEditMode ? View.VISIBLE : View.GONE);
        // The checkbox state comes from checkedList on every bind, so recycled rows never keep
        // another row's tick. The listener is replaced on each bind for the same reason.
        holder.cb_main.toView(CheckBox.class).setChecked(checkedList.contains(data));
        holder.cb_main.toView(CheckBox.class).setOnClickListener(v -> setChecked(data, holder.cb_main.toView(CheckBox.class).isChecked()));
    }

    void navText(String text) {
        // On any other host the nav text update is skipped.
        if ($.getActivity() instanceof ExcelSmartHistoryActivity) {
            $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText(text);
        }
    }

    public void setChecked(T data, boolean checked) {
        // Removing first keeps the model in the list at most once, whatever its old state.
        checkedList.remove(data);
        if (checked) {
            checkedList.add(data);
        }
        navText(isCheckedAll() ? "取消全选" : "全选");
        notifyDataSetChanged();
    }

    public void actionChecked(T data) {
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
        // Compares counts only, so an empty list with nothing checked counts as all checked.
        return checkedList.size() == getDataSize();
    }

    public int getCheckedSize() {
        return checkedList.size();
    }

    public List<T> getCheckedList() {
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

    /** Tells the listener how many rows are left after a clear. */
    void clearFinished() {
        clearChecked();
        if (onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }
}
