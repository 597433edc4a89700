/*
 * Shows the user's downloaded resource orders page by page, 10 per page, and opens
 * ResourceActivity for a tapped item. Loading is driven by loadMyResource from three places: the
 * refresh callback, the load-more callback and onResume. onResume reloads with refresh and the
 * loading indicator each time the screen comes back. onInit and onDestroy bracket the visit with a
 * start and an end stats event.
 */
package com.mimevan.word.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.adapter.MyResourceAdapter;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.ResourceOrderModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;

public class MyResourceActivity extends BaseMainActivity{


    @MQBindElement(R.id.rv_my_resource)
    ProElement rvMyResource;

    @MQBindElement(R.id.rl_my_resource)
    ProElement rlMyResource;

    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;


    MQRefreshManager<MyResourceAdapter> refreshManager;


    public static void open(BaseActivity activity) {
        activity.startActivityAnimate(MyResourceActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_resource;
    }


    /**
     * Mind the argument order: refresh comes first and loading second, the reverse of load in the
     * other list activities. refresh replaces the list; loading shows the indicator.
     */
    void loadMyResource(final boolean refresh, final boolean loading) {
        if(loading) {
            $.openLoading();
        }
        ManagerLocator.forContext($).resources().loadResourceOrders(refreshManager.getPage(), refreshManager.getPageSize(), new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {

                if(loading) {
                    $.closeLoading();
                }


                if(result.succeeded()) {
                    // Success first shows the list, then falls back to the empty text when a
                    // refresh returns null or no rows. In either case the data is still handed to
                    // loadData.
                    rlMyResource.visible(View.VISIBLE);
                    tvNodata.visible(View.GONE);
                    List<ResourceOrderModel> data = result.dataAs(List.class);
                    if(refresh && (data == null || data.size() == 0)) {
                        tvNodata.visible(View.VISIBLE);
                        rlMyResource.visible(View.GONE);
                        tvNodata.text("您没有下载过任何秘籍~");
                    }
                    refreshManager.loadData(refresh, data);
                }
                else {
                    // A failed refresh shows the result's message in place of the list and does
                    // not call error. A failed load-more leaves the list visible and reports
                    // error(false) to the manager.
                    if(refresh) {
                        tvNodata.visible(View.VISIBLE);
                        rlMyResource.visible(View.GONE);
                        tvNodata.text(result.messageOrData());
                    }
                    else {
                        refreshManager.error(refresh);
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the event started in onInit with the same key and label, so the two calls must stay
        // in step.
        ManagerLocator.forContext($).stats().recordEventEnd("900", "进入我的秘籍页面");
    }

    @Override
    protected void onInit() {

        ManagerLocator.forContext($).stats().recordEventStart("900", "进入我的秘籍页面");


        showNavBar("我的秘籍", true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMyResource.toRecycleView().setLayoutManager(linearLayoutManager);

        // Page size is 10. No custom footer or header is set here, unlike the other list screens.
        refreshManager = $.createRefreshManager(MyResourceAdapter.class, rvMyResource, 10, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                loadMyResource(true, false);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                loadMyResource(false, false);
            }
        });

        // Records a click event, then opens the resource detail for the tapped item's post id.
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<ResourceOrderModel>() {
            @Override
            public void onItemClick(int position, ResourceOrderModel data) {


                ManagerLocator.forContext($).stats().recordEvent("901", "点击我的秘籍内容");
                ResourceActivity.open(MyResourceActivity.this, data.getPostId());

            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // onInit makes no request of its own, so loading happens here on every resume, including
        // on return from ResourceActivity.
        loadMyResource(true, true);
    }
}
