/*
 * Holds a generic result of an errCode and a message with no payload. Left unset, the code reads 0
 * and the message reads null.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:通用返回结果 (errCode / message only)
 */
public class PersonalSetInfo {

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
