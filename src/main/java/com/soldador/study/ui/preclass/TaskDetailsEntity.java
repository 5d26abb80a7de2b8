/*
 * Mutable holder that ties a class code, lesson number and student code to a list of TasksEntity
 * items. Each setter stores the given value as is and each getter returns it, so callers share the
 * same list reference.
 */
package com.soldador.study.ui.preclass;

import com.soldador.base.entity.TasksEntity;

import java.util.List;

public class TaskDetailsEntity {

    private String ClassCode;
    /**
     * Stays 0 until setLessonNo is called.
     */
    private int LessonNo;
    private String StudentCode;
    /**
     * Null until setTaskInfos is called.
     */
    private List<TasksEntity> TaskInfos;

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public int getLessonNo() {
        return LessonNo;
    }

    public void setLessonNo(int lessonNo) {
        LessonNo = lessonNo;
    }

    public String getStudentCode() {
        return StudentCode;
    }

    public void setStudentCode(String studentCode) {
        StudentCode = studentCode;
    }

    public List<TasksEntity> getTaskInfos() {
        return TaskInfos;
    }

    public void setTaskInfos(List<TasksEntity> taskInfos) {
        TaskInfos = taskInfos;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so each TasksEntity appears in the output.
        return "TaskDetailsEntity{" +
                "ClassCode='" + ClassCode + '\'' +
                ", LessonNo=" + LessonNo +
                ", StudentCode='" + StudentCode + '\'' +
                ", TaskInfos=" + TaskInfos +
                '}';
    }
}
