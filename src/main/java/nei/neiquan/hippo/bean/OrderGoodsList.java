/*
 * Wraps a response with errCode, message and an OrderDetailData payload for cart goods grouped by
 * store. Accessors store and return values as given, and data stays null until set.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:购物车商品及其商铺
 */
public class OrderGoodsList {

    private int errCode;
    private String message;
    private OrderDetailData data;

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

    public OrderDetailData getData() {
        return data;
    }

    public void setData(OrderDetailData data) {
        this.data = data;
    }
}
