/*
 * Wraps the message-center summary: errCode, message and one PushFirstInfo payload carrying the
 * newest item of each message kind. data is null until set.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:消息中心各类消息的最新一条
 */
public class PushFirstBean {

    private int errCode;
    private String message;
    private PushFirstInfo data;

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

    public PushFirstInfo getData() {
        return data;
    }

    public void setData(PushFirstInfo data) {
        this.data = data;
    }
}
