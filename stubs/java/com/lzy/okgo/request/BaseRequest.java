/*
 * Stand-in for the OkGo 2.x HTTP library: a small replacement over okhttp 3.8.0 with only the
 * members this app calls. The request builder base: self-typed, so chained calls keep the
 * subclass type, and execute() runs the call.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    /** Parameters in the order given; a key may hold several values. */
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** isReplace (default true) replaces an earlier value of the key; false adds another value. */
    public R params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value == null ? "" : value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** The url with every parameter added to its query string. */
    protected HttpUrl urlWithParams() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    /** Sets the url, method and body of the request. */
    protected abstract void fillRequest(Request.Builder builder);

    /**
     * Sends the request on okhttp's threads. On the main thread the callback then gets onSuccess
     * (any status but 404 and 5xx) or onError (those statuses and I/O failures; with
     * REQUEST_FAILED_READ_CACHE and a stored body, onCacheSuccess instead), and onAfter last.
     * Calls cancelled through {@link OkGo#cancelTag(Object)} get no callback.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Call call;
        try {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            if (tag != null) {
                builder.tag(tag);
            }
            fillRequest(builder);
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (final RuntimeException e) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                    callback.onAfter(null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverFailure(callback, call, response,
                            new IllegalStateException("HTTP " + code + " " + response.message()));
                    return;
                }
                final T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverFailure(callback, call, response, e);
                    return;
                } finally {
                    response.close();
                }
                if (cacheKey != null) {
                    OkGo.getInstance().putCache(cacheKey, data);
                }
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        callback.onSuccess(data, call, response);
                        callback.onAfter(data, null);
                    }
                });
            }
        });
    }

    private <T> void deliverFailure(final AbsCallback<T> callback, final Call call, final Response response,
                                    final Exception e) {
        if (call.isCanceled()) {
            return;
        }
        final T cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null
                ? (T) OkGo.getInstance().getCache(cacheKey) : null;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (cached != null) {
                    callback.onCacheSuccess(cached, call);
                } else {
                    callback.onError(call, response, e);
                }
                callback.onAfter(cached, e);
            }
        });
    }
}
