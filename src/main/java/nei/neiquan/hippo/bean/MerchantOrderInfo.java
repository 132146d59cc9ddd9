/*
 * Mutable record of one order seen from the merchant side: order id and number, buyer phone,
 * goods, carriage, paid and refund amounts, status, payment and refund-payment codes, community,
 * coupon and store ids, merchant account, an options string, and order, pay and refund timestamps.
 * Each field has one getter and one setter that store and return the value unchanged, with no
 * validation or derived values.
 */
package nei.neiquan.hippo.bean;

/**
 * Only the default constructor exists, so a new instance holds 0 for numbers and null for Strings
 * until each setter is called.
 */
public class MerchantOrderInfo {
    //订单id
    private int id;
    //订单号
    private String orderNo;
    //用户手机号
    private String userName;
    //商品总价(元)
    private double totalGoodsCost;
    //总运费
    private double totalCarriage;

    //实付金额(元)
    private double finalCost;

    //退款金额(元)
    private double refundCost;
    //订单状态
    private int orderStatus;
    //支付方式
    private int payment;
    //退款方式
    private int refundPayment;
    //社区Id
    private int communityId;
    /**
     * Held as a String with no label; nothing in this class reads into its contents.
     */
    private String options;
    //下单时间戳
    private long orderTimeStamp;
    //支付时间戳
    private long payTimeStamp;
    //退款时间戳
    private long refundTimeStamp;
    //消费券Id
    private int salesCouponId;
    //消费券抵扣金额
    private double salesCouponMoney;
    //商家账号
    private String merchantAccount;
    //门店id
    private int storeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    /**
     * Stores the amount as passed; it is not computed from totalGoodsCost, totalCarriage or
     * salesCouponMoney, so keeping them consistent is up to whoever fills the object.
     */
    public void setFinalCost(double finalCost) {
        this.finalCost = finalCost;
    }

    public double getRefundCost() {
        return refundCost;
    }

    /**
     * Accepts any amount, including a negative one or one larger than finalCost, since no
     * comparison is made.
     */
    public void setRefundCost(double refundCost) {
        this.refundCost = refundCost;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Status, payment and refund payment are bare int codes; this class defines no constants for
     * them and accepts any int.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getRefundPayment() {
        return refundPayment;
    }

    public void setRefundPayment(int refundPayment) {
        this.refundPayment = refundPayment;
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

    /**
     * The three timestamps are plain longs; one that was never set reads 0.
     */
    public void setOrderTimeStamp(long orderTimeStamp) {
        this.orderTimeStamp = orderTimeStamp;
    }

    public long getPayTimeStamp() {
        return payTimeStamp;
    }

    public void setPayTimeStamp(long payTimeStamp) {
        this.payTimeStamp = payTimeStamp;
    }

    public long getRefundTimeStamp() {
        return refundTimeStamp;
    }

    public void setRefundTimeStamp(long refundTimeStamp) {
        this.refundTimeStamp = refundTimeStamp;
    }

    public int getSalesCouponId() {
        return salesCouponId;
    }

    /**
     * The coupon id is an int here, while MyOrderInfoDetail keeps it as a String, so copying
     * between the two needs a conversion.
     */
    public void setSalesCouponId(int salesCouponId) {
        this.salesCouponId = salesCouponId;
    }

    public double getSalesCouponMoney() {
        return salesCouponMoney;
    }

    /**
     * The coupon amount is stored apart from finalCost; setting it does not change the paid
     * amount.
     */
    public void setSalesCouponMoney(double salesCouponMoney) {
        this.salesCouponMoney = salesCouponMoney;
    }

    public String getMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
