/*
 * Describes one of today's lessons as received: lesson number and name, class code, start, end and
 * current times, start status, teaching type, a countdown value, live channel and room id, plus a
 * course-type flag and lecture and lecture-package ids. All values are kept exactly as set; the
 * date fields are not parsed and no status is computed from the times. It does not implement
 * Serializable, unlike several sibling entities.
 */
package com.soldador.base.entity;

/**
 * 今日课程
 */

public class TodayLessonEntity {
    /**
     * LessonNo : 39199
     * LessonName : 能者为师第四季第一次直播课由能者为师第四季第一次直播课程——从嫉妒到和谐社会
     * CourseCode/ClassCode : 134E3737D6784BE79BD64DA38B5B37D8
     * LessonBeginDate : 2017-03-01T10:53:00
     * LessonEndDate : 2017-03-01T15:13:06.9419429+08:00
     * NowDateTime : 2017-03-01T15:50:32.3718859+08:00
     * LessonStartStatus : 1
     * TeachingType : 1
     * TimeDown : 3600
     */

    private int LessonNo;
    private String LessonName;
    private String ClassCode;
    /**
     * Dates stay raw strings; the samples in the class note mix a form without offset and forms
     * with fractional seconds and a +08:00 offset, so any parser used on them must accept both.
     */
    private String LessonBeginDate;
    private String LessonEndDate;
    private String NowDateTime; //	当前时间:非服务器时间
    /**
     * Int codes read 0 when absent from the input, which is outside the listed statuses, so 0 here
     * signals a missing value.
     */
    private int LessonStartStatus; // 课次开始状态（1:未开始,2:已开始,3:已结束）
    private int TeachingType; //上课方式（1直播：没有直播，点播，2面授）
    private int TimeDown; //	剩余时间
    /**
     * Also an int: an absent key reads 0, the same as the first listed channel, so a missing value
     * and an explicit 0 can't be told apart.
     */
    private int LiveChannel; //	0为展示自建云直播，1为展示第三方直播
    private String LiveId; //	直播房间Id


    /**
     * CourseTypeFlag and LectureType hold numeric codes as strings, so checks must compare text,
     * as in "1".equals(flag); an absent key leaves null rather than "0".
     */
    private String CourseTypeFlag; //0=原生平台上课、1=ES平台上课，默认无该参数为原生平台数据
    private String LectureId; //	讲座id
    private String LecturePackageId; //套包id
    private String LectureType; //	讲座主讲类型：1=金话筒；2= 套包；3=其他'



    public int getLessonNo() {
        return LessonNo;
    }

    public void setLessonNo(int lessonNo) {
        LessonNo = lessonNo;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getLessonBeginDate() {
        return LessonBeginDate;
    }

    public void setLessonBeginDate(String lessonBeginDate) {
        LessonBeginDate = lessonBeginDate;
    }

    public String getLessonEndDate() {
        return LessonEndDate;
    }

    public void setLessonEndDate(String lessonEndDate) {
        LessonEndDate = lessonEndDate;
    }

    public String getNowDateTime() {
        return NowDateTime;
    }

    public void setNowDateTime(String nowDateTime) {
        NowDateTime = nowDateTime;
    }

    public int getTeachingType() {
        return TeachingType;
    }

    public void setTeachingType(int teachingType) {
        TeachingType = teachingType;
    }

    public int getLessonStartStatus() {
        return LessonStartStatus;
    }

    public void setLessonStartStatus(int lessonStartStatus) {
        LessonStartStatus = lessonStartStatus;
    }

    public int getTimeDown() {
        return TimeDown;
    }

    public void setTimeDown(int timeDown) {
        TimeDown = timeDown;
    }

    public String getLiveId() {
        return LiveId;
    }

    public void setLiveId(String liveId) {
        LiveId = liveId;
    }


    public String getCourseTypeFlag() {
        return CourseTypeFlag;
    }

    public void setCourseTypeFlag(String courseTypeFlag) {
        CourseTypeFlag = courseTypeFlag;
    }

    public String getLectureId() {
        return LectureId;
    }

    public void setLectureId(String lectureId) {
        LectureId = lectureId;
    }

    public String getLecturePackageId() {
        return LecturePackageId;
    }

    public void setLecturePackageId(String lecturePackageId) {
        LecturePackageId = lecturePackageId;
    }

    public String getLectureType() {
        return LectureType;
    }

    public void setLectureType(String lectureType) {
        LectureType = lectureType;
    }

    public int getLiveChannel() {
        return LiveChannel;
    }

    public void setLiveChannel(int liveChannel) {
        LiveChannel = liveChannel;
    }

    @Override
    public String toString() {
        // LessonBeginDate, LessonEndDate and NowDateTime print without quotes, unlike the other
        // string fields.
        return "TodayLessonEntity{" +
                "LessonNo=" + LessonNo +
                ", LessonName='" + LessonName + '\'' +
                ", ClassCode='" + ClassCode + '\'' +
                ", LessonBeginDate=" + LessonBeginDate +
                ", LessonEndDate=" + LessonEndDate +
                ", NowDateTime=" + NowDateTime +
                ", LessonStartStatus=" + LessonStartStatus +
                ", TeachingType=" + TeachingType +
                ", TimeDown=" + TimeDown +
                ", LiveChannel=" + LiveChannel +
                ", LiveId='" + LiveId + '\'' +
                ", CourseTypeFlag='" + CourseTypeFlag + '\'' +
                ", LectureId='" + LectureId + '\'' +
                ", LecturePackageId='" + LecturePackageId + '\'' +
                ", LectureType='" + LectureType + '\'' +
                '}';
    }
}
