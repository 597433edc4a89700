package m8;

import com.mimevan.word.model.response.ResponseApiModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Collections;

import m.query.main.MQManager;

/**
 * Pays an order with WeChat Pay: the server gives the prepay parameters, WeChat takes the payment
 * and reports back through the app's WXPayEntryActivity, which hands the answer to the listener.
 */
public class b_2 extends com.mimevan.word.manager.BaseManager {
    public interface b_3 {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    static b_3 listener;

    public b_2(MQManager $) {
        super($);
    }

    public static b_2 K0(MQManager $) {
        return new b_2($);
    }

    public static void M0(b_3 payListener) {
        listener = payListener;
    }

    /**
     * WeChat's answer: 0 paid, -2 cancelled, anything else failed.
     */
    public static void N0(int errCode) {
        b_3 current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        if (errCode == 0) {
            current.onSuccess();
        } else if (errCode == -2) {
            current.onCancel();
        } else {
            current.onFailure();
        }
    }

    public void L0(String orderId) {
        http("pay/wechat", Collections.singletonMap("orderid", orderId), true, result -> {
            ResponseApiModel response = result.succeeded() ? ResponseApiModel.create($, result.data().toString()) : null;
            JSONObject json = response != null && response.isSuccess() ? $.util().json().parse(response.getData()) : null;
            if (json == null) {
                N0(-1);
                return;
            }
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI($.getContext(), req.appId);
            api.registerApp(req.appId);
            if (!api.sendReq(req)) {
                N0(-1);
            }
        });
    }
}
