/*
 * Reply listing the current city's districts that take partners: errCode, message and a list of
 * Area, each carrying one district name.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:所在城市开放合伙人的区县；7 表示该城市没有合伙人计划
 */
public class AreaBean {

    private int errCode;
    private String message;
    private List<Area> data;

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

    public List<Area> getData() {
        return data;
    }

    public void setData(List<Area> data) {
        this.data = data;
    }
}
