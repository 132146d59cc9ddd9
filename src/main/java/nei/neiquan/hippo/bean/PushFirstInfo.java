/*
 * Wraps three push payloads under the names order_ordinary, text_ordinary and order_secKill. Each
 * one is null until its setter is called. A reader must check which of the three is non-null,
 * because nothing here ensures that exactly one is set.
 */
package nei.neiquan.hippo.bean;

public class PushFirstInfo {
    private PushOrderFirstInfo order_ordinary;
    private PushTextFirstInfo text_ordinary;
    private PushSeckillFirstInfo order_secKill;

    public PushOrderFirstInfo getOrder_ordinary() {
        return order_ordinary;
    }

    public void setOrder_ordinary(PushOrderFirstInfo order_ordinary) {
        this.order_ordinary = order_ordinary;
    }

    public PushTextFirstInfo getText_ordinary() {
        return text_ordinary;
    }

    public void setText_ordinary(PushTextFirstInfo text_ordinary) {
        this.text_ordinary = text_ordinary;
    }

    public PushSeckillFirstInfo getOrder_secKill() {
        return order_secKill;
    }

    public void setOrder_secKill(PushSeckillFirstInfo order_secKill) {
        this.order_secKill = order_secKill;
    }
}
