/*
 * Holds the values used for upgrading or enrolling in a class: the subject, class type and class
 * codes, a starting lesson code and a lesson count.
 */
package com.soldador.base.entity;

public class GSShoppingDivClassUP {

	private String Subject;
	private String ClassTypeCode;
	private String ClassCode;
	private String StartLessonNo; //用于升级、报名：升班上课起始节次编码
	/**
	 * LessonNum is an int that defaults to 0, so an unset count reads as zero lessons, while
	 * StartLessonNo stays a string.
	 */
	private int  LessonNum; // 用于升级、报名：升班上课节数

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getClassTypeCode() {
		return ClassTypeCode;
	}

	public void setClassTypeCode(String classTypeCode) {
		ClassTypeCode = classTypeCode;
	}

	public String getClassCode() {
		return ClassCode;
	}

	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}

	public String getStartLessonNo() {
		return StartLessonNo;
	}

	public void setStartLessonNo(String startLessonNo) {
		StartLessonNo = startLessonNo;
	}

	public int getLessonNum() {
		return LessonNum;
	}

	public void setLessonNum(int lessonNum) {
		LessonNum = lessonNum;
	}
}
