/*
 * Reply to answering a review: errCode and message, with the resulting comment list as a
 * NeighborHelpCommentList in data.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:回复评价的返回
 */
public class CommentListBean {

    private int errCode;
    private String message;
    private NeighborHelpCommentList data;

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

    public NeighborHelpCommentList getData() {
        return data;
    }

    public void setData(NeighborHelpCommentList data) {
        this.data = data;
    }
}
