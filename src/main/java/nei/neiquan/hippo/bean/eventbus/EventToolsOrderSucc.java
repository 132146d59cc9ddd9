package nei.neiquan.hippo.bean.eventbus;

/**
 * Posted when the user leaves the tool-order success screen to see the orders.
 */
public class EventToolsOrderSucc {
    private boolean ok;

    public EventToolsOrderSucc(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
