/*
 * Stand-in for the WeChat Open SDK. There is no WeChat app here: the stand-in "WeChat" answers
 * every payment request as cancelled by the user (errCode -2), so nothing is ever paid. As WeChat
 * answers by an intent to the app's "<package>.wxapi.WXPayEntryActivity", the stand-in sends that
 * intent (action "<package>.wxapi.WXPayEntryActivity") as a local broadcast; it arrives on the main
 * thread, and handleIntent turns it back into the PayResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "errCode";
    private static final String EXTRA_ERR_STR = "errStr";
    private static final String EXTRA_TRANSACTION = "transaction";
    private static final String EXTRA_EXT_DATA = "extData";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static class StandInApi implements IWXAPI {

        private final Context appContext;
        private String registeredAppId;

        StandInApi(Context appContext, String appId) {
            this.appContext = appContext;
            this.registeredAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || TextUtils.isEmpty(registeredAppId)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            Intent answer = new Intent(appContext.getPackageName() + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_ERR_STR, "用户取消");
            answer.putExtra(EXTRA_TRANSACTION, payReq.transaction);
            answer.putExtra(EXTRA_EXT_DATA, payReq.extData);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
