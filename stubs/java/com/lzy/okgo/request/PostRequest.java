/*
 * Stand-in for the OkGo 2.x HTTP library: a small replacement over okhttp 3.8.0 with only the
 * members this app calls. A POST: the upJson body as application/json, otherwise the parameters
 * as a form.
 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected void fillRequest(Request.Builder builder) {
        if (json != null && !params.isEmpty()) {
            // The body holds the JSON, so the parameters travel in the query string.
            builder.url(urlWithParams());
        } else {
            builder.url(url);
        }
        builder.post(body());
    }
}
