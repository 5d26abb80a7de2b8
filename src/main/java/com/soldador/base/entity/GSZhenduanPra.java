/*
 * Wraps one page of diagnostic tests together with the page and item totals, as plain settable
 * fields.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * One page of diagnostic tests.
 */
public class GSZhenduanPra {
    private int totalPageCount;
    private int totalItemCount;
    /**
     * Null until it is set. The two counts are separate ints that default to 0 and are not checked
     * against this list's size.
     */
    private List<GSZhenduan> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public List<GSZhenduan> getItems() {
        return items;
    }

    public void setItems(List<GSZhenduan> items) {
        this.items = items;
    }
}
