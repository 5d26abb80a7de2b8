package com.solvadex.net;

import com.lzy.okgo.model.Response;

/**
 * Hears about every request of {@link GSRequest} that failed: transport errors, HTTP errors and
 * bodies that could not be parsed.
 */
public interface ICallbackErrorListener {
    /**
     * @param response  the failed response, null when there is none
     * @param url       the requested address
     * @param errorCode the server's error code, or the HTTP status as text
     * @param msg       what went wrong, or the raw body
     */
    void onError(Response<?> response, String url, String errorCode, String msg);
}
