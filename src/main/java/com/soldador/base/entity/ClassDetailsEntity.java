/*
 * Plain holder of a class's details with getters and setters only. The two counts give progress
 * through the class. For example, learnCount 3 with lessonAllCount 12 means 3 of 12.
 */
package com.soldador.base.entity;

/**
 * A class's details.
 */
public class ClassDetailsEntity {
    private String classCode;
    private String className;
    /**
     * Kept as display text; nothing here parses it into a time.
     */
    private String printTime; // 上课时间说明
    private String teacherName;
    private String areaName; // 校区
    private String classRoom;
    /**
     * Both counts are ints that read 0 when never set, so a missing value cannot be told apart
     * from a real 0.
     */
    private int learnCount; // 已上讲数
    private int lessonAllCount; // 总讲数

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public int getLessonAllCount() {
        return lessonAllCount;
    }

    public void setLessonAllCount(int lessonAllCount) {
        this.lessonAllCount = lessonAllCount;
    }
}
