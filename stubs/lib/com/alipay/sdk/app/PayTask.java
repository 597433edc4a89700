// Stand-in for the Alipay SDK's PayTask: no payment service runs here, so every payment ends
// cancelled by the user (resultStatus 6001). Only test code may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus every payment answers; set only by tests. */
    public static String testAnswer = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testAnswer);
        result.put("result", "");
        result.put("memo", "9000".equals(testAnswer) ? "" : "用户取消");
        return result;
    }
}
