/*
 * Holds one order's fields for either payment helper; isValid decides whether a payment may start
 * at all.
 */
package nei.neiquan.hippo.netpay.pay.com;

/**
 * 支付订单信息
 */
public class PayInfo {

    /**
     * 商品名称
     */
    private String body;
    /**
     * 异步通知地址
     */
    private String notifyUrl;
    /**
     * 终端 IP
     */
    private String notifyIp;
    /**
     * 商品描述
     */
    private String subject;
    /**
     * 支付金额（元）
     */
    private String price;
    /**
     * 订单号
     */
    private String orderNo;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyIp() {
        return notifyIp;
    }

    public void setNotifyIp(String notifyIp) {
        this.notifyIp = notifyIp;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Order number and a positive amount are required by both channels.
     */
    public boolean isValid() {
        // Rejects a null or empty order number, or a missing price. For example, "abc" or "0"
        // fails, while "12.5" passes; a negative amount also fails through the comparison.
        if (orderNo == null || orderNo.length() == 0 || price == null) {
            return false;
        }
        try {
            return Double.parseDouble(price) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
