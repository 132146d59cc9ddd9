/*
 * Stand-in for the OkGo 2.x HTTP library: a small replacement over okhttp 3.8.0 with only the
 * members this app calls. The callback base: every method is called on the main thread.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the response into the result; runs on okhttp's thread, before any callback. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** The request got an answer (any status but 404 and 5xx). */
    public abstract void onSuccess(T t, Call call, Response response);

    /** The request failed and no cached body was delivered instead. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** The request failed and the last good body under its cache key is delivered instead. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** Always last: the delivered body (or null) and the failure (or null). */
    public void onAfter(T t, Exception e) {
    }
}
