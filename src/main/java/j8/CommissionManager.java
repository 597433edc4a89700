/*
 * Wraps the agent's commission endpoints: each method puts its arguments into string params and
 * hands them, with a path, a reply class and the callback, to the inherited api call, so no state
 * or call order is needed. The withdrawal is the only call that passes true as api's third
 * argument, as the other writes in these managers do.
 */
package j8;

import com.mimevan.word.model.response.CommissionInfoModel;
import com.mimevan.word.model.response.CommissionItemModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The agent's commission account (the older version's WalletAction): profile, records,
 * customers and withdrawals.
 */
public class CommissionManager extends com.mimevan.word.manager.BaseManager {
    /**
     * Private, so other classes get an instance only through newInstance.
     */
    private CommissionManager(MQManager $) {
        super($);
    }

    public static CommissionManager newInstance(MQManager $) {
        return new CommissionManager($);
    }

    // 获取佣金账户信息
    public void loadCommissionInfo(g8.ManagerCallback callback) {
        api("commission/info", null, false, CommissionInfoModel.class, false, null, callback);
    }

    /**
     * The products and the commission each pays.
     */
    public void loadCommissionList(g8.ManagerCallback callback) {
        // The fifth argument is true here and in the paged loads, whose replies are lists of
        // CommissionItemModel, and false for the single profile.
        api("commission/list", null, false, CommissionItemModel.class, true, null, callback);
    }

    // 获取明细记录
    public void loadCommissionLog(int page, int pageSize, g8.ManagerCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The key is spelled pageSize here, unlike the cloud list's pagesize.
        params.put("pageSize", String.valueOf(pageSize));
        api("commission/records", params, false, CommissionItemModel.class, true, null, callback);
    }

    /**
     * The agent's customers of level 1 or 2.
     */
    public void loadCustomers(int level, int page, int pageSize, g8.ManagerCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The level goes out as given; nothing here keeps it to 1 or 2.
        params.put("level", String.valueOf(level));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        api("commission/customers", params, false, CommissionItemModel.class, true, null, callback);
    }

    /**
     * 提现
     */
    public void withdrawCommission(String money, String remark, g8.ManagerCallback callback) {
        // The amount is sent as the caller's text, neither parsed nor checked.
        HashMap<String, String> params = new HashMap<>();
        params.put("remark", remark);
        params.put("money", money);
        api("commission/withdraw", params, true, null, false, null, callback);
    }
}
