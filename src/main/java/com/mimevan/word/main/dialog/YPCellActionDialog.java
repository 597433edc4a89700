/*
 * Shows the cell-operations sheet for the current selection. After the base class inflates the
 * cell layout and binds the sixteen buttons, onCreate sets the title, makes the sheet dismissible
 * through rl_box and wires each button. Every handler dismisses the sheet and then opens a
 * follow-up dialog, runs a cell-manager call on getSelectCellModels with a callback, or opens the
 * editor. Paste results refresh through updateUI, while split, reset size and a successful autosum
 * refresh through updateNeedSaveAnDo.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;

import g8.ManagerCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Adds only the cell layout and its button handlers; the shared frame, title and close logic come
 * from YPActionDialog.
 */
public class YPCellActionDialog extends YPActionDialog {

    public YPCellActionDialog(MQManager $) {
        super($);
    }

    /**
     * These fields are filled during super.onCreate, when the base class binds them, and are null
     * before that.
     */
    @MQBindElement(R.id.rl_action_copy)
    ProElement rl_action_copy;
    @MQBindElement(R.id.rl_action_size)
    ProElement rl_action_size;
    @MQBindElement(R.id.rl_action_reset_size)
    ProElement rl_action_reset_size;
    @MQBindElement(R.id.rl_action_clear)
    ProElement rl_action_clear;
    @MQBindElement(R.id.rl_action_edit)
    ProElement rl_action_edit;
    @MQBindElement(R.id.rl_action_merge)
    ProElement rl_action_merge;
    @MQBindElement(R.id.rl_action_split)
    ProElement rl_action_split;
    @MQBindElement(R.id.rl_action_insert)
    ProElement rl_action_insert;
    @MQBindElement(R.id.rl_action_delete)
    ProElement rl_action_delete;
    @MQBindElement(R.id.rl_action_dong)
    ProElement rl_action_dong;
    @MQBindElement(R.id.rl_action_border)
    ProElement rl_action_border;
    @MQBindElement(R.id.rl_action_paste_all)
    ProElement rl_action_paste_all;
    @MQBindElement(R.id.rl_action_paste_content)
    ProElement rl_action_paste_content;
    @MQBindElement(R.id.rl_action_paste_formual)
    ProElement rl_action_paste_formual;
    @MQBindElement(R.id.rl_action_paste_style)
    ProElement rl_action_paste_style;
    @MQBindElement(R.id.rl_action_autosum)
    ProElement rl_action_autosum;

    /**
     * Returns a positive layout id, so the base class inflates it instead of toasting and
     * dismissing.
     */
    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first, because the fields used below are bound inside it.
        super.onCreate(savedInstanceState);


        // This only sets the stored flag, so from here on a tap on rl_box dismisses the sheet.
        setCancelable(true);

        // No back listener is passed, so the close button stays visible and the back button stays
        // hidden.
        setTitle("单元格操作");

        // The file type is upper-cased before the comparison, so "xlsx" and "XLSX" both take the
        // visible branch.
        if(smartExcelManager.getFileType().toUpperCase().equals("XLSX")) {
            rl_action_insert.visible(View.VISIBLE);
            rl_action_delete.visible(View.VISIBLE);
        }else{
            rl_action_insert.visible(View.GONE);
            rl_action_delete.visible(View.GONE);
        }

        // These lines run after the branch above, so insert and delete end up visible for every
        // file type.
        rl_action_insert.visible(View.VISIBLE);
        rl_action_delete.visible(View.VISIBLE);

        rl_action_copy.click(element -> {
            // The copied cells are what the paste actions below check with getClipboard().
            smartExcelManager.getCellManager().copyCells(smartExcelManager.getSelectCellModels());
            $.toast("单元格已被复制");
            dismiss();
        });

