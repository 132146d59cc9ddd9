/*
 * Wraps the cart badge count: errCode, message and an int payload rather than an object. An unset
 * count reads 0, which can't be told apart from an empty cart.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:购物车数量(角标)
 */
public class ShopCartingNumBean {

    private int errCode;
    private String message;
    private int data;//购物车商品数量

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

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
