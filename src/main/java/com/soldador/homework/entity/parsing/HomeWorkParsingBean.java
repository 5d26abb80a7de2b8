package com.soldador.homework.entity.parsing;

import java.io.Serializable;

/**
 * What the homework analysis page shows: the question type (parentType) and which answer to open,
 * plus the student, class and lesson the page is for. Passed to the fragment as Serializable.
 */
public class HomeWorkParsingBean implements Serializable {
    private int parentType;
    private int standShowIndex;
    private String studentId;
    private String classId;
    private String lessonId;
    private String PId;

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public int getStandShowIndex() {
        return standShowIndex;
    }

    public void setStandShowIndex(int standShowIndex) {
        this.standShowIndex = standShowIndex;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }
}
