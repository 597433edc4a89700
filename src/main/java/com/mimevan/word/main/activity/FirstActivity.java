package com.mimevan.word.main.activity;

import android.content.Intent;
import android.view.View;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.model.response.SliderModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Full-screen slide with a skip label, which closes itself after closeDelaySeconds seconds.
 */
public class FirstActivity extends BaseMainActivity {
    SliderModel sliderModel;
    /**
     * The auto-close delay in seconds, where 5 gives 5000 ms below.
     */
    int closeDelaySeconds = 5;

    @MQBindElement(R.id.tv_tiaguo)
    ProElement tv_tiaguo;

    @MQBindElement(R.id.rl_box)
    ProElement rl_box;

    @MQBindElement(R.id.main)
    ProElement main;

    @MQBindElement(R.id.pic)
    ProElement pic;

    /**
     * Starts the activity only when succeeded() and isFirstDelivery() are both true and the list is non-empty. Only the
     * first slide is passed as the "model" extra.
     */
    public static void open(final MQManager $) {
        com.mimevan.word.manager.ManagerLocator.forContext($).sliders().loadStartSliders(new g8.ManagerCallback() {
            @Override
            public void onResult(f8.ManagerResult retInfo) {
                if (retInfo.succeeded() && retInfo.isFirstDelivery()) {
                    List<SliderModel> sliderModels = retInfo.dataAs(List.class);
                    if (sliderModels != null && sliderModels.size() > 0) {
                        SliderModel slide = sliderModels.get(0);
                        Intent intent = new Intent($.getContext(), FirstActivity.class);
                        intent.putExtra("model", slide);
                        $.util().log().debug(FirstActivity.class, "startActivity");
                        $.startActivity(intent, 0);
                    }
                }
            }
        });
    }

    @Override
    protected void onInit() {

        rl_box.marginTop($.statusHeight());

        // The "model" extra must be present, and open() always supplies it.
        sliderModel = (SliderModel) (getIntent().getSerializableExtra("model"));

        // finish() does not end onInit, so the rest of it still runs.
        if (sliderModel.getUrl().equals("vip")) { // 如果已经是vip了，就不看加油广告了
            if (com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().isUserLoggedIn() && com.mimevan.word.manager.ManagerLocator.forContext($).userAuth().loggedInUser().isVip()) {
                finish();
            }

        }

        pic.loadImageFadeIn(sliderModel.getImage());

        pic.click((MQElement e) -> {
            com.mimevan.word.manager.ManagerLocator.forContext($).sliders().openSlider(sliderModel);
        });

        tv_tiaguo.click((MQElement e) -> {
           finish();
        });

        // Closes after closeDelaySeconds * 1000 ms, e.g. 5 * 1000 = 5000 ms, whether or not the user tapped
        // anything.
        $.util().thread().delayed(closeDelaySeconds * 1000, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                FirstActivity.this.finish();
            }
        });
        main.visible(View.VISIBLE);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_first;
    }
}
