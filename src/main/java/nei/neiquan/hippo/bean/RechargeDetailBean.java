/*
 * Wraps a card's ledger entries: errCode, message and a List of RechargeDetail. The list is null
 * until set, and the setter keeps the caller's reference instead of copying it.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:储值卡消费明细列表
 */
public class RechargeDetailBean {

    private int errCode;
    private String message;
    private List<RechargeDetail> data;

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

    public List<RechargeDetail> getData() {
        return data;
    }

    public void setData(List<RechargeDetail> data) {
        this.data = data;
    }
}
