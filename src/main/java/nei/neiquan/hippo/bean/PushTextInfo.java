/*
 * Holds one push message record: its id, text in three fields (depict, content, detialContent),
 * type and platform strings, a foreign id, a schedule id, time strings and an extra payload. Every
 * time is kept as a String and never parsed here. Three flags use the Boolean wrapper, so each can
 * be null as well as true or false. There is no constructor, so pushId and sendType start at 0 and
 * every other field starts at null.
 */
package nei.neiquan.hippo.bean;

public class PushTextInfo {
    private int pushId;
    private String createDate;
    private String depict;
    private String platformType;
    private String title;
    private String content;
    private String detialContent;
    private String contentType;
    /**
     * Stored as a plain int; no method here reads or restricts its values.
     */
    private int sendType;
    private String foreignId;
    private String schedule_Id;
    /**
     * Boolean wrapper, not boolean: an absent value stays null. Using it directly in a condition
     * unboxes it and throws NullPointerException when it is null.
     */
    private Boolean isOpen;
    private String offLineTime;
    private String scheduledTime;
    private PushExtraInfo extra;
    private Boolean isSend;
    private Boolean isReceive;

    public PushExtraInfo getExtra() {
        return extra;
    }

    public void setExtra(PushExtraInfo extra) {
        this.extra = extra;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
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

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getSchedule_Id() {
        return schedule_Id;
    }

    public void setSchedule_Id(String schedule_Id) {
        this.schedule_Id = schedule_Id;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getDetialContent() {
        return detialContent;
    }

    public void setDetialContent(String detialContent) {
        this.detialContent = detialContent;
    }

    /**
     * Named getReceive rather than after the field, so the bean property is receive. getOpen and
     * getSend follow the same pattern. The value may be null, so a check such as
     * Boolean.TRUE.equals(getReceive()) avoids a NullPointerException.
     */
    public Boolean getReceive() {
        return isReceive;
    }

    public void setReceive(Boolean receive) {
        isReceive = receive;
    }

    public Boolean getOpen() {
        return isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    public Boolean getSend() {
        return isSend;
    }

    public void setSend(Boolean send) {
        isSend = send;
    }
}
