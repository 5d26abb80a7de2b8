/*
 * Holds one page of results of any item type T with its paging numbers: current page, page size,
 * first and last record index, and total item and page counts. Every number is stored as given and
 * none is computed from another, so keeping them consistent is up to the caller.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 支持分页的集合请求
 */

public class ResponseMorePageEntity<T> implements Serializable {

    /**
     * Java serialization writes these fields together with Items, so an instance serializes only
     * when the list and its elements are serializable too.
     */
    private int CurrentPageIndex;
    private int EndRecordIndex;
    private int PageSize;
    private int StartRecordIndex;
    private int TotalItemCount;
    private int TotalPageCount;
    /**
     * Items is null until set. Unlike ResultDataList.getData, getItems returns null rather than an
     * empty list, so check it before iterating.
     */
    private List<T> Items;

    public int getCurrentPageIndex() {
        return CurrentPageIndex;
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

    public List<T> getItems() {
        return Items;
    }

    public void setItems(List<T> Items) {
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

    @Override
    public String toString() {
        return "ResponseMorePageEntity{" +
                "CurrentPageIndex=" + CurrentPageIndex +
                ", EndRecordIndex=" + EndRecordIndex +
                ", Items=" + Items +
                ", PageSize=" + PageSize +
                ", StartRecordIndex=" + StartRecordIndex +
                ", TotalItemCount=" + TotalItemCount +
                ", TotalPageCount=" + TotalPageCount +
                '}';
    }
}
