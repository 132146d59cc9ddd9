/*
 * Mutable holder of four text values for a community: the estimated delivery time, the customer
 * service phone, the museum experience address and the dedicated butler hotline, each with a plain
 * getter and setter.
 */
package nei.neiquan.hippo.bean;

public class CommunityInfoValue {

    /**
     * Kept as a String rather than a time type, so whatever text is set is returned unchanged.
     */
    private String estimatedDelivery;//预计送达时间

    private String customerServiceTel;//客服电话

    private String museumExperience;//博物馆体验地址

    private String linkCustomerSerTel;//专属管家热线


    public String getEstimatedDelivery() {
        return estimatedDelivery;
    }

    public void setEstimatedDelivery(String estimatedDelivery) {
        this.estimatedDelivery = estimatedDelivery;
    }

    public String getCustomerServiceTel() {
        return customerServiceTel;
    }

    public void setCustomerServiceTel(String customerServiceTel) {
        this.customerServiceTel = customerServiceTel;
    }

    public String getMuseumExperience() {
        return museumExperience;
    }

    public void setMuseumExperience(String museumExperience) {
        this.museumExperience = museumExperience;
    }

    public String getLinkCustomerSerTel() {
        return linkCustomerSerTel;
    }

    public void setLinkCustomerSerTel(String linkCustomerSerTel) {
        this.linkCustomerSerTel = linkCustomerSerTel;
    }
}
