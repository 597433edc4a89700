/*
 * Fetches the user's paged order history and the VIP page's lists from the server. Each method
 * builds its params and passes them, with the model class for the reply, to the base manager's api
 * call, which reports to the callback.
 */
package j8;

import com.mimevan.word.model.response.OrderModel;
import com.mimevan.word.model.response.VipOrderRemindModel;
import com.mimevan.word.model.response.VipUserCommentModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The user's orders, and the VIP page's buyer comments and recent-purchase reminders.
 */
public class OrderManager extends com.mimevan.word.manager.BaseManager {
    /**
     * Package-private, so code outside j8 gets an instance through newInstance.
     */
    OrderManager(MQManager $) {
        super($);
    }

    public static OrderManager newInstance(MQManager $) {
        return new OrderManager($);
    }

    public void loadMyOrders(int page, int pageSize, g8.ManagerCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The key is camel-cased pageSize here, unlike the cloud list's lowercase pagesize.
        params.put("pageSize", String.valueOf(pageSize));
        api("order/list", params, false, OrderModel.class, true, null, callback);
    }

    public void loadVipComments(g8.ManagerCallback callback) {
        api("vip/comments", null, false, VipUserCommentModel.class, true, null, callback);
    }

    public void loadVipOrderReminds(g8.ManagerCallback callback) {
        api("vip/reminds", null, false, VipOrderRemindModel.class, true, null, callback);
    }
}
