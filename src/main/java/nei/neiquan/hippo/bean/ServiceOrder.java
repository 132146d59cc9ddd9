/*
 * Holds one neighbour-help order, either an application to a help request or a booking of a
 * service. It groups the activity it belongs to, price and amount, free-text fields, several long
 * time values, a status code, and names and avatar links for both the publisher and the applicant.
 * Every getter returns its field and every setter overwrites it, with no checks or derived values,
 * so any rule on these fields lives with the callers.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:邻里帮订单(申请 / 预约)
 */
public class ServiceOrder {

    /**
     * The order's own id, distinct from activityId, which points to the help request or service
     * the order was placed against.
     */
    private int id;
    private int activityId;//求助 / 服务 id
    /**
     * Only the two codes in the note are named; the class stores any int without checking it.
     */
    private int activityType;//0 服务，1 求助
    private String title;
    private String unit;
    /**
     * Being a float, a price like 0.1 is held as a binary approximation, so round it before
     * showing or comparing amounts.
     */
    private float paid;//单价，0 为公益
    /**
     * Reads 0 until set.
     */
    private int count;
    /**
     * A single String rather than a list, so several pictures must be packed into this one value.
     */
    private String pictureList;
    /**
     * Unlike the message field of the response wrappers, this one holds order text, not a status
     * reply.
     */
    private String message;//留言
    private String orderLable;
    private long ceateTime;//下单时间
    /**
     * A point in time, unlike orderClosingTime, which is a remaining duration.
     */
    private long implementTime;//预约时间
    private String implementAddress;
    /**
     * Adding it to the current time gives the closing moment; for example, 60000 left means the
     * order closes one minute from now.
     */
    private long orderClosingTime;//距订单关闭的剩余毫秒数
    private int status;//订单状态，4 已完成
    /**
     * The three release fields and the three application fields form matching pairs of user name,
     * nickname and avatar link, one set for each side of the order.
     */
    private String releaseUsername;//发布人
    private String releaseNickname;
    private String releaseAvatorUrl;
    private String applicationUsername;//申请人
    private String applicationNickname;
    private String applicationAvatorUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getPaid() {
        return paid;
    }

    public void setPaid(float paid) {
        this.paid = paid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPictureList() {
        return pictureList;
    }

    public void setPictureList(String pictureList) {
        this.pictureList = pictureList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderLable() {
        return orderLable;
    }

    public void setOrderLable(String orderLable) {
        this.orderLable = orderLable;
    }

    public long getCeateTime() {
        return ceateTime;
    }

    public void setCeateTime(long ceateTime) {
        this.ceateTime = ceateTime;
    }

    public long getImplementTime() {
        return implementTime;
    }

    public void setImplementTime(long implementTime) {
        this.implementTime = implementTime;
    }

    public String getImplementAddress() {
        return implementAddress;
    }

    public void setImplementAddress(String implementAddress) {
        this.implementAddress = implementAddress;
    }

    public long getOrderClosingTime() {
        return orderClosingTime;
    }

    public void setOrderClosingTime(long orderClosingTime) {
        this.orderClosingTime = orderClosingTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReleaseUsername() {
        return releaseUsername;
    }

    public void setReleaseUsername(String releaseUsername) {
        this.releaseUsername = releaseUsername;
    }

    public String getReleaseNickname() {
        return releaseNickname;
    }

    public void setReleaseNickname(String releaseNickname) {
        this.releaseNickname = releaseNickname;
    }

    public String getReleaseAvatorUrl() {
        return releaseAvatorUrl;
    }

    public void setReleaseAvatorUrl(String releaseAvatorUrl) {
        this.releaseAvatorUrl = releaseAvatorUrl;
    }

    public String getApplicationUsername() {
        return applicationUsername;
    }

    public void setApplicationUsername(String applicationUsername) {
        this.applicationUsername = applicationUsername;
    }

    public String getApplicationNickname() {
        return applicationNickname;
    }

    public void setApplicationNickname(String applicationNickname) {
        this.applicationNickname = applicationNickname;
    }

    public String getApplicationAvatorUrl() {
        return applicationAvatorUrl;
    }

    public void setApplicationAvatorUrl(String applicationAvatorUrl) {
        this.applicationAvatorUrl = applicationAvatorUrl;
    }
}
