/*
 * Stand-in for the Aliyun OSS Android SDK (v1 API): the failure of an upload. The app's uploads go
 * to the backend stand-in over plain HTTP; this type only carries the failure to the app's
 * AliUpLoadCallBack.onFailure.
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(String message) {
        super(message);
    }
}
