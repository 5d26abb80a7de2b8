/*
 * Holds a student's report: student code, name and head image, class code and name, people and
 * lesson counts, a total duration, the RecommendArgs for recommendations, and a
 * GSCourseTypeListPar value. It only stores values, and all ints start at 0.
 */
package com.soldador.base.entity;

import java.io.Serializable;

public class ReportDetailsEntity implements Serializable {

    private String StuCode;
    private String StuName;
    private String HeadImg;
    private String ClassCode;
    private String ClassName;
    private int PeopleNum;
    private int LessonNum;
    /**
     * TotalDuration is an int with no unit given here. Like PeopleNum and LessonNum, it accepts
     * any value without checks.
     */
    private int TotalDuration;
    /**
     * RecommendArgs implements Serializable, so this field can be written along with the report.
     */
    private RecommendArgs RecommendPara;

    /**
     * Java serialization of the report also writes this object. It therefore needs a serializable
     * type or a null value, or writeObject throws NotSerializableException.
     */
    private GSCourseTypeListPar RecommendCourseList;

    public String getStuCode() {
        return StuCode;
    }

    public void setStuCode(String stuCode) {
        StuCode = stuCode;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getPeopleNum() {
        return PeopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        PeopleNum = peopleNum;
    }

    public int getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(int lessonNum) {
        LessonNum = lessonNum;
    }

    public int getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        TotalDuration = totalDuration;
    }

    public RecommendArgs getRecommendPara() {
        return RecommendPara;
    }

    public void setRecommendPara(RecommendArgs recommendPara) {
        RecommendPara = recommendPara;
    }

    public GSCourseTypeListPar getRecommendCourseList() {
        return RecommendCourseList;
    }

    public void setRecommendCourseList(GSCourseTypeListPar recommendCourseList) {
        RecommendCourseList = recommendCourseList;
    }

    @Override
    public String toString() {
        // Prints every field and shows the two nested values through their own toString, so
        // RecommendPara appears as Recommend{...}.
        return "ReportDetailsEntity{" +
                "StuCode='" + StuCode + '\'' +
                ", StuName='" + StuName + '\'' +
                ", HeadImg='" + HeadImg + '\'' +
                ", ClassCode='" + ClassCode + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", PeopleNum=" + PeopleNum +
                ", LessonNum=" + LessonNum +
                ", TotalDuration=" + TotalDuration +
                ", RecommendPara=" + RecommendPara +
                ", RecommendCourseList=" + RecommendCourseList +
                '}';
    }
}
