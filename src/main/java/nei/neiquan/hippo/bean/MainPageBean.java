/*
 * Carries the tag, url and title needed to open a new page from embedded H5 content; nothing here
 * checks that tag lies in its range.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:H5 打开新页面的参数
 */
public class MainPageBean {

    private int tag;//1..9 决定打开的页面
    private String url;
    private String title;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
