/*
 * Holds one line item of an order: store and goods ids, goods name, count, unit price, total cost,
 * carriage, store and goods types, description, logo URL, detail type, spec and cart-goods ids, a
 * planned delivery time and a seckill id. It is Serializable and is filled only through its
 * constructor.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

public class AddOrderDetailInfo implements Serializable {
    private int store_id;
    private int goods_id;
    private String goods_name;
    private int count;
    private double price;
    private double total_cost;
    private double carriage;
    private String store_type;
    private String goods_type;
    private String description;
    private String logo_url;
    private int detailType;
    private int specId; // 商品规格id
    private int shoppingCartGoodsId; // 购物车商品id
    /**
     * Not among the constructor's parameters and with no setter, so this class never assigns it.
     */
    private String plan_delivery_time;

    private int seckill_id;

    /**
     * Values are copied as given; total_cost is not checked against price times count.
     */
    public AddOrderDetailInfo(int store_id, int goods_id, String goods_name, int count, double price,
                              double total_cost, double carriage, String store_type, String goods_type,
                              String description, String logo_url, int detailType, int specId, int shoppingCartGoodsId, int seckill_id) {
        this.store_id = store_id;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.count = count;
        this.price = price;
        this.total_cost = total_cost;
        this.carriage = carriage;
        this.store_type = store_type;
        this.goods_type = goods_type;
        this.description = description;
        this.logo_url = logo_url;
        this.detailType = detailType;
        this.specId = specId;
        this.shoppingCartGoodsId = shoppingCartGoodsId;
        this.seckill_id = seckill_id;
    }
}
