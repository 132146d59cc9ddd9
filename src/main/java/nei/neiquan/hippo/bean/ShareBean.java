/*
 * Holds share content handed over from an H5 page: a title, a body text and a picture URL. Each is
 * a String that stays null until set, and no checks run, so a missing picture link arrives as
 * null.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:H5 传来的分享内容
 */
public class ShareBean {

    private String shareTitle;
    private String shareContent;
    private String sharePicUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }
}
