package com.soldador.base.entity;

/**
 * EventBus event sent when the captcha page reports a passed check.
 */
public class FlutterMessageEvent {
}
