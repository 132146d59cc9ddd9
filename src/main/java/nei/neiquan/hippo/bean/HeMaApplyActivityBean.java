/*
 * Wraps the reply to an activity sign-up: an error code, a message and one sign-up record, which
 * stays null until set.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:活动报名的返回
 */
public class HeMaApplyActivityBean {

    private int errCode;
    private String message;
    /**
     * A single object here rather than a list, unlike the activity list wrapper.
     */
    private HeMaApplyActivityInfo data;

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

    public HeMaApplyActivityInfo getData() {
        return data;
    }

    public void setData(HeMaApplyActivityInfo data) {
        this.data = data;
    }
}
