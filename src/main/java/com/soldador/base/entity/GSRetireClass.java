/*
 * Holds one class record for a withdrawal listing: a card code, semester, begin and end strings,
 * class name, area, class time, way of teaching, a withdraw-eligibility flag and a tips text, plus
 * a selection flag. All values are plain strings or booleans with no parsing, and every accessor
 * passes its value straight through.
 */
package com.soldador.base.entity;

import java.io.Serializable;

public class GSRetireClass implements Serializable {
	
	private String CardCode;
	private String Semester;
	private String BeginOn;
	private String EndOn;
	private String ClassName;
	private String AreaName;
	private String ClassTime;
	private String WayOfTeaching;
	/**
	 * Defaults to false until set, so an object built without calling the setter reports that
	 * withdrawal is not allowed.
	 */
	private boolean CanApplyWithdraw;
	private String Tips;
	
	/**
	 * Selection state starts false, and setChecked changes it independently of CanApplyWithdraw;
	 * nothing here ties the two together.
	 */
	private boolean checked = false;

	public String getCardCode() {
		return CardCode;
	}

	public void setCardCode(String cardCode) {
		CardCode = cardCode;
	}

	public String getSemester() {
		return Semester;
	}

	public void setSemester(String semester) {
		Semester = semester;
	}

	public String getBeginOn() {
		return BeginOn;
	}

	public void setBeginOn(String beginOn) {
		BeginOn = beginOn;
	}

	public String getEndOn() {
		return EndOn;
	}

	public void setEndOn(String endOn) {
		EndOn = endOn;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getClassTime() {
		return ClassTime;
	}

	public void setClassTime(String classTime) {
		ClassTime = classTime;
	}

	public String getWayOfTeaching() {
		return WayOfTeaching;
	}

	public void setWayOfTeaching(String wayOfTeaching) {
		WayOfTeaching = wayOfTeaching;
	}

	public boolean isCanApplyWithdraw() {
		return CanApplyWithdraw;
	}

	public void setCanApplyWithdraw(boolean canApplyWithdraw) {
		CanApplyWithdraw = canApplyWithdraw;
	}

	public String getTips() {
		return Tips;
	}

	public void setTips(String tips) {
		Tips = tips;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
