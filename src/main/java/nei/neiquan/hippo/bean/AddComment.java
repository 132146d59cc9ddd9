/*
 * Reply to a like or comment request, with a status code, a message and the newly saved record as
 * an AddCommentSucc in data.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:点赞 / 评论的返回
 */
public class AddComment {

    private int errCode;
    private String message;
    private AddCommentSucc data;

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

    public AddCommentSucc getData() {
        return data;
    }

    public void setData(AddCommentSucc data) {
        this.data = data;
    }
}
