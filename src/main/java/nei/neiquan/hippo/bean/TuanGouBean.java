/*
 * Wraps a single TuanGouInfo in data together with share and total, which are kept as Strings
 * rather than numbers, so any numeric use of total requires parsing.
 */
package nei.neiquan.hippo.bean;

public class TuanGouBean {

    private String share;
    private String total;
    private TuanGouInfo data;

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public TuanGouInfo getData() {
        return data;
    }

    public void setData(TuanGouInfo data) {
        this.data = data;
    }
}
