/*
 * Wraps the tool-borrowing order list reply: an error code, a message and a list of
 * MyToolOrderInfo items. The list is stored and returned as the same reference.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:工具借用订单列表
 */
public class MyToolOrderBean {

    private int errCode;
    private String message;
    private List<MyToolOrderInfo> data;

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

    public List<MyToolOrderInfo> getData() {
        return data;
    }

    public void setData(List<MyToolOrderInfo> data) {
        this.data = data;
    }
}
