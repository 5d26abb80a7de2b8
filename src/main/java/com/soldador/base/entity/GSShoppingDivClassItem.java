/*
 * Describes one purchasable section of a class: section and year codes, begin and end as Date
 * objects, price strings, the lesson range and count, deposit and fee, and display details such as
 * area, icon, background and disabled tips. Enable, isChecked, isBgRed and Purchased are boolean
 * flags that all start false. GSShoppingDivClass keeps a list of these as its Items. Accessors
 * pass values through unchanged, and the Date getters return the stored reference.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.Date;

public class GSShoppingDivClassItem  implements Serializable {

	private  String Section;//班级学期编码
	private  String Year;
	private  Date   BeginOn;
	private  Date   EndOn; //班级结束时间
	private  String Price; //班级价格
	private  String OriginalPrice;
	private  String StartLessonNo; //班级开始课程节次
	private  String EndLessonNo; //班级结束课程节次
	/**
	 * LessonNum is an int that defaults to 0, while StartLessonNo and EndLessonNo are strings.
	 * Nothing checks that the count matches the range; for example, "3" to "10" with LessonNum 8
	 * is accepted, and so is any other combination.
	 */
	private int  LessonNum = 0; //班级总课程数


	private String Deposit;// 押金
	private String ManageFee;// 管理费
	/**
	 * Enable starts false, so a new section reads as disabled until setEnable(true) is called.
	 */
	private boolean Enable = false;
	private boolean isChecked= false;

	/**
	 * These accessors sit above the WayOfTeaching declaration further down; field order does not
	 * matter in Java.
	 */
	public String getWayOfTeaching() {
		return WayOfTeaching;
	}

	public void setWayOfTeaching(String wayOfTeaching) {
		WayOfTeaching = wayOfTeaching;
	}

	/**
	 * Both default to false; the accessors isBgRed and setBgRed drop the field's is prefix.
	 */
	private  boolean isBgRed = false;
	private  boolean  Purchased = false;
	private String AreaName;
	private String Semester;
	private String Subject;
	private String PaymentIcon; //图标地址
	private String BG; //背景色
	private String DisabledTips;
	private String Address; //上课地址
	private String  ClassTime;//上课时间
	private String Icon;
	private String WayOfTeaching;

	public String getSection() {
		return Section;
	}

	public void setSection(String section) {
		Section = section;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	/**
	 * Returns the stored Date itself, not a copy, so mutating the result alters this section's
	 * BeginOn.
	 */
	public Date getBeginOn() {
		return BeginOn;
	}

	public void setBeginOn(Date beginOn) {
		BeginOn = beginOn;
	}

	/**
	 * As with getBeginOn, the caller receives the live Date reference.
	 */
	public Date getEndOn() {
		return EndOn;
	}

	public void setEndOn(Date endOn) {
		EndOn = endOn;
	}

	/**
	 * Price and OriginalPrice are strings, as in GSShoppingDivClass, so parse both before
	 * comparing or subtracting them.
	 */
	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getStartLessonNo() {
		return StartLessonNo;
	}

	public void setStartLessonNo(String startLessonNo) {
		StartLessonNo = startLessonNo;
	}

	public String getEndLessonNo() {
		return EndLessonNo;
	}

	public void setEndLessonNo(String endLessonNo) {
		EndLessonNo = endLessonNo;
	}

	public int getLessonNum() {
		return LessonNum;
	}

	public void setLessonNum(int lessonNum) {
		LessonNum = lessonNum;
	}

	public String getDeposit() {
		return Deposit;
	}

	public void setDeposit(String deposit) {
		Deposit = deposit;
	}

	public String getManageFee() {
		return ManageFee;
	}

	public void setManageFee(String manageFee) {
		ManageFee = manageFee;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public boolean isBgRed() {
		return isBgRed;
	}

	public void setBgRed(boolean bgRed) {
		isBgRed = bgRed;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getSemester() {
		return Semester;
	}

	public void setSemester(String semester) {
		Semester = semester;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getPaymentIcon() {
		return PaymentIcon;
	}

	public void setPaymentIcon(String paymentIcon) {
		PaymentIcon = paymentIcon;
	}

	public String getBG() {
		return BG;
	}

	public void setBG(String BG) {
		this.BG = BG;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getClassTime() {
		return ClassTime;
	}

	public void setClassTime(String classTime) {
		ClassTime = classTime;
	}

	public String getTimeRange() {
		return TimeRange;
	}

	public void setTimeRange(String timeRange) {
		TimeRange = timeRange;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean enable) {
		Enable = enable;
	}

	/**
	 * Declared among the methods; its accessors are getTimeRange and setTimeRange above.
	 */
	private  String TimeRange;

	public String getDisabledTips() {
		return DisabledTips;
	}

	public void setDisabledTips(String disabledTips) {
		DisabledTips = disabledTips;
	}

	public  String getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice( String originalPrice) {
		OriginalPrice = originalPrice;
	}


	/**
	 * Purchased starts false and changes only through setPurchased.
	 */
	public boolean isPurchased() {
		return Purchased;
	}

	public void setPurchased(boolean purchased) {
		Purchased = purchased;
	}

	/**
	 * Appends most fields in declaration order, with strings quoted. WayOfTeaching and TimeRange
	 * are not part of the output, and the Dates print in Date's default toString format.
	 */
	@Override
	public String toString() {
		return "GSShoppingDivClassItem{" +
				"Section='" + Section + '\'' +
				", Year='" + Year + '\'' +
				", BeginOn=" + BeginOn +
				", EndOn=" + EndOn +
				", Price='" + Price + '\'' +
				", OriginalPrice='" + OriginalPrice + '\'' +
				", StartLessonNo='" + StartLessonNo + '\'' +
				", EndLessonNo='" + EndLessonNo + '\'' +
				", LessonNum=" + LessonNum +
				", Deposit='" + Deposit + '\'' +
				", ManageFee='" + ManageFee + '\'' +
				", Enable=" + Enable +
				", isChecked=" + isChecked +
				", isBgRed=" + isBgRed +
				", Purchased=" + Purchased +
				", AreaName='" + AreaName + '\'' +
				", Semester='" + Semester + '\'' +
				", Subject='" + Subject + '\'' +
				", PaymentIcon='" + PaymentIcon + '\'' +
				", BG='" + BG + '\'' +
				", DisabledTips='" + DisabledTips + '\'' +
				", Address='" + Address + '\'' +
				", ClassTime='" + ClassTime + '\'' +
				", Icon='" + Icon + '\'' +
				'}';
	}
}
