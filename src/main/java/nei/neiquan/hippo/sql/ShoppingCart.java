package nei.neiquan.hippo.sql;

/**
 * One good in the local shopping cart; DaoSession registers it with ShoppingCartDao.
 * ShoppingCartManager keeps one row per good id; price and name are not stored.
 */
public class ShoppingCart {
    private Long id;
    private String goodId; //商品id
    private int count; //商品数量
    private String storeTypeId; //店铺id

    public ShoppingCart(Long id, String goodId, int count, String storeTypeId) {
        this.id = id;
        this.goodId = goodId;
        this.count = count;
        this.storeTypeId = storeTypeId;
    }

    public ShoppingCart() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStoreTypeId() {
        return storeTypeId;
    }

    public void setStoreTypeId(String storeTypeId) {
        this.storeTypeId = storeTypeId;
    }
}
