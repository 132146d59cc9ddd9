/*
 * Wraps a list of text messages, used for both notices and flash-sale messages: errCode, message
 * and a List of PushTextInfo. Because PushOrderInfo extends PushTextInfo, the list type can also
 * hold order messages.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:通知 / 秒杀消息列表
 */
public class PushTextBean {

    private int errCode;
    private String message;
    private List<PushTextInfo> data;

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

    public List<PushTextInfo> getData() {
        return data;
    }

    public void setData(List<PushTextInfo> data) {
        this.data = data;
    }
}
