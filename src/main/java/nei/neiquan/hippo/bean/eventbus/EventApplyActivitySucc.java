package nei.neiquan.hippo.bean.eventbus;

/**
 * Posted after signing up for an activity, so the activity list reloads.
 */
public class EventApplyActivitySucc {
    private boolean ok;

    public EventApplyActivitySucc(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
