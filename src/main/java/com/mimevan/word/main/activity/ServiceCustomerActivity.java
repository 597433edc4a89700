/*
 * Shows the customer-support contacts. onInit titles the nav bar, fills the QQ and WeChat labels
 * from the cached app config, and wires each row to the matching call on the customer-service
 * manager. open starts the screen through the manager's activity, which must be a BaseActivity.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ServiceCustomerActivity  extends BaseMainActivity {

    public static void open(MQManager $) {
        // getActivity is asked for a BaseActivity, so the manager passed in must belong to one for
        // startActivityAnimate to be reached.
        $.getActivity(BaseActivity.class).startActivityAnimate(ServiceCustomerActivity.class);
    }

    @MQBindElement(R.id.rl_action_connect_qqkefu)
    ProElement rl_action_connect_qqkefu;

    @MQBindElement(R.id.tv_qq)
    ProElement tv_qq;

    @MQBindElement(R.id.rl_action_weixin)
    ProElement rl_action_weixin;

    @MQBindElement(R.id.tv_weixin)
    ProElement tv_weixin;

    i8.CustomerServiceManager customerServiceManager;

    @Override
    protected void onInit() {
        showNavBar("联系客服", true);

        // Fetched once here and kept for both row handlers below.
        customerServiceManager = com.mimevan.word.manager.ManagerLocator.forContext($).customerService();
        // The config from getCachedConfig() is used without a null check, so it must already be loaded before
        // this screen opens.
        AppConfigModel appConfig = com.mimevan.word.manager.ManagerLocator.forContext($).appConfig().getCachedConfig();

        tv_qq.text(appConfig.getServiceQQ());
        tv_weixin.text(appConfig.getServiceWechat());

        rl_action_connect_qqkefu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // The tap only delegates; whatever opening QQ support involves happens inside
                // customerServiceManager.
                customerServiceManager.openQqService();
            }
        });

        rl_action_weixin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Same pattern as the QQ row, using the WeChat service call.
                customerServiceManager.openWechatService();
            }
        });
    }



    @Override
    protected int onLayout() {
        return R.layout.activity_service_customer;
    }
}
