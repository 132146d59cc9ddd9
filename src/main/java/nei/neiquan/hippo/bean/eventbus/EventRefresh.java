/*
 * Mutable holder combining two int positions, a refresh-all flag and a range string, all four set
 * together by the constructor and each readable and replaceable through its getter and setter. No
 * value is validated, so null strings or negative positions pass through as given.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventRefresh {

    private int helpPos;

    private int servicePos;

    private boolean isRefreshAll;

    private String queryRange;

    public EventRefresh(int helpPos, int servicePos, boolean isRefreshAll, String queryRange) {
        this.helpPos = helpPos;
        this.servicePos = servicePos;
        this.isRefreshAll = isRefreshAll;
        this.queryRange = queryRange;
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

    public String getQueryRange() {
        return queryRange;
    }

    public void setQueryRange(String queryRange) {
        this.queryRange = queryRange;
    }
}
