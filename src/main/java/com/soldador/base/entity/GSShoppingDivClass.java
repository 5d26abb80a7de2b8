/*
 * Describes one class line in a shopping list. It carries identity and scheduling strings, price
 * strings, buy-type and changeability flags, teacher and section-item lists, share info,
 * remaining-lesson figures and complimentary courses. Most values are strings stored as given;
 * ReservedExpiredOn is a Date, BuyType is an int, and the flags are booleans. GSShoppingDiv and
 * GSShoppingDANew hold lists of these, and each instance owns a list of GSShoppingDivClassItem
 * entries for its sections. Only getClassTypeCode changes a value on the way out.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GSShoppingDivClass implements Serializable {
	private String Subject;
	private String ProjectCode;
	private String Year;
	/**
	 * BuyType is an int code whose display text arrives separately in BuyTypeText; nothing here
	 * keeps the two in step.
	 */
	private int BuyType;
	private boolean BuyTypeChangeable;
	private String BuyTypeText;
	private boolean Removable;
	/*
	 预留报班专有属性
	 */
	private Date ReservedExpiredOn;

	private String Lesson;
	private String Semester;
	private String WayOfTeaching;
	private String AreaCode;
	private String AreaName; //上课校区
	/**
	 * OriginalPrice and Price are separate strings, so callers must parse both to derive any
	 * difference; for example, "300" and "240" give 60.
	 */
	private  String OriginalPrice; //原价格属性
	private String BeginOn;//报名时间
	private boolean ClassChangeable;  //可调班
	private String ClassTime;//上课时间
	private String ClassTypeCode;//班型编码
	private String Code;// 订单Code
	private String Price;// 班级报名费
	private String EndOn;//报名结束时间
	private String Name;//班级全称
	private List<GSShoppingTeacherClass> Teachers;
	/**
	 * Holds per-section entries, each with its own prices, lesson range and flags; this object
	 * stores the list reference without copying it.
	 */
	private List<GSShoppingDivClassItem>   Items;
	private String ClassStatus;
	private GSShareInfo ShareInfo;
	/**
	 * The remaining and already-taken lesson figures and the remaining prices are all strings, and
	 * no relation is enforced here, such as taken plus remaining equalling LessonNum.
	 */
	private String RemainingLessonNum;
	private String RemainingLessonWithFinishedNum;
	private String RemainingPrice;
	private String RemainingWithFinishedPrice;
	private String HadLessonNum;
	private String LessonNum;
	private List<GSCourse> ComplimentaryCourses;

	/**
	 * Reads IsReservedForOldStudent, which is declared further down and defaults to false.
	 */
	public boolean isReservedForOldStudent() {
		return IsReservedForOldStudent;
	}

	/**
	 * Writes the same field as setReservedForOldStudent below, so either method sets the flag.
	 */
	public void setIsReservedForOldStudent(boolean reservedForOldStudent) {
		IsReservedForOldStudent = reservedForOldStudent;
	}

	/**
	 * Declared after its accessors and initialised to false, so a new instance is not reserved
	 * until a setter runs.
	 */
	private boolean IsReservedForOldStudent = false;

	/**
	 * Never returns null: a null ClassTypeCode becomes the empty string, so callers can call
	 * string methods on the result without a null check. toString still prints the raw field,
	 * which shows as null.
	 */
	public String getClassTypeCode() {
		return ClassTypeCode == null? "":ClassTypeCode;
	}

	public void setClassTypeCode(String classTypeCode) {
		ClassTypeCode = classTypeCode;
	}
	//是否允许不勾选购买教材这个特征
	private boolean isCheckedBuy=true;
	/**
	 * Starts true, so the textbook option reads as checked until setCheckedBuy(false) is called.
	 */
	public boolean isCheckedBuy() {
		return isCheckedBuy;
	}
	public void setCheckedBuy(boolean isCheckedBuy) {
		this.isCheckedBuy = isCheckedBuy;
	}
	/*
	true_可以购买 false_班级不可售卖
	 */
	private boolean Checked=false;

	public int getBuyType() {
		return BuyType;
	}

	public void setBuyType(int buyType) {
		BuyType = buyType;
	}

	public String getBuyTypeText() {
		return BuyTypeText;
	}

	public void setBuyTypeText(String buyTypeText) {
		BuyTypeText = buyTypeText;
	}

	public boolean isRemovable() {
		return Removable;
	}

	public void setRemovable(boolean removable) {
		Removable = removable;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getProjectCode() {
		return ProjectCode;
	}

	public void setProjectCode(String projectCode) {
		ProjectCode = projectCode;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getLesson() {
		return Lesson;
	}

	public void setLesson(String lesson) {
		Lesson = lesson;
	}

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

	/**
	 * Returns the stored Date itself, so calling setTime on the result also changes this object's
	 * state.
	 */
	public Date getReservedExpiredOn() {
		return ReservedExpiredOn;
	}

	public void setReservedExpiredOn(Date reservedExpiredOn) {
		ReservedExpiredOn = reservedExpiredOn;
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
	/**
	 * TimeRange is declared further down, next to the teacher accessors, and is a separate value
	 * from ClassTime.
	 */
	public String getTimeRange() {
		return TimeRange;
	}
	public void setTimeRange(String timeRange) {
		TimeRange = timeRange;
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

 
	public List<GSShoppingTeacherClass> getTeachers() {
		return Teachers;
	}
	public void setTeachers(List<GSShoppingTeacherClass> teachers) {
		Teachers = teachers;
	}
	private  String TimeRange; //班级上课时间

	public List<GSShoppingDivClassItem> getItems() {
		return Items;
	}
	public void setItems(List<GSShoppingDivClassItem> items) {
		Items = items;
	}
	public GSShareInfo getShareInfo() {
		return ShareInfo;
	}
	public void setShareInfo(GSShareInfo shareInfo) {
		ShareInfo = shareInfo;
	}
	/**
	 * Checked starts false, so a new instance reads as not purchasable until setChecked(true) is
	 * called.
	 */
	public boolean isChecked() {
		return Checked;
	}
	public void setChecked(boolean checked) {
		Checked = checked;
	}


	public boolean isBuyTypeChangeable() {
		return BuyTypeChangeable;
	}

	public void setBuyTypeChangeable(boolean buyTypeChangeable) {
		BuyTypeChangeable = buyTypeChangeable;
	}

	public boolean isClassChangeable() {
		return ClassChangeable;
	}

	public void setClassChangeable(boolean classChangeable) {
		ClassChangeable = classChangeable;
	}

	public  String getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice( String originalPrice) {
		OriginalPrice = originalPrice;
	}

    public String getRemainingLessonNum() {
        return RemainingLessonNum;
    }

    public void setRemainingLessonNum(String remainingLessonNum) {
        RemainingLessonNum = remainingLessonNum;
    }

    public String getRemainingLessonWithFinishedNum() {
        return RemainingLessonWithFinishedNum;
    }

    public void setRemainingLessonWithFinishedNum(String remainingLessonWithFinishedNum) {
        RemainingLessonWithFinishedNum = remainingLessonWithFinishedNum;
    }

    public String getRemainingPrice() {
        return RemainingPrice;
    }

    public void setRemainingPrice(String remainingPrice) {
        RemainingPrice = remainingPrice;
    }

    public String getRemainingWithFinishedPrice() {
        return RemainingWithFinishedPrice;
    }

    public void setRemainingWithFinishedPrice(String remainingWithFinishedPrice) {
        RemainingWithFinishedPrice = remainingWithFinishedPrice;
    }

	public String getHadLessonNum() {
		return HadLessonNum;
	}

	public void setHadLessonNum(String hadLessonNum) {
		HadLessonNum = hadLessonNum;
	}

	public String getLessonNum() {
		return LessonNum;
	}

	public void setLessonNum(String lessonNum) {
		LessonNum = lessonNum;
	}

	public List<GSCourse> getComplimentaryCourses() {
		return ComplimentaryCourses;
	}

	public void setComplimentaryCourses(List<GSCourse> complimentaryCourses) {
		ComplimentaryCourses = complimentaryCourses;
	}

	/**
	 * Writes the same field as setIsReservedForOldStudent.
	 */
	public void setReservedForOldStudent(boolean reservedForOldStudent) {
		IsReservedForOldStudent = reservedForOldStudent;
	}

	/**
	 * Builds a one-line dump of most fields, printing lists through their elements' toString.
	 * ClassTypeCode is printed raw, so a null value shows as "null" here even though the getter
	 * returns "". TimeRange and ShowTextbookTips are not part of the output, and a new field
	 * appears only once it is appended to this chain.
	 */
	@Override
	public String toString() {
		return "GSShoppingDivClass{" +
				"Subject='" + Subject + '\'' +
				", Year='" + Year + '\'' +
				", BuyType=" + BuyType +
				", BuyTypeChangeable=" + BuyTypeChangeable +
				", BuyTypeText='" + BuyTypeText + '\'' +
				", Removable=" + Removable +
				", Lesson='" + Lesson + '\'' +
				", Semester='" + Semester + '\'' +
				", WayOfTeaching='" + WayOfTeaching + '\'' +
				", AreaCode='" + AreaCode + '\'' +
				", AreaName='" + AreaName + '\'' +
				", ReservedExpiredOn=" + ReservedExpiredOn +
				", BeginOn='" + BeginOn + '\'' +
				", ClassChangeable=" + ClassChangeable +
				", ClassStatus='" + ClassStatus + '\'' +
				", ClassTime='" + ClassTime + '\'' +
				", ClassTypeCode='" + ClassTypeCode + '\'' +
				", Code='" + Code + '\'' +
				", OriginalPrice='" + OriginalPrice + '\'' +
				", Price='" + Price + '\'' +
				", EndOn='" + EndOn + '\'' +
				", Name='" + Name + '\'' +
				", Teachers=" + Teachers +
				", Items=" + Items +
				", ShareInfo=" + ShareInfo +
				", ProjectCode='" + ProjectCode + '\'' +
				", RemainingLessonNum='" + RemainingLessonNum + '\'' +
				", RemainingLessonWithFinishedNum='" + RemainingLessonWithFinishedNum + '\'' +
				", RemainingPrice='" + RemainingPrice + '\'' +
				", RemainingWithFinishedPrice='" + RemainingWithFinishedPrice + '\'' +
				", HadLessonNum='" + HadLessonNum + '\'' +
				", LessonNum='" + LessonNum + '\'' +
				", Checked=" + Checked +
				", IsReservedForOldStudent=" + IsReservedForOldStudent +
				", ComplimentaryCourses=" + ComplimentaryCourses +
				", isCheckedBuy=" + isCheckedBuy +
				'}';
	}

	/**
	 * Declared after toString, defaults to false, and is not included in the toString output.
	 */
	private boolean ShowTextbookTips;

	public boolean isShowTextbookTips() {
		return ShowTextbookTips;
	}

	public void setShowTextbookTips(boolean showTextbookTips) {
		ShowTextbookTips = showTextbookTips;
	}
}
