/*
 * Pairs one page of GSCourse items with the total page count, so a caller can compare its page
 * index against the total.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * One page of classes.
 */
public class GSCourseListPar {
    /**
     * An int, so it reads 0 until set.
     */
    private int totalPageCount;
    private List<GSCourse> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<GSCourse> getItems() {
        return items;
    }

    public void setItems(List<GSCourse> items) {
        this.items = items;
    }
}
