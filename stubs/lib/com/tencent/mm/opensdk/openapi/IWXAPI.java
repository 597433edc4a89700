// Stand-in for the WeChat OpenSDK API: no WeChat app runs here, so a payment request is answered
// at once, as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity, always with
// errCode -2 (cancelled). Only test code may set another answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class IWXAPI {
    /** The errCode every payment answers; set only by tests. */
    public static int testAnswer = -2;

    final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra("_wxapi_baseresp_errcode", testAnswer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
        handler.onResp(resp);
        return true;
    }
}
