/*
 * Mutable pair of strings set by the constructor: an unread count kept as text rather than a
 * number, and the avator_url string; readers must parse the count themselves.
 */
package nei.neiquan.hippo.bean.eventbus;

public class EventUnreadFriend {
    private String unreadCount;
    private String avator_url;

    public EventUnreadFriend(String unreadCount, String avator_url) {
        this.unreadCount = unreadCount;
        this.avator_url = avator_url;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getAvator_url() {
        return avator_url;
    }

    public void setAvator_url(String avator_url) {
        this.avator_url = avator_url;
    }
}
