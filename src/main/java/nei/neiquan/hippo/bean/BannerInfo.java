/*
 * One banner, holding only the address of its picture to load.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:轮播图
 */
public class BannerInfo {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
