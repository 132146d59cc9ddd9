/*
 * Wraps the coupons the user can apply: errCode, message and a List of SalesCouponInfo. An unset
 * list reads null rather than empty, so guard it before iterating.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:可用优惠券
 */
public class SalesCouponBean {

    private int errCode;
    private String message;
    private List<SalesCouponInfo> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SalesCouponInfo> getData() {
        return data;
    }

    public void setData(List<SalesCouponInfo> data) {
        this.data = data;
    }
}
