/*
 * Describes one top-up option for a community: its id, name, amount, bonus amount, a type flag and
 * a sort position. cardMoney and cardActivity are Float wrappers, so either can be null.
 * Arithmetic on a null one unboxes and throws NullPointerException. There is no constructor, so
 * the ints start at 0 and the objects at null.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:充值界面
 */
public class Recharge implements Serializable {

    /**
     *      "id": 充值选项id
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     *      "communityId": 社区Id
     */
    private int communityId;

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }
    /**
     *    "cardName":充值选项的名字
     */
    private String cardName;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
    /**
     *    "cardMoney":充值金额
     */
    private Float cardMoney;

    /**
     * A Float amount carries binary floating-point rounding. For example, 0.1f is not stored
     * exactly, so sums of such values may need rounding before they are shown.
     */
    public Float getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(Float cardMoney) {
        this.cardMoney = cardMoney;
    }
    /**
     *    "cardActivity": 充值赠送,
     */
    private Float cardActivity;

    public Float getCardActivity() {
        return cardActivity;
    }

    public void setCardActivity(Float cardActivity) {
        this.cardActivity = cardActivity;
    }
    /**
     *    "cardActivityType":充值选项类型(0:满,1:送)
     */
    private int cardActivityType;
    /**
     * Returned as stored; no method here branches on the 0 or 1 value.
     */
    public int getCardActivityType() {
        return cardActivityType;
    }

    public void setCardActivityType(int cardActivityType) {
        this.cardActivityType = cardActivityType;
    }

    /**
     *    "sequence":排序位
     */
    private int sequence;

    /**
     * Stored only; nothing here sorts options by it, so callers must order the list themselves.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }



}
