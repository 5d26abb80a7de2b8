package com.soldador.base.net.model;

import java.util.List;

/**
 * One page of a paged list: the items of this page and how many pages there are in all.
 */
public class BaseListEntity<T> {

    private int totalPageCount;
    private List<T> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
