/*
 * Describes one tool order: id, buyer phone, delivery address, goods, carriage and paid totals,
 * status code, note, community id and name, an options string, order and pay timestamps, a return
 * time, and the order's MyToolOrderDetails items. Every field has one getter and one setter that
 * store and return the value unchanged, with no checks and no values derived from others.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Serializable, so Java serialization of an instance also serializes orderDetails, which
 * only succeeds if that list and each MyToolOrderDetails in it are serializable too.
 */
public class MyToolOrderInfo implements Serializable{

    //订单id
    private int id;
    //用户手机号
    private String username;
    //收货地址
    private String deliveryAddr;
    //商品总价(元)
    private double totalGoodsCost;
    //总运费
    private double totalCarriage;

    //实付金额(元)
    private double finalCost;
    //订单状态
    private int orderStatus;
    //备注
    private String note;
    //社区Id
    private int communityId;
    /**
     * Held as a String with no label; this class only stores and returns it.
     */
    private String options;
    //下单时间戳
    private long orderTimeStamp;
    //支付时间戳
    private long payTimeStamp;
    //归还时间
    private long returnTime;
    //社区名称
    private String communityName;
    /**
     * Stored and returned by reference, with no copy made in the getter or setter.
     */
    private List<MyToolOrderDetails> orderDetails;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeliveryAddr() {
        return deliveryAddr;
    }

    public void setDeliveryAddr(String deliveryAddr) {
        this.deliveryAddr = deliveryAddr;
    }

    public double getTotalGoodsCost() {
        return totalGoodsCost;
    }

    public void setTotalGoodsCost(double totalGoodsCost) {
        this.totalGoodsCost = totalGoodsCost;
    }

    public double getTotalCarriage() {
        return totalCarriage;
    }

    public void setTotalCarriage(double totalCarriage) {
        this.totalCarriage = totalCarriage;
    }

    public double getFinalCost() {
        return finalCost;
    }

    public void setFinalCost(double finalCost) {
        // Stores the amount as passed; it is not computed from totalGoodsCost and totalCarriage.
        this.finalCost = finalCost;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public long getOrderTimeStamp() {
        return orderTimeStamp;
    }

    public void setOrderTimeStamp(long orderTimeStamp) {
        this.orderTimeStamp = orderTimeStamp;
    }

    public long getPayTimeStamp() {
        return payTimeStamp;
    }

    public void setPayTimeStamp(long payTimeStamp) {
        this.payTimeStamp = payTimeStamp;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        // Return time is a plain long like the two timestamps above; one never set reads 0.
        this.returnTime = returnTime;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        // The name is kept apart from communityId; changing either one does not update the other.
        this.communityName = communityName;
    }

    public List<MyToolOrderDetails> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<MyToolOrderDetails> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
