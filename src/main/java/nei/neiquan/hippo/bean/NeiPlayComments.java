/*
 * Holds one comment or reply on a friendster post. It records the author's account and nickname,
 * the account and nickname being replied to, the text, a comment-or-reply flag, a time string and
 * a read flag. The constructor fills these ten scalar fields. The linked post object and the
 * author's avatar URL are set only through their setters. Every field is a plain stored value that
 * no method here checks or derives.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:评论实体类
 */
public class NeiPlayComments implements Serializable {
    /**
     * 主键id，自增长
     */
    private int id;
    /**
     * 评论朋友圈id
     */
    private int friendsterId;
    /**
     * 评论人呢称
     */
    private String commentNickname;
    /**
     * 评论人账号
     */
    private String commentUsername;
    /**
     * 回复人呢称
     */
    private String toNickname;
    /**
     * 回复人账号
     */
    private String toUsername;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 评论或回复，0：评论；1：回复
     */
    private int type;
    /**
     * 创建时间
     */
    private String commentTime;
    /**
     * 已读未读  0：未读；1：已读
     */
    private int readStatus;
    /**
     * The post this comment belongs to. The constructor does not set it, so it stays null until
     * setFriendSter is called. Because the class is Serializable and this field is not transient,
     * a non-null value must itself be serializable, or Java serialization throws
     * NotSerializableException.
     */
    private NeiPalyInfo friendSter;

    public String getCommentAvatorUrl() {
        return commentAvatorUrl;
    }

    public void setCommentAvatorUrl(String commentAvatorUrl) {
        this.commentAvatorUrl = commentAvatorUrl;
    }

    /**
     * Also outside the constructor, so it stays null until setCommentAvatorUrl is called.
     */
    private String commentAvatorUrl;

    public NeiPalyInfo getFriendSter() {
        return friendSter;
    }

    public void setFriendSter(NeiPalyInfo friendSter) {
        this.friendSter = friendSter;
    }

    /**
     * Argument order differs from the field declaration order: each username comes before its
     * nickname (commentUsername, commentNickname, then toUsername, toNickname). Swapping these
     * positional strings compiles without error but stores the values in the wrong fields. There
     * is no no-argument constructor, so every instance built in code needs all ten values.
     */
    public NeiPlayComments(int id, int friendsterId, String commentUsername, String commentNickname,
                           String toUsername, String toNickname, String content, int type, String commentTime, int readStatus) {
        this.id = id;
        this.friendsterId = friendsterId;
        this.commentUsername = commentUsername;
        this.commentNickname = commentNickname;
        this.toUsername = toUsername;
        this.toNickname = toNickname;
        this.content = content;
        this.type = type;
        this.commentTime = commentTime;
        this.readStatus = readStatus;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFriendsterId() {
        return friendsterId;
    }

    public void setFriendsterId(int friendsterId) {
        this.friendsterId = friendsterId;
    }

    public String getCommentUsername() {
        return commentUsername;
    }

    public void setCommentUsername(String commentUsername) {
        this.commentUsername = commentUsername;
    }

    public String getCommentNickname() {
        return commentNickname;
    }

    public void setCommentNickname(String commentNickname) {
        this.commentNickname = commentNickname;
    }

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
