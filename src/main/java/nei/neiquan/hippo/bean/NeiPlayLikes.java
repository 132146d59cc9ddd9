/*
 * Reuses NeiPlayComments wholesale for a like, adding no members.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:点赞实体类，字段同评论(NeiPlayComments)，type 为 0。
 */
public class NeiPlayLikes extends NeiPlayComments {

    /**
     * Forwards all ten arguments to the parent unchanged and in order, so the caller supplies type
     * itself.
     */
    public NeiPlayLikes(int id, int friendsterId, String commentUsername, String commentNickname,
                        String toUsername, String toNickname, String content, int type, String commentTime, int readStatus) {
        super(id, friendsterId, commentUsername, commentNickname, toUsername, toNickname, content, type, commentTime, readStatus);
    }
}
