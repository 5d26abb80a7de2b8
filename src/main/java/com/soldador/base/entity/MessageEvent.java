package com.soldador.base.entity;

/**
 * An EventBus message: a keyword, and for scroll requests the distance in pixels.
 */
public class MessageEvent {
    private String message;
    private int scrollPx;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int scrollPx) {
        this.message = message;
        this.scrollPx = scrollPx;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getScrollPx() {
        return scrollPx;
    }

    public void setScrollPx(int scrollPx) {
        this.scrollPx = scrollPx;
    }
}
