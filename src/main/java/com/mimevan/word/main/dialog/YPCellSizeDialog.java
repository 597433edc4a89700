/*
 * Lets the user set the column width and row height for the selected cells. The inputs are
 * prefilled from the single selected cell model, and the row height input gets focus and the
 * keyboard. The finish button parses both numbers and passes them, with the whole selection, to
 * the cell manager. dismiss hides the keyboard before closing.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.common.smarttable.SmartTableCellModel;

import g8.ManagerCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class YPCellSizeDialog extends YPActionDialog {

    @MQBindElement(R.id.et_column_width)
    ProElement et_column_width;
    @MQBindElement(R.id.et_row_height)
    ProElement et_row_height;
    @MQBindElement(R.id.ll_cell_size_box)
    ProElement ll_cell_size_box;
    @MQBindElement(R.id.tv_finish)
    ProElement tv_finish;

    public YPCellSizeDialog(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    public void dismiss() {
        $.inputHide(ll_cell_size_box);
        super.dismiss();
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("调整大小", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                openCellActionDialog($);
            }
        });

        // Only this one model seeds the inputs, yet setCellSize below receives the full selection,
        // so with several cells selected the other cells' sizes are never shown.
        SmartTableCellModel smartTableCellModel = smartExcelManager.getSelectCellModel();

        et_row_height.text($.util().str().parse(smartTableCellModel.getRealHeight(), "#.00"));
        et_column_width.text($.util().str().parse(smartTableCellModel.getWidth(), "#.00"));

        et_row_height.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_row_height.toView(EditText.class).setSingleLine();
        et_column_width.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_column_width.toView(EditText.class).setSingleLine();

        et_row_height.toView().requestFocus();
        et_row_height.toView().post(new Runnable() {
            @Override
            public void run() {
                $.inputShow(et_row_height);
            }
        });

        tv_finish.click(view -> {

            try {
                // Float.parseFloat throws on empty or non-numeric text such as 12px. The catch
                // turns that into a toast and leaves the dialog open. Parsed values are passed on
                // with no range check.
                float rowHeight = Float.parseFloat(et_row_height.text());
                float columnWidth = Float.parseFloat(et_column_width.text());

                smartExcelManager.getCellManager().setCellSize(smartExcelManager.getSelectCellModels(), columnWidth, rowHeight, new ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult ajaxResult) {
                        updateNeedSaveAnDo();
                    }
                });

                // Closed without waiting for the callback.
                dismiss();
            } catch (Exception e) {
                $.toast("尺寸格式不正确");
            }
        });

    }
}
