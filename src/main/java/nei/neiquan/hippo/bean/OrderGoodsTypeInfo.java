/*
 * Describes one first-level goods category within a store: its id, owning store id, name and sort
 * weight. The four-argument constructor fills all four fields. The name-only constructor leaves
 * the ids and the weight at 0.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

public class OrderGoodsTypeInfo implements Serializable {

    /**
     * Arguments come in the order id, store id, name, weight, so the two leading ints must not be
     * swapped.
     */
    public OrderGoodsTypeInfo(int goodsTypeId, int storeId, String goodsTypeName, int goodsTypeWeight) {
        this.goodsTypeId = goodsTypeId;
        this.storeId = storeId;
        this.goodsTypeName = goodsTypeName;
        this.goodsTypeWeight = goodsTypeWeight;
    }

    /**
     * 构造商品类型
     * @param goodsTypeName
     */
    public OrderGoodsTypeInfo(String goodsTypeName) {
        // goodsTypeId, storeId and goodsTypeWeight stay 0 here. Two categories built this way have
        // the same id and the same weight and differ only by name.
        this.goodsTypeName = goodsTypeName;
    }

    /**
     * 	主键id，自增
     */
    private int goodsTypeId;
    public int getGoodsTypeId() {
        return goodsTypeId;
    }
    public void setGoodsTypeId(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    /**
     * 	商户ID
     */
    private int storeId;
    public int getStoreId() {
        return storeId;
    }
    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    /**
     * 	商品一级分类名称
     */
    private String goodsTypeName;
    public String getGoodsTypeName() {
        return goodsTypeName;
    }
    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    /**
     * 	商品一级分类排序号
     */
    private int goodsTypeWeight;
    public int getGoodsTypeWeight() {
        return goodsTypeWeight;
    }
    public void setGoodsTypeWeight(int goodsTypeWeight) {
        this.goodsTypeWeight = goodsTypeWeight;
    }
}
