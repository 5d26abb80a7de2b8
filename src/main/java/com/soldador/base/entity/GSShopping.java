/*
 * Holds one page of GSShoppingListItem entries with its paging numbers: the current page, start
 * and end record indexes, page size, total items and total pages. The numbers are stored as given,
 * and nothing here computes them or checks them against each other or against Items.
 */
package com.soldador.base.entity;

import java.util.List;

public class GSShopping {
	private int CurrentPageIndex;
	private int EndRecordIndex;
	private int StartRecordIndex;
	private int PageSize;
	private int TotalItemCount;
	private int TotalPageCount;
	/**
	 * Unlike the paging fields, Count is a string, and it is set independently of TotalItemCount
	 * and of the size of Items.
	 */
	private String Count;
	private List<GSShoppingListItem> Items;
	
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
 
	public void setCurrentPageIndex(int CurrentPageIndex) {
		this.CurrentPageIndex = CurrentPageIndex;
	}
	public int getCurrentPageIndex() {
		return CurrentPageIndex;
	}
	public void setEndRecordIndex(int EndRecordIndex) {
		this.EndRecordIndex = EndRecordIndex;
	}
	public int getEndRecordIndex() {
		return EndRecordIndex;
	}
	public  List<GSShoppingListItem> getItems() {
		return Items;
	}
	public void setItems( List<GSShoppingListItem> items) {
		Items = items;
	}
	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setStartRecordIndex(int StartRecordIndex) {
		this.StartRecordIndex = StartRecordIndex;
	}
	public int getStartRecordIndex() {
		return StartRecordIndex;
	}
	public void setTotalItemCount(int TotalItemCount) {
		this.TotalItemCount = TotalItemCount;
	}
	public int getTotalItemCount() {
		return TotalItemCount;
	}
	public void setTotalPageCount(int TotalPageCount) {
		this.TotalPageCount = TotalPageCount;
	}
	public int getTotalPageCount() {
		return TotalPageCount;
	}


	 
}
