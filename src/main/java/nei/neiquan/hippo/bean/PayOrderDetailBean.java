/*
 * Wraps an order-detail response: errCode, message and one MyOrderInfoDetail payload. Accessors do
 * no checks. An unset errCode reads 0 and an unset data reads null, so test data before use.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:订单详情；7 表示数据出错
 */
public class PayOrderDetailBean {

    private int errCode;
    private String message;
    private MyOrderInfoDetail data;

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

    public MyOrderInfoDetail getData() {
        return data;
    }

    public void setData(MyOrderInfoDetail data) {
        this.data = data;
    }
}
