/*
 * Carries one page of order results with its position in the paging. Nothing here checks that
 * currentPageIndex lies within totalPageCount, so values such as 5 and 3 are stored as given; both
 * read 0 until set.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * One page of orders.
 */
public class GSOrderListPar {
    private int currentPageIndex;
    private int totalPageCount;
    private List<GSOrderList> items;

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<GSOrderList> getItems() {
        return items;
    }

    public void setItems(List<GSOrderList> items) {
        this.items = items;
    }
}
