/*
 * Holds one ledger entry of a stored-value card: id, card number, a type code, the amount, the
 * balance after it, a linked order number, a creation time and a description, all through plain
 * accessors. Money fields are floats, so an amount such as 0.1 is held as a binary approximation
 * and sums can drift by tiny fractions.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:储值卡消费明细
 */
public class RechargeDetail {

    private int id;
    private String cardNo;
    private int type;//0 充值，1 消费
    private float money;//金额
    private float balanceMoney;//之后的余额
    /**
     * Stored as text, and null when unset.
     */
    private String orderNo;
    /**
     * A long value with no unit marked here, unlike the push classes, whose time fields are noted
     * as milliseconds.
     */
    private long createTime;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(float balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
