/*
 * Loads commission info once in onInit through a new CommissionManager. The link text and the
 * copy-on-tap handler are set only from a successful result, and the click lambda captures that
 * result's model.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.CommissionInfoModel;

import g8.ManagerCallback;
import j8.CommissionManager;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

/**
 * Shows the promotion link and copies it on tap. The screen closes itself when the manager result
 * fails.
 */
public class CommissionLinkActivity extends BaseMainActivity {

    @MQBindElement(R.id.ll_link)
    ProElement ll_link;

    @MQBindElement(R.id.tv_link)
    ProElement tv_link;

    /**
     * Created in onInit and used only for the single info load.
     */
    CommissionManager commissionManager;

    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(CommissionLinkActivity.class);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_commission_link;
    }

    @Override
    protected void onInit() {
        this.showNavBar("链接推广", true);

        commissionManager = CommissionManager.newInstance($);

        commissionManager.loadCommissionInfo(new ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult result) {
                if (result.succeeded()) {
                    CommissionInfoModel commissionInfoModel = result.dataAs(CommissionInfoModel.class);

                    tv_link.text(commissionInfoModel.getLink());

                    ll_link.click((it)->{
                        // This copies the link held by the loaded model, not the current contents
                        // of tv_link.
                        $.clipboardText(commissionInfoModel.getLink());
                        $.toast("推广链接复制成功！");
                    });

                } else {
                    finish();
                }
            }
        });
    }
}
