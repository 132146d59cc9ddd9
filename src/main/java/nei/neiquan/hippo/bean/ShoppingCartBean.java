/*
 * Carries cart-wide totals, coupon details and the list of cart entries as a mutable bean, with a
 * default constructor and a plain getter and setter per field. It computes nothing itself. Every
 * total, including totalGoodsCost, totalSeckillGoodsCost, totalCarriage and totalCouponMoney, is
 * whatever a caller last set. Nothing here keeps those totals consistent with the entries in data
 * or with each other. Doubles start at 0.0, and the Strings and the list start at null.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

public class ShoppingCartBean {

    private double totalGoodsCost;
    private double totalSeckillGoodsCost;
    private double totalCarriage;
    private double totalCouponMoney;
    /**
     * currentUsedCouponId and availableCouponIds are single Strings, and this class does not parse
     * either one into separate ids.
     */
    private String currentUsedCouponId;
    private String availableCouponIds;
    private double money; //小区赠送的购物券总额
    private double oldPrice; //当前小区的优惠券可节省金额
    private double salesCouponMoney; //店铺提供的优惠券金额
    private int salesCouponIntegral; //店铺提供的优惠券赠送的积分
    private String salesCouponGive; //店铺提供的优惠券赠送的物品
    private double commonPrice; //普通的商品总金额
    private double seckillPrice; //秒杀的商品总金额
    private String salesCouponId; //店铺提供的优惠券Id
    /**
     * carriage is separate from totalCarriage; setting one leaves the other unchanged.
     */
    private double carriage;
    /**
     * data stays null until setData is called, so readers should check for null before iterating.
     */
    private List<ShoppingCartInfo> data;

    public double getTotalGoodsCost() {
        return totalGoodsCost;
    }

    public void setTotalGoodsCost(double totalGoodsCost) {
        this.totalGoodsCost = totalGoodsCost;
    }

    public double getTotalSeckillGoodsCost() {
        return totalSeckillGoodsCost;
    }

    public void setTotalSeckillGoodsCost(double totalSeckillGoodsCost) {
        this.totalSeckillGoodsCost = totalSeckillGoodsCost;
    }

    public double getTotalCarriage() {
        return totalCarriage;
    }

    public void setTotalCarriage(double totalCarriage) {
        this.totalCarriage = totalCarriage;
    }

    public double getTotalCouponMoney() {
        return totalCouponMoney;
    }

    public void setTotalCouponMoney(double totalCouponMoney) {
        this.totalCouponMoney = totalCouponMoney;
    }

    public String getCurrentUsedCouponId() {
        return currentUsedCouponId;
    }

    public void setCurrentUsedCouponId(String currentUsedCouponId) {
        this.currentUsedCouponId = currentUsedCouponId;
    }

    public String getAvailableCouponIds() {
        return availableCouponIds;
    }

    public void setAvailableCouponIds(String availableCouponIds) {
        this.availableCouponIds = availableCouponIds;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getSalesCouponMoney() {
        return salesCouponMoney;
    }

    public void setSalesCouponMoney(double salesCouponMoney) {
        this.salesCouponMoney = salesCouponMoney;
    }

    public int getSalesCouponIntegral() {
        return salesCouponIntegral;
    }

    public void setSalesCouponIntegral(int salesCouponIntegral) {
        this.salesCouponIntegral = salesCouponIntegral;
    }

    public String getSalesCouponGive() {
        return salesCouponGive;
    }

    public void setSalesCouponGive(String salesCouponGive) {
        this.salesCouponGive = salesCouponGive;
    }

    public double getCommonPrice() {
        return commonPrice;
    }

    public void setCommonPrice(double commonPrice) {
        this.commonPrice = commonPrice;
    }

    public double getSeckillPrice() {
        return seckillPrice;
    }

    public void setSeckillPrice(double seckillPrice) {
        this.seckillPrice = seckillPrice;
    }

    public String getSalesCouponId() {
        return salesCouponId;
    }

    public void setSalesCouponId(String salesCouponId) {
        this.salesCouponId = salesCouponId;
    }

    public double getCarriage() {
        return carriage;
    }

    public void setCarriage(double carriage) {
        this.carriage = carriage;
    }

    public List<ShoppingCartInfo> getData() {
        return data;
    }

    public void setData(List<ShoppingCartInfo> data) {
        // The list reference is stored as given, not copied. Later changes made through the
        // caller's reference, or through the list returned by getData, are therefore seen by this
        // bean.
        this.data = data;
    }
}
