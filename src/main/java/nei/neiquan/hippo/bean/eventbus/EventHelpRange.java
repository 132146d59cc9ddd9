/*
 * Mutable pair of a text label and an int code, both set by the constructor and each replaceable
 * through its own setter; nothing checks that the two agree.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventHelpRange {

    private String rangeStr;

    private int rangeCode;

    public EventHelpRange(String rangeStr, int rangeCode) {
        this.rangeStr = rangeStr;
        this.rangeCode = rangeCode;
    }

    public String getRangeStr() {
        return rangeStr;
    }

    public void setRangeStr(String rangeStr) {
        this.rangeStr = rangeStr;
    }

    public int getRangeCode() {
        return rangeCode;
    }

    public void setRangeCode(int rangeCode) {
        this.rangeCode = rangeCode;
    }
}
