/*
 * Holds one entry of the study page list, with getters and setters only and no logic. One type
 * carries both kinds of entry, so some fields may be filled for only one kind, and itemType tells
 * a reader which kind it is. The fields cover identity and display text, schedule and progress,
 * the next lesson, QR code and teacher contact, and the live and lecture ids. Unset ints read 0,
 * unset booleans read false, and unset strings and the teacher list read null.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A class on the study page (itemType 0) or a free course (itemType 1): what to show about it,
 * where its next lesson is, and how to enter its live room or contact its teacher.
 */
public class CourseEntity {
    /**
     * An unset value reads as 0, which is the class-entry case described in the class comment.
     */
    private int itemType;
    private String id;
    private String name;
    private String des;
    private String classCode;
    private String cardCode;
    private String className;
    private String semester;
    /**
     * A string code, not an int, so compare it with equals.
     */
    private String wayOfTeaching;
    /**
     * classStatus holds the number and classStatusName the text. They are set separately, so
     * nothing here keeps them in step.
     */
    private int classStatus;
    private String classStatusName;
    private String areaName;
    private String classRoom;
    /**
     * printTime and shortPrintTime are two independent texts; neither is derived from the other
     * here.
     */
    private String printTime;
    private String shortPrintTime;
    /**
     * beginTime, endTime and createTime are plain strings, not parsed or checked here.
     */
    private String beginTime;
    private String endTime;
    private String createTime;
    /**
     * The next lesson is given by three separate strings: time, class code and lesson number.
     * Nothing here requires nextClassCode to match classCode.
     */
    private String nextLessonTime;
    private String nextClassCode;
    private String nextLessonNo;
    /**
     * An int code with no meaning defined in this class; it reads 0 when unset.
     */
    private int dateType;
    /**
     * learnCount out of lessonAllCount gives progress, for example 5 and 10 mean halfway. Code
     * that divides them must handle lessonAllCount being 0, its default.
     */
    private int learnCount;
    private int lessonAllCount;
    /**
     * Kept apart from classStatus as its own int code, reading 0 when unset.
     */
    private int freeClassStatus;
    /**
     * Null until set; one entry can list several teachers.
     */
    private List<TeacherEntity> teachers;
    /**
     * QRCodeUrl, qrType and startLessonNo share their meaning with the fields of
     * ClassQrCodeEntity. Here the type is spelled qrType, so its accessors are getQrType and
     * setQrType.
     */
    private String QRCodeUrl;
    private String qrType;
    private String startLessonNo;
    /**
     * The teacher's WeChat code as text, kept apart from the QR image address.
     */
    private String weChatCode;
    /**
     * Platform type, live id and course type flag are independent strings; this class does not
     * check that they agree.
     */
    private String coursePlatformType;
    private String liveId;
    private String courseTypeFlag;
    /**
     * lectureId, lecturePackageId and lectureType sit side by side with no link checked between
     * them.
     */
    private String lectureId;
    private String lecturePackageId;
    private String lectureType;
    /**
     * All three flags default to false. A missing value therefore reads as a class that is not
     * monitored, not begun and not ended.
     */
    private boolean monitorClass;
    private boolean lessonBegin;
    private boolean end;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }

    public String getClassStatusName() {
        return classStatusName;
    }

    public void setClassStatusName(String classStatusName) {
        this.classStatusName = classStatusName;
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

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getShortPrintTime() {
        return shortPrintTime;
    }

    public void setShortPrintTime(String shortPrintTime) {
        this.shortPrintTime = shortPrintTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNextLessonTime() {
        return nextLessonTime;
    }

    public void setNextLessonTime(String nextLessonTime) {
        this.nextLessonTime = nextLessonTime;
    }

    public String getNextClassCode() {
        return nextClassCode;
    }

    public void setNextClassCode(String nextClassCode) {
        this.nextClassCode = nextClassCode;
    }

    public String getNextLessonNo() {
        return nextLessonNo;
    }

    public void setNextLessonNo(String nextLessonNo) {
        this.nextLessonNo = nextLessonNo;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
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

    public int getFreeClassStatus() {
        return freeClassStatus;
    }

    public void setFreeClassStatus(int freeClassStatus) {
        this.freeClassStatus = freeClassStatus;
    }

    public List<TeacherEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherEntity> teachers) {
        this.teachers = teachers;
    }

    public String getQRCodeUrl() {
        return QRCodeUrl;
    }

    public void setQRCodeUrl(String QRCodeUrl) {
        this.QRCodeUrl = QRCodeUrl;
    }

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public String getStartLessonNo() {
        return startLessonNo;
    }

    public void setStartLessonNo(String startLessonNo) {
        this.startLessonNo = startLessonNo;
    }

    public String getWeChatCode() {
        return weChatCode;
    }

    public void setWeChatCode(String weChatCode) {
        this.weChatCode = weChatCode;
    }

    public String getCoursePlatformType() {
        return coursePlatformType;
    }

    public void setCoursePlatformType(String coursePlatformType) {
        this.coursePlatformType = coursePlatformType;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getCourseTypeFlag() {
        return courseTypeFlag;
    }

    public void setCourseTypeFlag(String courseTypeFlag) {
        this.courseTypeFlag = courseTypeFlag;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLecturePackageId() {
        return lecturePackageId;
    }

    public void setLecturePackageId(String lecturePackageId) {
        this.lecturePackageId = lecturePackageId;
    }

    public String getLectureType() {
        return lectureType;
    }

    public void setLectureType(String lectureType) {
        this.lectureType = lectureType;
    }

    public boolean isMonitorClass() {
        return monitorClass;
    }

    public void setMonitorClass(boolean monitorClass) {
        this.monitorClass = monitorClass;
    }

    public boolean isLessonBegin() {
        return lessonBegin;
    }

    public void setLessonBegin(boolean lessonBegin) {
        this.lessonBegin = lessonBegin;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
