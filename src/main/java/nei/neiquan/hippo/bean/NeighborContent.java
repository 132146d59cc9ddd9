/*
 * Describes one neighborhood help request or service offer as a serializable record with plain
 * getters and setters. It holds text, a price and its unit, comma-joined pictures, two addresses,
 * coded service type, reach, status, urgency and pin flag, a deadline, a contact phone, a
 * category, place names and initiator details. The class does no parsing, range checks or
 * defaulting beyond Java's own zero and null.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:邻里帮的一条求助或服务
 */
public class NeighborContent implements Serializable {

    private int id;
    private String title;
    private String descript;//描述
    /**
     * The price is kept as text, so checking for the free case means comparing or parsing the
     * string, not testing a number.
     */
    private String paid;//价格，0 为公益 / 免费
    private String unit;//价格单位
    /**
     * Splitting on commas yields the individual links; for example, "a.jpg,b.jpg" gives two.
     */
    private String pictureList;//逗号分隔的图片地址
    private String positionAddress;
    private String serviceAddress;
    /**
     * The codes are sparse (0, 10 and 11), so an unset instance reads 0 and looks like an online
     * service.
     */
    private int serviceType;//0 线上，10 上门，11 不上门
    /**
     * An unset instance reads 0, which lies outside the listed values 1 to 3.
     */
    private int serviceLimit;//1 本小区，2 本市，3 全国
    /**
     * Status is a bare int; the class holds no names for 0 to 4 and rejects nothing outside that
     * range.
     */
    private int status;//状态 0..4
    /**
     * No range is given for urgency; the value is stored as received.
     */
    private int urgencyLevel;//紧急程度
    /**
     * Only 1 is listed as pinned, so the int default of 0 leaves an entry unpinned.
     */
    private int top;//1 置顶
    /**
     * A long, like the publish times in the other records; it reads 0 when never set.
     */
    private long deadline;//截止时间
    private String telPhone;
    /**
     * categoryId and categoryName are stored separately, and nothing here keeps them in step.
     */
    private int categoryId;
    private String categoryName;
    private String cityName;
    private String communityName;
    private String initiatorUsername;
    private String initiatorNickname;
    private String initiatorAvatorUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPictureList() {
        return pictureList;
    }

    public void setPictureList(String pictureList) {
        this.pictureList = pictureList;
    }

    public String getPositionAddress() {
        return positionAddress;
    }

    public void setPositionAddress(String positionAddress) {
        this.positionAddress = positionAddress;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceLimit() {
        return serviceLimit;
    }

    public void setServiceLimit(int serviceLimit) {
        this.serviceLimit = serviceLimit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUrgencyLevel() {
        return urgencyLevel;
    }

    public void setUrgencyLevel(int urgencyLevel) {
        this.urgencyLevel = urgencyLevel;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
}
