/*
 * Drives a list of cloud workbooks, with each row showing a type icon, name, size and time, and
 * offers open, rename, share and delete through an action dialog. A shared checkedList of workbook
 * ids holds the selection. Edit mode swaps each row's action button for a checkbox and always
 * starts with an empty selection. Deletion first drops rows from the data source and local
 * history, then asks the server to delete, and then clears the selection and reports the remaining
 * count. Selection changes also update the select-all label on the nav bar when ExcelCloudActivity
 * hosts the list.
 */
package com.mimevan.word.main.adapter;

import a8.FileUtil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import b8.FileTypes;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.BaseMainActivity;
import com.mimevan.word.main.activity.ExcelCloudActivity;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.main.dialog.OfficeActionDialog;
import com.mimevan.word.main.dialog.RenameDialog;
import com.mimevan.word.model.realm.SpreadWorkBookHistoryModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;

import g8.ManagerCallback;

import j8.ExcelHistoryManager;
import j8.ExcelShareManager;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelCloudAdapter extends MQRecyclerViewAdapter<ExcelCloudAdapter.ExcelCloudViewHolder, CloudSpreadWorkBookModel> {

    /**
     * Called by clearUpdate after a delete, with the number of rows left in the data source.
     */
    public interface OnClearFinishListener {
        void onClearFinish(int size);
    }

    /**
     * Called by setEditMode every time the mode is set, even when the value does not change.
     */
    public interface OnSetEditModeListener {
        void onSetEditMode(boolean isEditMode);
    }

    /**
     * Read by onBind to choose between checkbox and action button; it changes only through
     * setEditMode, which also empties the selection.
     */
    boolean isEditMode = false;

    /**
     * Ids of the checked workbooks in the order they were checked, without duplicates. It is
     * created lazily by the selection methods, so it is null until one of them runs, and
     * getCheckedList can return null before then.
     */
    List<String> checkedList;

    OnClearFinishListener onClearFinishListener;
    OnSetEditModeListener onSetEditModeListener;

    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    public void setOnSetEditModeListener(OnSetEditModeListener onSetEditModeListener) {
        this.onSetEditModeListener = onSetEditModeListener;
    }

    public ExcelCloudAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_excel_cloud;
    }

    @Override
    public void onBind(ExcelCloudViewHolder holder, int position, CloudSpreadWorkBookModel data) {
        // Only the last row gets the bottom spacing; the explicit zero in the else branch matters
        // because recycled holders keep the margin of the row they showed before.
        if((position + 1) == getDataSize()) {
            holder.rl_main_box.marginBottom($.dimenResId(R.dimen.common_space));
        } else {
            holder.rl_main_box.marginBottom(0);
        }

        // The type lists are tried in this order and the first one that contains the type wins; a
        // type found in none of them gets the generic cloud icon.
        if(FileTypes.CLOUD_EXCEL_TYPES.contains(data.getType())) {
            holder.iv_icon.image(R.mipmap.icon_file_type_excel);
        } else if(FileTypes.CLOUD_WORD_TYPES.contains(data.getType())) {
            holder.iv_icon.image(R.mipmap.icon_file_type_worrd);
        } else if(FileTypes.CLOUD_PPT_TYPES.contains(data.getType())) {
            holder.iv_icon.image(R.mipmap.icon_file_type_ppt);
        } else if(FileTypes.CLOUD_PDF_TYPES.contains(data.getType())) {
            holder.iv_icon.image(R.mipmap.icon_file_type_pdf);
        } else {
            holder.iv_icon.image(R.mipmap.icon_file_location_type_cloud);
        }

        if(this.isEditMode()) {
            holder.cb_main.visible(View.VISIBLE);
            holder.iv_action.visible(View.GONE);

            // The checkbox state is rebuilt from checkedList by workbook id rather than taken from
            // the view, so a recycled checkbox never carries another row's tick.
            if (checkedList != null && checkedList.contains(data.getId())) {
                holder.cb_main.toView(CheckBox.class).setChecked(true);
            } else {
                holder.cb_main.toView(CheckBox.class).setChecked(false);
            }

        } else {
            holder.cb_main.visible(View.GONE);
            holder.iv_action.visible(View.VISIBLE);
        }

        // The listener is replaced on every bind and captures this bind's position; it reads the
        // state the click has just toggled and stores it in checkedList.
        holder.cb_main.toView(CheckBox.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(position, holder.cb_main.toView(CheckBox.class).isChecked());
            }
        });

        // Builds the full file name from name and lower-cased type: name "Budget" with type "XLSX"
        // gives "Budget.xlsx".
        holder.tv_name.text(data.getName()+"."+data.getType().toLowerCase());
        holder.tv_size.text(FileUtil.formatBytes(data.getFileSize()));
        holder.tv_time.text(data.getLastTime());

        // setEditMode empties the selection, so the pressed row must be checked after it and not
        // before; onCheck below keeps the same order.
        holder.iv_action.longClick(self -> {
            setEditMode(true);
            setChecked(position, true);
            return true;
        });

        holder.iv_action.click(self -> {
            // A new action dialog is built on each tap, bound to this row's data and position.
            OfficeActionDialog actionDialog = new OfficeActionDialog($);
            actionDialog.setOfficeActionListener(new OfficeActionDialog.OfficeActionListener() {
                @Override
                public void onCheck() {
                    setEditMode(true);
                    setChecked(position, true);
                }

                @Override
                public void onDelete() {
                    clearFile(data);
                }

                @Override
                public void onOpen() {
                    open(data);
                }

                @Override
                public void onRename() {
                    RenameDialog dialog = new RenameDialog($);
                    dialog.setName(data.getName());
                    dialog.setOnResultListener(new RenameDialog.OnResultListener() {
                        @Override
                        public void onResult(String name) {
                            String id = data.getId();

                            // An unchanged name ends here, with no loading indicator and no server
                            // call.
                            if (name.equals(data.getName())) {
                                return;
                            }

                            $.openLoading();

                            j8.CloudWorkBookManager.newInstance($).renameWorkBook(id, name, data.getType(), new ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult result) {
                                    $.closeLoading();

                                    // On an error only the server's message is shown and the
                                    // local name stays as it was.
                                    if(result.failed()) {
                                        $.toast(result.messageOrData());
                                    } else {
                                        // The new name is written into the model object held by
                                        // the data source, so the redraw shows it without
                                        // reloading the list.
                                        data.setName(name);
                                        notifyDataSetChanged();

                                        // loadWorkBookPage(1, 200) is called only for rows with a
                                        // position below 200.
                                        if(position < 200) {
                                            j8.CloudWorkBookManager.newInstance($).loadWorkBookPage(1, 200, true, null);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onShare() {
                    shareFile(data);
                }
            });
            actionDialog.show();
        });
    }

    /**
     * Logs a stats event with a fixed code, then opens the workbook by its cloud id in the
     * smart-edit activity.
     */
    public void open(CloudSpreadWorkBookModel model) {
        com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4006", "打开历史表格");

        ExcelSmartEditActivity.openCloudId($, model.getId());
    }

    public boolean allowDeleteFile() {
        return true;
    }

    /**
     * Resolves the row's model by position, and always refreshes that row after storing the state.
     */
    public void setChecked(int position, boolean checked) {
        setChecked(getData(position), checked, true);
    }

    /**
     * Adds the id only if it is absent and removes it otherwise, so repeated calls with the same
     * state change nothing.
     */
    public void setChecked(CloudSpreadWorkBookModel data, boolean checked, boolean refresh) {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        if(checked) {
            if(!checkedList.contains(data.getId())) {
                checkedList.add(data.getId());
            }
        } else {
            checkedList.remove(data.getId());
        }

        // The label shows the deselect-all text only while every row is checked; hosts other than
        // ExcelCloudActivity keep their nav bar untouched.
        if(isCheckedAll()) {
            if($.getActivity() instanceof ExcelCloudActivity) {
                $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("取消全选");
            }
        } else {
            if($.getActivity() instanceof ExcelCloudActivity) {
                $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("全选");
            }
        }


        if(refresh) {
            // The item index is the id's position among the data source's ids plus one; an id at
            // index 2 refreshes item 3.
            notifyItemChanged(getAllCloudIds().indexOf(data.getId())+1);
        }
    }

    /**
     * Replaces the selection with every id currently in the data source and redraws all rows.
     */
    public void checkedAll() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        checkedList.clear();
        checkedList.addAll(getAllCloudIds());
        notifyDataSetChanged();

        if($.getActivity() instanceof ExcelCloudActivity) {
            $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("取消全选");
        }
    }

    /**
     * Empties the selection without leaving edit mode; setEditMode and clearUpdate both rely on
     * this.
     */
    public void clearChecked() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        checkedList.clear();
        notifyDataSetChanged();

        if($.getActivity() instanceof ExcelCloudActivity) {
            $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("全选");
        }
    }

    public int getCheckedSize() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        return checkedList.size();
    }

    /**
     * Compares counts only, so an empty selection over an empty list counts as all checked (0 ==
     * 0).
     */
    public boolean isCheckedAll() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        return checkedList.size() == getDataSize();
    }


    /**
     * Looks the row up before checking the list, so the position must be a valid data index.
     */
    public boolean isChecked(int position) {
        CloudSpreadWorkBookModel data = getData(position);
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        return checkedList.contains(data.getId());
    }

    public List<String> getCheckedList() {
        return checkedList;
    }

    /**
     * Flips the stored state of one row and refreshes it through setChecked.
     */
    public void actionChecked(int position) {
        setChecked(position, !isChecked(position));
    }


    /**
     * Always clears the selection and redraws, so turning edit mode on or off starts with nothing
     * checked; the listener is told afterwards.
     */
    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        this.clearChecked();
        notifyDataSetChanged();

        if(this.onSetEditModeListener != null) {
            onSetEditModeListener.onSetEditMode(editMode);
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Its fields are filled by ExcelCloudAdapter$ExcelCloudViewHolder$MQBinder, which looks each
     * one up by the id in its annotation.
     */
    public static class ExcelCloudViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.rl_main_box)
        ProElement rl_main_box;
        @MQBindElement(R.id.iv_icon)
        ProElement iv_icon;
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;
        @MQBindElement(R.id.tv_size)
        ProElement tv_size;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.cb_main)
        ProElement cb_main;
        @MQBindElement(R.id.iv_action)
        ProElement iv_action;

        public ExcelCloudViewHolder(MQElement $) {
            super($);
        }
    }

    /**
     * Sharing from the selection works only with exactly one checked workbook; with zero or two
     * checked, the user gets a toast and nothing else happens.
     */
    public void shareFile() {
        if(getCheckedSize() != 1) {
            $.toast("只能选择分享一项内容");
            return;
        }

        // The checked id is turned back into its model by scanning the current data source.
        CloudSpreadWorkBookModel data = getDataById(getCheckedList().get(0));
        shareFile(data);
    }

    public void shareFile(CloudSpreadWorkBookModel data) {
        // The share runs only inside the callback passed to checkExcelFreeUse. The loading
        // indicator is closed after every result, whether the share failed or not.
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                $.openLoading();
                ExcelShareManager.newInstance($).shareCloudWorkBook(data, new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        if(result.failed()) {
                            $.toast(result.messageOrData());
                        }

                        $.closeLoading();
                    }
                });
            }
        });
    }

    /**
     * Asks to confirm a single-row delete; the dialog's checkbox is hidden and the title always
     * shows one item.
     */
    public void clearFile(CloudSpreadWorkBookModel data) {
        AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
        MQElement element = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        element.find(R.id.tv_title).text("已选1项");
        element.find(R.id.tv_message).text("删除后无法恢复，确认要删除选中的文档？");
        element.find(R.id.cb_main).visible(View.GONE);

        builder.setView(element.toView());

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearRemove(data);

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

    /**
     * Removes one workbook. The row and its local history entry go first, then comes the server
     * delete. clearUpdate runs after the server answers, whether or not it succeeded, so a failed
     * delete leaves the row gone from the list and shows only a toast.
     */
    public void clearRemove(CloudSpreadWorkBookModel data) {
        if(data == null) {
            $.toast("内容不存在");
            return;
        }

        List<String> remoteIds = new ArrayList<>();
        remoteIds.add(data.getId());

        removeByIds(remoteIds);
        ExcelHistoryManager.newInstance($).removeByCloudId(data.getId());

        // remoteIds always holds the one id at this point, so the server branch is the one taken.
        if(remoteIds.size() == 0)   {
            clearUpdate();
        } else {
            $.openLoading();
            j8.CloudWorkBookManager.newInstance($).deleteWorkBooks(remoteIds, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    $.closeLoading();
                    if(!result.succeeded()) {
                        $.toast(result.messageOrData());
                    }

                    clearUpdate();
                }
            });
        }
    }

    /**
     * Needs at least one checked row; the title shows the count, so three checked ids give a title
     * with 3.
     */
    public void clearFiles() {
        if(getCheckedSize() == 0) {
            $.toast("请选择一项内容");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
        MQElement element = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        // The count is read when the dialog is built, not when Delete is pressed.
        element.find(R.id.tv_title).text("已选"+getCheckedSize()+"项");
        element.find(R.id.tv_message).text("删除后无法恢复，确认要删除选中的文档？");
        element.find(R.id.cb_main).visible(View.GONE);

        builder.setView(element.toView());

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearRemoveCheckedList();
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

    /**
     * Deletes the whole selection in the same order as clearRemove, but removes local history per
     * id through SpreadWorkBookHistoryModel.
     */
    public void clearRemoveCheckedList() {
        if(checkedList == null || checkedList.size() == 0) {
            $.toast("至少要选择一项内容");
            return;
        }

        // This is checkedList itself, not a copy; it is emptied only later, by clearChecked inside
        // clearUpdate after the server callback.
        List<String> remoteIds = getCheckedList();

        removeByIds(checkedList);

        for (String id : remoteIds) {
            SpreadWorkBookHistoryModel.remove(id);
        }

        if(remoteIds.size() == 0) {
            clearUpdate();
        } else {
            $.openLoading();
            j8.CloudWorkBookManager.newInstance($).deleteWorkBooks(remoteIds, new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    $.closeLoading();
                    if(!result.succeeded()) {
                        $.toast(result.messageOrData());
                    }
                    clearUpdate();
                }
            });
        }
    }

    /**
     * Ends every delete path; it reports getDataSize after the rows were removed, so 10 rows with
     * 3 deleted report 7.
     */
    void clearUpdate() {
        clearChecked();
        notifyDataSetChanged();

        if(onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }

    private void removeByIds(List<String> ids) {
        for (String id: ids) {
            removeById(id);
        }
    }

    /**
     * Removes the row at the index that getPositionById finds for this id.
     */
    private void removeById(String id) {
        getDataSource().remove(getPositionById(id));
    }

    /**
     * Scans linearly and returns the index of the first matching id, or -1 when none matches.
     */
    private int getPositionById(String id) {
        int position = 0;
        for (CloudSpreadWorkBookModel model : getDataSource()) {
            if(model.getId().equals(id)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    /**
     * Ids come out in data-source order, so an id's index here equals its row index in the data
     * source.
     */
    public List<String> getAllCloudIds() {
        List<String> ids = new ArrayList<>();
        for (CloudSpreadWorkBookModel model : getDataSource()) {
            ids.add(model.getId());
        }
        return ids;
    }

    /**
     * Returns the first model with the id, or null when none matches.
     */
    public CloudSpreadWorkBookModel getDataById(String id) {
        for (CloudSpreadWorkBookModel model : getDataSource()) {
            if(model.getId().equals(id)) {
                return model;
            }
        }

        return null;
    }
}
