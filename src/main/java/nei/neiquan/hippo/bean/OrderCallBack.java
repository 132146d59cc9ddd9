/*
 * Wraps the reply to placing an order: errCode, message and an OrderCallBackInfo payload with the
 * order id and its goods lines. Unset fields keep Java defaults, 0 for the code and null for the
 * rest.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:下单的返回；9 表示库存不足
 */
public class OrderCallBack {

    private int errCode;
    private String message;
    private OrderCallBackInfo data;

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

    public OrderCallBackInfo getData() {
        return data;
    }

    public void setData(OrderCallBackInfo data) {
        this.data = data;
    }
}
