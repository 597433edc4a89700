/*
 * Builds the shared bottom action sheet for the smart spreadsheet screen. onCreate inflates the
 * frame and pushes the panel down so it fills the lower part of the screen. It then inflates the
 * layout id a subclass returns from onActionLayout into the action box and calls $.binder(this).
 * setTitle stores an optional back listener, and updateBtn uses it to decide whether the back or
 * the close button shows. Static helpers create and show the concrete sheets.
 */
package com.mimevan.word.main.dialog;

import android.os.Bundle;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.manager.ui.SmartExcelManager;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Excel智能表格的底部操作弹窗
 */

public abstract class YPActionDialog extends BaseDialog {
    /**
     * Only while this is true does a tap on rl_box dismiss the sheet; the constructor starts it at
     * false.
     */
    boolean cancelable;
    protected SmartExcelManager smartExcelManager;
    static YPFileInfoDialog excelSmartFileInfoDialog;

    public ExcelSmartEditActivity getExcelSmartEditActivity() {
        return $.getActivity(ExcelSmartEditActivity.class);
    }

    public static void showFileInfoDialog(MQManager $) {
        new YPFileInfoDialog($).show();
    }

    public static void openCellActionDialog(MQManager $) {
        new YPCellActionDialog($).show();
    }

    public static void openFileActionDialog(MQManager $) {
        new YPFileActionDialog($).show();
    }

    /**
     * sheetPosition goes to both the constructor and setSheetPosition before the sheet is shown.
     */
    public static void openSheetActionDialog(MQManager $, int sheetPosition) {
        YPSheetActionDialog dialog = new YPSheetActionDialog($, sheetPosition);
        dialog.setSheetPosition(sheetPosition);
        dialog.show();
    }

    public YPActionDialog(MQManager $) {
        super($, R.style.ExcelSmartActionSheetDialog);
        this.cancelable = false;
    }

    MQElement ll_main;
    MQElement ll_action_box;
    MQElement iv_close;
    MQElement iv_back;
    MQElement tv_title;
    MQElement rl_box;
    MQElement action_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smartExcelManager = SmartExcelManager.getShareManager();

        setContentView(R.layout.dialog_excel_smart_action);

        ll_main = $.element(findViewById(R.id.ll_main));
        iv_close = $.element(findViewById(R.id.iv_close));
        ll_action_box = $.element(findViewById(R.id.ll_action_box));
        tv_title = $.element(findViewById(R.id.tv_title));
        iv_back = $.element(findViewById(R.id.iv_back));
        rl_box = $.element(findViewById(R.id.rl_box));

        // The top margin is the height minus 70% of the height, with the product truncated to int:
        // for a 2000 px display, 2000 - 1400 = 600, which leaves the panel the lower 1400 px.
        ll_main.marginTop($.displaySize().getHeight() - (int)($.displaySize().getHeight() * 0.7f));

        updateBtn();

        // A result of 0 or below counts as no layout: a toast is shown and the sheet dismisses
        // without inflating or binding anything.
        if(onActionLayout() > 0) {
            int resId = onActionLayout();
            action_layout = $.layoutInflateResId(resId, ll_action_box, true);

            // Binding runs after inflation, so the subclass's layout views already exist when its
            // fields are looked up.
            $.binder(this);
        }else{
            $.toast("无效的操作");
            dismiss();
        }

        iv_close.click(element -> {
            dismiss();
        });

        ll_main.click(element -> {

        });

        rl_box.click(element -> {
            if(cancelable) {
                dismiss();
            }
        });
    }

    MQElement.MQOnClickListener onBackClickListener;

    /**
     * This only stores the flag and does not call super, so it changes the rl_box tap behaviour
     * alone.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    protected void setTitle(String title) {
        setTitle(title, null);
    }

    /**
     * A non-null listener switches the sheet to back-button mode: tapping back dismisses the sheet
     * first, then runs the listener with the clicked element.
     */
    protected void setTitle(String title, MQElement.MQOnClickListener onClickListener) {

        onBackClickListener = onClickListener;

        if(tv_title != null) {
            tv_title.text(title);
        }

        updateBtn();
    }

    void updateBtn() {
        if(onBackClickListener != null) {

            if(iv_close != null) {
                iv_close.visible(View.GONE);
            }

            if(iv_back != null) {
                iv_back.visible(View.VISIBLE);
            }

            iv_back.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    dismiss();

                    onBackClickListener.onClick(element);
                }
            });

            if(tv_title != null) {
                tv_title.marginLeft(0);
            }

        }else{

            // Installs a no-op, so a back handler set earlier no longer fires.
            iv_back.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {

                }
            });

            if(iv_close != null) {
                iv_close.visible(View.VISIBLE);
            }

            if(iv_back != null) {
                iv_back.visible(View.GONE);
            }

            if(tv_title != null) {
                tv_title.marginLeft($.px(14));
            }
        }
    }

    protected abstract int onActionLayout();

    /**
     * Calls the host activity's updateNeedSave and then updateDo; cell operations call it from
     * their result callbacks.
     */
    public void updateNeedSaveAnDo() {
        getExcelSmartEditActivity().updateNeedSave();

        getExcelSmartEditActivity().updateDo();
    }
}
