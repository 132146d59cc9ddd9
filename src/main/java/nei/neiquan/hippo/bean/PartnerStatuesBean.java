/*
 * Wraps the partner application record: errCode, message and one PartnerStatues payload. data
 * stays null whenever it was never set, so check it before reading the statuses.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:合伙人申请记录；7 表示还没有申请
 */
public class PartnerStatuesBean {

    private int errCode;
    private String message;
    private PartnerStatues data;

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

    public PartnerStatues getData() {
        return data;
    }

    public void setData(PartnerStatues data) {
        this.data = data;
    }
}
