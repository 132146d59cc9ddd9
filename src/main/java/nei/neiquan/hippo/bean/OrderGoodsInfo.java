/*
 * Carries one product in an order confirmation. It mixes three kinds of data: catalogue data (ids,
 * name, price, stock, shelf status, purchase limit, category), order figures (orderNum,
 * orderAllPrice, per-item carriage) and list-selection state (currentNum, isChildSelected). Every
 * value is stored as given. No method computes one field from another or checks one against
 * another. For example, changing orderNum leaves orderAllPrice unchanged, and nothing compares
 * orderNum with inventory or purchaseLimits. The five-argument constructor sets only name,
 * logoUrl, orderNum, description and price. Every other field keeps its Java default (0, 0.0,
 * false or null) until set.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Function:订单确认商品实体类
 */
public class OrderGoodsInfo implements Serializable {


    /**
     * Not filled by the constructor, so it is null until setGoodsSpecList is called. Callers
     * iterating it must handle null.
     */
    private List<GoodSpecInfo> goodsSpecList;
    /**
     * The selected count on screen, kept apart from orderNum. Neither setter touches the other
     * field, so the two can differ.
     */
    private int currentNum = 0;

    /**
     * The price argument is named goodPrice and is stored into price. With no no-argument
     * constructor, every instance built in code must supply these five values.
     */
    public OrderGoodsInfo(String name, String logoUrl, int orderNum, String description, double goodPrice) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.orderNum = orderNum;
        this.description = description;
        price = goodPrice;
    }

    public List<GoodSpecInfo> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodSpecInfo> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    /**
     * 已选商品数量
     */


    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    /**
     * The accessors use the bean property name childSelected, while the field is named
     * isChildSelected. Field-based and property-based mappers therefore see different names.
     */
    public boolean isChildSelected() {
        return isChildSelected;
    }

    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    /**
     * 商品配送费
     */
    private double goodCarriage;
    /**
     * 子类是否选中
     */
    private boolean isChildSelected;


    /**
     * Per-item delivery fee stored on its own. Nothing here adds it into orderAllPrice.
     */
    public double getGoodCarriage() {
        return goodCarriage;
    }

    public void setGoodCarriage(double goodCarriage) {
        this.goodCarriage = goodCarriage;
    }

    /**
     * 商品价格
     */
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * 商品总价格
     */
    private double orderAllPrice;

    /**
     * Stored, not calculated. With price 12.5 and orderNum 2, this still returns whatever was last
     * set (0.0 by default), not 25.0.
     */
    public double getOrderAllPrice() {
        return orderAllPrice;
    }

    public void setOrderAllPrice(double orderAllPrice) {
        this.orderAllPrice = orderAllPrice;
    }

    /**
     * 商品购买数量
     */
    private int orderNum;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * 商品ID
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 商品分类id
     */
    private int storeTypeId;

    public int getStoreTypeId() {
        return storeTypeId;
    }

    public void setStoreTypeId(int storeTypeId) {
        this.storeTypeId = storeTypeId;
    }

    /**
     * 商品名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String description;//商品描述

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    private String basicInfo;

    public String getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(String basicInfo) {
        this.basicInfo = basicInfo;
    }

    /**
     * 	商铺id
     */
    private int storeId;
    public int getStoreId() {
        return storeId;
    }
    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    /**
     * 	社区id
     */
    private int communityId;
    public int getCommunityId() {
        return communityId;
    }
    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    /**
     * 为商品的二级分类id
     */
    private int goodsTypeId;
    public int getGoodsTypeId() {
        return goodsTypeId;
    }
    public void setGoodsTypeId(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    /**
     * 	商品的一级分类排序号
     */
    private int goodsWeight;
    public int getGoodsWeight() {
        return goodsWeight;
    }
    public void setGoodsWeight(int goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    /**
     * 	上架时间
     */
    private String upShelfTime;
    public String getUpShelfTime() {
        return upShelfTime;
    }
    public void setUpShelfTime(String upShelfTime) {
        this.upShelfTime = upShelfTime;
    }

    /**
     * 	销售状态(0:下架,1:上架)
     */
    private int saleStatus;
    /**
     * Returned as stored; no method here checks it before the product is used in an order.
     */
    public int getSaleStatus() {
        return saleStatus;
    }
    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    /**
     * 	购买限制数量(0：不限)
     */
    private int purchaseLimits;
    /**
     * Nothing here enforces this cap against orderNum or currentNum; 0 must be treated as "no
     * limit" by the caller.
     */
    public int getPurchaseLimits() {
        return purchaseLimits;
    }
    public void setPurchaseLimits(int purchaseLimits) {
        this.purchaseLimits = purchaseLimits;
    }
    /**
     * 	库存
     */
    private int inventory;
    /**
     * Not decremented or checked by any method here.
     */
    public int getInventory() {
        return inventory;
    }
    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    /**
     * 	商品logo图片
     */
    private String logoUrl;
    public String getLogoUrl() {
        return logoUrl;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * 	商品二级类型
     */
    private OrderGoodsTypeInfo goodsType;
    /**
     * Kept separately from goodsTypeId. Setting one does not update the other, so the two can
     * disagree.
     */
    public OrderGoodsTypeInfo getGoodsType() {
        return goodsType;
    }
    public void setGoodsType(OrderGoodsTypeInfo goodsType) {
        this.goodsType = goodsType;
    }


    /**
     * 	商品分类
     */
    private String storeType;
    public String getStoreType() {
        return storeType;
    }
    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    /**
     * 	商品图片url list
     */
    private Object goodsImgUrlsList;
    /**
     * Declared as Object, so readers must cast it to whatever shape the producer stored.
     */
    public Object getGoodsImgUrlsList() {
        return goodsImgUrlsList;
    }
    public void setGoodsImgUrlsList(Object goodsImgUrlsList) {
        this.goodsImgUrlsList = goodsImgUrlsList;
    }

    /**
     * Prints most fields but leaves out goodsSpecList, currentNum and goodsImgUrlsList. Log output
     * therefore does not show spec choices or the on-screen selected count.
     */
    @Override
    public String toString() {
        return "OrderGoodsInfo{" +
                "id=" + id +
                ", storeTypeId=" + storeTypeId +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", description='" + description + '\'' +
                ", basicInfo='" + basicInfo + '\'' +
                ", storeId=" + storeId +
                ", communityId=" + communityId +
                ", goodsTypeId=" + goodsTypeId +
                ", goodsWeight=" + goodsWeight +
                ", upShelfTime='" + upShelfTime + '\'' +
                ", saleStatus=" + saleStatus +
                ", purchaseLimits=" + purchaseLimits +
                ", inventory=" + inventory +
                ", logoUrl='" + logoUrl + '\'' +
                ", goodsType=" + goodsType +
                ", storeType='" + storeType + '\'' +
                ", orderNum=" + orderNum +
                ", orderAllPrice=" + orderAllPrice +
                ", goodCarriage=" + goodCarriage +
                ", isChildSelected=" + isChildSelected +
                '}';
    }
}
