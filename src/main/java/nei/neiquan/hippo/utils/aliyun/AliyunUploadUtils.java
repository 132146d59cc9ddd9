/*
 * Uploads a local image by POSTing its raw bytes to the backend's oss/upload endpoint, with the
 * object key in the query, and reports the result through AliUpLoadCallBack. One lazily created
 * instance holds the OkHttpClient, a main-looper Handler and a Random used by all uploads.
 * uploadPhoto builds the key, checks the file and enqueues the request. The response is judged
 * first by HTTP status and then by errCode in its JSON body. Both success and every failure are
 * posted to the main thread.
 */
package nei.neiquan.hippo.utils.aliyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import nei.neiquan.hippo.utils.EnvironmentConfigValues;
import nei.neiquan.hippo.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传：把本地图片上传到图片服务器（后台的 oss/ 存储），成功后图片地址为 RootPath + fileName
 */
public class AliyunUploadUtils {

    /**
     * 存储空间名称
     */
    private static final String BUCKET = "hippo";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

    private static AliyunUploadUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private AliyunUploadUtils() {
    }

    /**
     * The uploader keeps no context, so one instance serves every screen.
     */
    public static synchronized AliyunUploadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunUploadUtils();
        }
        return instance;
    }

    /**
     * 图片服务器地址，与接口同一个后台
     */
    private static String rootPath() {
        return EnvironmentConfigValues.backendUrl() + "oss/";
    }

    /**
     * Uploads the file at path under dir, as dir + "/" + a fresh name such as
     * "hemabuluo/1495527045866-zgehquszliehuinycani.jpg". The callback runs on the main thread:
     * onSuccess(rootPath, bucket, that key), so rootPath + key is the image's address, or
     * onFailure(key, exception).
     */
    public void uploadPhoto(String path, String dir, final AliUpLoadCallBack callBack) {
        // The key is built before the file check so that failure callbacks also receive it.
        final String objectKey = dir + "/" + newFileName(path);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            postFailure(callBack, objectKey, new OSSException("图片不存在: " + path));
            return;
        }
        String url;
        try {
            // Encoding turns the key's slash into %2F inside the query. Java always supports
            // UTF-8, so the catch is not reached in practice.
            url = rootPath() + "upload?key=" + URLEncoder.encode(objectKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            postFailure(callBack, objectKey, new OSSException(e.getMessage()));
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // enqueue runs the call and its callbacks on OkHttp worker threads, which is why each
        // result below is posted to mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("图片上传失败:" + e);
                postFailure(callBack, objectKey, new OSSException(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before close() releases the connection; the status code
                // is still available after closing.
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    postFailure(callBack, objectKey, new OSSException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(body);
                    // getInt throws JSONException when errCode is missing or not a number, which
                    // ends in the unparsable-result failure. A non-zero code passes the server's
                    // message on.
                    if (obj.getInt("errCode") != 0) {
                        postFailure(callBack, objectKey, new OSSException(obj.optString("message")));
                        return;
                    }
                } catch (JSONException e) {
                    postFailure(callBack, objectKey, new OSSException("上传结果无法解析"));
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(rootPath(), BUCKET, objectKey);
                    }
                });
            }
        });
    }

    /**
     * Posting the failure to the main thread lets onFailure run on the same thread as onSuccess,
     * whether it comes from the network thread or the caller's.
     */
    private void postFailure(final AliUpLoadCallBack callBack, final String objectKey, final OSSException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(objectKey, e);
            }
        });
    }

    /**
     * 时间戳-20位随机小写字母.原扩展名
     */
    private String newFileName(String path) {
        // The extension is taken only when the last dot comes after the last slash and is not the
        // final character. So "/a/b.PNG" gives ".png", while "/a.b/c" and "/a/c." keep ".jpg".
        String extension = ".jpg";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && dot < path.length() - 1) {
                extension = path.substring(dot).toLowerCase();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis()).append('-');
        // Twenty letters from 26 make a clash between two names from the same millisecond very
        // unlikely.
        synchronized (random) {
            for (int i = 0; i < 20; i++) {
                sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
            }
        }
        return sb.append(extension).toString();
    }
}
