/*
 * Reply with one community's details: errCode and message, plus a CommunityInfoValue in data
 * holding the fields named above.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:小区信息(客服电话、管家热线、体验馆地址、预计送达时间)
 */
public class CommunityInfoBean {

    private int errCode;
    private String message;
    private CommunityInfoValue data;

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

    public CommunityInfoValue getData() {
        return data;
    }

    public void setData(CommunityInfoValue data) {
        this.data = data;
    }
}
