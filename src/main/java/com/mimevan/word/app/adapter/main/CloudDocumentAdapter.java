/*
 * Shows a recycler list of cloud-stored documents and runs the actions offered for each file.
 * onBind fills a row from a CloudFileModel: type icon, name, size, time and the edit-mode
 * checkbox. It also wires the row's action button to an OfficeActionDialog, whose callbacks open,
 * print, convert to PDF, rename, delete or share the file. Rename and delete call
 * CloudFileManager, refresh this adapter and reload the first page of 50 items. Delete removes the
 * entry from the local data source before the server call, and a registered OnClearFinishListener
 * then receives the remaining item count.
 */
package com.mimevan.word.app.adapter.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.base.BaseActivity;
import com.mimevan.word.app.activity.main.OfficeEditActivity;
import com.mimevan.word.app.activity.main.PDFViewerActivity;
import com.mimevan.word.app.dialog.main.OfficeActionDialog;
import com.mimevan.word.app.dialog.main.RenameDialog;
import com.mimevan.word.manager.app.AppManager;
import com.mimevan.word.manager.app.StatManager;

import action.CloudFileManager;
import app.action.PrintAction;
import action.ShareManager;
import callback.ResultCallback;
import constant.FileTypes;
import model.CloudFileModel;
import model.PdfInfo;
import result.ApiResult;
import util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import max.main.MaxElement;
import max.main.MaxManager;
import max.main.android.opt.BaseRecyclerAdapter;

public class CloudDocumentAdapter extends BaseRecyclerAdapter<CloudDocumentAdapter.CloudViewHolder, CloudFileModel> {
    /**
     * Holder for one row; its seven Element fields are filled by
     * CloudDocumentAdapter$CloudViewHolder$MBinder, so they are null until that binding has run.
     */
    public static class CloudViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        Element sl_img_click_bg;

        Element iv_icon;

        Element tv_name;

        Element tv_size;

        Element tv_time;

        Element cb_main;

        Element iv_action;

        public CloudViewHolder(MaxElement bElement) {
            super(bElement);
        }

