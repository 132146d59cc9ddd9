/*
 * Groups an order's detail payload into two lists, one of goods and one of stores. Both lists are
 * null until their setters are called.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

public class OrderDetailData {


    private List<OrderGoodsInfo> goods;
    private List<OrderStoreInfo> store;

    public List<OrderGoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsInfo> goods) {
        this.goods = goods;
    }

    public List<OrderStoreInfo> getStore() {
        return store;
    }

    public void setStore(List<OrderStoreInfo> store) {
        this.store = store;
    }
}
