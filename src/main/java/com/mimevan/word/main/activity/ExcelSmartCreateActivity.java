/*
 * Entry screen for spreadsheets: it shows a CategoryListFragment with a custom header whose two
 * buttons either start a blank workbook in ExcelSmartEditActivity or open a file picker for an
 * existing Excel file. The picker's result comes back to onActivityResult, which hands the first
 * chosen path to ExcelSmartEditActivity.
 */
package com.mimevan.word.main.activity;

import android.content.Intent;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.fragment.CategoryListFragment;

import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

public class ExcelSmartCreateActivity extends BaseMainActivity {
    public static void open(MQManager $) {
        Intent intent = new Intent($.getContext(), ExcelSmartCreateActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity to the front instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
    }

    /**
     * Links the picker started in browseFiles to the check in onActivityResult.
     */
    private final static int REQUESTCODE_PICK_FILE = 0x250;

    @Override
    protected void onInit() {
        showNavBar("新建表格", true);

        CategoryListFragment fragment = CategoryListFragment.instance(Integer.parseInt("162"), true);

        fragment.setHideHits(true);

        fragment.setCustomHeaderLayout(R.layout.view_excel_smart_create_header);

        // The header buttons can be found only after the fragment has inflated the custom header,
        // so the lookups and click handlers live in this callback.
        fragment.setOnSetCustomHeaderViewListener(new CategoryListFragment.OnSetCustomHeaderViewListener() {
            @Override
            public void onSetCustomHeaderView(View headerView) {
                MQElement btn_local = $.element(headerView).find(R.id.btn_open);
                MQElement btn_create_new = $.element(headerView).find(R.id.btn_create_new);

                btn_create_new.click(e->{
                    com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4000", "点击新建表格");
                    ExcelSmartEditActivity.open($);
                });

                btn_local.click(e->{
                    com.mimevan.word.manager.ManagerLocator.forContext($).stats().recordEvent("4001", "点击本地表格");
                    browseFiles();
                });
            }
        });

        $.replaceFragment(R.id.fl_main, fragment);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_smart_create;
    }

    /**
     * File picker starting at the SD card root; the result arrives in onActivityResult under
     * REQUESTCODE_PICK_FILE.
     */
    void browseFiles() {
        new com.leon.lfilepickerlibrary.LFilePicker()
                .withActivity(this)
                .withChooseMode(true)
                .withFileFilter(b8.FileTypes.EXCEL_TYPES)
                .withStartPath($.dirSDCard())
                .withTitle("选择Excel文件")
                .withMaxNum(1)
                .withMutilyMode(false)
                .withRequestCode(REQUESTCODE_PICK_FILE)
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first entry of the "paths" list is used; a null intent, a missing list or an
        // empty list does nothing.
        if(requestCode == REQUESTCODE_PICK_FILE && data != null) {
            List<String> paths = data.getStringArrayListExtra("paths");
            if(paths != null && paths.size() > 0 ){
                ExcelSmartEditActivity.open($, paths.get(0));
            }
        }
    }
}
