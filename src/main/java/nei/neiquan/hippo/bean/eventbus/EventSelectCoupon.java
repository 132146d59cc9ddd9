package nei.neiquan.hippo.bean.eventbus;

/**
 * The coupon picked on the coupon page. Both values are the page's strings; price "0" means no
 * coupon.
 */
public class EventSelectCoupon {
    private String id;
    private String price;

    public EventSelectCoupon(String id, String price) {
        this.id = id;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
