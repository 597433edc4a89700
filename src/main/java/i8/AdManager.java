package i8;

import m.query.main.MQManager;

/**
 * Ads: a stand-in for the ad SDK the app would show ads through. It is the app's own class and
 * calls no ad service: it shows no ad.
 */
public class AdManager extends com.mimevan.word.manager.BaseManager {
    public AdManager(MQManager $) {
        super($);
    }

    /** Would load and show an ad; shows none. */
    public void showAd() {
    }

    /** Whether an ad has been shown: never. */
    public boolean isAdShown() {
        return false;
    }
}
