/*
 * Wraps a list of GSShoppingDiv groups with a tips string; both are stored and returned as given.
 */
package com.soldador.base.entity;

import java.util.List;

public class GSShoppingDA {
	private List<GSShoppingDiv> Items;
	private String Tips;
	public String getTips() {
		return Tips;
	}
	public void setTips(String tips) {
		Tips = tips;
	}
	public List<GSShoppingDiv> getItems() {
		return Items;
	}
	public void setItems(List<GSShoppingDiv> items) {
		Items = items;
	} 
	
}
