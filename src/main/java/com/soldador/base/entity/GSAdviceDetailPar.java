/*
 * Holds one page of class evaluations and the total page count, which lets a caller compare the
 * page it holds against the last one; the list is shared by reference.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * One page of evaluations of a class.
 */
public class GSAdviceDetailPar {
    private int totalPageCount;
    private List<GSAdvice> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<GSAdvice> getItems() {
        return items;
    }

    public void setItems(List<GSAdvice> items) {
        this.items = items;
    }
}
