/*
 * Wraps the reply to placing an order by scanning a merchant code: an error code, a message and
 * one MerchantOrderInfo, which is null until set.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:商户扫码下单的返回
 */
public class MerchantOrderBean {

    private int errCode;
    private String message;
    private MerchantOrderInfo data;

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

    public MerchantOrderInfo getData() {
        return data;
    }

    public void setData(MerchantOrderInfo data) {
        this.data = data;
    }
}
