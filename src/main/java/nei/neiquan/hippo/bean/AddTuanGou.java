/*
 * Reply to placing a group-buy order: errCode, message, and the created order as an AddTuanGouInfo
 * in data.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:团购下单的返回；403 表示已购买或超出限购
 */
public class AddTuanGou {

    private int errCode;
    private String message;
    private AddTuanGouInfo data;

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

    public AddTuanGouInfo getData() {
        return data;
    }

    public void setData(AddTuanGouInfo data) {
        this.data = data;
    }
}
