/*
 * Holds a page of GSClassItems with the same paging numbers as ResponseMorePageEntity, but with
 * the item type fixed. It has no Serializable and no toString override, so printing it shows only
 * the class name and hash.
 */
package com.soldador.base.entity;

import java.util.List;

public class Result {

    /**
     * The ints start at 0 and are set one by one; no method derives one from another.
     */
    private int CurrentPageIndex;
    private int EndRecordIndex;
    private List<GSClassItems> Items;
    private int PageSize;
    private int StartRecordIndex;
    private int TotalItemCount;
    private int TotalPageCount;

    public int getCurrentPageIndex() { return CurrentPageIndex;
    }

    public void setCurrentPageIndex(int CurrentPageIndex) {
        this.CurrentPageIndex = CurrentPageIndex;
    }

    public int getEndRecordIndex() {
        return EndRecordIndex;
    }

    public void setEndRecordIndex(int EndRecordIndex) {
        this.EndRecordIndex = EndRecordIndex;
    }

    /**
     * Returns the stored list itself, or null if setItems was never called; there is no empty-list
     * fallback here.
     */
    public List<GSClassItems> getItems() { return Items;
    }

    public void setItems(List<GSClassItems> Items) {
        this.Items = Items;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getStartRecordIndex() {
        return StartRecordIndex;
    }

    public void setStartRecordIndex(int StartRecordIndex) {
        this.StartRecordIndex = StartRecordIndex;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public void setTotalItemCount(int TotalItemCount) {
        this.TotalItemCount = TotalItemCount;
    }

    public int getTotalPageCount() {
        return TotalPageCount;
    }

    public void setTotalPageCount(int TotalPageCount) {
        this.TotalPageCount = TotalPageCount;
    }
}
