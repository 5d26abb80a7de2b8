/*
 * Plain holder for one scheduled lesson, with getters and setters and no logic. Date, time span
 * and way of teaching stay as strings in the formats noted beside each field. Any sorting,
 * grouping by day or mapping of the teaching code is left to the code that reads them.
 */
package com.soldador.base.entity;

/**
 * A lesson on the class schedule of one day.
 */
public class ClassScheduleEntity {
    private String classCode;
    private String className;
    /**
     * An int, so it reads 0 when never set, while the string fields stay null.
     */
    private int lessonNo; // 第几讲
    private String lessonName;
    /**
     * Year, month and day have fixed widths in that order, so strings in this format sort in date
     * order even when compared as plain text.
     */
    private String lessonDate; // yyyy-MM-dd
    private String lessonTime; // 上课时段，如 18:00-20:00
    private String teacherName;
    private String classRoom; // 教室或直播间
    /**
     * A string code rather than an int, so compare it with equals. For example, test against "3",
     * not the number 3.
     */
    private String wayOfTeaching; // 0 面授 1 面授plus 2 双师 3 直播 4 录播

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

    public int getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonDate() {
        return lessonDate;
    }

    public void setLessonDate(String lessonDate) {
        this.lessonDate = lessonDate;
    }

    public String getLessonTime() {
        return lessonTime;
    }

    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public String getWayOfTeaching() {
        return wayOfTeaching;
    }

    public void setWayOfTeaching(String wayOfTeaching) {
        this.wayOfTeaching = wayOfTeaching;
    }
}
