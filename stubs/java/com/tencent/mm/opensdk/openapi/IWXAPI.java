/*
 * Stand-in for the WeChat Open SDK: the app's handle on WeChat (from WXAPIFactory).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer out of the intent it sent and passes it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
