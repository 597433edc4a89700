package i8;

import com.mimevan.word.main.activity.VipActivity;
import com.mimevan.word.model.response.SliderModel;

import m.query.main.MQManager;

/**
 * Sliders: the banners and the start-up slides.
 */
public class SliderManager extends com.mimevan.word.manager.BaseManager {
    public SliderManager(MQManager $) {
        super($);
    }

    public void loadSliders(g8.ManagerCallback callback) {
        api("slider/list", null, false, SliderModel.class, true, null, callback);
    }

    /**
     * Start-up slides: the stored copy first (isFirstDelivery() true), then the server's, which is
     * stored for the next start.
     */
    public void loadStartSliders(g8.ManagerCallback callback) {
        api("slider/start", null, false, SliderModel.class, true, "APP_PROP_START_SLIDERS", callback);
    }

    /**
     * Opens what a slide links to: "vip" the VIP screen, a web address the browser.
     */
    public void openSlider(SliderModel model) {
        String url = model.getUrl();
        if ("vip".equals(url)) {
            VipActivity.open($);
        } else {
            new e8.AppConfigManager($).openExternalUrl(url);
        }
    }
}
