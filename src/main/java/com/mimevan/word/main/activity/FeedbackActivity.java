package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import j8.FeedbackManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * A one-field feedback form, submitted from the nav bar's right text.
 */
public class FeedbackActivity extends BaseMainActivity {

    @MQBindElement(R.id.et_content)
    ProElement et_content;

    public static void open(MQManager $) {
        BaseMainActivity $activity = $.getActivity(BaseMainActivity.class);
        $activity.startActivityAnimate(FeedbackActivity.class);
    }

    @Override
    protected void onInit() {

        showNavBar("意见反馈", true);
        getNavBar().setRightText("提交");
        // Sends et_content's text through FeedbackManager while loading is shown. The callback closes the
        // loading on both branches.
        getNavBar().setRightTextClickListener((MQElement e) -> {

            openLoading();

            FeedbackManager.newInstance($).sendFeedback(et_content.text(), new g8.ManagerCallback() {
                @Override
                public void onResult(f8.ManagerResult retInfo) {
                    closeLoading();
                    // When succeeded() is true the screen closes with a thank-you toast. Otherwise messageOrData() is
                    // shown and the form stays open.
                    if (retInfo.succeeded()) {

                        finish();

                        $.toast("意见反馈成功，谢谢您的支持！");
                    } else {
                        $.toast(retInfo.messageOrData());
                    }
                }
            });

        });

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_feedback;
    }
}
