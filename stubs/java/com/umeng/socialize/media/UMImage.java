/*
 * Stand-in for the Umeng share SDK: the thumbnail of a shared link, from a URL or a drawable.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    /** The image URL, or null for a drawable. */
    public String toUrl() {
        return url;
    }

    /** The drawable, or 0 for a URL. */
    public int getResId() {
        return resId;
    }
}
