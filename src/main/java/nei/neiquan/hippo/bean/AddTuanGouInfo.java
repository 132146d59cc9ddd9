/*
 * A group-buy order as the server returns it. It holds what was bought (group, goods name, spec,
 * price, count), how it reaches the buyer (carriage, delivery code, address), a picture address,
 * and its progress as two int codes and two long times. It has only plain getters and setters:
 * nothing is checked or derived here, so a code outside the values noted beside a field reaches
 * readers unchanged.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:团购订单
 */
public class AddTuanGouInfo {

    private long id;//团购订单 id
    private String groupName;
    private String goodsName;
    private String goodsSpec;
    private double goodsPrice;
    private int count;
    private double carriagePrice;//运费
    private int deliveryType;//0 自提，其他送货上门
    private String address;
    private String imgUrl;
    /**
     * Progress is split over two codes: orderStatus follows payment and group forming, while
     * buyConfirm only records whether receipt was confirmed.
     */
    private int orderStatus;//0 待付款，1 待成团，2 已成团，3 失败
    private int buyConfirm;//0 未确认收货，1 已完成
    /**
     * Both times are stored as long numbers exactly as received, with no conversion in this class.
     */
    private long endPayTime;//最晚付款时间
    private long payTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getCarriagePrice() {
        return carriagePrice;
    }

    public void setCarriagePrice(double carriagePrice) {
        this.carriagePrice = carriagePrice;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getBuyConfirm() {
        return buyConfirm;
    }

    public void setBuyConfirm(int buyConfirm) {
        this.buyConfirm = buyConfirm;
    }

    public long getEndPayTime() {
        return endPayTime;
    }

    public void setEndPayTime(long endPayTime) {
        this.endPayTime = endPayTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}
