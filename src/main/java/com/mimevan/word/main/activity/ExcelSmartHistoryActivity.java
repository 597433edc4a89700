/*
 * Lists recently opened files through ExcelSmartHistoryFragment, with a nav-bar text button that
 * drives the adapter's edit mode.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.fragment.ExcelSmartHistoryFragment;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelSmartHistoryActivity extends BaseMainActivity {
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelSmartHistoryActivity.class);
    }

    ExcelSmartHistoryFragment fragment;

    @Override
    protected void onInit() {
        showNavBar("最近打开的文件", true);

        getNavBar().setRightText("编辑");

        // The first tap enters edit mode, and later taps switch between checking every item and
        // clearing them all; an empty list only shows a toast.
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if(fragment.getExcelSmartHistoryAdapter().getDataSize() == 0) {
                    $.toast("暂无文档可编辑");
                    return;
                }

                if(fragment.getExcelSmartHistoryAdapter().isEditMode()) {
                    if(fragment.getExcelSmartHistoryAdapter().isCheckedAll()) {
                        fragment.getExcelSmartHistoryAdapter().clearChecked();
                    } else {
                        fragment.getExcelSmartHistoryAdapter().checkedAll();
                    }
                } else {
                    fragment.getExcelSmartHistoryAdapter().setEditMode(true);
                }
            }
        });


        // Assigned after the listener is set; the listener reads fragment only when tapped, and by
        // then this assignment has run.
        fragment = new ExcelSmartHistoryFragment();

        $.replaceFragment(R.id.fl_main, fragment);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_history;
    }
}
