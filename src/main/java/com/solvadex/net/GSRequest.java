/*
 * Sends GET and POST calls and file downloads through the OkHttp client that OkGo holds, and wraps
 * each outcome as an OkGo Response for an AbsGsCallback or FileDownloadCallback. startRequest
 * resolves the address, builds the request, and on OkHttp's thread reads the body, hands it to the
 * response interceptor and then to callback.parse. Failures go through deliverError, which tells
 * the error listener first and then posts onResponseError. download streams the body into a file
 * and posts progress fractions. cancelHttpRequest finds calls by tag on the same shared client.
 */
package com.solvadex.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.solvadex.InitBaseLib;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.callback.AbsGsCallback;
import com.solvadex.net.callback.FileDownloadCallback;
import com.solvadex.net.converter.GSConverterFactory;
import com.solvadex.net.interceptor.Interceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * HTTP requests of the base library, over the app's shared OkHttp client.
 * <p>
 * An address without "http" in front is taken relative to the configured base address
 * ({@code InitBaseLib.getInstance().getConfigManager().getBaseUrl()}). Parameters go in the query
 * for GET and as a form for POST. Bodies are parsed off the main thread by the callback; the
 * outcome is delivered on the main thread. A cancelled request delivers nothing.
 */
public final class GSRequest {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Every callback outcome and every progress step is posted through this handler, so callbacks
     * run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final GSConverterFactory CONVERTER_FACTORY = new GSConverterFactory(new Gson());
    private static final ICallbackErrorListener LOGGING_ERROR_LISTENER = (response, url, errorCode, msg) ->
            LogUtil.e("GSRequest error url=" + url + " code=" + errorCode + " msg=" + msg);

    /**
     * This is OkGo's client, so cancelHttpRequest also matches calls with the same tag that others
     * start on it.
     */
    private static final OkHttpClient sClient = OkGo.getInstance().getOkHttpClient();
    private static ICallbackErrorListener sCallbackErrorListener;
    /**
     * Set by the app; startRequest reads it once into a local, so a change during a response
     * cannot swap it between the check and the call.
     */
    private static Interceptor.ResponseInterceptor sResponseInterceptor;

    private GSRequest() {
    }

    public static GSConverterFactory getConverterFactory() {
        return CONVERTER_FACTORY;
    }

    /** The app's error listener, or one that only logs while none is set. Never null. */
    public static ICallbackErrorListener getCallbackErrorListener() {
        ICallbackErrorListener listener = sCallbackErrorListener;
        return listener != null ? listener : LOGGING_ERROR_LISTENER;
    }

    public static void setCallbackErrorListener(ICallbackErrorListener listener) {
        sCallbackErrorListener = listener;
    }

    public static void setResponseInterceptor(Interceptor.ResponseInterceptor interceptor) {
        sResponseInterceptor = interceptor;
    }

    /** "POST" in any case gives POST; anything else, null included, gives GET. */
    public static HttpMethod getHttpMethod(String method) {
        // Trimmed and upper-cased with Locale.ROOT, so the case mapping does not depend on the
        // device language: " post " gives POST, and "put" or "" give GET.
        return method != null && "POST".equals(method.trim().toUpperCase(Locale.ROOT))
                ? HttpMethod.POST : HttpMethod.GET;
    }

    /** A GET request. */
    public static void startRequest(String url, Map<String, String> params, AbsGsCallback<?> callback) {
        startRequest(url, HttpMethod.GET, params, null, callback);
    }

    public static void startRequest(String url, HttpMethod method, Map<String, String> params,
                                    AbsGsCallback<?> callback) {
        startRequest(url, method, params, null, callback);
    }

