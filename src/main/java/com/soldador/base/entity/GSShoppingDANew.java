/*
 * Holds a tips string and a flat list of GSShoppingDivClass entries, without the per-area grouping
 * that GSShoppingDiv adds.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

public class GSShoppingDANew implements Serializable {
	private String Tips;
	private List<GSShoppingDivClass> Items;

	public String getTips() {
		return Tips;
	}
	public void setTips(String tips) {
		Tips = tips;
	}
	public List<GSShoppingDivClass> getItems() {
		return Items;
	}
	public void setItems(List<GSShoppingDivClass> items) {
		Items = items;
	}


	/**
	 * Prints Items through each element's own toString, then prints Tips in quotes.
	 */
	@Override
	public String toString() {
		return "GSShoppingDANew{" +
				"Items=" + Items +
				", Tips='" + Tips + '\'' +
				'}';
	}
}
