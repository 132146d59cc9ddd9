/*
 * Describes one help request as a serializable record: id, type code, title, text, comma-joined
 * picture links, publish time, due-date text, place names, initiator details and the nested list
 * of applicants. The applicants list is held by reference, so the getter hands out the same list
 * the setter received. The nested NeiHelpApplyInfo items are serializable too, which serializing
 * this class with a filled applicant list depends on.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Function:一条求助
 */
public class NeiHelpInfo implements Serializable {

    private int id;
    /**
     * Only 101 through 104 mark mutual help, so the default of 0 on an unset instance falls on the
     * service side.
     */
    private int type;//101..104 互助，其他为服务
    private String title;
    private String content;
    /**
     * One string holds every link; splitting on commas gives them individually, for example
     * "a.jpg,b.jpg" yields two entries.
     */
    private String picUrls;//逗号分隔的图片地址
    /**
     * A long, unlike dueTo, which is kept as text and must be parsed before it can be compared
     * with this value.
     */
    private long publishTime;
    private String dueTo;
    private String cityName;
    private String communityName;
    private String initiatorUsername;
    private String initiatorNickname;
    private String initiatorAvatorUrl;
    private String initiatorSignature;
    /**
     * Null until set, so readers check for null before iterating.
     */
    private List<NeiHelpApplyInfo> activityAppliers;//申请人

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getDueTo() {
        return dueTo;
    }

    public void setDueTo(String dueTo) {
        this.dueTo = dueTo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getInitiatorUsername() {
        return initiatorUsername;
    }

    public void setInitiatorUsername(String initiatorUsername) {
        this.initiatorUsername = initiatorUsername;
    }

    public String getInitiatorNickname() {
        return initiatorNickname;
    }

    public void setInitiatorNickname(String initiatorNickname) {
        this.initiatorNickname = initiatorNickname;
    }

    public String getInitiatorAvatorUrl() {
        return initiatorAvatorUrl;
    }

    public void setInitiatorAvatorUrl(String initiatorAvatorUrl) {
        this.initiatorAvatorUrl = initiatorAvatorUrl;
    }

    public String getInitiatorSignature() {
        return initiatorSignature;
    }

    public void setInitiatorSignature(String initiatorSignature) {
        this.initiatorSignature = initiatorSignature;
    }

    public List<NeiHelpApplyInfo> getActivityAppliers() {
        return activityAppliers;
    }

    public void setActivityAppliers(List<NeiHelpApplyInfo> activityAppliers) {
        this.activityAppliers = activityAppliers;
    }
}
