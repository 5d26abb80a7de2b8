/*
 * One page of GSCoupon items and the total number of pages. A caller can stop paging once it has
 * fetched totalPageCount pages.
 */
package com.soldador.base.entity;

import java.util.ArrayList;

/**
 * One page of the student's coupons.
 */
public class CouponItemInfo {
    private int totalPageCount;
    /**
     * Null until set.
     */
    private ArrayList<GSCoupon> items;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public ArrayList<GSCoupon> getItems() {
        return items;
    }

    public void setItems(ArrayList<GSCoupon> items) {
        this.items = items;
    }
}
