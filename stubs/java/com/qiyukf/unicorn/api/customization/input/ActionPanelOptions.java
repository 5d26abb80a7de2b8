/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api.customization.input;

import com.qiyukf.unicorn.api.customization.action.BaseAction;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The action panel. actionListProvider is a Kotlin function type, not a Java interface, because
 * the app assigns a Kotlin lambda to it and Kotlin converts lambdas to Java interfaces only for
 * method arguments.
 */
public class ActionPanelOptions {
    public Function0<? extends List<BaseAction>> actionListProvider;
    public int backgroundColor;
}
