/*
 * Reply to buying a card or recharging one: errCode and message, plus a small nested record with
 * the order number and the amount the user must pay.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:购卡 / 充值下单的返回
 */
public class CardOrderBean {

    private int errCode;
    private String message;
    private DataBean data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds what the payment step needs: the order number as text and the amount due as a float.
     */
    public static class DataBean {

        private String orderNo;
        private float amountMoney;//应付金额

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public float getAmountMoney() {
            return amountMoney;
        }

        public void setAmountMoney(float amountMoney) {
            this.amountMoney = amountMoney;
        }
    }
}
