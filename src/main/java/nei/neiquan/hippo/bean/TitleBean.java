/*
 * Carries one neighbour-help category reply: errCode and message report the outcome and data holds
 * the Title entries, each field set and read only through its own setter and getter pair.
 */
package nei.neiquan.hippo.bean;

import java.util.ArrayList;

/**
 * Function:邻里帮分类列表
 */
public class TitleBean {

    private int errCode;
    private String message;
    private ArrayList<Title> data;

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

    public ArrayList<Title> getData() {
        return data;
    }

    public void setData(ArrayList<Title> data) {
        this.data = data;
    }
}
