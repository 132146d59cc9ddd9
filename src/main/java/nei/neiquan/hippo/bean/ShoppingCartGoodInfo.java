/*
 * Holds the attributes of one goods item (store, community, type, stock and pricing fields) as a
 * mutable bean, with a default constructor and one getter and setter per field. It nests an
 * OrderGoodsTypeInfo and a StoreBigTypeBean, and both stay null until set. No method validates or
 * derives values, so related fields are only as consistent as the code that fills them.
 */
package nei.neiquan.hippo.bean;

public class ShoppingCartGoodInfo {

    private int id;
    private int storeTypeId;
    private String name;
    /**
     * Unlike SeckillGoodInfo, price here has a double setter, so a double value is stored without
     * passing through float precision.
     */
    private double price;
    private String description;
    private String basicInfo;
    private int storeId;
    private int communityId;
    private int goodsTypeId;
    private int goodsWeight;
    /**
     * upShelfTime is a String, not a long like the time fields in the other beans, so any ordering
     * or arithmetic on it needs parsing first.
     */
    private String upShelfTime;
    private int saleStatus;
    private int purchaseLimits;
    private int inventory;
    /**
     * Typed as Object, this field accepts any value, so callers must check the runtime type of
     * what getGoodsImgUrlsList returns before casting it.
     */
    private Object goodsImgUrlsList;
    private String logoUrl;
    /**
     * The store type is held three ways: storeTypeId, this storeType String and the storeTypeModel
     * bean. Each has its own setter, and updating one does not update the others.
     */
    private String storeType;
    private OrderGoodsTypeInfo goodsType;
    /**
     * returnRatio is an int with no range check, so it holds whatever whole number was last set
     * and cannot hold a fraction.
     */
    private int returnRatio;
    private StoreBigTypeBean storeTypeModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStoreTypeId() {
        return storeTypeId;
    }

    public void setStoreTypeId(int storeTypeId) {
        this.storeTypeId = storeTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(String basicInfo) {
        this.basicInfo = basicInfo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public int getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public int getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(int goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getUpShelfTime() {
        return upShelfTime;
    }

    public void setUpShelfTime(String upShelfTime) {
        this.upShelfTime = upShelfTime;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public int getPurchaseLimits() {
        return purchaseLimits;
    }

    public void setPurchaseLimits(int purchaseLimits) {
        this.purchaseLimits = purchaseLimits;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public OrderGoodsTypeInfo getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(OrderGoodsTypeInfo goodsType) {
        this.goodsType = goodsType;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public Object getGoodsImgUrlsList() {
        return goodsImgUrlsList;
    }

    public void setGoodsImgUrlsList(Object goodsImgUrlsList) {
        this.goodsImgUrlsList = goodsImgUrlsList;
    }

    public int getReturnRatio() {
        return returnRatio;
    }

    public void setReturnRatio(int returnRatio) {
        this.returnRatio = returnRatio;
    }

    public StoreBigTypeBean getStoreTypeModel() {
        return storeTypeModel;
    }

    public void setStoreTypeModel(StoreBigTypeBean storeTypeModel) {
        this.storeTypeModel = storeTypeModel;
    }
}
