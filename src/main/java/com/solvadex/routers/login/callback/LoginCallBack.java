/*
 * Receives the outcome of a sign-in: success, or failure with a message.
 */
package com.solvadex.routers.login.callback;

/**
 * Outcome of {@link com.solvadex.routers.login.ILoginService#login}.
 */
public interface LoginCallBack {
    void onLoginSuccess();

    void onLoginFailed(String msg);
}
