/*
 * Shows the smart workbook history list under a banner. Buttons create a new sheet or pick a local
 * Excel file, and an edit mode lets the user clear or share checked records. load refreshes the
 * banner, fetches the records from the history manager and registers every listener and button
 * handler again; onInit calls it, and so does each return to visibility. Delete and share are
 * passed to the adapter itself. The open button starts a file picker with a request code, and
 * onActivityResult opens the first chosen path in the editor.
 */
package com.mimevan.word.main.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import b8.FileTypes;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ExcelSmartHistoryActivity;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.main.adapter.ExcelSmartHistoryAdapter;
import com.mimevan.word.main.view.HomeBannerView;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.common.smarttable.SmartWorkBookInfoModel;

import i8.ShareManager;

import j8.ExcelHistoryManager;
import j8.ExcelShareManager;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelSmartHistoryFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;
    @MQBindElement(R.id.rl_content)
    ProElement rl_content;
    @MQBindElement(R.id.btn_create)
    ProElement btn_create;
    @MQBindElement(R.id.btn_open)
    ProElement btn_open;
    @MQBindElement(R.id.ll_edit_action)
    ProElement ll_edit_action;

    @MQBindElement(R.id.ll_edit_action_cancel)
    ProElement ll_edit_action_cancel;

    @MQBindElement(R.id.ll_edit_action_delete)
    ProElement ll_edit_action_delete;

    @MQBindElement(R.id.ll_edit_action_share)
    ProElement ll_edit_action_share;

    ExcelSmartHistoryAdapter excelSmartHistoryAdapter;

    @MQBindElement(R.id.banner)
    ProElement banner;

    ExcelHistoryManager excelHistoryManager;
    ExcelShareManager excelShareManager;

    ShareManager shareManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_excel_history;
    }

    @Override
    public void onInit(MQElement element) {
        shareManager = ManagerLocator.forContext($).sharing();
        excelHistoryManager = ExcelHistoryManager.newInstance($);
        excelShareManager = ExcelShareManager.newInstance($);
        // The history manager must exist before load, because load reads the list from it.
        load();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        load();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        // Leaving the page drops edit mode; this relies on the adapter that load created.
        excelSmartHistoryAdapter.setEditMode(false);
    }

    public ExcelSmartHistoryAdapter getExcelSmartHistoryAdapter() {
        return excelSmartHistoryAdapter;
    }

    public void load() {
        banner.visible(View.VISIBLE);

        // Scales the banner from a design 1080 wide, where it is 160 tall. A display 720 pixels
        // wide gives 720/1080*160 = 106.67, which the int cast truncates to 106.
        int bannerHeight = (int) ($.displaySize().getWidth()/1080f * 160);
        banner.toView(HomeBannerView.class).load(bannerHeight, false);

        // The adapter and layout manager are created once; later loads only swap in the data.
        if(excelSmartHistoryAdapter == null) {
            excelSmartHistoryAdapter = new ExcelSmartHistoryAdapter($);
            rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        }

        // The records are fetched again on every load. A null list and an empty list both show the
        // no-data view.
        List<SmartWorkBookInfoModel> list = excelHistoryManager.listSmartWorkBooks();

        if(list != null && list.size() > 0) {
            tv_nodata.visible(View.GONE);
            rl_content.visible(View.VISIBLE);
        }
        else {
            tv_nodata.visible(View.VISIBLE);
            rl_content.visible(View.GONE);
        }

        excelSmartHistoryAdapter.setDataSource(list);

        rv_main.toRecycleView().setAdapter(excelSmartHistoryAdapter);

        excelSmartHistoryAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SmartWorkBookInfoModel>() {
            @Override
            public void onItemClick(int position, SmartWorkBookInfoModel model) {
                // In edit mode a tap changes the record's checked state; otherwise the record
                // opens by cloud id or by local path.
                if(excelSmartHistoryAdapter.isEditMode()) {
                    excelSmartHistoryAdapter.actionChecked(model);
                }
                else {
                    ManagerLocator.forContext($).stats().recordEvent("4006", "打开历史表格");
                    if(model.isCloud()) {
                        ExcelSmartEditActivity.openCloudId($, model.getCloudId());
                    }
                    else {
                        ExcelSmartEditActivity.open($, model.getPath());
                    }
                }
            }
        });

        excelSmartHistoryAdapter.setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<SmartWorkBookInfoModel>() {
            @Override
            public boolean onItemLongClick(int position, SmartWorkBookInfoModel model) {
                // Long-press enters edit mode with the pressed record already checked.
                excelSmartHistoryAdapter.setEditMode(true);
                excelSmartHistoryAdapter.setChecked(model, true);
                return false;
            }
        });

        excelSmartHistoryAdapter.setOnSetEditModeListener(new ExcelSmartHistoryAdapter.OnSetEditModeListener() {
            @Override
            public void onSetEditMode(boolean editMode) {
                if(editMode) {
                    // Only ExcelSmartHistoryActivity has this nav bar. Other hosts just toggle the
                    // action bar.
                    if($.getActivity() instanceof  ExcelSmartHistoryActivity) {
                        $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("全选");
                    }

                    ll_edit_action.visible(View.VISIBLE);
                }
                else {
                    if($.getActivity() instanceof  ExcelSmartHistoryActivity) {
                        $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("编辑");
                    }

                    ll_edit_action.visible(View.GONE);
                }
            }
        });

        excelSmartHistoryAdapter.setOnClearFinishListener(new ExcelSmartHistoryAdapter.OnClearFinishListener() {
            @Override
            public void onClearFinish(int remainCount) {
                // The empty state appears only when nothing remains after a clear.
                if(remainCount == 0) {
                    tv_nodata.visible(View.VISIBLE);
                    rl_content.visible(View.GONE);
                }
            }
        });

        ll_edit_action_cancel.click(element -> {
            // Clears the checked records before leaving edit mode, so the next edit session starts
            // with nothing checked.
            excelSmartHistoryAdapter.clearChecked();
            excelSmartHistoryAdapter.setEditMode(false);
        });

        ll_edit_action_delete.click(element -> {
            // The adapter runs the clear itself; its clear-finish listener above then updates the
            // empty state.
            excelSmartHistoryAdapter.clearFiles();
        });

        ll_edit_action_share.click(element -> {
            // The adapter also does the sharing of checked records itself.
            excelSmartHistoryAdapter.shareFile();
        });

        btn_create.click(element -> {
            ManagerLocator.forContext($).stats().recordEvent("4000", "点击新建表格");
            // Create opens the editor without a file path.
            ExcelSmartEditActivity.open($);
        });

        btn_open.click(element -> {
            ManagerLocator.forContext($).stats().recordEvent("4001", "点击本地表格");
            browseFiles();
        });
    }

    /**
     * Links the picker launched in browseFiles to its result in onActivityResult.
     */
    private static final int REQUESTCODE_PICK_FILE = 0x251;

    void browseFiles() {
        // A single-choice picker that shows only Excel file types, starts at the SD card directory
        // and returns one file at most.
        new LFilePicker()
                .withSupportFragment(this)//上下文
                .withChooseMode(true)
                .withFileFilter(FileTypes.EXCEL_TYPES)
                .withStartPath($.dirSDCard())//起始目录
                .withTitle("选择Excel文件")//标题
                .withMaxNum(1)//只可以选多少个文件
                .withMutilyMode(false)
                .withRequestCode(REQUESTCODE_PICK_FILE)//请求码
                .start();//启动
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Handles only results that carry this request code and non-null data; the chosen files
        // come back as a string list under paths.
        if (requestCode == REQUESTCODE_PICK_FILE && data != null) {
            List<String> paths = data.getStringArrayListExtra("paths");

            // Opens only the first path, since the picker allows one file. A missing or empty list
            // does nothing.
            if(paths != null && paths.size() > 0) {
                ExcelSmartEditActivity.open($, paths.get(0));
            }
        }
    }

}
