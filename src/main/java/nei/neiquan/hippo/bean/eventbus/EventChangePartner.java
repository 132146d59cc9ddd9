package nei.neiquan.hippo.bean.eventbus;

/**
 * Posted by the partner page's changePartner bridge call with the chosen billboard type.
 */
public class EventChangePartner {
    private int type;

    public EventChangePartner(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
