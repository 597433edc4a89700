/*
 * Starts a WeChat payment for one order and routes WeChat's answer to one registered listener. pay
 * asks pay/wechat for prepay parameters, fills a PayReq, registers the app id and sends the
 * request, and the answer arrives later through deliverPayResult. Any failure before WeChat takes
 * the request is delivered at once as -1, a failure.
 */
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
public class WeChatPayManager extends com.mimevan.word.manager.BaseManager {
    public interface PayListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    /**
     * Static, so the static deliverPayResult can reach it without an instance; each setPayListener
     * call replaces the previous listener.
     */
    static PayListener listener;

    public WeChatPayManager(MQManager $) {
        super($);
    }

    public static WeChatPayManager newInstance(MQManager $) {
        return new WeChatPayManager($);
    }

    public static void setPayListener(PayListener payListener) {
        listener = payListener;
    }

    /**
     * WeChat's answer: 0 paid, -2 cancelled, anything else failed.
     */
    public static void deliverPayResult(int errCode) {
        PayListener current = listener;
        // Cleared before the call, so each listener hears at most one result and a repeat delivery
        // is dropped.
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

    public void pay(String orderId) {
        http("pay/wechat", Collections.singletonMap("orderid", orderId), true, result -> {
            ResponseApiModel response = result.succeeded() ? ResponseApiModel.create($, result.data().toString()) : null;
            JSONObject json = response != null && response.isSuccess() ? $.util().json().parse(response.getData()) : null;
            if (json == null) {
                deliverPayResult(-1);
                return;
            }
            PayReq req = new PayReq();
            // optString gives an empty string for a missing key, so incomplete data still builds a
            // request.
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI($.getContext(), req.appId);
            api.registerApp(req.appId);
            // A refused send reports failure now; an accepted one waits for deliverPayResult.
            if (!api.sendReq(req)) {
                deliverPayResult(-1);
            }
        });
    }
}
