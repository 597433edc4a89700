package i8;

import com.mimevan.word.model.response.CoinChangeModel;
import com.mimevan.word.model.response.OrderModel;

import java.util.Collections;
import java.util.Map;

import m.query.main.MQManager;

/**
 * The wallet: VIP plans and coin offers, orders (created unpaid; only the payment service marks
 * them paid), spending coins and exchanging them for VIP days or download score.
 */
public class WalletManager extends com.mimevan.word.manager.BaseManager {
    public WalletManager(MQManager $) {
        super($);
    }

    static Map<String, String> param(String key, String value) {
        return Collections.singletonMap(key, value);
    }

    /**
     * VIP plans and coin-to-VIP exchanges.
     */
    public void loadVipPlans(g8.ManagerCallback callback) {
        api("wallet/vip_plans", null, false, CoinChangeModel.class, true, null, callback);
    }

    /**
     * Coin-to-download-score exchanges.
     */
    public void loadScoreExchanges(g8.ManagerCallback callback) {
        api("wallet/score_exchanges", null, false, CoinChangeModel.class, true, null, callback);
    }

    /**
     * Coin recharge packages.
     */
    public void loadGoods(g8.ManagerCallback callback) {
        api("wallet/goods", null, false, CoinChangeModel.class, true, null, callback);
    }

    /**
     * The offer to become an agent.
     */
    public void loadAgentOffer(g8.ManagerCallback callback) {
        api("wallet/agent_offer", null, false, CoinChangeModel.class, false, null, callback);
    }

    /**
     * Creates an order for the offer with this action.
     */
    public void createOrder(String action, g8.ManagerCallback callback) {
        api("wallet/order/create", param("action", action), true, OrderModel.class, false, null, callback);
    }

    /**
     * Creates a VIP order for the plan with this action.
     */
    public void createVipOrder(String action, g8.ManagerCallback callback) {
        createOrder(action, callback);
    }

    /**
     * Creates an order for the recharge package with this id.
     */
    public void recharge(String id, g8.ManagerCallback callback) {
        api("wallet/order/create", param("id", id), true, OrderModel.class, false, null, callback);
    }

    public void loadOrder(String orderId, g8.ManagerCallback callback) {
        api("wallet/order", param("orderid", orderId), false, OrderModel.class, false, null, callback);
    }

    /**
     * Spends coins on a lesson or resource; a warning means too few coins.
     */
    public void spendCoins(String id, g8.ManagerCallback callback) {
        api("wallet/consume", param("id", id), true, null, false, null, callback);
    }

    public void exchangeVip(String id, g8.ManagerCallback callback) {
        api("wallet/exchange", param("id", id), true, null, false, null, callback);
    }

    public void exchangeCoin(String id, g8.ManagerCallback callback) {
        exchangeVip(id, callback);
    }
}
