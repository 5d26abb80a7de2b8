/*
 * Carries semester, class year and grade as strings, the values ReportDetailsEntity keeps in its
 * RecommendPara field.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * Implements Serializable so that Java serialization of a ReportDetailsEntity that holds one of
 * these can write it as well.
 */
public class RecommendArgs implements Serializable{
    private String Semester;
    private String ClassYear;
    private String Grade;

    public String getSemester() {
        return Semester;
    }

    public void setSemester(String semester) {
        Semester = semester;
    }

    public String getClassYear() {
        return ClassYear;
    }

    public void setClassYear(String classYear) {
        ClassYear = classYear;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    @Override
    public String toString() {
        return "Recommend{" +
                "Semester='" + Semester + '\'' +
                ", ClassYear='" + ClassYear + '\'' +
                ", Grade='" + Grade + '\'' +
                '}';
    }
}
