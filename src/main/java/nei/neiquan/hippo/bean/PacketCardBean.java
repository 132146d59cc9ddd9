/*
 * Wraps the list of the user's stored-value cards with errCode and message. data is null until
 * set, and the setter keeps the caller's list reference instead of copying it.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:我的储值卡；7 表示没有卡
 */
public class PacketCardBean {

    private int errCode;
    private String message;
    private List<PacketCard> data;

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

    public List<PacketCard> getData() {
        return data;
    }

    public void setData(List<PacketCard> data) {
        this.data = data;
    }
}
