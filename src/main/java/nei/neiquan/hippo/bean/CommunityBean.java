/*
 * Reply listing the residential communities within one area: errCode and message, plus a list of
 * CommunityInfo in data.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:某区域下的小区列表
 */
public class CommunityBean {

    private int errCode;
    private String message;
    private List<CommunityInfo> data;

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

    public List<CommunityInfo> getData() {
        return data;
    }

    public void setData(List<CommunityInfo> data) {
        this.data = data;
    }
}
