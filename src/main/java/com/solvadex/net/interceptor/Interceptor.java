package com.solvadex.net.interceptor;

/**
 * Hooks into the requests of {@link com.solvadex.net.GSRequest}.
 */
public interface Interceptor {

    /**
     * Sees the body of every response before it is parsed, e.g. to notice a signed-out session.
     */
    interface ResponseInterceptor {
        void onResponse(String url, int code, String body);
    }
}
