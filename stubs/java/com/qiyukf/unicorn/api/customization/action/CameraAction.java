/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api.customization.action;

/** The panel's take-a-photo button (no chat here, so a tap does nothing). */
public class CameraAction extends BaseAction {
    public CameraAction(int iconResId, int titleResId) {
        super(iconResId, titleResId);
    }

    @Override
    public void onClick() {
    }
}
