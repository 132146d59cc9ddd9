/*
 * Wraps one response: an int errCode, a message string and a ServiceOrder payload. Accessors pass
 * values straight through. An unset errCode reads 0 and an unset data reads null, so check data
 * before reading it.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:邻里帮订单；7 表示数据出错
 */
public class OrderBean {

    private int errCode;
    private String message;
    private ServiceOrder data;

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

    public ServiceOrder getData() {
        return data;
    }

    public void setData(ServiceOrder data) {
        this.data = data;
    }
}
