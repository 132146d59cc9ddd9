/*
 * Wraps the recharge rules: errCode, message and a List of Recharge entries. Accessors pass values
 * straight through. An unset list reads null, not empty, so guard it before iterating.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:充值规则
 */
public class RechargeBean {

    private int errCode;
    private String message;
    private List<Recharge> data;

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

    public List<Recharge> getData() {
        return data;
    }

    public void setData(List<Recharge> data) {
        this.data = data;
    }
}
