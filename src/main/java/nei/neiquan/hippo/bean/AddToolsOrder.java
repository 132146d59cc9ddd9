/*
 * Tool order request pairing a username, note and delivery address with a list of
 * AddToolsOrderInfo items, all set once by the constructor, which keeps the list by reference.
 */
package nei.neiquan.hippo.bean;

import java.util.List;

public class AddToolsOrder {
    private String username;
    private List<AddToolsOrderInfo> details;
    private String note;
    private String delivery_addr;

    public AddToolsOrder(String username, List<AddToolsOrderInfo> details, String note, String delivery_addr) {
        this.username = username;
        this.details = details;
        this.note = note;
        this.delivery_addr = delivery_addr;
    }
}
