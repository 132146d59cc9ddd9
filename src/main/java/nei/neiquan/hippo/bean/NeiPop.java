/*
 * Wraps the my-feed reply: an error code, a message and a list of NeiPopBean entries. NeiPopBean
 * is a subclass of NeiPalyInfo that adds no fields.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:我的邻里圈
 */
public class NeiPop {

    private int errCode;
    private String message;
    private List<NeiPopBean> data;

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

    public List<NeiPopBean> getData() {
        return data;
    }

    public void setData(List<NeiPopBean> data) {
        this.data = data;
    }
}
