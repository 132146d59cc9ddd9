/*
 * Describes one review of a request or service: who wrote it and for whom, its text, score,
 * comma-joined pictures and creation time, the activity title and type, and the replies beneath
 * it. The replies are typed as ArrayList rather than List, so setCommentList accepts only
 * ArrayList instances. Callers holding another List kind must copy it into an ArrayList first.
 */
package nei.neiquan.hippo.bean;

import java.util.ArrayList;

/**
 * Function:一条评价
 */
public class NeighborHelpCommentInfo {

    private int id;
    private String activityTitle;
    /**
     * Here 0 means service, whereas NeiHelpInfo uses 101 to 104 for mutual help, so the two type
     * fields are not interchangeable.
     */
    private int activityType;//0 服务，1 求助
    private String evaluateName;//评价人账号
    private String evaluateNickname;
    private String evaluateAvatorUrl;
    private String evaluateContent;
    /**
     * A float score, so fractional values such as 4.5 are kept; nothing clamps it to a range.
     */
    private float evaluateCount;//评分
    /**
     * Splitting on commas gives the individual links; for example, "a.jpg,b.jpg" gives two.
     */
    private String picUrls;//逗号分隔的图片地址
    /**
     * A long, matching publishTime in NeiHelpInfo; it reads 0 when never set.
     */
    private long createTime;
    private String toEvaluateNickname;//被评价人
    private String toEvaluateAvatorUrl;
    /**
     * Null until set; the getter hands back the stored list itself, so edits to it change this
     * review's replies.
     */
    private ArrayList<NeighborHelpCommentList> commentList;//回复

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getEvaluateName() {
        return evaluateName;
    }

    public void setEvaluateName(String evaluateName) {
        this.evaluateName = evaluateName;
    }

    public String getEvaluateNickname() {
        return evaluateNickname;
    }

    public void setEvaluateNickname(String evaluateNickname) {
        this.evaluateNickname = evaluateNickname;
    }

    public String getEvaluateAvatorUrl() {
        return evaluateAvatorUrl;
    }

    public void setEvaluateAvatorUrl(String evaluateAvatorUrl) {
        this.evaluateAvatorUrl = evaluateAvatorUrl;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public float getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(float evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getToEvaluateNickname() {
        return toEvaluateNickname;
    }

    public void setToEvaluateNickname(String toEvaluateNickname) {
        this.toEvaluateNickname = toEvaluateNickname;
    }

    public String getToEvaluateAvatorUrl() {
        return toEvaluateAvatorUrl;
    }

    public void setToEvaluateAvatorUrl(String toEvaluateAvatorUrl) {
        this.toEvaluateAvatorUrl = toEvaluateAvatorUrl;
    }

    public ArrayList<NeighborHelpCommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<NeighborHelpCommentList> commentList) {
        this.commentList = commentList;
    }
}
