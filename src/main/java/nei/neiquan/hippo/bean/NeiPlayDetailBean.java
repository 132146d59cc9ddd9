/*
 * Wraps the reply for one feed post: an error code, a message and a single NeiPalyInfo, the same
 * type that NeiPlay holds as a list. The data field is null until set.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:一条邻里圈
 */
public class NeiPlayDetailBean {

    private int errCode;
    private String message;
    private NeiPalyInfo data;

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

    public NeiPalyInfo getData() {
        return data;
    }

    public void setData(NeiPalyInfo data) {
        this.data = data;
    }
}
