package nei.neiquan.hippo.utils.aliyun;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * 图片上传回调（在主线程回调）
 */
public interface AliUpLoadCallBack {

    /**
     * 上传成功，图片地址为 RootPath + fileName
     *
     * @param RootPath 图片服务器地址
     * @param bucket   存储空间
     * @param fileName 文件在存储空间中的路径
     */
    void onSuccess(String RootPath, String bucket, String fileName);

    /**
     * 上传失败
     *
     * @param objectKey 文件在存储空间中的路径
     */
    void onFailure(String objectKey, OSSException ossException);
}
