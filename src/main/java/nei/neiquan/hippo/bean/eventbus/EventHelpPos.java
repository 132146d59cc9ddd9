/*
 * Mutable holder pairing two int positions with a refresh-all flag; the constructor sets only the
 * positions, so the flag starts false until setRefreshAll is called.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventHelpPos {
    private int helpPos, servicePos;
    private boolean isRefreshAll;

    public EventHelpPos(int helpPos, int servicePos) {
        this.helpPos = helpPos;
        this.servicePos = servicePos;
    }

    public int getHelpPos() {
        return helpPos;
    }

    public void setHelpPos(int helpPos) {
        this.helpPos = helpPos;
    }

    public int getServicePos() {
        return servicePos;
    }

    public void setServicePos(int servicePos) {
        this.servicePos = servicePos;
    }

    public boolean isRefreshAll() {
        return isRefreshAll;
    }

    public void setRefreshAll(boolean refreshAll) {
        isRefreshAll = refreshAll;
    }
}
