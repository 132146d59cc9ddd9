/*
 * Reply to the version check: errCode, message, and the latest release's details as an
 * AppVersionInfo in data.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:版本检查的返回
 */
public class AppVersionBean {

    private int errCode;
    private String message;
    private AppVersionInfo data;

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

    public AppVersionInfo getData() {
        return data;
    }

    public void setData(AppVersionInfo data) {
        this.data = data;
    }
}
