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
public class b_2 extends com.mimevan.word.manager.BaseManager {
    /**
     * state 1 paid, 0 failed, -1 cancelled.
     */
    public interface c_2 {
        void onFinish(int state, a_2 result);
    }

    String orderId;

    public b_2(MQManager $) {
        super($);
    }

    public void K0(String orderId) {
        this.orderId = orderId;
    }

    public void L0(final c_2 listener) {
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
                    return new PayTask($.getActivity()).payV2(orderInfo, true);
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onFinish(Object raw) {
                    a_2 payResult = new a_2((Map<String, String>) raw);
                    String status = payResult.getResultStatus();
                    listener.onFinish("9000".equals(status) ? 1 : "6001".equals(status) ? -1 : 0, payResult);
                }
            });
        });
    }
}
