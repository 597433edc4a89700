/*
 * Second-level sheet for picking the cell border line style, opened from the border sheet.
 * Choosing thin or dashed dismisses this sheet, sets the style on the cell manager, and opens a
 * new YPCellBorderActionDialog, whose onCreate reads the style to pick its icon.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class YPCellBorderStyleActionDialog extends YPActionDialog {

    @MQBindElement(R.id.rl_action_border_style_thin)
    ProElement rl_action_border_style_thin;

    @MQBindElement(R.id.rl_action_border_style_dashed)
    ProElement rl_action_border_style_dashed;

    public YPCellBorderStyleActionDialog(MQManager $) {
        super($);
    }

    /**
     * Creates a new border sheet each time rather than reusing one, so its swatch and icon come
     * from the current cell manager state.
     */
    private void showBorderActionDialog() {
        new YPCellBorderActionDialog($).show();
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_border_style_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back arrow returns to the border sheet, not to the shared cell sheet used by the
        // other dialogs.
        setTitle("设置边框样式", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                showBorderActionDialog();
            }
        });

        // The style is set before the border sheet is opened so that the sheet's onCreate can read
        // the new value. Neither style call takes the selection or a callback, and no save or undo
        // refresh happens here.
        rl_action_border_style_thin.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setThinBorderStyle();

            showBorderActionDialog();
        });

        rl_action_border_style_dashed.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setDashedBorderStyle();
            showBorderActionDialog();
        });
    }
}
