/*
 * About screen. It shows the app version, and the customer-service QQ and email taken from the
 * cached app config. It also wires rows that copy the email, open customer service, and open the
 * user agreement and the privacy policy. AboutActivity$MQBinder fills the annotated fields.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class AboutActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_version)
    ProElement tv_version;
    @MQBindElement(R.id.tv_qq)
    ProElement tv_qq;
    @MQBindElement(R.id.tv_email)
    ProElement tv_email;
    @MQBindElement(R.id.rl_action_connect_qqkefu)
    ProElement rl_action_connect_qqkefu;
    @MQBindElement(R.id.rl_action_email)
    ProElement rl_action_email;
    @MQBindElement(R.id.rl_action_yinsi)
    ProElement rl_action_yinsi;
    @MQBindElement(R.id.rl_action_zhuce)
    ProElement rl_action_zhuce;

    e8.AppConfigManager appManager;

    /**
     * Starts this screen with an animation from the current BaseMainActivity.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(AboutActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_about;
    }


    @Override
    protected void onInit() {
        appManager = ManagerLocator.forContext($).appConfig();

        showNavBar("关于我们", true);
        AppConfigModel appConfigModel = appManager.getCachedConfig();
        // The version gets a V prefix, so 1.2.0 shows as V1.2.0.
        tv_version.text("V" + $.appVersion());

        // With no cached config, the QQ and email text stays as the layout sets it and the email
        // row has no click handler. The other three rows are wired either way.
        if(appConfigModel != null) {
            tv_qq.text(appConfigModel.getServiceQQ());
            tv_email.text(appConfigModel.getServiceEmail());

            rl_action_email.click(e -> {
                $.clipboardText(appConfigModel.getServiceEmail());
                $.toast("邮箱已经复制到粘贴板！");
            });
        }

        rl_action_connect_qqkefu.click(e -> {
            ManagerLocator.forContext($).customerService().openServiceScreen();
        });

        rl_action_zhuce.click(e -> {
            ManagerLocator.forContext($).appConfig().openUserAgreement();
        });

        rl_action_yinsi.click(e -> {
            ManagerLocator.forContext($).appConfig().openPrivacyPolicy();
        });

    }
}
