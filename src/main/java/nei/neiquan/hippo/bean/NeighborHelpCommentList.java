/*
 * Holds one reply under a review: an int id plus user name, nickname and reply text strings. Each
 * value is read and written through a plain getter and setter with no checks.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:评价下的一条回复
 */
public class NeighborHelpCommentList {

    /**
     * Reads 0 until setId is called.
     */
    private int id;
    private String userName;
    private String nickName;
    private String commentContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
