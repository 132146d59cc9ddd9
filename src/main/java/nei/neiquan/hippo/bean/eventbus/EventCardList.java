/*
 * Holds no readable data; only its type distinguishes an instance.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventCardList {
    private boolean ok;

    public EventCardList() {
    }
}
