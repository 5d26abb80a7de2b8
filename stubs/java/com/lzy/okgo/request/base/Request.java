/*
 * Small working replacement for OkGo (com.lzy.okgo), which Maven Central does not serve: a thin
 * layer over OkHttp 4 with only the members this app calls. A Request holds a URL and the headers
 * set on it (headers returns the request itself, typed as its subclass R, for chaining);
 * getRawCall turns it into an OkHttp call on OkGo's shared client, with the method and body that
 * the subclass adds in generateRequest.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    private final String url;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Sets a header (a later value for the same name replaces the earlier one). */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    /** Adds the method and body to a builder that already has the URL and headers. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    public Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(builder));
    }
}
