/*
 * Holds one cart line sent from the H5 checkout. It has a line id, a count, a type code, the
 * chosen spec id and a flash-sale id, plus three nested objects for the goods, the chosen spec and
 * the flash-sale item. Callers pick the name and price source from secKillId or detailType; the
 * class stores every field as given and checks none.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:H5 购物车结算传来的一条商品
 */
public class ShoppingCartInfo {

    private int id;//购物车条目 id
    private int count;
    private int detailType;//0 普通商品，其他为秒杀
    private int specId;
    private int secKillId;//不为 0 时是秒杀商品，名称和单价取 seckill
    /**
     * Null when unset. For a flash-sale line, the name comes from seckill instead.
     */
    private ShoppingCartGoodInfo goods;
    private GoodSpecInfo goodsSpec;//所选规格(单价、规格名)
    /**
     * Null unless set; read it only when secKillId is not 0.
     */
    private SeckillGoodInfo seckill;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public int getSecKillId() {
        return secKillId;
    }

    public void setSecKillId(int secKillId) {
        this.secKillId = secKillId;
    }

    public ShoppingCartGoodInfo getGoods() {
        return goods;
    }

    public void setGoods(ShoppingCartGoodInfo goods) {
        this.goods = goods;
    }

    public GoodSpecInfo getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(GoodSpecInfo goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public SeckillGoodInfo getSeckill() {
        return seckill;
    }

    public void setSeckill(SeckillGoodInfo seckill) {
        this.seckill = seckill;
    }
}
