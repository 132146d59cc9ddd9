/*
 * Page of a user's orders: the total order count across all pages, the number shown per page, and
 * this page's orders as MyOrderInfoDetail items.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

public class MyOrderInfo {

    private int ordersCount;//int	订单总数
    private int pageSize;//int	每页显示条数
    /**
     * Returned and replaced by reference through its getter and setter, with no copy.
     */
    private List<MyOrderInfoDetail> orders;


    public int getOrdersCount() {
        return ordersCount;
    }

    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<MyOrderInfoDetail> getOrders() {
        return orders;
    }

    public void setOrders(List<MyOrderInfoDetail> orders) {
        this.orders = orders;
    }
}
