/*
 * Describes one class offer: identity and area codes and names, begin and end strings, class time,
 * status, price, semester, way of teaching and a list of GSShoppingTeachers. Every value,
 * including Price and the dates, is a string passed through unchanged, so any parsing or
 * arithmetic happens in callers. An isChecked flag, which defaults to false, carries selection
 * state alongside the data.
 */
package com.soldador.base.entity;

import java.util.List;

public class GSShoppingClassItems {
	private String Code;
	private String Name;
	private String AreaCode;
	private String AreaName;
	private String BeginOn;
	private String EndOn;
	private String ClassTime;
	private String ClassStatus;
	/**
	 * Price is a string, so convert it before comparing or adding; compared as strings, "100"
	 * sorts before "20".
	 */
	private String Price;
	private String Semester;
	private String WayOfTeaching;
	private  List<GSShoppingTeachers> Teachers;
	
	public String getSemester() {
		return Semester;
	}
	public void setSemester(String semester) {
		Semester = semester;
	}
	
	public String getWayOfTeaching() {
		return WayOfTeaching;
	}
	public void setWayOfTeaching(String wayOfTeaching) {
		WayOfTeaching = wayOfTeaching;
	}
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
	public String getBeginOn() {
		return BeginOn;
	}
	public void setBeginOn(String beginOn) {
		BeginOn = beginOn;
	}
 
	 
	public String getClassStatus() {
		return ClassStatus;
	}
	public void setClassStatus(String classStatus) {
		ClassStatus = classStatus;
	}
	public String getClassTime() {
		return ClassTime;
	}
	public void setClassTime(String classTime) {
		ClassTime = classTime;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	 
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getEndOn() {
		return EndOn;
	}
	public void setEndOn(String endOn) {
		EndOn = endOn;
	}
	 

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	 
 
	public List<GSShoppingTeachers> getTeachers() {
		return Teachers;
	}
	public void setTeachers(List<GSShoppingTeachers> teachers) {
		Teachers = teachers;
	}
	
	/**
	 * Declared among the methods rather than with the other fields; it starts false, so new
	 * objects are unselected.
	 */
	private boolean isChecked=false;
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	} 
}
