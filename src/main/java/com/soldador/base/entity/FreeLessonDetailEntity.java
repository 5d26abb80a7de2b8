/*
 * Plain holder of a free lesson's details with getters and setters only. The preview videos are a
 * list of TaskDetailsEntity that stays null until set.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A free live lesson's details: its lesson and the preview videos that go with it.
 */
public class FreeLessonDetailEntity {
    /**
     * classId is a String while lessonId here is an int. FreeLessonListEntity keeps lessonId as a
     * String, so moving an id between the two needs a conversion.
     */
    private String classId;
    private int lessonId;
    /**
     * An int that reads 0 when unset.
     */
    private int lessonNo;
    private String lessonName;
    private List<TaskDetailsEntity> taskDetails; // 课前预习视频

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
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

    public List<TaskDetailsEntity> getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(List<TaskDetailsEntity> taskDetails) {
        this.taskDetails = taskDetails;
    }
}
