/*
 * Mutable holder of an int count and a boolean flag, both required by the constructor; counts are
 * not range-checked, so zero or negatives are kept.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventShopCarNum {
    private  int num;

    private boolean isAddOrder;



    public EventShopCarNum(int num,boolean isAddOrder) {
        this.num = num;
        this.isAddOrder = isAddOrder;
    }

    public boolean isAddOrder() {
        return isAddOrder;
    }

    public void setAddOrder(boolean addOrder) {
        isAddOrder = addOrder;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
