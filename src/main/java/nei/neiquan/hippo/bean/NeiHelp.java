/*
 * Wraps the my-help-requests reply: an error code, a message and a list of NeiHelpInfo entries,
 * each of which nests its own applicants list.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:我的求助列表
 */
public class NeiHelp {

    private int errCode;
    private String message;
    private List<NeiHelpInfo> data;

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

    public List<NeiHelpInfo> getData() {
        return data;
    }

    public void setData(List<NeiHelpInfo> data) {
        this.data = data;
    }
}
