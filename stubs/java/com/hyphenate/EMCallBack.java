/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: the callback of login and logout.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
