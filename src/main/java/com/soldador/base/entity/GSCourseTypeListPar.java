/*
 * Wraps one page of GSCourseType items with page and item totals. It can be serialized because
 * GSCourseType is Serializable too.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of class types.
 */
public class GSCourseTypeListPar implements Serializable {
    /**
     * totalPageCount and totalItemCount are set independently, and neither is derived from the
     * items list or from the other. Both read 0 until set.
     */
    private int totalPageCount;
    private int totalItemCount;
    private List<GSCourseType> items;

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

    public List<GSCourseType> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setItems(List<GSCourseType> items) {
        this.items = items;
    }
}
