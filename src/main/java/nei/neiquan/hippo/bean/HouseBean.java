/*
 * Wraps the residents lookup reply: an error code, a message and a HouseInfo whose houses list
 * holds the individual homes. The data field is null until set.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:小区住户查询的返回
 */
public class HouseBean {

    private int errCode;
    private String message;
    private HouseInfo data;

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

    public HouseInfo getData() {
        return data;
    }

    public void setData(HouseInfo data) {
        this.data = data;
    }
}
