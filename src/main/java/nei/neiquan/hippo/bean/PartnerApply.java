package nei.neiquan.hippo.bean;

/**
 * Function:提交合伙人申请的返回。
 * The JSON key is message; its getter keeps the callers' spelling getMessgae().
 */
public class PartnerApply {

    private int errCode;
    private String message;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessgae() {
        return message;
    }

    public void setMessgae(String message) {
        this.message = message;
    }
}
