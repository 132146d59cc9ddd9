/*
 * Details of the newest release, which decide whether and how an update is offered and where it is
 * fetched from.
 */
package nei.neiquan.hippo.bean;

/**
 * Function:最新版本信息
 */
public class AppVersionInfo {

    /**
     * The check is inequality, not order, so a server name older than the installed one also
     * counts as an update.
     */
    private String latestVersion;//最新版本名，与本地 versionName 不同即提示更新
    private int forceUpdate;//0 不提示，1 可选更新，2 强制更新
    private String downloadUrl;//以 .apk 结尾时在应用内下载
    private String description;//更新说明

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
