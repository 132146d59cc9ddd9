/*
 * Reply stating how many points an order can use and what they take off the price. It has two
 * message fields: the outer one belongs to the reply, and the nested one is the text shown when no
 * points can be used.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:订单可用积分抵扣
 */
public class DeductibleIntegralBean {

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
     * points, the deductible amount and the notice travel together, and a points value of 0 means
     * the notice is shown instead of an offer to deduct.
     */
    public static class DataBean {

        private int points;//可用积分，0 时显示 message
        private double deductible_amount;//可抵扣金额
        private String message;//不能抵扣时的提示

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public double getDeductible_amount() {
            return deductible_amount;
        }

        public void setDeductible_amount(double deductible_amount) {
            this.deductible_amount = deductible_amount;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