        /**
         * Uses the background element as the holder's click view; sl_img_click_bg must already be
         * bound, or this call fails on a null reference.
         */
        @Override
        protected View getClickView() {
            return sl_img_click_bg.toView();
        }
    }

    public CloudDocumentAdapter(MaxManager activity) {
        super(activity);
    }

    @Override
    public void onBind(CloudViewHolder holder, int position, CloudFileModel cloudFileModel) {
        // The icon comes from the first extension set that contains the model's extension, checked
        // in this order: Excel, Word, PowerPoint, then PDF. An extension found in none of them
        // gets the generic cloud icon.
        if(FileTypes.EXCEL_EXTS.contains(cloudFileModel.getExt()))
            holder.iv_icon.image(R.mipmap.icon_file_type_excel);
        else if(FileTypes.WORD_EXTS.contains(cloudFileModel.getExt()))
            holder.iv_icon.image(R.mipmap.icon_file_type_word);
        else if(FileTypes.PPT_EXTS.contains(cloudFileModel.getExt()))
            holder.iv_icon.image(R.mipmap.icon_file_type_ppt);
        else if(FileTypes.PDF_EXTS.contains(cloudFileModel.getExt()))
            holder.iv_icon.image(R.mipmap.icon_file_type_pdf);
        else
            holder.iv_icon.image(R.mipmap.icon_file_location_type_cloud);


        // In edit mode the checkbox replaces the action button, and a row counts as checked only
        // when checkedList is non-null and holds the model's id. The checked state is set both
        // ways because a recycled holder keeps the previous row's state.
        if(isEditMode()) {
            holder.cb_main.visible(View.VISIBLE);
            holder.iv_action.visible(View.GONE);
            if (checkedList != null && checkedList.contains(cloudFileModel.getId()))
                holder.cb_main.toView(CheckBox.class).setChecked(true);
            else
                holder.cb_main.toView(CheckBox.class).setChecked(false);
        }
        else {
            holder.cb_main.visible(View.GONE);
            holder.iv_action.visible(View.VISIBLE);
        }

        // The extension is lowercased for display only, e.g. name "report" with ext "DOCX" shows
        // "report.docx"; the size text comes from FormatUtils.formatSize.
        holder.tv_name.text(cloudFileModel.getName() + "." + cloudFileModel.getExt().toLowerCase());
        holder.tv_size.text(FormatUtils.formatSize(cloudFileModel.getSize()));
        holder.tv_time.text(cloudFileModel.getTime());

        // A new dialog is built on every tap, so its listener works on the model and position
        // captured in this bind.
        holder.iv_action.click((MaxElement element) -> {
            OfficeActionDialog officeActionDialog = new OfficeActionDialog(max);

            // PDF files show Print and hide the convert-to-PDF entry; every other type hides Print
            // and shows the PDF entry.
            if(FileTypes.PDF_EXTS.contains(cloudFileModel.getExt())) {
                officeActionDialog.setHidePrint(false);
                officeActionDialog.setHidePDF(true);
            }
            else {
                officeActionDialog.setHidePrint(true);
                officeActionDialog.setHidePDF(false);
            }

            officeActionDialog.setOfficeActionListener(new OfficeActionDialog.OfficeActionListener() {
                @Override
                public void onOpen() {
                    open(cloudFileModel);
                }

                @Override
                public void onCheck() {

                }

                @Override
                public void onPrint() {

                    // Printing runs only through checkExcelFreeUse, which receives the
                    // download-and-print step as a Runnable.
                    max.getActivity(BaseActivity.class).checkExcelFreeUse(new Runnable() {
                        @Override
                        public void run() {

                            PrintAction.create(max).downloadAndPrint(cloudFileModel.getFileKey(), cloudFileModel.getName());
                        }
                    });

                }

                @Override
                public void onDelete() {
                    clearFile(cloudFileModel);
                }

                @Override
                public void onRename() {
                    RenameDialog renameDialog = new RenameDialog(max);

                    renameDialog.setName(cloudFileModel.getName());
                    renameDialog.setOnResultListener(new RenameDialog.OnResultListener() {
                        @Override
                        public void onResult(String name) {
                            String id=cloudFileModel.getId();

                            // Only a changed name reaches the server; submitting the same name
                            // ends the flow with no request and no loading indicator.
                            if(!name.equals(cloudFileModel.getName())) {
                                max.openLoading();

                                CloudFileManager.create(max).rename(id, name, cloudFileModel.getExt(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult r) {
                                        max.closeLoading();
                                        // Loading is closed before the result is checked, so the
                                        // indicator goes away on failure too.
                                        if(r.isFail())
                                            max.toast(r.getMessage());
                                        else {
                                            // On success the model is renamed in place and the
                                            // whole list is redrawn. When the row's bind-time
                                            // position is below 50, the row lies in the first
                                            // page, so that page of 50 is reloaded with the same
                                            // arguments clearUpdate uses.
                                            cloudFileModel.setName(name);
                                            notifyDataSetChanged();

                                            if(position < 50) {
                                                CloudFileManager.create(max).loadList(1, 50, true, null);
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    });
                    renameDialog.show();
                }

                @Override
                public void onPdf() {
                    max.getActivity(BaseActivity.class).checkExcelFreeUse(new Runnable() {
                        @Override
                        public void run() {
                            max.openLoading();
                            // PDF conversion is also gated by checkExcelFreeUse. On success the
                            // result is read as PdfInfo, whose URL and token open the viewer
                            // titled with the file's base name; on failure the server message is
                            // toasted.
                            PrintAction.create(max).loadPdfUrl(cloudFileModel.getFileKey(), cloudFileModel.getExt(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult r) {
                                    max.closeLoading();

                                    if(r.isSuccess()) {
                                        PdfInfo info = r.getData(PdfInfo.class);
                                        PDFViewerActivity.open(info.getUrl(), cloudFileModel.getName(), info.getToken());
                                    }
                                    else {
                                        max.toast(r.getMessage());
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onShare() {
                    shareFile(cloudFileModel);
                }

            });
            officeActionDialog.show();

        });


    }

    @Override
    public int onLayout() {
        return R.layout.adapter_cloud_document;
    }

    public void open(CloudFileModel model) {
        // Logs a statistics event before opening the editor by the model's cloud id.
        StatManager.create(max).logEvent("4006", "打开历史表格");
        OfficeEditActivity.openCloudId(model.getId());
    }

    /**
     * Scans the data source in order, comparing ids with equals; returns the index of the first
     * match, or -1 when no entry has that id.
     */
    private int getPositionById(String id) {
        int index = 0;
        for(CloudFileModel cloudFileModel : getDataSource()) {
            if(cloudFileModel.getId().equals(id))
                return index;

            index ++;
        }

        return -1;
    }

    /**
     * Removes the entry at the index getPositionById finds, so the id is expected to be present in
     * the data source.
     */
    private void removeById(String id) {
        getDataSource().remove(getPositionById(id));
    }

    /**
     * Each removal does a fresh id lookup, so the index shifts caused by earlier removals do not
     * matter.
     */
    private void removeByIds(List<String> ids) {

        for(String id:ids) {
            removeById(id);
        }
    }

    /**
     * Asks for confirmation using the checkbox alert layout, with the checkbox hidden and a title
     * naming one selected item; only the positive button calls clearRemove.
     */
    public void clearFile(CloudFileModel cloudFileModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(max.getContext());
        MaxElement main = max.layoutInflateResId(R.layout.dialog_alert_checkbox);

        main.find(R.id.tv_title).text("已选1项");
        main.find(R.id.tv_message).text("删除后无法恢复，确认要删除选中的文档？");
        main.find(R.id.cb_main).visible(View.GONE);
        builder.setView(main.toView());

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearRemove(cloudFileModel);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A null model only shows a toast. Otherwise the entry is removed from the local list first
     * and then deleted on the server; its id is wrapped in a one-element list to match the batch
     * delete call.
     */
    public void clearRemove(CloudFileModel cloudFileModel) {
        if(cloudFileModel==null) {
            max.toast("内容不存在");
            return ;
        }

        List<String> ids = new ArrayList<String>();
        ids.add(cloudFileModel.getId());

        removeByIds(ids);
        if(ids.size() == 0) {
            clearUpdate();
        }
        else {
            // Loading stays open until the delete callback returns.
            max.openLoading();
            CloudFileManager.create(max).delete(ids, new ResultCallback() {
                @Override
                public void onResult(ApiResult r) {
                    max.closeLoading();
                    if(r.isFail())
                        max.toast(r.getMessage());
                    // clearUpdate runs whether the delete succeeded or failed.
                    clearUpdate();
                }
            });
        }
    }

    /**
     * Reloads the first page of 50 from the server, redraws the list and reports getDataSize to
     * the listener if one is set.
     */
    void clearUpdate() {
        CloudFileManager.create(max).loadList(1, 50, true, null);
        notifyDataSetChanged();

        if(onClearFinishListener != null)
            onClearFinishListener.onClearFinish(getDataSize());
    }

    /**
     * Ids of checked documents, read by onBind in edit mode; a null list is treated as nothing
     * checked.
     */
    List<String> checkedList;

    /**
     * Switches rows between the checkbox and action-button layouts; onBind reads it on each bind,
     * so a change shows only after rows rebind.
     */
    boolean isEditMode=false;

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Callback fired from clearUpdate after a delete with the item count left in the adapter, e.g.
     * 0 once the last document is gone.
     */
    public interface OnClearFinishListener {

        void onClearFinish(int size);
    }

    OnClearFinishListener onClearFinishListener;
    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    /**
     * When the cached app config grants free use, sharing starts at once; otherwise the same share
     * call runs as the Runnable given to checkExcelFreeUse. In both paths the loading indicator
     * opens before the request and closes after any result, with a toast on failure.
     */
    public void shareFile(CloudFileModel cloudFileModel) {
        if(AppManager.create(max).getCachedConfig().isFreeUse()) {
            max.openLoading();

            ShareManager.create(max).share(cloudFileModel, new ResultCallback() {
                @Override
                public void onResult(ApiResult r) {
                    if(r.isFail())
                        max.toast(r.getMessage());

                    max.closeLoading();
                }
            });
        }
        else {
            max.getActivity(BaseActivity.class).checkExcelFreeUse(new Runnable() {
                @Override
                public void run() {
        max.openLoading();

                    ShareManager.create(max).share(cloudFileModel, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult r) {
                            if(r.isFail())
                                max.toast(r.getMessage());

                            max.closeLoading();
                        }
                    });
                }
            });
        }

    }

}
