/*
 * Receives a payment's result tagged with its PayType; failures carry one of the codes below plus
 * a description.
 */
package nei.neiquan.hippo.netpay.pay.com;

public interface PayListener {
    int ERROR_SIGN =0;
    int ERROR_PARM =1;
    int ERROR_CONFIM=2;
    int ERROR_CANCEL = 3;
    int ERROR_OTHER =4;
    int ERROR_NO_WEICHAT=5;
    /**
     * 成功
     */
    void onPaySuccess(PayAgent.PayType payType,Object info);


    /**
     * 失败
     * @param error
     */
    void onPayFail(PayAgent.PayType payType,int error,String desc);
}
