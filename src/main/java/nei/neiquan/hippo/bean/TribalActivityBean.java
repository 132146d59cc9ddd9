/*
 * Wraps a reply listing the activities the user signed up for: errCode and message give the
 * outcome and data the TribalActivityInfo entries.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:我报名的活动列表
 */
public class TribalActivityBean {

    private int errCode;
    private String message;
    /**
     * Null until setData is called, so check it before iterating.
     */
    private List<TribalActivityInfo> data;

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

    public List<TribalActivityInfo> getData() {
        return data;
    }

    public void setData(List<TribalActivityInfo> data) {
        this.data = data;
    }
}
