package app.action;

import com.mimevan.word.model.response.ResourceModel;
import com.mimevan.word.model.response.ResourceOrderModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * Resources ("秘籍") and templates: the manager behind ManagerLocator.forContext($).resources().
 */
public class ResourceAction extends com.mimevan.word.manager.BaseManager {
    public ResourceAction(MQManager $) {
        super($);
    }

    public void loadResourceDetail(String code, boolean useCache, g8.ManagerCallback callback) {
        // Delegates to the article manager with ResourceModel as the result type; useCache is
        // passed through unchanged.
        new i8.ArticleManager($).load("resource/detail", code, useCache, ResourceModel.class, callback);
    }

    /**
     * The resources the user has bought, newest first.
     */
    public void loadResourceOrders(int page, int pageSize, g8.ManagerCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        api("resource/orders", params, false, ResourceOrderModel.class, true, null, callback);
    }
}
