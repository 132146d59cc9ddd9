package nei.neiquan.hippo.bean.eventbus;

/**
 * Posted after signing in (签到) so the home page reloads its sign-in state.
 */
public class EventQiandao {
    private boolean ok;

    public EventQiandao(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
