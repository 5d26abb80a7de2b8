package com.soldador.base.entity;

import java.util.List;

/**
 * A group of grades under one heading (kindergarten, primary, junior, senior).
 */
public class GSGradeList {
    private String key;
    private List<GSGrade> grades;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<GSGrade> getGrades() {
        return grades;
    }

    public void setGrades(List<GSGrade> grades) {
        this.grades = grades;
    }
}
