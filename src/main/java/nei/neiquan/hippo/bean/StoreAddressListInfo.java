/*
 * Holds one delivery option or pick-up point: an int id and a title string for display.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:配送方式 / 自提点
 */
public class StoreAddressListInfo {

    private int id;//作为订单的 delivery_type 发送，1 为送货上门
    /**
     * Display text only; the order carries the id.
     */
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
