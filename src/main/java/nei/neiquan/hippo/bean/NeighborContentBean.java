/*
 * Wraps a request-or-service list reply: an error code, a message and a list of NeighborContent
 * items. The getter returns the same list reference the setter stored.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:求助 / 服务列表
 */
public class NeighborContentBean {

    private int errCode;
    private String message;
    private List<NeighborContent> data;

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

    public List<NeighborContent> getData() {
        return data;
    }

    public void setData(List<NeighborContent> data) {
        this.data = data;
    }
}
