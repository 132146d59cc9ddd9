/*
 * Wraps the reply for one group-buy order's details: errCode and message give the outcome, data
 * the single TuanGou record.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:团购订单详情；7 表示数据出错
 */
public class TuanGouDetailBean {

    private int errCode;
    private String message;
    /**
     * Stays null when never set, so check for null before reading its fields.
     */
    private TuanGou data;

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

    public TuanGou getData() {
        return data;
    }

    public void setData(TuanGou data) {
        this.data = data;
    }
}
