/*
 * Mutable holder of two independent boolean flags, both fixed by the constructor and each
 * changeable later through its own setter.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventPublishSuccess {

    private boolean isOk;

    private boolean isRefreshAll;

    public EventPublishSuccess(boolean isOk, boolean isRefreshAll) {
        this.isOk = isOk;
        this.isRefreshAll = isRefreshAll;
    }

    public boolean isRefreshAll() {
        return isRefreshAll;
    }

    public void setRefreshAll(boolean refreshAll) {
        isRefreshAll = refreshAll;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }
}
