/*
 * Pairs the applicants' orders with the current user's own application status in one object.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:一条求助 / 服务的申请人
 */
public class NeighborHelpApplyInfo {

    private List<ServiceOrder> orderList;//申请人的订单
    /**
     * Defaults to 0 when never set, which is not the can-apply value.
     */
    private int status;//当前用户的申请状态(7 可申请)

    public List<ServiceOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<ServiceOrder> orderList) {
        this.orderList = orderList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
