/*
 * Stand-in for the OkGo 2.x HTTP library: a small replacement over okhttp 3.8.0 with only the
 * members this app calls. Requests run on okhttp's threads; callbacks arrive on the main looper.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point: {@code OkGo.get(url)} / {@code OkGo.post(url)} start a request builder, and
 * {@code OkGo.getInstance().cancelTag(tag)} cancels the calls made with that tag.
 */
public class OkGo {

    private static volatile OkGo instance;

    /** The one client every request goes through. */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /** Callbacks are posted here, so the app's code runs on the main thread. */
    private Handler delivery;
    /** Last good body per cache key, read back by {@code CacheMode.REQUEST_FAILED_READ_CACHE}. */
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        if (instance == null) {
            synchronized (OkGo.class) {
                if (instance == null) {
                    instance = new OkGo();
                }
            }
        }
        return instance;
    }

    /**
     * Called by the Application class. Nothing has to be set up beforehand: the client is made on
     * first use, so this only makes sure the instance exists.
     */
    public static void init(Application app) {
        getInstance();
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** A handler on the current main looper (made again if that looper was replaced). */
    public synchronized Handler getDelivery() {
        Looper mainLooper = Looper.getMainLooper();
        if (delivery == null || delivery.getLooper() != mainLooper) {
            delivery = new Handler(mainLooper);
        }
        return delivery;
    }

    public Object getCache(String key) {
        return cache.get(key);
    }

    public void putCache(String key, Object value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    /** Cancels the queued and running calls made with this tag; their callbacks are skipped. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
