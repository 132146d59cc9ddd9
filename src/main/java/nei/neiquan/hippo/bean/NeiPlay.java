/*
 * Wraps the neighborhood feed reply: an error code, a message and a list of NeiPalyInfo entries.
 * NeiPlayDetailBean holds the same type as a single object.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:邻里圈列表
 */
public class NeiPlay {

    private int errCode;
    private String message;
    private List<NeiPalyInfo> data;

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

    public List<NeiPalyInfo> getData() {
        return data;
    }

    public void setData(List<NeiPalyInfo> data) {
        this.data = data;
    }
}
