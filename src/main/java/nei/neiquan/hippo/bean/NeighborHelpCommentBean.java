/*
 * Wraps the review list reply: an error code, a message, a total count and a list of
 * NeighborHelpCommentInfo reviews, each carrying its own replies.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:评价列表
 */
public class NeighborHelpCommentBean {

    private int errCode;
    private String message;
    /**
     * Held apart from data, so count and the size of data are independent values.
     */
    private int count;//总条数
    private List<NeighborHelpCommentInfo> data;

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

    public List<NeighborHelpCommentInfo> getData() {
        return data;
    }

    public void setData(List<NeighborHelpCommentInfo> data) {
        this.data = data;
    }
}
