/*
 * Describes one order in a user's order list: buyer, goods, carriage and final costs, delivery
 * address and type, status, payment code and payment id, note, order and pay times both as text
 * and as long timestamps, points, deductible amount, coupon data, service phone, museum experience
 * address and its MyOrderDetails line items. Besides plain getters and setters, it implements
 * compareTo so a list of these can be sorted with Collections.sort, and that ordering looks only
 * at id.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Implements the raw Comparable type, so compareTo takes Object and casts it itself rather than
 * having the compiler check the argument type.
 */
public class MyOrderInfoDetail implements Comparable {

    private int id;
    private String username;
    private double totalGoodsCost;
    private double totalCarriage;
    private double finalCost;
    private String deliveryAddr;
    private int orderStatus;
    private int payment;
    /**
     * A String id kept alongside the int payment code; the two are set separately.
     */
    private String paymentId;
    private String note;
    /**
     * The text time and orderTimeStamp are separate fields; setting one does not update the other,
     * and the same holds for payTime and payTimeStamp.
     */
    private String orderTime;
    private String payTime;
    private String museumExperience;
    private int deliveryType;
    private String options;
    private double deductibleAmount;//	double		抵扣的金额
    private int points;
    private String customerServiceTel;

    private String salesCouponGive;//	String		存在抵扣的消费券时，该属性表示需要赠送的优先券
    private int salesCouponIntegral;//	int		存在抵扣的消费券时，该属性表示使用该消费券需要的积分
    /**
     * Kept as a String here, while MerchantOrderInfo stores its coupon id as an int.
     */
    private String salesCouponId;//	String		选择的消费券id
    private double salesCouponMoney;//	double		选择的消费券的面值

    /**
     * Stored and returned by reference through getOrderDetails and setOrderDetails, with no copy.
     */
    private List<MyOrderDetails> orderDetails;
    private long orderTimeStamp;//下单时间
    private long payTimeStamp;//支付时间

    public String getSalesCouponGive() {
        return salesCouponGive;
    }

    public void setSalesCouponGive(String salesCouponGive) {
        this.salesCouponGive = salesCouponGive;
    }

    public int getSalesCouponIntegral() {
        return salesCouponIntegral;
    }

    public void setSalesCouponIntegral(int salesCouponIntegral) {
        this.salesCouponIntegral = salesCouponIntegral;
    }

    public String getSalesCouponId() {
        return salesCouponId;
    }

    public void setSalesCouponId(String salesCouponId) {
        this.salesCouponId = salesCouponId;
    }

    public double getSalesCouponMoney() {
        return salesCouponMoney;
    }

    public void setSalesCouponMoney(double salesCouponMoney) {
        this.salesCouponMoney = salesCouponMoney;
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

    public String getCustomerServiceTel() {
        return customerServiceTel;
    }

    public void setCustomerServiceTel(String customerServiceTel) {
        this.customerServiceTel = customerServiceTel;
    }

    public String getMuseumExperience() {
        return museumExperience;
    }

    public void setMuseumExperience(String museumExperience) {
        this.museumExperience = museumExperience;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public double getDeductibleAmount() {
        return deductibleAmount;
    }

    public void setDeductibleAmount(double deductibleAmount) {
        this.deductibleAmount = deductibleAmount;
    }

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
        this.finalCost = finalCost;
    }

    public String getDeliveryAddr() {
        return deliveryAddr;
    }

    public void setDeliveryAddr(String deliveryAddr) {
        this.deliveryAddr = deliveryAddr;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public List<MyOrderDetails> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<MyOrderDetails> orderDetails) {
        // The list passed in becomes this order's details directly, so later changes to it by the
        // caller are seen here.
        this.orderDetails = orderDetails;
    }

    // 按id倒序排列
    @Override
    public int compareTo(Object o) {
        // Passing anything other than a MyOrderInfoDetail throws ClassCastException, and passing
        // null throws NullPointerException when getId is called.
        MyOrderInfoDetail myOrderInfoDetail = (MyOrderInfoDetail) o;

        // Subtracts this id from the other's: with this.id 5 and other id 8 the result is 3,
        // positive, so this order sorts after the other and higher ids come first; equal ids give
        // 0 and keep their relative order under a stable sort.
        return myOrderInfoDetail.getId() - this.getId();
    }
}
