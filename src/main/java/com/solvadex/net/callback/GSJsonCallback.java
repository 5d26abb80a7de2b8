/*
 * Reads the envelope after the base class has built the JSON object, and stores a new
 * GSHttpResponse that getResult returns. The error code is also copied into mErrorCode, so
 * getErrorCode reports it. A body that fails to convert goes to the request's error listener, and
 * the envelope is still returned with a null body.
 */
package com.solvadex.net.callback;

import android.text.TextUtils;

import com.solvadex.net.GSRequest;

/**
 * Reads the common envelope {"errorCode", "message", "status", "body"} and converts "body" to
 * {@code T}. "code"/"msg"/"data" are read when the first names are missing.
 */
public abstract class GSJsonCallback<T> extends AbsGsCallback<GSHttpResponse<T>> {
    private GSHttpResponse<T> mResponseObject;

    @Override
    public void parseResult() {
        super.parseResult();
        // Reset first, so a body that is not a JSON object gives a null result instead of the
        // previous request's envelope.
        mResponseObject = null;
        if (mJsonObjectResponse == null) {
            return;
        }
        GSHttpResponse<T> response = new GSHttpResponse<>();
        String code = mJsonObjectResponse.optString("errorCode", "");
        if (TextUtils.isEmpty(code)) {
            code = mJsonObjectResponse.optString("code", "");
        }
        response.setCode(code);
        mErrorCode = code;
        String message = mJsonObjectResponse.optString("message", "");
        if (TextUtils.isEmpty(message)) {
            message = mJsonObjectResponse.optString("msg", "");
        }
        response.setMessage(message);
        response.setStatus(mJsonObjectResponse.optInt("status", 0));
        // optString gives a nested object as its JSON text, e.g. {"body":{"id":1}} gives {"id":1},
        // which the converter then parses.
        String body = mJsonObjectResponse.optString("body", "");
        if (TextUtils.isEmpty(body)) {
            body = mJsonObjectResponse.optString("data", "");
        }
        // A JSON null reads as the text "null", so it is skipped and the body stays null.
        if (!TextUtils.isEmpty(body) && !"null".equals(body)) {
            try {
                // The target type is the type argument that the concrete subclass declares, as
                // read by getBodyType.
                T value = GSRequest.getConverterFactory().<T>StringToObjectConverter(getBodyType()).convert(body);
                response.setBody(value);
            } catch (Exception e) {
                GSRequest.getCallbackErrorListener().onError(null, mUrl, mErrorCode, mResponse);
            }
        }
        mResponseObject = response;
    }

    @Override
    public GSHttpResponse<T> getResult() {
        return mResponseObject;
    }
}
