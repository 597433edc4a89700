/*
 * Pays the order whose id was set beforehand: pay/alipay returns a signed order string, the Alipay
 * SDK's payV2 runs it on the MQ worker thread, and the SDK's status becomes the listener's state.
 * A failed call or an unsuccessful reply reports state 0 with a null result.
 */
package l8;

import com.alipay.sdk.app.PayTask;
import com.mimevan.word.model.response.ResponseApiModel;

import java.util.Collections;
import java.util.Map;

import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Pays an order with Alipay: the server signs the order, the Alipay SDK takes the payment.
 */
public class AliPayManager extends com.mimevan.word.manager.BaseManager {
    /**
     * state 1 paid, 0 failed, -1 cancelled.
     */
    public interface PayListener {
        void onFinish(int state, AliPayResult result);
    }

    String orderId;

    public AliPayManager(MQManager $) {
        super($);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void pay(final PayListener listener) {
        http("pay/alipay", Collections.singletonMap("orderid", orderId), true, result -> {
            ResponseApiModel response = result.succeeded() ? ResponseApiModel.create($, result.data().toString()) : null;
            if (response == null || !response.isSuccess()) {
                listener.onFinish(0, null);
                return;
            }
            final String orderInfo = response.getData();
            $.util().thread().run(new ThreadUtils.MQThreadListener() {
                @Override
                public Object run() {
                    // payV2 waits for the payment to end, so it runs off the calling thread.
                    return new PayTask($.getActivity()).payV2(orderInfo, true);
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onFinish(Object raw) {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) raw);
                    String status = payResult.getResultStatus();
                    // Example: status 9000 gives 1, 6001 gives -1, and any other value, null
                    // included, gives 0; calling equals on the literal keeps a missing status from
                    // throwing.
                    listener.onFinish("9000".equals(status) ? 1 : "6001".equals(status) ? -1 : 0, payResult);
                }
            });
        });
    }
}
