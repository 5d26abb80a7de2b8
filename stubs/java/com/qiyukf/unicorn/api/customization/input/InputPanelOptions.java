/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api.customization.input;

/** The chat's input bar. */
public class InputPanelOptions {
    public boolean showActionPanel;
    public int moreIconResId;
    public int voiceIconResId;
    public int emojiIconResId;
    public int photoIconResId;
    public ActionPanelOptions actionPanelOptions;
}
