/*
 * Menu dialog for one sheet of the open workbook, offering rename, move forward, move back and
 * delete. onCreate checks that the sheet exists, then wires each row. The move rows appear only
 * when the manager allows that move. After a change, the helpers at the end update the hosting
 * ExcelSmartEditActivity, and they do nothing under any other activity.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.manager.ui.SmartExcelManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.module.alert.MQAlert;

public class YPSheetActionDialog extends YPActionDialog {
    /**
     * Index of the sheet acted on; the move and delete handlers reset it to the sheet selected
     * afterwards.
     */
    private int sheetPosition;

    @MQBindElement(R.id.rl_action_saveas)
    ProElement rl_action_saveas;

    @MQBindElement(R.id.rl_action_sheet_move_qian)
    ProElement rl_action_sheet_move_qian;

    @MQBindElement(R.id.rl_action_sheet_move_hou)
    ProElement rl_action_sheet_move_hou;

    @MQBindElement(R.id.rl_delete)
    ProElement rl_delete;

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_sheet_action;
    }

    public YPSheetActionDialog(MQManager $, int sheetPosition) {
        super($);
        this.sheetPosition = sheetPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        // A missing sheet closes the dialog before any row is wired, so no handler can run against
        // it.
        if(smartExcelManager.getSheetModel(sheetPosition) == null) {
            $.toast("工作表不存在");
            dismiss();
            return;
        }

        setTitle("工作表操作");
        // This row opens a rename prompt filled with the current name, and this dialog closes as
        // soon as the prompt is shown.
        rl_action_saveas.click((e)->{
            RenameDialog renameDialog = new RenameDialog($);
            renameDialog.setName(smartExcelManager.getSheetModel(sheetPosition).getName());
            renameDialog.setOnResultListener(new RenameDialog.OnResultListener() {
                @Override
                public void onResult(String name) {
                    // An unchanged name returns silently and a blank one only shows a toast, so
                    // renameSheet sees neither case.
                    if(name.equals(smartExcelManager.getSheetModel(sheetPosition).getName())) {
                        return;
                    }

                    if($.util().str().isBlank(name)) {
                        $.toast("请输入正确的名字");
                    } else {
                        try {
                            // A false result and a RenameSheetException both end in a toast, the
                            // latter with its own message; only success refreshes the host.
                            if(smartExcelManager.renameSheet(sheetPosition, name)) {
                                updateUI();
                            } else {
                                $.toast("重命名失败");
                            }
                        } catch (SmartExcelManager.RenameSheetException exception) {
                            $.toast(exception.getMessage());
                        }
                    }
                }
            });
            renameDialog.show();
            dismiss();
        });

        // A move row gets a click handler and is shown only when that move is allowed; otherwise
        // it is hidden with GONE and has no handler.
        if(smartExcelManager.allowMoveFrontSheet(sheetPosition)) {
            rl_action_sheet_move_qian.click((e)-> {
               if(smartExcelManager.moveFrontSheet(sheetPosition)) {
                   // After a forward move the sheet sits one index lower, for example 2 becomes 1,
                   // so the selection follows it; moving back adds one instead.
                   updateSelectSheetIndex(sheetPosition - 1);
                   updateUI();
               }
               dismiss();
            });
            rl_action_sheet_move_qian.visible(View.VISIBLE);
        } else {
            rl_action_sheet_move_qian.visible(View.GONE);
        }

        if(smartExcelManager.allowMoveBackSheet(sheetPosition)) {
            rl_action_sheet_move_hou.click((e)-> {
                if(smartExcelManager.moveBackSheet(sheetPosition)) {
                    updateSelectSheetIndex(sheetPosition + 1);
                    updateUI();
                }
                dismiss();
            });
            rl_action_sheet_move_hou.visible(View.VISIBLE);
        } else {
            rl_action_sheet_move_hou.visible(View.GONE);
        }

        rl_delete.click((e)->{
            // The menu closes before the sheet count is checked, so the confirmation or the
            // one-sheet alert appears on its own.
            dismiss();
            if(smartExcelManager.getWorkBook().getNumberOfSheets() > 1) {
                $.confirm("工作表删除后无法恢复，确定要删除吗？", new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                        if (smartExcelManager.deleteSheet(sheetPosition)) {
                            // The previous sheet is shown after a delete: deleting 3 shows 2.
                            // Deleting 0 keeps 0, which now holds the sheet that followed it.
                            int nextPos = sheetPosition;
                            if(sheetPosition > 0) {
                                nextPos = sheetPosition - 1;
                            }
                            updateSheetContent(nextPos);
                            updateSelectSheetIndex(nextPos);
                            updateUI();
                        }
                    }
                }, new MQAlert.MQOnClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
            } else {
                $.alert("至少要保留一张工作表");
            }
        });
    }

    public void setSheetPosition(int sheetPosition) {
        this.sheetPosition = sheetPosition;
    }

    /**
     * The index is stored before the host check, so sheetPosition changes even under another
     * activity.
     */
    void updateSelectSheetIndex(int selectSheetIndex) {
        sheetPosition = selectSheetIndex;
        if(!($.getActivity() instanceof ExcelSmartEditActivity)) {
            return;
        }
        $.getActivity(ExcelSmartEditActivity.class).setSelectSheetIndex(sheetPosition);
    }

    void updateSheetContent(int selectSheetIndex) {
        if(!($.getActivity() instanceof ExcelSmartEditActivity)) {
            return;
        }
        $.getActivity(ExcelSmartEditActivity.class).loadSheetContent(selectSheetIndex);
    }

    /**
     * Calls updateNeedSave and then updateSheet on the host; under any other activity nothing
     * happens.
     */
    void updateUI() {
        if(!($.getActivity() instanceof ExcelSmartEditActivity)) {
            return;
        }
        $.getActivity(ExcelSmartEditActivity.class).updateNeedSave();
        $.getActivity(ExcelSmartEditActivity.class).updateSheet();
    }
}
