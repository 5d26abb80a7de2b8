/*
 * Holds one page of GSMessage items together with the total page count.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * One page of messages.
 */
public class MessageListInfo {
    /**
     * A primitive int, so it is 0 when never set. The items list stays null until setItems is
     * called.
     */
    private int totalPageCount;
    private List<GSMessage> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<GSMessage> getItems() {
        return items;
    }

    public void setItems(List<GSMessage> items) {
        this.items = items;
    }
}
