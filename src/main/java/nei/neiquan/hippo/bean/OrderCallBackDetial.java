/*
 * Holds one goods line returned after ordering, a name and an int count, through plain accessors
 * with no checks.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:下单返回的订单商品
 */
public class OrderCallBackDetial {

    private String goodsName;
    private int count;//库存不足时为 0

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
