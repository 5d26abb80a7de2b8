/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.unicorn.api.ProductDetail;

public final class MessageService {

    private MessageService() {
    }

    /** No chat session exists here, so the product card goes nowhere. */
    public static void sendProductMessage(ProductDetail product) {
    }
}
