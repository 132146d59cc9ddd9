/*
 * Holds the state of a partner application: an approval code, a refusal reason and a separate
 * partner status code. All three are plain fields with no checks.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:我的合伙人申请
 */
public class PartnerStatues {

    private int approvalStatus;//审核状态 0 审核中，1 通过，2 拒绝
    /**
     * Stays null unless set; read it together with the refusal value of approvalStatus.
     */
    private String approvalReason;//拒绝原因
    /**
     * Independent of approvalStatus, so both codes must be read to know the full state.
     */
    private int partnerStatus;//合伙人状态 0 正常，1 冻结，2 异常

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getApprovalReason() {
        return approvalReason;
    }

    public void setApprovalReason(String approvalReason) {
        this.approvalReason = approvalReason;
    }

    public int getPartnerStatus() {
        return partnerStatus;
    }

    public void setPartnerStatus(int partnerStatus) {
        this.partnerStatus = partnerStatus;
    }
}
