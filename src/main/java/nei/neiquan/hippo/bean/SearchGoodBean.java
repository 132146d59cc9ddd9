/*
 * Wraps goods search results: errCode, message and a List of OrderGoodsInfo. The list stays null
 * until set, and the setter stores the given reference without copying.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:商品搜索结果
 */
public class SearchGoodBean {

    private int errCode;
    private String message;
    private List<OrderGoodsInfo> data;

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

    public List<OrderGoodsInfo> getData() {
        return data;
    }

    public void setData(List<OrderGoodsInfo> data) {
        this.data = data;
    }
}
