/*
 * Holds one int progress value from the constructor, with no bounds check on its range.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventUploadProgress {
    private int ptogress;

    public EventUploadProgress(int ptogress) {
        this.ptogress = ptogress;
    }

    public int getPtogress() {
        return ptogress;
    }

    public void setPtogress(int ptogress) {
        this.ptogress = ptogress;
    }
}
