/*
 * Wraps a reply that carries an error code, a message and a list of activities. The setter stores
 * the list reference as given, and the getter returns that same list rather than a copy.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:河马活动列表
 */
public class HeMaActivityBean {

    private int errCode;
    private String message;
    private List<HeMaActivityInfo> data;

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

    public List<HeMaActivityInfo> getData() {
        return data;
    }

    public void setData(List<HeMaActivityInfo> data) {
        this.data = data;
    }
}
