package i8;

import m.query.main.MQManager;

/**
 * Ads: a stand-in for the ad SDK the app would show ads through. It is the app's own class and
 * calls no ad service: it shows no ad.
 */
public class d_2 extends com.mimevan.word.manager.a_2 {
    public d_2(MQManager $) {
        super($);
    }

    /** Would load and show an ad; shows none. */
    public void G() {
    }

    /** Whether an ad has been shown: never. */
    public boolean W() {
        return false;
    }
}
