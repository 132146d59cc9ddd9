/*
 * Holds one boolean flag with no constructor argument, so it starts false.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventShopCarRefresh {
    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
