/*
 * Wraps the applicants reply: an error code, a message, a total count and one
 * NeighborHelpApplyInfo holding the order list and the viewer's status.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:申请人列表
 */
public class NeighborHelpApplyBean {

    private int errCode;
    private String message;
    /**
     * Stored separately from data, so it need not equal the size of the order list inside it.
     */
    private int count;//总条数
    private NeighborHelpApplyInfo data;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public NeighborHelpApplyInfo getData() {
        return data;
    }

    public void setData(NeighborHelpApplyInfo data) {
        this.data = data;
    }
}
