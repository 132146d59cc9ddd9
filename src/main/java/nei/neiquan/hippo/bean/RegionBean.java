/*
 * Wraps every area that has residential compounds: errCode, message and a List of RegionInfo. The
 * list is null until set and is kept by reference.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:所有有小区的区域
 */
public class RegionBean {

    private int errCode;
    private String message;
    private List<RegionInfo> data;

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

    public List<RegionInfo> getData() {
        return data;
    }

    public void setData(List<RegionInfo> data) {
        this.data = data;
    }
}
