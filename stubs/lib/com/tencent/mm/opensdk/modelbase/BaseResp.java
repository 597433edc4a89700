// Stand-in for the WeChat OpenSDK response base: errCode 0 success, -2 cancelled.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
}
