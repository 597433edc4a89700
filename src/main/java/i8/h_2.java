package i8;

import com.mimevan.word.main.activity.VipActivity;
import com.mimevan.word.model.response.SliderModel;

import m.query.main.MQManager;

/**
 * Sliders: the banners and the start-up slides.
 */
public class h_2 extends com.mimevan.word.manager.a_2 {
    public h_2(MQManager $) {
        super($);
    }

    public void q(g8.a_2 callback) {
        api("slider/list", null, false, SliderModel.class, true, null, callback);
    }

    /**
     * Start-up slides: the stored copy first (o() true), then the server's, which is stored for
     * the next start.
     */
    public void I0(g8.a_2 callback) {
        api("slider/start", null, false, SliderModel.class, true, "APP_PROP_START_SLIDERS", callback);
    }

    /**
     * Opens what a slide links to: "vip" the VIP screen, a web address the browser.
     */
    public void g0(SliderModel model) {
        String url = model.getUrl();
        if ("vip".equals(url)) {
            VipActivity.open($);
        } else {
            new e8.a_2($).openExternalUrl(url);
        }
    }
}
