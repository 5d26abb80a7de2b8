/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api.event;

import android.content.Context;

/** The app's handler for one kind of SDK event. */
public abstract class UnicornEventBase<T> {
    public abstract void onEvent(T entry, Context context, EventCallback<T> callback);

    public abstract boolean onDenyEvent(Context context, T entry);
}
