/*
 * Wraps the category list offered when publishing a request or service: an error code, a message
 * and a list of id-and-name pairs, which is null until set.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

/**
 * Function:发布求助 / 服务时可选的分类列表
 */
public class NeiHelpTypeBean {

    private int errCode;
    private String message;
    private List<NeiHelpTypeInfo> data;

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

    public List<NeiHelpTypeInfo> getData() {
        return data;
    }

    public void setData(List<NeiHelpTypeInfo> data) {
        this.data = data;
    }
}
