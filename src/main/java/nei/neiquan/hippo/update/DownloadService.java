/*
 * Downloads an install package on IntentService's worker thread, handling one intent at a time. It
 * reads the "download_url" extra and streams the file into a folder on external storage. It then
 * either opens the system package installer on the result or shows a toast. While bytes arrive,
 * percentages are posted to the default EventBus as EventUploadProgress. Toasts go to the main
 * thread through mainHandler, because onHandleIntent does not run on it. download returns null on
 * every failure path, and that null is the only failure signal onHandleIntent checks.
 */
package nei.neiquan.hippo.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import nei.neiquan.hippo.bean.eventbus.EventUploadProgress;
import nei.neiquan.hippo.utils.DownLoadFileUtils;
import nei.neiquan.hippo.utils.LogUtil;
import nei.neiquan.hippo.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载新版本安装包：进度通过EventUploadProgress发给更新弹窗，下载完成后打开安装界面
 */
public class DownloadService extends IntentService {

    /**
     * 安装包保存目录（相对于存储卡根目录，以/结尾）
     */
    private static final String DOWNLOAD_DIR = "hippo/";
    private static final String DEFAULT_APK_NAME = "hippo.apk";
    /**
     * Each read fills up to 4 KB, and progress is recomputed once per read.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Bound to the main looper so showToast can be called from the worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent and a missing extra both give null, which then fails the empty check
        // below.
        String downloadUrl = intent == null ? null : intent.getStringExtra("download_url");
        if (TextUtils.isEmpty(downloadUrl)) {
            showToast("下载地址无效");
            return;
        }
        File apk = download(downloadUrl);
        if (apk == null) {
            showToast("下载失败，请稍后再试");
        } else {
            install(apk);
        }
    }

    /**
     * Downloads into DOWNLOAD_DIR under the storage root (the folder DownLoadFileUtils uses),
     * replacing an older file of the same name, and posts the percentage each time it grows.
     * Returns the file, or null on any failure.
     */
    private File download(String downloadUrl) {
        DownLoadFileUtils fileUtils = new DownLoadFileUtils();
        // The folder must exist before the FileOutputStream below is opened, otherwise opening the
        // file fails.
        fileUtils.createFile(DOWNLOAD_DIR);
        File file = new File(fileUtils.getSDPAHT() + DOWNLOAD_DIR + apkName(downloadUrl));
        // If the old file cannot be deleted, this is only logged; FileOutputStream truncates an
        // existing file anyway.
        if (file.exists() && !file.delete()) {
            LogUtil.i("旧安装包无法删除:" + file);
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Both the connect wait and each read wait are capped at 15 s; a timeout throws an
            // IOException, and download then returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 returns null before the output file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.i("下载失败:" + conn.getResponseCode());
                return null;
            }
            // getContentLength gives -1 when the length is unknown; then total > 0 is false, no
            // intermediate progress is posted, and only the final 100 is sent.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            long done = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Multiplying before dividing keeps integer precision, and long avoids
                    // overflow. Example: done 1,536,000 of total 10,240,000 gives 153,600,000 /
                    // 10,240,000 = 15.
                    int progress = (int) (done * 100 / total);
                    // Posting only on change sends at most 101 events instead of one per 4 KB
                    // read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        EventBus.getDefault().post(new EventUploadProgress(progress));
                    }
                }
            }
            out.flush();
            // Guarantees that listeners see 100 even when the length was unknown.
            if (lastProgress != 100) {
                EventBus.getDefault().post(new EventUploadProgress(100));
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are only printed; the return value chosen above still stands.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The last segment of the URL when it names an apk, else DEFAULT_APK_NAME.
     */
    private static String apkName(String downloadUrl) {
        // getLastPathSegment ignores the query, and the check is case-insensitive, so a path
        // ending in /Hippo.APK?v=2 gives "Hippo.APK"; a URL with no path gives null.
        String path = Uri.parse(downloadUrl).getLastPathSegment();
        if (path != null && path.toLowerCase().endsWith(".apk")) {
            return path;
        }
        return DEFAULT_APK_NAME;
    }

    /**
     * 打开系统安装界面
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because a Service, not an Activity, starts this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.e("无法打开安装界面:" + e);
            showToast("安装包已下载到" + apk.getAbsolutePath());
        }
    }

    private void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context because the service may already have stopped by the
                // time this runs on the main thread.
                ToastUtil.showToast(getApplicationContext(), msg);
            }
        });
    }
}
