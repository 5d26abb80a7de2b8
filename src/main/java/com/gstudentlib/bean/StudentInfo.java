/*
 * Plain holder of a student's numeric id and real name; id is 0 and truthName null until set.
 */
package com.gstudentlib.bean;

/**
 * The student shown to customer service.
 */
public class StudentInfo {
    private long id;
    private String truthName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTruthName() {
        return truthName;
    }

    public void setTruthName(String truthName) {
        this.truthName = truthName;
    }
}
