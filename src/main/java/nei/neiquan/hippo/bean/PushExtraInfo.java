/*
 * Holds the extra data attached to a push; its single string field picks the push kind.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:推送附加信息
 */
public class PushExtraInfo {

    private String type;//推送类型，见 StringConstant.PUSH_*

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
