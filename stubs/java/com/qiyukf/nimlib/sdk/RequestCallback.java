/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
