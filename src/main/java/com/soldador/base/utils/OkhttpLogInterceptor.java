/*
 * Lets subclasses add headers to each request before it is sent. In debug mode only, it then
 * builds one log entry with the request method, headers, URL, content type and body, followed by
 * the response code and body, and writes it through BLog. Logging happens after the call proceeds,
 * so the entry shows the headers actually sent. Image bodies are replaced by a placeholder. The
 * response body is read from a cloned buffer so the caller still receives it unconsumed.
 */
package com.soldador.base.utils;

import android.text.TextUtils;

import com.soldador.base.global.Variables;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * desc   : 打印请求体和响应体的interceptor
 */

public class OkhttpLogInterceptor implements Interceptor {

    private static final String TAG = "OkhttpLogInterceptor";
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Building a copy lets addHeader change headers without touching the incoming request.
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder);
        Request request = builder.build();
        // The request is sent before any logging, so nothing below can change what goes out.
        Response response = chain.proceed(request);
        RequestBody requestBody = request.body();

        try {
            if (Variables.INSTANCE.isDebug()) {
                Headers headers = request.headers();
                int headSize = headers.size();

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" \n++++++++++++++++++++++++++++++++++++" + "   OKHttp request log     " + "++++++++++++++++++++++++++++++++++++\n");
                stringBuilder.append("method:" + request.method() + "\n");
                stringBuilder.append("----------请求头----------\n");
                for (int i = 0; i < headSize; i++) {
                    stringBuilder.append(headers.name(i) + ":" + headers.value(i) + "\n");
                }
                stringBuilder.append("url:" + request.url() + "\n");

                Charset charset = UTF8;
                if (requestBody != null) {
                    MediaType contentType = null;
                    String contentTypeStr = "";
                    contentType = requestBody.contentType();
                    if (contentType != null) {
                        contentTypeStr = contentType.toString();
                        stringBuilder.append("Content-Type:" + contentTypeStr + "\n");
                    }
                    //打印请求体
                    Buffer buffer = new Buffer();
                    // Serialises the body into a separate Buffer just for logging; the request
                    // already sent is unaffected.
                    requestBody.writeTo(buffer);
                    charset = UTF8;
                    if (contentType != null) {
                        // charset(UTF8) falls back to UTF-8 when the content type names no
                        // charset.
                        charset = contentType.charset(UTF8);
                    }
                    String bodyString = buffer.readString(charset);

                    // 图片二进制过滤
                    if (contentTypeStr.contains("image/")) {
                        bodyString = "(图片二进制数据)";
                    } else if (bodyString.contains("Content-Type: image/")) {
                        // For a multipart body with an image part, keeps the text up to the end of
                        // the first Content-Type line and from the last "\n--" boundary onward.
                        // The bytes between them are replaced with a placeholder.
                        int headStart = bodyString.indexOf("Content-Type");
                        int headEnd = bodyString.indexOf("\r\n", headStart);
                        int bodyEnd = bodyString.lastIndexOf("\n--");
                        bodyString = bodyString.substring(0, headEnd) + "\n(图片二进制数据)" + bodyString.substring(bodyEnd);
                    } else if (TextUtils.isEmpty(bodyString)) {
                        bodyString = "无";
                    }
                    stringBuilder.append("----------请求体----------\n" + bodyString + "\n");
                }

                stringBuilder.append("++++++++++++++++++++++++++++++++++++" + "   OKHttp response log     " + "++++++++++++++++++++++++++++++++++++\n");
                stringBuilder.append("----------响应体----------\n");

                String bodyString = "";
                ResponseBody responseBody = response.body();

                // contentLength is -1 when unknown, so only a declared length of zero skips
                // printing the body.
                long contentLength = responseBody.contentLength();
                stringBuilder.append("responseCode:" + response.code() + " " + response.message() + "\n");

                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes makes the source buffer the whole body in
                // memory, where it remains for the caller.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        // An unsupported charset ends logging early without writing the built
                        // entry; the response is still returned intact.
                        BLog.INSTANCE.e(TAG, "Couldn't decode the response body; charset is likely malformed.");
                        BLog.INSTANCE.e(TAG, "<-- END HTTP");
                        return response;
                    }
                }

                if (contentLength != 0) {
                    // Reading from a clone leaves the original buffer untouched, so the caller can
                    // still consume the body.
                    bodyString = buffer.clone().readString(charset);
                    stringBuilder.append(bodyString);
                    BLog.INSTANCE.i(TAG, stringBuilder.toString());
                } else {
                    BLog.INSTANCE.i(TAG, stringBuilder.toString());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * An empty hook: subclasses override it to add headers to every request before it is sent.
     */
    public void addHeader(Request.Builder builder) {

    }
}
