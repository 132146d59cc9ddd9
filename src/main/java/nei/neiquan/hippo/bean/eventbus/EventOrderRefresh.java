package nei.neiquan.hippo.bean.eventbus;

/**
 * Only its arrival carries meaning: an order changed, so the order lists reload.
 */
public class EventOrderRefresh {

    public EventOrderRefresh() {
    }
}
