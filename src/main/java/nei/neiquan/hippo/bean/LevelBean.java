/*
 * Wraps the growth-level reply: an error code, a message and one Level object, which stays null
 * until set. The int fields default to 0.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:我的等级(成长值)
 */
public class LevelBean {

    private int errCode;
    private String message;
    private Level data;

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

    public Level getData() {
        return data;
    }

    public void setData(Level data) {
        this.data = data;
    }
}
