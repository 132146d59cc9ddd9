/*
 * Holds one group-buy order's details as plain fields: goods and quantity, delivery choice and
 * receiver, payment method and reference, and the order and pay times, each reached through a
 * getter and setter pair with no checks or derived values.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:团购订单详情
 */
public class TuanGou {

    /**
     * A long id, so order ids beyond the int range fit.
     */
    private long id;
    private String goodsName;
    /**
     * Both prices are doubles, so they carry binary floating-point rounding; format them before
     * showing.
     */
    private double goodsPrice;
    private int count;
    private double carriagePrice;
    /**
     * Only 0 selects pickup; every other value, negative ones included, counts as home delivery
     * under the rule beside it.
     */
    private int deliveryType;//0 门店自提，其他送货上门
    private String receiver;
    private String phone;
    private String address;
    private int payment;//支付方式
    /**
     * Test for the marker with equals, since == on two Strings compares references, not text.
     */
    private String paymentId;//"paymentId" / "empty" 表示没有支付流水号
    /**
     * Both times are longs stored as set, with no unit conversion.
     */
    private long orderTime;
    private long payTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}
