/*
 * Shows the commission home image from the cached app config on the activity_first layout. Tapping
 * the image opens CommissionActivity. Either the tv_tiaguo label or a delayed task finishes the
 * screen.
 */
package com.mimevan.word.main.activity;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

public class FirstCommissionActivity extends BaseMainActivity {
    int closeDelaySeconds = 5;

    @MQBindElement(R.id.tv_tiaguo)
    ProElement tv_tiaguo;

    @MQBindElement(R.id.rl_box)
    ProElement rl_box;

    @MQBindElement(R.id.pic)
    ProElement pic;

    public static void open(final MQManager $) {

        $.startActivity(FirstCommissionActivity.class, 0);
    }

    @Override
    protected void onInit() {

        rl_box.marginTop($.statusHeight());

        // Reads the URL from the cached config, so this screen makes no request of its own and
        // shows whatever that cache holds.
        String url = com.mimevan.word.manager.ManagerLocator.forContext($).appConfig().getCachedConfig().getCommissionHomeImage();

        pic.loadImageFadeIn(url);

        pic.click((MQElement e) -> {
            CommissionActivity.open($);
        });

        tv_tiaguo.click((MQElement e) -> {
           finish();
        });

        // Closes after closeDelaySeconds * 1000 = 5000 ms, and the skip label closes it sooner.
        $.util().thread().delayed(closeDelaySeconds * 1000, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                FirstCommissionActivity.this.finish();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_first;
    }
}
