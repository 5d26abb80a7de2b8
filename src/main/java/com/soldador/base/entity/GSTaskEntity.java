package com.soldador.base.entity;

import java.util.List;

/**
 * A lesson's preview tasks and the lesson they belong to.
 */
public class GSTaskEntity {
    private String studentCode;
    private String classCode;
    private String lessonId;
    private String lessonNo;
    private String lessonName;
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

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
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
