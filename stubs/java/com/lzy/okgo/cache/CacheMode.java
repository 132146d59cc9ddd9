/*
 * Stand-in for the OkGo 2.x HTTP library: a small replacement over okhttp 3.8.0 with only the
 * members this app calls. The cache modes a request can use.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** No cache: a failure goes to onError. */
    DEFAULT,
    /** Network first; when the request fails, the last good body under the cache key is delivered through onCacheSuccess. */
    REQUEST_FAILED_READ_CACHE
}
