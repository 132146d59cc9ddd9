/*
 * Pairs a flash-sale product with its sale price and three string fields: carriage, share and
 * total. killprice is stored apart from the product's own price, so data.getPrice() still returns
 * the normal price. carriage and total are Strings here, while the product stores goodCarriage as
 * a double, so numeric use needs parsing.
 */
package nei.neiquan.hippo.bean;

/**
 * Function: 秒杀商品信息
 */
public class SeckillBean {
    /**
     * Null until setData is called, so callers must check it before reading product fields.
     */
    private OrderGoodsInfo data;

    public double getKillprice() {
        return killprice;
    }

    public void setKillprice(double killprice) {
        this.killprice = killprice;
    }

    private double killprice;
    private String carriage;
    private String share;
    private String total;

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public OrderGoodsInfo getData() {
        return data;
    }

    public void setData(OrderGoodsInfo data) {
        this.data = data;
    }
}
