/*
 * Pairs a lesson's identity fields with its list of TaskDetailsEntity items; the accessors read
 * and write them directly.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A lesson's preview tasks and the lesson they belong to.
 */
public class GSTaskEntity {
    private String studentCode;
    private String classCode;
    /**
     * lessonId and lessonNo are Integer objects, so they can be null; assigning a null one to an
     * int, as in int n = getLessonNo(), throws NullPointerException.
     */
    private Integer lessonId;
    private Integer lessonNo;
    private String lessonName;
    /**
     * taskDetails is returned as the stored reference and is null until set.
     */
    private List<TaskDetailsEntity> taskDetails;

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public Integer getLessonId() {
        return lessonId;
    }

    public void setLessonId(Integer lessonId) {
        this.lessonId = lessonId;
    }

    public Integer getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(Integer lessonNo) {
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
