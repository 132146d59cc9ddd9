/*
 * Reply carrying the server's clock as a single long in data, next to the usual errCode and
 * message.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:服务器当前时间
 */
public class CurrentTimeBean {

    private int errCode;
    private String message;
    private long data;//服务器当前时间(毫秒)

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

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
