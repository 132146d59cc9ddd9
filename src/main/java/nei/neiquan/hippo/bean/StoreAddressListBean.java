/*
 * Wraps the delivery options and pick-up points: errCode, message and a List of
 * StoreAddressListInfo. The list is null until set and is kept by reference, not copied.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:配送方式 / 自提点列表
 */
public class StoreAddressListBean {

    private int errCode;
    private String message;
    private List<StoreAddressListInfo> data;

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

    public List<StoreAddressListInfo> getData() {
        return data;
    }

    public void setData(List<StoreAddressListInfo> data) {
        this.data = data;
    }
}
