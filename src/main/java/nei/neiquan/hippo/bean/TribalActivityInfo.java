/*
 * Holds one signed-up activity as plain fields with getter and setter pairs and no logic; the
 * numeric codes in activityState, state and type are stored exactly as given, so their meanings
 * live only in the comments beside them.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:我报名的活动
 */
public class TribalActivityInfo {

    private long orderNumber;//报名 id
    private String title;
    private String picUrl;
    /**
     * Stored as a long with no unit conversion; getStartTime returns the value exactly as set.
     */
    private long startTime;
    /**
     * The underscore carries into getActivity_location and setActivity_location, so renaming the
     * field means renaming both methods.
     */
    private String activity_location;
    private int activityState;//1 未开始，2 进行中，3 已结束，4 已取消
    private int state;//报名状态
    private int type;//0 免费，1 收费
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String totalCost;

    public long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getActivity_location() {
        return activity_location;
    }

    public void setActivity_location(String activity_location) {
        this.activity_location = activity_location;
    }

    public int getActivityState() {
        return activityState;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
