/*
 * Holds one stored-value card: a card number string, an int status code and two float money
 * amounts, each behind plain accessors. It is Serializable, so a card can be handed on as one
 * object.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:储值卡
 */
public class PacketCard implements Serializable {

    private String cardNo;//16 位卡号
    /**
     * An unset status reads 0, the same value as the pending-activation code, so a missing field
     * can't be told apart from that state.
     */
    private int cardStatus;//1 可用，0 待激活，2 冻结
    private float rechargeMoney;//充值金额
    /**
     * Being a float, an amount such as 0.1 is stored as a binary approximation.
     */
    private float balanceMoney;//赠送余额

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public float getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(float rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public float getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(float balanceMoney) {
        this.balanceMoney = balanceMoney;
    }
}
