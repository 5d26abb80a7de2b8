/*
 * Plain holder of one row in a list of free live lessons, with getters and setters and no logic.
 */
package com.soldador.base.entity;

/**
 * A free live lesson in a list.
 */
public class FreeLessonListEntity {
    /**
     * A String here, while FreeLessonDetailEntity keeps lessonId as an int.
     */
    private String lessonId;
    private int lessonNo;
    private String lessonName;
    private String lessonTime;
    /**
     * An int that reads 0 when missing, which matches the first state listed beside it, so an
     * absent status looks like that state.
     */
    private int status; // 0 未开始 1 直播中 2 已结束

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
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

    public String getLessonTime() {
        return lessonTime;
    }

    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
