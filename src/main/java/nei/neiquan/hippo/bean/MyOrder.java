/*
 * Wraps the my-orders reply: an error code, a message and a single MyOrderInfo object instead of a
 * list. The int fields default to 0 and data to null.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:我的订单列表
 */
public class MyOrder {

    private int errCode;
    private String message;
    private MyOrderInfo data;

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

    public MyOrderInfo getData() {
        return data;
    }

    public void setData(MyOrderInfo data) {
        this.data = data;
    }
}