        // Each paste action goes: dismiss, stop with a toast when getClipboard() is
        // null, otherwise paste onto the selection and refresh through updateUI in the callback.
        rl_action_paste_all.click(element -> {
            dismiss();

            if(smartExcelManager.getCellManager().getClipboard() == null) {
                $.toast("没有要粘贴的内容");
            }else{
                smartExcelManager.getCellManager().pasteAll(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        updateUI();
                    }
                });
            }
        });

        // Same flow as paste-all, but the content button calls pasteValues; the formula and style
        // buttons below call pasteFormulas and pasteStyle.
        rl_action_paste_content.click(element -> {
            dismiss();

            if(smartExcelManager.getCellManager().getClipboard() == null) {
                $.toast("没有要粘贴的内容");
            }else{
                smartExcelManager.getCellManager().pasteValues(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        updateUI();
                    }
                });
            }
        });

        rl_action_paste_formual.click(element -> {
            dismiss();

            if(smartExcelManager.getCellManager().getClipboard() == null) {
                $.toast("没有要粘贴的内容");
            }else{
                smartExcelManager.getCellManager().pasteFormulas(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        updateUI();
                    }
                });
            }
        });

        rl_action_paste_style.click(element -> {
            dismiss();

            if(smartExcelManager.getCellManager().getClipboard() == null) {
                $.toast("没有要粘贴的内容");
            }else{
                smartExcelManager.getCellManager().pasteStyle(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        updateUI();
                    }
                });
            }
        });

        // Clear, dong, merge, size, insert, delete and border each close this sheet and open their
        // own dialog for the next step.
        rl_action_clear.click(element -> {
            dismiss();
            new YPCellClearActionDialog($).show();
        });

        rl_action_dong.click(element -> {
            dismiss();
            new YPCellFreezeActionDialog($).show();
        });

        rl_action_merge.click(element -> {
            dismiss();
            new YPCellMergeDialog($).show();
        });

        // The split callback refreshes through updateNeedSaveAnDo whatever the result, and dismiss
        // is called once more after the split call is started.
        rl_action_split.click(element -> {
            dismiss();
            // splitCell receives no cell list, unlike the other cell-manager calls here.
            smartExcelManager.getCellManager().splitCell(new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
            dismiss();
        });

        rl_action_size.click(element -> {
            dismiss();
            new YPCellSizeDialog($).show();
        });


        // The callback ignores the result and calls updateNeedSaveAnDo either way.
        rl_action_reset_size.click(element -> {
            dismiss();

            smartExcelManager.getCellManager().resetCellSize(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        // openEditor runs 100 ms after dismiss through a delayed callback, not directly in the
        // click handler.
        rl_action_edit.click(element -> {
            dismiss();

            $.util().thread().delayed(100, new ThreadUtils.MQThreadDelayedListener() {
                @Override
                public void onFinish() {
                    getExcelSmartEditActivity().openEditor();
                }
            });
        });

        rl_action_insert.click(element -> {
            dismiss();

            new YPCellInsertActionDialog($).show();
        });

        rl_action_delete.click(element -> {
            dismiss();

            new YPCellDeleteActionDialog($).show();
        });

        rl_action_border.click(element -> {
            dismiss();

            new YPCellBorderActionDialog($).show();
        });

        rl_action_autosum.click(element -> {
            dismiss();

            // Unlike reset size, this callback refreshes only when the result succeeded.
            smartExcelManager.getCellManager().autoSum(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    // Unless it succeeds, the editor opens on the first selected cell with "=SUM()"
                    // prefilled. The selection must hold at least one cell, or get(0) throws.
                    if(result.succeeded()) {
                        updateNeedSaveAnDo();
                    }else{
                        getExcelSmartEditActivity().openEditor(smartExcelManager.getSelectCellModels().get(0), "=SUM()");
                    }
                }
            });
        });
    }

    /**
     * Does nothing unless the host activity is an ExcelSmartEditActivity. When it is, the method
     * restyles the selection, passing false, then calls updateDo and then updateNeedSave, the
     * reverse of updateNeedSaveAnDo's order.
     */
    void updateUI() {
        if($.getActivity() instanceof ExcelSmartEditActivity) {
            $.getActivity(ExcelSmartEditActivity.class).updateStyle(smartExcelManager.getSelectCellModels(), false);
            $.getActivity(ExcelSmartEditActivity.class).updateDo();
            $.getActivity(ExcelSmartEditActivity.class).updateNeedSave();
        }
    }

}
