/*
 * Describes one coupon on a promotion page. It holds the coupon's id and name, its community, the
 * number issued and the number remaining, its face value, the minimum spend, a claim condition, an
 * activity-goods scope with its status, and a validity window. Every field is a plain stored
 * value. Nothing here keeps surplus at or below grantTotal, keeps beginTime at or before endTime,
 * or compares useCondition with an order total. There is no constructor, so numbers start at 0 and
 * strings at null.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:促销页优惠券信息
 */
public class SalesCouponInfo {
    /**
     * 主键id
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * 优惠券名字
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * 小区id
     */
    private int communityId;

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }
    /**
     * 发放总数
     */
    private int grantTotal;

    public int getGrantTotal() {
        return grantTotal;
    }

    public void setGrantTotal(int grantTotal) {
        this.grantTotal = grantTotal;
    }
    /**
     * 优惠券面值
     */
    private double parValue;

    public double getParValue() {
        return parValue;
    }

    public void setParValue(double parValue) {
        this.parValue = parValue;
    }
    /**
     * 剩余数量
     */
    private int surplus;

    /**
     * Set independently of grantTotal; nothing prevents surplus from exceeding the total.
     */
    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }
    /**
     * 优惠券说明
     */
    private String instructions;

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * beginTime and endTime are raw longs whose unit isn't fixed here. Any comparison with the
     * current time must use whatever unit the producer used.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Minimum spend as a double. With useCondition 50.0, an order total of 49.99 falls short; the
     * comparison is left to the caller.
     */
    public double getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(double useCondition) {
        this.useCondition = useCondition;
    }

    /**
     * An int whose meaning for each value isn't defined in this class.
     */
    public int getReceiveCondition() {
        return receiveCondition;
    }

    public void setReceiveCondition(int receiveCondition) {
        this.receiveCondition = receiveCondition;
    }

    public int getActivityGoodsType() {
        return activityGoodsType;
    }

    public void setActivityGoodsType(int activityGoodsType) {
        this.activityGoodsType = activityGoodsType;
    }

    /**
     * Paired with the int activityGoodsType. Setting one does not change the other.
     */
    public String getActivityGoodsTypeValue() {
        return activityGoodsTypeValue;
    }

    public void setActivityGoodsTypeValue(String activityGoodsTypeValue) {
        this.activityGoodsTypeValue = activityGoodsTypeValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private long beginTime;
    private long endTime;
    /**
     * 允许的最低消费
     */
    private double useCondition;
    /**
     *  int 领取条件 是否需要积分字段
     */
    private int receiveCondition;
    /**
     * 活动商品类型
     */
    private int activityGoodsType;
    /**
     * 活动商品类型
     */
    private String activityGoodsTypeValue;
    /**
     * 活动商品状态
     */
    private int status;


}
