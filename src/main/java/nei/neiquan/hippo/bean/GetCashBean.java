/*
 * Holds a withdrawal query result: cash available to withdraw, the minimum amount that may be
 * withdrawn, and a return code, each with a plain getter and setter and no checks between them.
 */
package nei.neiquan.hippo.bean;

public class GetCashBean {

    private double availableCash;//	Double	可提现现金

    private double minCash;//	Double	最小提现金额
    private String code;//返回码


    public double getAvailableCash() {
        return availableCash;
    }

    public void setAvailableCash(double availableCash) {
        this.availableCash = availableCash;
    }

    public double getMinCash() {
        return minCash;
    }

    public void setMinCash(double minCash) {
        this.minCash = minCash;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
