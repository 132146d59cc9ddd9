/*
 * Stand-in for the OkGo 2.x HTTP library: a small replacement over okhttp 3.8.0 with only the
 * members this app calls. A callback that receives the response body as a String.
 */
package com.lzy.okgo.callback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