    /**
     * @param tag marks the request for {@link #cancelHttpRequest(String)}; may be null
     */
    public static <T> void startRequest(String url, HttpMethod method, Map<String, String> params,
                                        String tag, final AbsGsCallback<T> callback) {
        // resolve can give "" or a relative address, which buildRequest then rejects.
        final String fullUrl = resolve(url);
        final Request request;
        try {
            // HttpUrl.get and Request.Builder.url throw IllegalArgumentException on an address
            // they cannot parse. The error is then delivered with a null response and code -1, and
            // nothing is sent.
            request = buildRequest(fullUrl, method, params, tag);
        } catch (IllegalArgumentException e) {
            LogUtil.e("GSRequest bad url " + url);
            deliverError(callback, null, fullUrl, -1, "bad url: " + url);
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call delivers nothing, to neither the listener nor the callback.
                if (call.isCanceled()) {
                    return;
                }
                Response<T> response = okGoResponse(call, null, null, e);
                deliverError(callback, response, fullUrl, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                String body;
                // The try closes the body; string() reads the whole body into memory on OkHttp's
                // thread.
                try (ResponseBody responseBody = raw.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    // A failed body read is reported with the HTTP status code, unless the call
                    // was cancelled meanwhile.
                    if (!call.isCanceled()) {
                        deliverError(callback, okGoResponse(call, raw, null, e), fullUrl, code, e.getMessage());
                    }
                    return;
                }
                // Cancelled while the body was read, so nothing is delivered.
                if (call.isCanceled()) {
                    return;
                }
                Interceptor.ResponseInterceptor interceptor = sResponseInterceptor;
                if (interceptor != null) {
                    // The interceptor sees every non-cancelled response read in full, non-2xx
                    // included, on the network thread and before success or failure is decided.
                    interceptor.onResponse(fullUrl, code, body);
                }
                if (!raw.isSuccessful()) {
                    // A non-2xx status reports the body as the message, or "HTTP 404" and the like
                    // when the body is empty.
                    deliverError(callback, okGoResponse(call, raw, null, null), fullUrl, code,
                            TextUtils.isEmpty(body) ? "HTTP " + code : body);
                    return;
                }
                T result;
                try {
                    // Parsing runs here, off the main thread; a thrown exception becomes an error
                    // whose message is the raw body.
                    result = callback.parse(fullUrl, body);
                } catch (Exception e) {
                    LogUtil.e("GSRequest parse " + fullUrl + " failed: " + e);
                    deliverError(callback, okGoResponse(call, raw, null, e), fullUrl, code, body);
                    return;
                }
                // A null parse result also counts as a failure.
                if (result == null) {
                    deliverError(callback, okGoResponse(call, raw, null, null), fullUrl, code, body);
                    return;
                }
                final Response<T> response = okGoResponse(call, raw, result, null);
                MAIN.post(() -> callback.onResponseSuccess(response, code, result));
            }
        });
    }

    /** Cancels the queued and running requests started with {@code tag}. */
    public static void cancelHttpRequest(String tag) {
        // A null tag cancels nothing.
        if (tag == null) {
            return;
        }
        // Both waiting and running calls are checked. A cancelled startRequest call then ends in
        // one of the isCanceled checks and delivers nothing.
        for (Call call : sClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Downloads {@code url} into {@code fileName} inside the callback's save folder (the app's
     * cache folder when none is set), replacing a file of that name. A failed download leaves no
     * file behind.
     */
    public static void download(String url, String fileName, final FileDownloadCallback callback) {
        final String fullUrl = resolve(url);
        // An empty save folder falls back to the app's cache folder, e.g. "update.zip" lands in
        // cacheDir/update.zip.
        String dir = callback.getSaveDir();
        if (TextUtils.isEmpty(dir)) {
            dir = com.solvadex.base.GSBaseApplication.getApplication().getCacheDir().getAbsolutePath();
        }
        final File target = new File(dir, fileName);
        final Request request;
        try {
            request = new Request.Builder().url(fullUrl).get().build();
        } catch (IllegalArgumentException e) {
            // An unparseable address is only posted to the callback; the error listener is not
            // told.
            MAIN.post(() -> callback.onResponseError(null, -1, "bad url: " + url));
            return;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<File> response = okGoResponse(call, null, null, e);
                MAIN.post(() -> callback.onResponseError(response, -1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                final int code = raw.code();
                if (!raw.isSuccessful()) {
                    // The response is closed without reading the body, and no file is written.
                    raw.close();
                    final Response<File> response = okGoResponse(call, raw, null, null);
                    MAIN.post(() -> callback.onResponseError(response, code, "HTTP " + code));
                    return;
                }
                // The try closes the body once writing ends or fails.
                try (ResponseBody body = raw.body()) {
                    writeFile(body, target, callback);
                } catch (IOException e) {
                    // A write or read failure deletes the partly written file.
                    target.delete();
                    final Response<File> response = okGoResponse(call, raw, null, e);
                    MAIN.post(() -> callback.onResponseError(response, code, e.getMessage()));
                    return;
                }
                final Response<File> response = okGoResponse(call, raw, target, null);
                MAIN.post(() -> callback.onResponseSuccess(response, code, target));
            }
        });
    }

    private static void writeFile(ResponseBody body, File target, final FileDownloadCallback callback)
            throws IOException {
        // A missing body throws, which the caller turns into an error and a file delete.
        if (body == null) {
            throw new IOException("empty body");
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent folders are made before the file is opened.
            parent.mkdirs();
        }
        // contentLength is -1 when the server gives no length; then no progress is posted at all.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        // FileOutputStream truncates any file of the same name before writing.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // done * 100 is computed in long and so cannot overflow. Progress is posted
                    // only when the whole percent changes: with total 1,000,000, reads up to 9,999
                    // bytes stay at 0 and post once. That gives at most 101 posts, each a fraction
                    // from 0 to 1.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float process = done / (float) total;
                        MAIN.post(() -> callback.onDownloadProcess(process));
                    }
                }
            }
            out.flush();
        }
    }

    private static String resolve(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // getConfigManager throws if InitBaseLib.init has not run, because the property is
        // lateinit.
        String base = InitBaseLib.getInstance().getConfigManager().getBaseUrl();
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }

    private static Request buildRequest(String url, HttpMethod method, Map<String, String> params, String tag) {
        Request.Builder builder = new Request.Builder();
        // POST puts the parameters in a form body and leaves the address as given; a null value is
        // sent as "".
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            // GET parses the address and appends each parameter, encoded, after any query it
            // already has; a null value becomes an empty value.
            HttpUrl httpUrl = HttpUrl.get(url);
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    private static <T> void deliverError(final AbsGsCallback<T> callback, final Response<T> response,
                                         String url, final int code, final String msg) {
        // A non-empty error code from the callback replaces the HTTP code, but only for the
        // listener. With an empty error code and status 500, the listener gets "500" and the
        // callback still gets 500.
        String errorCode = callback.getErrorCode();
        getCallbackErrorListener().onError(response, url,
                TextUtils.isEmpty(errorCode) ? String.valueOf(code) : errorCode, msg);
        // The listener runs on the calling thread; the callback's onResponseError is posted to the
        // main thread.
        MAIN.post(() -> callback.onResponseError(response, code, msg));
    }

    private static <T> Response<T> okGoResponse(Call call, okhttp3.Response raw, T body, Throwable exception) {
        // Only an exception gives Response.error. Non-2xx and null-parse outcomes are wrapped as
        // Response.success with a null body and the raw response attached.
        return exception != null ? Response.error(exception, raw) : Response.success(body, raw);
    }
}
