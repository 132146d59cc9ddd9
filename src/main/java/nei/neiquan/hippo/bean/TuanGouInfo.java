/*
 * Holds one TuanGouInfo record: the values passed to its single twenty-argument constructor, plus
 * further fields that only setters fill. Because a constructor is declared, Java supplies no
 * no-argument one, so every instance needs all twenty arguments. Fields outside the constructor
 * list start at zero or null: id, createTime, beginTime, currentPrice, the people and count
 * fields, progress, currentStatus, groupWay, coverImg, description and goodsImgUrlsList. The
 * constructor takes the same parameters in the same order as the TuanGouOrder constructor.
 */
package nei.neiquan.hippo.bean;

/**
 * 团购
 */
public class TuanGouInfo {

    private int id;
    private int groupId;
    private int communityId;
    private String groupName;
    private int goodsId;
    private String goodsName;
    private double goodsPrice;
    private double carriagePrice;
    private String goodsSpec;
    private int count;
    private String username;
    private String receiver;
    private String phone;
    private String address;
    private long deliveryTime;
    private long createTime;
    private long beginTime;
    /**
     * endPayTime and endTime are separate long values, and the class does not check that
     * endPayTime comes before endTime.
     */
    private long endPayTime;
    private long endTime;
    private String imgUrl;
    private String evaluate;
    private String note;
    private int deliveryType;
    private Object goodsImgUrlsList;
    private int purchaseNumber;
    /**
     * currentPrice is separate from goodsPrice. The constructor sets only goodsPrice, so
     * currentPrice reads 0.0 until setCurrentPrice is called.
     */
    private double currentPrice;
    private int successPeoNumber;
    private int currentPeoNumber;
    /**
     * progress is a plain int with no range check, and nothing here derives it from
     * currentPeoNumber, successPeoNumber, currentCount or successCount.
     */
    private int progress;
    private int currentStatus;
    private int groupWay;
    private int successCount;
    private int currentCount;
    /**
     * coverImg and imgUrl are separate Strings. The constructor fills imgUrl, while coverImg stays
     * null until setCoverImg is called.
     */
    private String coverImg;
    private String description;

    /**
     * deliveryTime, endPayTime and endTime are adjacent long parameters, so swapping two of them
     * at a call site still compiles. Their order is deliveryTime, then endPayTime, then endTime,
     * even though the body assigns endTime first. Likewise evaluate comes before note in the
     * parameter list.
     */
    public TuanGouInfo(int groupId, int communityId, String groupName, int goodsId,
                           String goodsName, double goodsPrice, double carriagePrice,
                           String goodsSpec, int count, String username, String receiver,
                           String phone, String address, long deliveryTime, long endPayTime,
                           long endTime, String imgUrl, String evaluate, String note, int deliveryType){
        this.groupId = groupId;
        this.communityId = communityId;
        this.groupName = groupName;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.carriagePrice = carriagePrice;
        this.goodsSpec = goodsSpec;
        this.count = count;
        this.username = username;
        this.receiver = receiver;
        this.phone = phone;
        this.address = address;
        this.deliveryTime = deliveryTime;
        // The assignment order in the body has no effect, because each statement writes a distinct
        // field from its own parameter.
        this.endTime = endTime;
        this.endPayTime = endPayTime;
        this.imgUrl = imgUrl;
        this.note = note;
        this.evaluate = evaluate;
        this.deliveryType = deliveryType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getCarriagePrice() {
        return carriagePrice;
    }

    public void setCarriagePrice(double carriagePrice) {
        this.carriagePrice = carriagePrice;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }


    public int getPurchaseNumber() {
        return purchaseNumber;
    }

    public void setPurchaseNumber(int purchaseNumber) {
        this.purchaseNumber = purchaseNumber;
    }

    public int getSuccessPeoNumber() {
        return successPeoNumber;
    }

    public void setSuccessPeoNumber(int successPeoNumber) {
        this.successPeoNumber = successPeoNumber;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getCurrentPeoNumber() {
        return currentPeoNumber;
    }

    public void setCurrentPeoNumber(int currentPeoNumber) {
        this.currentPeoNumber = currentPeoNumber;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getEndPayTime() {
        return endPayTime;
    }

    public void setEndPayTime(long endPayTime) {
        this.endPayTime = endPayTime;
    }

    public int getGroupWay() {
        return groupWay;
    }

    public void setGroupWay(int groupWay) {
        this.groupWay = groupWay;
    }



    public Object getGoodsImgUrlsList() {
        return goodsImgUrlsList;
    }

    public void setGoodsImgUrlsList(Object goodsImgUrlsList) {
        this.goodsImgUrlsList = goodsImgUrlsList;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
