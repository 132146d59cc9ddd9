/*
 * Describes one person who applied to a help request: the request id, account and display names,
 * avatar, gender, signature, messaging account and acceptance state. It is serializable, which
 * lets it be serialized together with NeiHelpInfo, whose applicant list holds it.
 */
package nei.neiquan.hippo.bean;

import java.io.Serializable;

/**
 * Function:求助的申请人
 */
public class NeiHelpApplyInfo implements Serializable {

    private int activityId;
    private String username;
    private String nickname;
    private String avator;
    private String gender;//"man" / "woman"
    /**
     * Gender and signature are free strings; the class enforces neither the two gender words nor
     * the placeholder for a missing signature.
     */
    private String signature;//"empty" 表示没有签名
    private String hxAccount;
    /**
     * An instance whose isAccepted was never set reads 0, which is the accepted value, so callers
     * cannot tell "unset" apart from "accepted".
     */
    private int isAccepted;//0 已接受

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHxAccount() {
        return hxAccount;
    }

    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
    }

    public int getIsAccepted() {
        return isAccepted;
    }

    public void setIsAccepted(int isAccepted) {
        this.isAccepted = isAccepted;
    }
}
