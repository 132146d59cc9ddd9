/*
 * Describes one goods line inside an order: the owning order id, name, spec text, logo, unit
 * price, count, spec id, and a type that separates ordinary goods from flash-sale goods.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:订单中的一条商品
 */
public class MyOrderDetails {

    private int mainOrderId;//所属订单 id
    private String goodsName;
    private String goodsDescription;//规格
    private String logoUrl;
    /**
     * Unit price only; any line total must be derived by the caller. For example, 12.5 with a
     * count of 3 gives 37.5.
     */
    private double price;//单价
    private int count;
    private int specId;
    /**
     * Any nonzero value counts as flash sale, so new type codes fall on the flash-sale side unless
     * callers test for them.
     */
    private int detailType;//0 普通商品，其他为秒杀

    public int getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(int mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }
}
