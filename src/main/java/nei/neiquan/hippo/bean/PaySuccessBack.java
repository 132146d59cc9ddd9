/*
 * Holds the reply after payment results are reported to the server: only errCode and message, with
 * no payload, through plain accessors.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:支付结果回传给服务器后的返回
 */
public class PaySuccessBack {

    private int errCode;
    private String message;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
