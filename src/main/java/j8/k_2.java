package j8;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

/**
 * Feedback: sends what the user wrote.
 */
public class k_2 extends com.mimevan.word.manager.BaseManager {
    public k_2(MQManager $) {
        super($);
    }

    public static k_2 L0(MQManager $) {
        return new k_2($);
    }

    public void K0(String content, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        api("feedback/add", params, true, null, false, null, callback);
    }
}
