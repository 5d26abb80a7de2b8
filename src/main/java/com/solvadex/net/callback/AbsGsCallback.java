package com.solvadex.net.callback;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.converter.BodyType;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the callbacks of {@link com.solvadex.net.GSRequest}. The request hands over the raw
 * body; {@link #parseResult()} turns it into the result that {@link #getResult()} returns, and the
 * outcome is delivered on the main thread.
 * <p>
 * Subclasses override {@link #parseResult()} for their envelope. The base parse only makes
 * {@link #mJsonObjectResponse} from {@link #mResponse} (null when it is not a JSON object).
 *
 * @param <T> the parsed result
 */
public abstract class AbsGsCallback<T> {
    /** The requested address. */
    protected String mUrl;
    /** The raw response body. */
    protected String mResponse;
    /** The server's error code, when the envelope has one. */
    protected String mErrorCode;
    /** The body as a JSON object, once {@link #parseResult()} has run. */
    protected JSONObject mJsonObjectResponse;

    /**
     * Parses {@code body} (called by the request, off the main thread) and returns the result.
     */
    public final T parse(String url, String body) {
        mUrl = url;
        mResponse = body;
        mErrorCode = null;
        mJsonObjectResponse = null;
        parseResult();
        return getResult();
    }

    public void parseResult() {
        if (TextUtils.isEmpty(mResponse)) {
            mJsonObjectResponse = null;
            return;
        }
        try {
            mJsonObjectResponse = new JSONObject(mResponse);
        } catch (JSONException e) {
            LogUtil.e("AbsGsCallback " + mUrl + " body is not a JSON object: " + e.getMessage());
            mJsonObjectResponse = null;
        }
    }

    /** The parsed result, null when there is none. */
    public abstract T getResult();

    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * The type argument the concrete callback class was declared with, e.g. {@code Foo} for
     * {@code object : SomeJsonCallback<Foo>()}; Object when it cannot be read.
     */
    public BodyType<Object> getBodyType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
            if (args.length > 0) {
                return new BodyType<>(args[0]);
            }
        }
        return new BodyType<>(Object.class);
    }

    /** The request succeeded and gave {@code result}. Runs on the main thread. */
    public abstract void onResponseSuccess(Response<?> response, int code, T result);

    /**
     * The request failed: no answer ({@code code} -1), an HTTP error, or a body without a result.
     * Runs on the main thread.
     */
    public abstract void onResponseError(Response<?> response, int code, String msg);
}
