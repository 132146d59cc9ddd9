/*
 * Stand-in for the WeChat Open SDK: the answer to a payment request.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String extData;
}
