/*
 * Describes one activity as a mutable serializable record: identity, title, picture link, start
 * time, state, free-or-paid type, cost text and location. Each field has a plain getter and
 * setter, and nothing is checked.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:河马活动
 */
public class HeMaActivityInfo implements Serializable {

    private int id;
    private String title;
    private String picUrl;
    /**
     * Kept as a long because millisecond timestamps exceed the int range; it reads 0 when never
     * set.
     */
    private long startTime;//开始时间(毫秒)
    private int activityState;//3 已结束
    private int type;//0 免费，1 收费
    /**
     * Cost is text rather than a number, so the caller shows or parses it; this class does no
     * formatting.
     */
    private String cost;
    private String activity_location;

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

    public int getActivityState() {
        return activityState;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getActivity_location() {
        return activity_location;
    }

    public void setActivity_location(String activity_location) {
        this.activity_location = activity_location;
    }
}
