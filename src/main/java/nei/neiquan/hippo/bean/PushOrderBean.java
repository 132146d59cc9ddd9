/*
 * Wraps the list of order messages: errCode, message and a List of PushOrderInfo, which inherits
 * all its fields from PushTextInfo. The list stays null until set and is stored by reference.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:订单消息列表
 */
public class PushOrderBean {

    private int errCode;
    private String message;
    private List<PushOrderInfo> data;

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

    public List<PushOrderInfo> getData() {
        return data;
    }

    public void setData(List<PushOrderInfo> data) {
        this.data = data;
    }
}
