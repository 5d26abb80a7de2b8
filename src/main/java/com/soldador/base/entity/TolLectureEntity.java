/*
 * Holds a lecture id and a lecture package id as strings, with plain accessors and no other logic.
 */
package com.soldador.base.entity;

/**
 * 讲座id
 */

public class TolLectureEntity {

    /**
     * Unlike most sibling entities, these fields start lowercase.
     */
    private String lectureId;
    private String lecturePackageId; //套包id

    public String getLecturePackageId() {
        return lecturePackageId;
    }

    public void setLecturePackageId(String lecturePackageId) {
        this.lecturePackageId = lecturePackageId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }
}
