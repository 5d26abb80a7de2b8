/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api.customization.action;

/** A button of the chat's action panel: an icon, a title and what a tap does. */
public abstract class BaseAction {
    public int iconResId;
    public int titleResId;
    public int actionFontColor;

    public BaseAction(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    public abstract void onClick();
}
