/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;
import com.qiyukf.unicorn.api.event.SDKEvents;

/** Options given to Unicorn.config. */
public class YSFOptions {
    public boolean isUseSAF;
    public SDKEvents sdkEvents;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public InputPanelOptions inputPanelOptions;
    public UICustomization uiCustomization;
}
