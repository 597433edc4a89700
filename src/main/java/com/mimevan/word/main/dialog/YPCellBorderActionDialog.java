/*
 * Bottom sheet of cell border actions for the spreadsheet editor, built on YPActionDialog with the
 * dialog_excel_smart_cell_border_action layout. Its views are filled in by the matching MQBinder
 * from the annotated fields, and onCreate then attaches a click handler to each one. The side
 * actions (top, bottom, left, right, all, outer, clear) dismiss the sheet, pass the current
 * selection from smartExcelManager to the cell manager, and refresh save and undo state in the
 * callback. The color and style rows hand off to the color picker and to
 * YPCellBorderStyleActionDialog. The swatch and the style icon show the cell manager's border
 * color and style as read once at creation.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;

import com.lihang.ShadowLayout;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;

import g8.ManagerCallback;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

import org.apache.poi.ss.usermodel.BorderStyle;

public class YPCellBorderActionDialog extends YPActionDialog {

    @MQBindElement(R.id.rl_action_top_border)
    ProElement rl_action_top_border;

    @MQBindElement(R.id.rl_action_bottom_border)
    ProElement rl_action_bottom_border;

    @MQBindElement(R.id.rl_action_left_border)
    ProElement rl_action_left_border;

    @MQBindElement(R.id.rl_action_right_border)
    ProElement rl_action_right_border;

    @MQBindElement(R.id.rl_action_clear)
    ProElement rl_action_clear;

    @MQBindElement(R.id.rl_action_all_border)
    ProElement rl_action_all_border;

    @MQBindElement(R.id.rl_action_wai_border)
    ProElement rl_action_wai_border;

    @MQBindElement(R.id.rl_action_color)
    ProElement rl_action_color;

    @MQBindElement(R.id.rl_action_border_style)
    ProElement rl_action_border_style;

    @MQBindElement(R.id.sl_border_color)
    ProElement sl_border_color;

    @MQBindElement(R.id.iv_border_style)
    ProElement iv_border_style;

    /**
     * The MQManager passed in goes to the base class, and the same $ is later passed on to the
     * style sheet and to openCellActionDialog.
     */
    public YPCellBorderActionDialog(MQManager $) {
        super($);
    }

    @Override
    protected int onActionLayout() {
        return R.layout.dialog_excel_smart_cell_border_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title's back action reopens the shared cell action sheet through
        // openCellActionDialog($) instead of only closing this one.
        setTitle("设置边框", new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                openCellActionDialog($);
            }
        });

        // Each side action dismisses first and then works on getSelectCellModels() as it stands at
        // click time. updateNeedSaveAnDo runs only from the callback, so save and undo state
        // changes after the cell manager reports a result.
        rl_action_top_border.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setTopBorder(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_bottom_border.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setBottomBorder(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_left_border.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setLeftBorder(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_right_border.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setRightBorder(smartExcelManager.getSelectCellModels(), new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_clear.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().clearBorder(smartExcelManager.getSelectCellModels(),new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        rl_action_all_border.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setAllBorders(smartExcelManager.getSelectCellModels(),new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        // This row is wired to setOuterBorder, which is a different call from the setAllBorders
        // row above.
        rl_action_wai_border.click(element -> {
            dismiss();
            smartExcelManager.getCellManager().setOuterBorder(smartExcelManager.getSelectCellModels(),new ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult result) {
                    updateNeedSaveAnDo();
                }
            });
        });

        // Unlike the other rows, this one opens the picker before dismissing. No color is applied
        // here; the activity handles it, keyed by COLOR_PICKER_ID_BORDER_COLOR.
        rl_action_color.click(element -> {
            getExcelSmartEditActivity().openColorPickerDialog(ExcelSmartEditActivity.COLOR_PICKER_ID_BORDER_COLOR);
            dismiss();
        });

        // The style sheet opens a new border sheet when a style is chosen, and that new instance
        // re-reads the style for its icon.
        rl_action_border_style.click(element -> {
            dismiss();
            new YPCellBorderStyleActionDialog($).show();
        });

        // The swatch shows getBorderColor().getValue() as read at this point and does not follow
        // later color changes while this sheet stays open.
        sl_border_color.toView(ShadowLayout.class).setLayoutBackground(smartExcelManager.getCellManager().getBorderColor().getValue());

        // The style code is compared with Apache POI BorderStyle codes. DASHED and THIN pick their
        // icons, and any other code leaves iv_border_style with the image the layout gave it.
        int borderStyle = smartExcelManager.getCellManager().getBorderStyle();
        if(borderStyle == BorderStyle.DASHED.getCode()) {
            iv_border_style.image(R.mipmap.icon_border_style_dashed);
        }
        else if(borderStyle == BorderStyle.THIN.getCode()) {
            iv_border_style.image(R.mipmap.icon_border_style_thin);
        }
    }
}
