/*
 * Bundles a paid order's main id, a status code and the final cost, all set once by the
 * constructor. The class has no getters, so its own methods never expose these fields.
 */
package nei.neiquan.hippo.bean;

public class PaySuccessInfo {
    public PaySuccessInfo(long order_main_id, int status, double final_cost) {
        this.order_main_id = order_main_id;
        this.status = status;
        this.final_cost = final_cost;
    }

    private long order_main_id;
    private int status;
    private double final_cost;
}
