/*
 * Lets the user merge a rectangular range of table cells given as a start and an end cell
 * reference. onCreate prefills both inputs from the current selection and opens the keyboard on
 * the first empty one. The finish button parses and validates the text, then asks the cell manager
 * to merge, with a confirmation first when values would be lost. The overridden dismiss hides the
 * keyboard before closing.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.common.smarttable.SmartTableCellModel;

import g8.ManagerCallback;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class YPCellMergeDialog extends YPActionDialog {
    @MQBindElement(R.id.et_start_cell)
    ProElement et_start_cell;
    @MQBindElement(R.id.et_end_cell)
    ProElement et_end_cell;
    @MQBindElement(R.id.ll_merge_cell_box)
    ProElement ll_merge_cell_box;
    @MQBindElement(R.id.tv_finish)
    ProElement tv_finish;

    public YPCellMergeDialog(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    public void dismiss() {
        $.inputHide(ll_merge_cell_box);
        super.dismiss();
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_merge_cell;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("合并单元格", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                openCellActionDialog($);
            }
        });

        // Read once here. The prefill and the posted focus logic both use this snapshot, while the
        // finish handler works only from the typed text.
        List<SmartTableCellModel> smartTableCellModels = smartExcelManager.getSelectCellModels();

        et_start_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_start_cell.toView(EditText.class).setSingleLine();
        et_end_cell.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_end_cell.toView(EditText.class).setSingleLine();

        // With one selected cell only the start is filled. With two or more, the start comes from
        // the first model and the end from the last; for example, models at row 0 column 0 and row
        // 2 column 3 give those two references.
        if(smartTableCellModels.size() > 0) {
            et_start_cell.text(smartExcelManager.getCellManager().getCellReference(smartTableCellModels.get(0).getRowIndex(), smartTableCellModels.get(0).getColumnIndex()));
        }

        if(smartTableCellModels.size() > 1) {
            et_end_cell.text(smartExcelManager.getCellManager().getCellReference(smartTableCellModels.get(smartTableCellModels.size() - 1).getRowIndex(), smartTableCellModels.get(smartTableCellModels.size() - 1).getColumnIndex()));
        }

        // Posted so focus and the keyboard are requested on a later turn of the UI thread rather
        // than during onCreate. With no selection the start input gets focus, with one the end
        // input gets it, and with two or more neither does.
        et_end_cell.toView().post(new Runnable() {
            @Override
            public void run() {
                if(smartTableCellModels.size() == 0) {
                    et_start_cell.toView().requestFocus();
                    $.inputShow(et_start_cell);
                }

                if(smartTableCellModels.size() == 1) {
                    et_end_cell.toView().requestFocus();
                    $.inputShow(et_end_cell);
                }
            }
        });


        tv_finish.click(view -> {
            try {
                String startCell = et_start_cell.text();
                String endCell = et_end_cell.text();

                // The parse methods signal bad input with a negative index, checked below. Any
                // exception thrown here lands in the catch and shows a toast.
                int startRow = smartExcelManager.getCellManager().parseRowIndex(startCell);
                int endRow = smartExcelManager.getCellManager().parseRowIndex(endCell);

                int startColumn = smartExcelManager.getCellManager().parseColumnIndex(startCell);
                int endColumn = smartExcelManager.getCellManager().parseColumnIndex(endCell);

                if(startRow < 0 || startColumn < 0) {
                    $.toast("起始单元格输入有误");
                    return;
                }

                if(endRow < 0 || endColumn < 0) {
                    $.toast("结束单元格输入有误");
                    return;
                }

                // Compared case-insensitively, so a1 and A1 count as the same cell and are
                // refused.
                if(startCell.toUpperCase().equals(endCell.toUpperCase())) {
                    $.toast("起始单元格和结束单元格不能相同");
                    return;
                }

                // Start must be the top-left corner: its row and its column must both be no
                // greater than the end's. Start row 3 with end row 1 is refused even when the
                // columns are in order.
                if(startRow > endRow || startColumn > endColumn) {
                    $.toast("起始单元格必须在结束单元格之前");
                    return;
                }

                // When the range would drop values, the merge runs only if the user confirms.
                // Declining leaves this dialog open with the inputs unchanged.
                if(smartExcelManager.getCellManager().mergeDropsValues(startRow, endRow, startColumn, endColumn)) {
                    $.confirm("合并单元格时，只保留起始单元格的值，是否继续？", new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {
                            smartExcelManager.getCellManager().mergeCells(startRow, endRow, startColumn, endColumn, new ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult ajaxResult) {
                                    updateNeedSaveAnDo();
                                }
                            });

                            // Dismissed right after the merge is requested, not inside its
                            // callback.
                            dismiss();
                        }
                    }, new MQAlert.MQOnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                } else {
                    smartExcelManager.getCellManager().mergeCells(startRow, endRow, startColumn, endColumn, new ManagerCallback() {
                        @Override
                        public void onResult(f8.ManagerResult ajaxResult) {
                            updateNeedSaveAnDo();
                        }
                    });

                    dismiss();
                }
            } catch (Exception e) {
                $.toast("起始单元格必须在结束单元格之前");
            }
        });
    }
}
