/*
 * Holds the result of one sign-up (its order id, total cost and sign-up time) as a serializable
 * mutable record.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:活动报名的返回
 */
public class HeMaApplyActivityInfo implements Serializable {

    private long id;//报名订单 id
    private String totalCost;
    /**
     * Held as a String although it carries milliseconds, so callers must parse it before doing any
     * time arithmetic.
     */
    private String signupTime;//报名时间(毫秒)

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getSignupTime() {
        return signupTime;
    }

    public void setSignupTime(String signupTime) {
        this.signupTime = signupTime;
    }
}
