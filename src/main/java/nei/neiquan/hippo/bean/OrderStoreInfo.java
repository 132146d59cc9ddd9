/*
 * Holds one store inside an order. It carries the store's identity and display data, its list of
 * goods and two selection flags used for a grouped list. Both flags are plain stored booleans.
 * Nothing here derives them from the goods' isChildSelected values, so code that changes a
 * product's selection must update them itself. There is no constructor, so every field starts at
 * false, 0 or null.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;
import java.util.List;

public class OrderStoreInfo implements Serializable {






    /**
     * 内嵌是否有选中
     */
    private boolean hasGoodsSelected;

    /**
     * Getter keeps the field name after "is", so the bean property is hasGoodsSelected.
     */
    public boolean isHasGoodsSelected() {
        return hasGoodsSelected;
    }

    public void setHasGoodsSelected(boolean hasGoodsSelected) {
        this.hasGoodsSelected = hasGoodsSelected;
    }

    /**
     * 组是否选中
     */
    private boolean isGroupSelected;

    /**
     * The bean property here is groupSelected, while the field is isGroupSelected.
     */
    public boolean isGroupSelected() {
        return isGroupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        isGroupSelected = groupSelected;
    }
    /**
     * Null until setGoods is called; shares element type with OrderDetailData's goods list.
     */
    private List<OrderGoodsInfo> goods;

    public List<OrderGoodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsInfo> goods) {
        this.goods = goods;
    }
    /**
     * 	商铺ID
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * 	商铺名称
     */
    private String storeName;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * 	是否自营(0是,1否)
     */
    private int isSelfSupport;

    /**
     * The coding runs opposite to a usual flag: 0 means yes and 1 means no. A test such as
     * isSelfSupport == 1 therefore picks stores that are not self-supported.
     */
    public int getIsSelfSupport() {
        return isSelfSupport;
    }

    public void setIsSelfSupport(int isSelfSupport) {
        this.isSelfSupport = isSelfSupport;
    }

    /**
     * 	商铺描述
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 	商铺logo图片Url
     */
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * 	商铺附加信息
     */
    private OrderStoreDetailInfo storeInfoAppend;

    public OrderStoreDetailInfo getStoreInfoAppend() {
        return storeInfoAppend;
    }

    public void setStoreInfoAppend(OrderStoreDetailInfo storeInfoAppend) {
        this.storeInfoAppend = storeInfoAppend;
    }

    /**
     * Leaves out hasGoodsSelected. The goods list is printed through each OrderGoodsInfo.toString,
     * so the output grows with the size of the list.
     */
    @Override
    public String toString() {
        return "OrderStoreInfo{" +
                "id=" + id +
                ", storeName='" + storeName + '\'' +
                ", isSelfSupport=" + isSelfSupport +
                ", description='" + description + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", storeInfoAppend=" + storeInfoAppend +
                ", isGroupSelected=" + isGroupSelected +
                ", goods=" + goods +
                '}';
    }
}
