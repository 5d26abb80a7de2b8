/*
 * Holds one class's details as stored fields, plus lists of teachers and item entries, a share
 * object and a checked flag; accessors read or write fields directly. Implementing Serializable
 * lets an instance be written out whole with Java serialization. That walks every non-transient
 * field, including the lists and nested objects.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A followed class (or a class offered for renewal). Passed between screens as Serializable.
 */
public class GSMyFollowCourse implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's structure.
     * Adding, removing or retyping a member changes it, and data serialized before such a change
     * no longer reads back.
     */
    private String code;
    private String name;
    private String subject;
    private String semester;
    private String wayOfTeaching;
    private String classStatus;
    private String classTime;
    private String areaCode;
    private String areaName;
    /**
     * price and originalPrice are independent strings, and no discount is computed or checked
     * between them.
     */
    private String price;
    private String originalPrice;
    private String grades;
    /**
     * An int that defaults to 0; the setter accepts any value, negatives included.
     */
    private int numberOfFolowers;
    /**
     * The getter returns the same mutable Date object that was set, so changing it through the
     * getter's result changes this course too.
     */
    private Date expiredOn;
    private List<TeacherEntity> teachers;
    /**
     * Stored by reference, like teachers, so both lists stay shared with whoever passed them in.
     */
    private List<GSShoppingDivClassItem> items;
    private GSShareInfo shareInfo;
    /**
     * Starts false and changes only through setChecked; no other field depends on it here.
     */
    private boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getWayOfTeaching() {
        return wayOfTeaching;
    }

    public void setWayOfTeaching(String wayOfTeaching) {
        this.wayOfTeaching = wayOfTeaching;
    }

    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getGrades() {
        return grades;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public int getNumberOfFolowers() {
        return numberOfFolowers;
    }

    public void setNumberOfFolowers(int numberOfFolowers) {
        this.numberOfFolowers = numberOfFolowers;
    }

    public Date getExpiredOn() {
        return expiredOn;
    }

    public void setExpiredOn(Date expiredOn) {
        this.expiredOn = expiredOn;
    }

    public List<TeacherEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherEntity> teachers) {
        this.teachers = teachers;
    }

    public List<GSShoppingDivClassItem> getItems() {
        return items;
    }

    public void setItems(List<GSShoppingDivClassItem> items) {
        this.items = items;
    }

    public GSShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(GSShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
