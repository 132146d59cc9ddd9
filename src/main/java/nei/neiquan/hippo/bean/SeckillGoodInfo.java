/*
 * Holds the fields of one seckill goods record as a mutable bean, with the default no-argument
 * constructor and one getter and setter per field; it does no validation or computation of its
 * own. Numeric fields start at zero and String fields at null until a setter runs, so a caller
 * cannot tell an unset value from a real zero. Money fields mix types: price and carriage are
 * stored as double but set through float parameters, while originPrice is float both ways.
 */
package nei.neiquan.hippo.bean;

public class SeckillGoodInfo {

    private int id;
    private int goodsId;
    private String goodsName;
    /**
     * price is read as double but written through setPrice(float), so every stored value has
     * passed through float precision; for example setPrice(0.1f) reads back as about
     * 0.10000000149011612, not 0.1, and passing a double argument needs an explicit cast to
     * compile.
     */
    private double price;
    /**
     * carriage follows the same float-in, double-out path as price, so a comparison against an
     * exact double literal can fail after a round trip.
     */
    private double carriage;
    private int seckillStatus;
    /**
     * beginTime and endTime are plain long values, and the class does not check that beginTime
     * comes before endTime.
     */
    private long beginTime;
    private long endTime;
    private int purchaseStatus;
    private int purchaseLimits;
    private int tip;
    private int tipTime;
    private int orderCancelTime;
    /**
     * inventory and baseInventory are independent ints; nothing here keeps one in step with the
     * other or rejects negative values.
     */
    private int inventory;
    private String description;
    private String addUser;
    private long addTime;
    /**
     * communityId is a long here, but it is an int in ShoppingCartGoodInfo and TuanGouInfo, so
     * copying a value across needs a narrowing cast.
     */
    private long communityId;
    private String goodsImgSrc;
    private int baseInventory;
    /**
     * originPrice is float in both getter and setter, so unlike price it has no widening step;
     * using it in arithmetic with price promotes it to double.
     */
    private float originPrice;
    private int specId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The float parameter is widened to double on assignment, so the getter never returns more
     * precision than a float carries.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public double getCarriage() {
        return carriage;
    }

    public void setCarriage(float carriage) {
        this.carriage = carriage;
    }

    public int getSeckillStatus() {
        return seckillStatus;
    }

    public void setSeckillStatus(int seckillStatus) {
        this.seckillStatus = seckillStatus;
    }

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

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public int getPurchaseLimits() {
        return purchaseLimits;
    }

    public void setPurchaseLimits(int purchaseLimits) {
        this.purchaseLimits = purchaseLimits;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public int getTipTime() {
        return tipTime;
    }

    public void setTipTime(int tipTime) {
        this.tipTime = tipTime;
    }

    public int getOrderCancelTime() {
        return orderCancelTime;
    }

    public void setOrderCancelTime(int orderCancelTime) {
        this.orderCancelTime = orderCancelTime;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public String getGoodsImgSrc() {
        return goodsImgSrc;
    }

    public void setGoodsImgSrc(String goodsImgSrc) {
        this.goodsImgSrc = goodsImgSrc;
    }

    public int getBaseInventory() {
        return baseInventory;
    }

    public void setBaseInventory(int baseInventory) {
        this.baseInventory = baseInventory;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(float originPrice) {
        this.originPrice = originPrice;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }
}
