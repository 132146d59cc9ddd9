/*
 * Stand-in for the Alipay SDK (legacy mobile.securitypay API): there is no Alipay app or server
 * here, so every payment ends unpaid, as if the user closed the cashier. pay() blocks like the real
 * one and must be called off the main thread; its answer has the SDK's form
 * "resultStatus={..};memo={..};result={..}".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** resultStatus of a payment the user cancelled */
    private static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户取消};result={}";
    }
}
