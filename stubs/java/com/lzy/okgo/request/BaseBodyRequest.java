/*
 * Stand-in for the OkGo 2.x HTTP library: a small replacement over okhttp 3.8.0 with only the
 * members this app calls. The base of requests with a body: a JSON body (upJson) or, without
 * one, the parameters as a form.
 */
package com.lzy.okgo.request;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    protected String json;

    public BaseBodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(JSONObject jsonObject) {
        this.json = jsonObject.toString();
        return (R) this;
    }

    /** The JSON body if one was given, else the parameters as a form. */
    protected RequestBody body() {
        if (json != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, json);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return form.build();
    }
}
