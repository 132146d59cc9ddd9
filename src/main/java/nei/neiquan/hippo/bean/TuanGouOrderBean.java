/*
 * Wraps the reply listing the user's group-buy orders: errCode and message give the outcome, data
 * the AddTuanGouInfo entries.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:我的团购订单列表
 */
public class TuanGouOrderBean {

    private int errCode;
    private String message;
    /**
     * Null until setData is called, and setData accepts an empty list too, so test for both before
     * use.
     */
    private List<AddTuanGouInfo> data;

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

    public List<AddTuanGouInfo> getData() {
        return data;
    }

    public void setData(List<AddTuanGouInfo> data) {
        this.data = data;
    }
}
