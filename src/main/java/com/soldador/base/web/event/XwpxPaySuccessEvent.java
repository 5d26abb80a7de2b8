package com.soldador.base.web.event;

/**
 * Posted on the EventBus when a web page reports that a payment succeeded.
 */
public class XwpxPaySuccessEvent {
}
