/*
 * Shows the logged-in user's cloud workbooks in a pull-to-refresh list, together with a banner, a
 * quota header and an edit bar for multi-select actions. onInit creates the managers, wires up the
 * list, the header and the button handlers, and then calls loadData; onUserVisible calls loadData
 * again. loadData chooses the welcome panel or the main panel from the login state. For a
 * logged-in user it also starts loadSpace and load, whose async callbacks show or hide views. The
 * edit-mode listener keeps the edit bar and the host activity's nav bar text in step with the
 * adapter.
 */
package com.mimevan.word.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.ExcelCloudActivity;
import com.mimevan.word.main.activity.ExcelSmartEditActivity;
import com.mimevan.word.main.adapter.ExcelCloudAdapter;
import com.mimevan.word.main.dialog.OfficeCreateDialog;
import com.mimevan.word.main.view.HomeBannerView;
import com.mimevan.word.main.widget.JPFooterView;
import com.mimevan.word.main.widget.JPHeaderView;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;
import com.mimevan.word.model.response.CloudSpreadWorkBookModel;
import com.mimevan.word.model.response.ExcelFreeResultModel;
import com.mimevan.word.model.response.UserModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class ExcelCloudFragment extends BaseTabFragment {
    j8.SpreadWorkBookManager spreadSheetManager;
    /**
     * Assigned in onInit. Supplies the workbook pages, the free quota and the list cache that the
     * methods below use.
     */
    j8.CloudWorkBookManager cloudSpreadManager;
    e8.AppConfigManager appManager;
    i8.UserAuthManager userAuthManager;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;
    @MQBindElement(R.id.rv_main)
    ProElement rv_main;
    @MQBindElement(R.id.btn_create)
    ProElement btn_create;
    @MQBindElement(R.id.banner)
    ProElement banner;
    /**
     * Created in onInit and null before that. It owns the adapter and the page number and page
     * size that load sends with each request.
     */
    MQRefreshManager<ExcelCloudAdapter> refreshManager;

    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;

    @MQBindElement(R.id.ll_edit_action)
    ProElement ll_edit_action;

    @MQBindElement(R.id.ll_cloud_welcome)
    ProElement ll_cloud_welcome;
    @MQBindElement(R.id.ll_cloud_main)
    ProElement ll_cloud_main;

    @MQBindElement(R.id.btn_login)
    ProElement btn_login;

    @MQBindElement(R.id.ll_edit_action_cancel)
    ProElement ll_edit_action_cancel;
    @MQBindElement(R.id.ll_edit_action_delete)
    ProElement ll_edit_action_delete;
    @MQBindElement(R.id.ll_edit_action_share)
    ProElement ll_edit_action_share;

    @MQBindElement(R.id.rl_content)
    ProElement rl_content;

    /**
     * The loading flag is passed to load, which shows a loading overlay when it is true. refresh
     * is true for a full reload and false for load-more. The banner is shown and reloaded on every
     * call, whatever the login state.
     */
    private void loadData(boolean loading, boolean refresh) {
        banner.visible(View.VISIBLE);
        // Scales a 1080:160 ratio to the screen width. A width of 1080 gives 160, and a width of
        // 720 gives 106.67, which the cast truncates to 106. The float cast is needed because
        // integer division of 720 by 1080 would give 0.
        int bannerHeight = (int) ((float)$.displaySize().getWidth() / 1080 * 160 );
        banner.toView(HomeBannerView.class).load(bannerHeight, false);

        // For a logged-out user neither the quota nor the list is requested; only the welcome
        // panel with its login button is shown.
        if(userAuthManager.isUserLoggedIn()) {
            loadSpace();
            load(loading, refresh);
            ll_cloud_main.visible(View.VISIBLE);
            ll_cloud_welcome.visible(View.GONE);
        }
        else {
            ll_cloud_main.visible(View.GONE);
            ll_cloud_welcome.visible(View.VISIBLE);
        }
    }

    /**
     * headerView and its children are looked up once in onInit and then written to by loadSpace.
     * ll_space_info is the header root itself, so hiding it hides the whole quota header.
     */
    MQElement headerView;

    MQElement ll_space_info;
    MQElement tv_space;
    MQElement pb_space;

    MQElement ll_space_box;

    MQElement ll_num_box;
    MQElement tv_num;
    MQElement pb_num;

    /**
     * Runs two async calls in a chain: the app config supplies the capacity limits, then the free
     * quota supplies what is left. The header is filled only when both calls succeed. A failed
     * config call changes nothing, while a failed quota call hides the header. Login is checked
     * again inside the config callback, and if the user is logged out by then, the header is not
     * updated.
     */
    private void loadSpace() {
        appManager.loadConfig(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult appConfigResult) {
                if(appConfigResult.succeeded()) {
                    AppConfigModel appModel = appConfigResult.dataAs(AppConfigModel.class);

                    if (userAuthManager.isUserLoggedIn()) {
                        UserModel userModel = userAuthManager.loggedInUser();

                        cloudSpreadManager.loadFreeQuota(true, new g8.ManagerCallback() {
                            @Override
                            public void onResult(f8.ManagerResult result) {
                                if(result.succeeded()) {
                                    ExcelFreeResultModel  freeResultModel = result.dataAs(ExcelFreeResultModel.class);
                                    // VIP users see only the space box, and only when the
                                    // configured space is above 0; the slot-count limit is ignored
                                    // for them.
                                    if(userModel.isVip()) {
                                        if(appModel.getCloudSpreadSpace() > 0) {
                                            ll_space_info.visible(View.VISIBLE);
                                            ll_space_box.visible(View.VISIBLE);
                                            ll_num_box.visible(View.GONE);

                                            tv_space.text("可用空间 "+ a8.FileUtil.formatBytes(freeResultModel.getResidueCloudSpace()));

                                            // The progress shows the used percentage. With 250 of
                                            // 1000 bytes left, (1 - 0.25) * 100 gives 75. The > 0
                                            // check above keeps the divisor from being zero.
                                            pb_space.toView(ProgressBar.class).setProgress((int) (( 1 - ( ( double )freeResultModel.getResidueCloudSpace() / ( double )appModel.getCloudSpreadSpace()) ) * 100));
                                        }
                                        else ll_space_info.visible(View.GONE);
                                    }
                                    else {
                                        ll_space_info.visible(View.VISIBLE);

                                        // Non-VIP users get one of four layouts, picked by which
                                        // limits are positive: slot count only, both, space only,
                                        // or neither. With neither, the header is hidden.
                                        if(appModel.getCloudSpreadFreeNum() > 0 && appModel.getCloudSpreadSpace() <= 0) {
                                            ll_space_box.visible(View.GONE);
                                            ll_num_box.visible(View.VISIBLE);
                                            tv_num.text("可用存储位 "+ freeResultModel.getResidueCloudNum() +"个");
                                            // Used share of the slots: with 3 of 4 left, (1 -
                                            // 0.75) * 100 gives 25.
                                            pb_num.toView(ProgressBar.class).setProgress((int) (( 1 - ( ( double )freeResultModel.getResidueCloudNum() / ( double )appModel.getCloudSpreadFreeNum()) ) * 100));

                                        }
                                        else if(appModel.getCloudSpreadFreeNum() > 0 && appModel.getCloudSpreadSpace() > 0) {
                                            ll_space_box.visible(View.VISIBLE);
                                            ll_num_box.visible(View.VISIBLE);

                                            tv_space.text("可用空间 "+ a8.FileUtil.formatBytes(freeResultModel.getResidueCloudSpace()));
                                            tv_num.text("可用存储位 "+ freeResultModel.getResidueCloudNum() +"个");

                                            pb_num.toView(ProgressBar.class).setProgress((int) (( 1 - ( ( double )freeResultModel.getResidueCloudNum() / ( double )appModel.getCloudSpreadFreeNum()) ) * 100));


                                            pb_space.toView(ProgressBar.class).setProgress((int) (( 1 - ( ( double )freeResultModel.getResidueCloudSpace() / ( double )appModel.getCloudSpreadSpace()) ) * 100));
                                        }
                                        else if(appModel.getCloudSpreadFreeNum() <= 0 && appModel.getCloudSpreadSpace() > 0) {
                                            ll_space_box.visible(View.VISIBLE);
                                            ll_num_box.visible(View.GONE);

                                            tv_space.text("可用空间 "+ a8.FileUtil.formatBytes(freeResultModel.getResidueCloudSpace()));

                                            pb_space.toView(ProgressBar.class).setProgress((int) (( 1 - ( ( double )freeResultModel.getResidueCloudSpace() / ( double )appModel.getCloudSpreadSpace()) ) * 100));
                                        }
                                        else ll_space_info.visible(View.GONE);
                                    }
                                }
                                else ll_space_info.visible(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Requests one page at the refresh manager's current page and page size. The same loading flag
     * decides whether the callback closes the overlay, so the overlay is opened and closed in
     * pairs. On success the placeholder or the list is shown and the page is handed to
     * refreshManager. On failure the placeholder is shown and error(refresh) is reported.
     */
    void load(boolean loading, boolean refresh) {
        if (loading) $.openLoading();

        cloudSpreadManager.loadWorkBookPage(refreshManager.getPage(), refreshManager.getPageSize(), true, new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(loading) {
                    $.closeLoading();
                }

                if (result.succeeded()) {

                    // The cast is unchecked: the element type is not verified at this point.
                    List<CloudSpreadWorkBookModel> list = result.dataAs(List.class);
                    // A null page and an empty page are handled the same way, and either one is
                    // still passed on to refreshManager.loadData.
                    if (list == null || list.size() <= 0) {
                        tv_nodata.visible(View.VISIBLE);
                        rl_main.visible(View.GONE);
                    } else {
                        tv_nodata.visible(View.GONE);
                        rl_main.visible(View.VISIBLE);
                    }

                    refreshManager.loadData(refresh, list);
                } else {
                    tv_nodata.visible(View.VISIBLE);
                    rl_main.visible(View.GONE);

                    refreshManager.error(refresh);
                }
            }
        });
    }

    /**
     * Only usable once onInit has created refreshManager.
     */
    public ExcelCloudAdapter getAdapter() {
        return refreshManager.getAdapter();
    }


    /**
     * The order matters. Managers come first, then the layout manager, the refresh manager, the
     * header and the listeners. loadData runs last because loadSpace and load use all of them.
     */
    @Override
    public void onInit(MQElement view) {
        spreadSheetManager = j8.SpreadWorkBookManager.newInstance($);
        cloudSpreadManager = j8.CloudWorkBookManager.newInstance($);
        appManager = ManagerLocator.forContext($).appConfig();
        userAuthManager = ManagerLocator.forContext($).userAuth();


        /* 加载RecycleView */
        rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));

        LinearLayout footerView = new JPFooterView($.getContext());


        // Pull-to-refresh maps to load(false, true) and load-more maps to load(false, false);
        // neither shows the loading overlay.
        refreshManager = rv_main.createRefreshManager(
                ExcelCloudAdapter.class,
                rv_main,
                200,
                new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onRefresh(MQRefreshManager refreshManager) {
                        load(false, true);
                    }

                    @Override
                    public void onLoadMore(MQRefreshManager refreshManager) {
                        load(false, false);
                    }
                }, footerView);

        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // Pull-up loading is turned off, and the footer view given to the refresh manager is
        // hidden.
        rl_main.toView(MQRefreshLayout.class).setPullLoadEnable(false);
        footerView.setVisibility(View.GONE);


        // Inflated against rv_main for its layout params but not attached to it. It is then set as
        // the adapter's header. This must happen before loadData, because loadSpace writes into
        // the header's children.
        headerView = $.layoutInflateResId(R.layout.view_cloud_header, rv_main, false);
        refreshManager.getAdapter().setHeaderElement(headerView);

        ll_space_info = headerView;
        tv_space = headerView.find(R.id.tv_space);
        pb_space = headerView.find(R.id.pb_space);

        ll_space_box = headerView.find(R.id.ll_space_box);

        ll_num_box = headerView.find(R.id.ll_num_box);
        tv_num = headerView.find(R.id.tv_num);
        pb_num = headerView.find(R.id.pb_num);

        /* 设置RecycleView Adapter的Item监听事件 */
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<CloudSpreadWorkBookModel>() {
            @Override
            public void onItemClick(int index, CloudSpreadWorkBookModel workBookModel) {
                // In edit mode a tap goes to actionChecked instead of opening the workbook.
                if (refreshManager.getAdapter().isEditMode()) {
                    refreshManager.getAdapter().actionChecked(index);
                    return;
                }

                ExcelSmartEditActivity.openCloudId($, workBookModel.getId());
            }
        });

        refreshManager.getAdapter().setOnSetEditModeListener(new ExcelCloudAdapter.OnSetEditModeListener() {
            @Override
            public void onSetEditMode(boolean editMode) {
                if (editMode) {
                    // Only an ExcelCloudActivity host gets its nav bar text changed. Under any
                    // other host, only the edit bar is toggled.
                    if ($.getActivity() instanceof ExcelCloudActivity) {
                        $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("全选");
                    }
                    ll_edit_action.visible(View.VISIBLE);
                } else {
                    if ($.getActivity() instanceof ExcelCloudActivity) {
                        $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("编辑");
                    }
                    ll_edit_action.visible(View.GONE);
                }
            }
        });

        // After a delete the manager's cache is cleared, so later loads fetch from the server.
        // When the listener reports 0, the list is swapped for the placeholder as load() does, so
        // the next load that finds documents shows it again.
        refreshManager.getAdapter().setOnClearFinishListener(remainCount -> {

            clearListCache();

            if (remainCount == 0) {
                tv_nodata.visible(View.VISIBLE);
                rl_main.visible(View.GONE);
            }
        });

        refreshManager.getAdapter().setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<CloudSpreadWorkBookModel>() {
            @Override
            public boolean onItemLongClick(int index, CloudSpreadWorkBookModel workBookModel) {
                // A long press enters edit mode if the adapter is not already in it, and then
                // marks the pressed item as checked.
                if (!refreshManager.getAdapter().isEditMode()) {
                    refreshManager.getAdapter().setEditMode(true);
                }
                $.util().log().debug(ExcelCloudFragment.class, "LongClickIndex==" + index);

                refreshManager.getAdapter().setChecked(index, true);

                return false;
            }
        });


        /* 编辑栏按钮的点击事件 */
        ll_edit_action_cancel.click(v -> {
            // The selection is cleared before edit mode is turned off.
            refreshManager.getAdapter().clearChecked();
            refreshManager.getAdapter().setEditMode(false);
        });

        ll_edit_action_delete.click(v -> {
            refreshManager.getAdapter().clearFiles();
        });

        ll_edit_action_share.click(v -> refreshManager.getAdapter().shareFile());


        // The panels switch only when loadData runs again after login, for example from
        // onUserVisible.
        btn_login.click(v -> userAuthManager.requireLogin());

        btn_create.click(e -> {
            new OfficeCreateDialog($).show();
        });

        loadData(true, true);
    }

    /**
     * Called from the clear-finish listener so that later loads bypass the manager's cached list.
     */
    void clearListCache() {
        cloudSpreadManager.clearListCache(null);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_excel_cloud;
    }


    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Leaving the tab drops edit mode. The null checks cover a call made before onInit has
        // created refreshManager.
        if(refreshManager != null && refreshManager.getAdapter() != null) refreshManager.getAdapter().setEditMode(false);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Reloads each time the tab becomes visible, with refresh set to true and no loading
        // overlay.
        loadData(false, true);
    }
}
