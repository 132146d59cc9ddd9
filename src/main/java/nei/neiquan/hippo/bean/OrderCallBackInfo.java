/*
 * Holds the order returned after placing it: its int id and a list of OrderCallBackDetial goods
 * lines.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:下单返回的订单
 */
public class OrderCallBackInfo {

    private int id;//订单 id
    /**
     * Null until set. The setter stores the given list reference, so later changes to that list
     * show here.
     */
    private List<OrderCallBackDetial> orderDetails;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<OrderCallBackDetial> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderCallBackDetial> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
