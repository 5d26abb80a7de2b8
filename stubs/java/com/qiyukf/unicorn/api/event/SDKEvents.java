/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api.event;

import kotlin.jvm.functions.Function1;

/**
 * The app's event handlers. eventProcessFactory maps an event type to its handler (or null); it
 * is a Kotlin function type, not a Java interface, because the app assigns a Kotlin lambda to it
 * and Kotlin converts lambdas to Java interfaces only for method arguments.
 */
public class SDKEvents {
    public Function1<? super Integer, ? extends UnicornEventBase<?>> eventProcessFactory;
}
