/*
 * Holds the reply to publishing a post, review or complaint: an int errCode and a message string,
 * with no payload.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:发布邻里圈、评价、投诉的返回结果
 */
public class PublishFriends {

    private int errCode;
    private String message;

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
}
