/*
 * Sends the user's feedback text to the server and hands the reply to the caller's callback.
 */
package j8;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

/**
 * Feedback: sends what the user wrote.
 */
public class FeedbackManager extends com.mimevan.word.manager.BaseManager {
    public FeedbackManager(MQManager $) {
        super($);
    }

    public static FeedbackManager newInstance(MQManager $) {
        return new FeedbackManager($);
    }

    public void sendFeedback(String content, g8.ManagerCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The content goes as given, with no trimming or empty check here, so the server decides
        // whether it is accepted.
        api("feedback/add", params, true, null, false, null, callback);
    }
}
