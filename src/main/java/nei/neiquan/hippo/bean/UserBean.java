/*
 * Wraps the login and registration reply: errCode and message give the outcome and data the
 * UserInfo for the signed-in user.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:登录、注册的返回
 */
public class UserBean {

    private int errCode;
    private String message;
    /**
     * Null until setData is called, so check it before reading user fields.
     */
    private UserInfo data;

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

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
