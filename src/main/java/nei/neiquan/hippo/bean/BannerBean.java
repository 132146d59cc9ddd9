/*
 * Reply with the banner list: errCode and message, plus a list of BannerInfo in data, each holding
 * only a picture address.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:轮播图列表
 */
public class BannerBean {

    private int errCode;
    private String message;
    private List<BannerInfo> data;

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

    public List<BannerInfo> getData() {
        return data;
    }

    public void setData(List<BannerInfo> data) {
        this.data = data;
    }
}
