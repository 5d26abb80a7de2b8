/*
 * Groups GSShoppingDivClass entries under one area, identified by an area code and name;
 * GSShoppingDA holds a list of these groups, so classes arrive nested by area.
 */
package com.soldador.base.entity;

import java.util.List;

public class GSShoppingDiv {
	private String AreaCode;
	private String AreaName;
	private List<GSShoppingDivClass> Items;


	public String getAreaCode() {
		return AreaCode;
	}
	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public List<GSShoppingDivClass> getItems() {
		return Items;
	}
	public void setItems(List<GSShoppingDivClass> items) {
		Items = items;
	}
 
}
