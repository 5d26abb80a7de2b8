package com.solvadex.base.event;

/**
 * EventBus message that carries only an event type code.
 */
public class EventBean {
    private final int type;

    public EventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
