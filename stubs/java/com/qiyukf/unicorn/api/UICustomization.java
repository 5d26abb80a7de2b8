/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api;

/** Look of the chat screen. */
public class UICustomization {
    public boolean titleCenter;
    public int textMsgColorLeft;
    public int textMsgColorRight;
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
    public float textMsgSize;
    public boolean hideKeyboardOnEnterConsult;
    public String leftAvatar;
    public String rightAvatar;
}
