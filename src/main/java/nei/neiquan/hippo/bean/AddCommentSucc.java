/*
 * Gives a no-argument constructor that passes zero or null for each parent field, for the parser
 * to fill.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:点赞 / 评论成功后返回的那条记录，字段同 NeiPlayComments。
 */
public class AddCommentSucc extends NeiPlayComments {

    public AddCommentSucc() {
        super(0, 0, null, null, null, null, null, 0, null, 0);
    }
}
