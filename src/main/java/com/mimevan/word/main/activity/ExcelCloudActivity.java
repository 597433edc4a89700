/*
 * Hosts ExcelCloudFragment and makes the nav bar's right text a three-state control over its
 * adapter. The first tap enters edit mode, and later taps check every row or, once all are
 * checked, clear them. An empty list only shows a toast.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.fragment.ExcelCloudFragment;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * The user's cloud documents on a screen of their own. The nav bar's right text enters edit mode,
 * then checks all or clears all.
 */
public class ExcelCloudActivity extends BaseMainActivity {
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(ExcelCloudActivity.class);
    }

    ExcelCloudFragment fragment;

    @Override
    protected void onInit() {
        showNavBar("我的云文档", true);

        getNavBar().setRightText("编辑");

        // The listener reads the fragment at tap time, so creating the fragment below after
        // registering the listener works: onInit finishes before any tap can arrive.
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if(fragment.getAdapter().getDataSize() == 0) {
                    $.toast("暂无文档可编辑");
                    return;
                }

                if(fragment.getAdapter().isEditMode()) {
                    if(fragment.getAdapter().isCheckedAll()) {
                        fragment.getAdapter().clearChecked();
                    } else {
                        fragment.getAdapter().checkedAll();
                    }
                } else {
                    fragment.getAdapter().setEditMode(true);
                }
            }
        });

        fragment = new ExcelCloudFragment();

        $.replaceFragment(R.id.fl_main, fragment);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_history;
    }
}
