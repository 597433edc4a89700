/*
 * Receives the intent WeChat sends back after a payment. The SDK parses it and calls this
 * activity's handler methods, and the response's error code is passed on to m8.WeChatPayManager.
 */
package com.mimevan.word.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the payment's answer; it hands it to WeChatPayManager and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is the event handler, so the parsed request or response comes back through
        // onReq or onResp. finish() follows because the screen has nothing of its own to show.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode is forwarded; every other field of the response is dropped.
        m8.WeChatPayManager.deliverPayResult(resp.errCode);
    }
}
