/*
 * Lists the user's customers in two tabs. Each tab is a CommissionCustomerFragment, made with
 * level 1 or 2 and a second argument of 0. Each tab title includes its count from
 * loadCommissionInfo, so the tabs are only built inside that callback. The fragments are made
 * before the load starts, so the callback can attach them to the tab items.
 */
package com.mimevan.word.main.activity;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.fragment.CommissionCustomerFragment;
import com.mimevan.word.model.response.CommissionInfoModel;

import java.util.ArrayList;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.tab.MQTabBarLayout;

public class CommissionCustomerActivity extends BaseMainActivity {
    @MQBindElement(R.id.tab_bar_main)
    ProElement tab_bar_main;

    /**
     * Both fragments are created in onInit and reused as the content of the two tabs.
     */
    CommissionCustomerFragment commission1CustomerFragment;
    CommissionCustomerFragment commission2CustomerFragment;

    j8.CommissionManager commissionManager;

    public CommissionCustomerActivity() {

    }

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionCustomerActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("我的客户", true);

        commissionManager = j8.CommissionManager.newInstance($);


        commission1CustomerFragment = CommissionCustomerFragment.instance(1, 0);
        commission2CustomerFragment = CommissionCustomerFragment.instance(2, 0);

        // Tabs are set only when both result.isFirstDelivery() and result.succeeded() are true. Otherwise the tab bar
        // stays empty.
        commissionManager.loadCommissionInfo(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if(result.isFirstDelivery() && result.succeeded()){
                    CommissionInfoModel commissionInfo = result.dataAs(CommissionInfoModel.class);
                    // The title joins a label with the level-one count. For example,
                    // getCustomers1() of 5 gives "一级客户（5）". The two zeros are passed to
                    // MQTabBarItem as they stand.
                    MQTabBarLayout.MQTabBarItem item1 = new MQTabBarLayout.MQTabBarItem("一级客户（"+commissionInfo.getCustomers1()+"）", 0, 0, commission1CustomerFragment);
                    MQTabBarLayout.MQTabBarItem item2 = new MQTabBarLayout.MQTabBarItem("二级客户（"+commissionInfo.getCustomers2()+"）", 0, 0, commission2CustomerFragment);

                    // List order sets tab order: level one first, then level two.
                    ArrayList<CustomTabEntity> tabBarItems = new ArrayList<>();
                    tabBarItems.add(item1);
                    tabBarItems.add(item2);
                    // setItems gets the activity's support FragmentManager, which hosts the two
                    // fragments.
                    tab_bar_main.toView(MQTabBarLayout.class).setItems(getSupportFragmentManager(), tabBarItems);
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_customer;
    }
}
