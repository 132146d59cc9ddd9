/*
 * Reply to binding a stored-value card: it carries only errCode and message, with no data part.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:绑定储值卡的返回
 */
public class BindCard {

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
