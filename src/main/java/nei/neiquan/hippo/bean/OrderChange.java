/*
 * Carries only an errCode and a message after an order's status is changed. There is no payload
 * field, so success can be judged from errCode alone.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:订单状态修改(取消、确认收货、删除)的返回
 */
public class OrderChange {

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
