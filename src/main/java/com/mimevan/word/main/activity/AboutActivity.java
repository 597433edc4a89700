package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.manager.b_2;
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

    e8.a_2 appManager;

    /**
     * Starts this screen through the BaseMainActivity that $ resolves to.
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
        appManager = b_2.r($).a();

        showNavBar("关于我们", true);
        AppConfigModel appConfigModel = appManager.d();
        tv_version.text("V" + $.appVersion());

        // The config may be null. In that case the QQ and email texts stay unset and the email row
        // gets no click handler.
        if(appConfigModel != null) {
            tv_qq.text(appConfigModel.getServiceQQ());
            tv_email.text(appConfigModel.getServiceEmail());

            // Copies the email from the config read at init, not from any later update.
            rl_action_email.click(e -> {
                $.clipboardText(appConfigModel.getServiceEmail());
                $.toast("邮箱已经复制到粘贴板！");
            });
        }

        // These three rows get handlers whether or not the config loaded.
        rl_action_connect_qqkefu.click(e -> {
            b_2.r($).e().m();
        });

        rl_action_zhuce.click(e -> {
            b_2.r($).a().E();
        });

        rl_action_yinsi.click(e -> {
            b_2.r($).a().Q();
        });

    }
}
