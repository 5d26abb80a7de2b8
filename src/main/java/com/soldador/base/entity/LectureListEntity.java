/*
 * Carries a class's lesson count and its lessons as plain fields.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * The lectures of a class.
 */
public class LectureListEntity {
    /**
     * Set separately from lessons and not derived from the list's size, so the two can disagree.
     */
    private int totalCount;
    private List<ClassScheduleEntity> lessons; // 按讲次排序

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ClassScheduleEntity> getLessons() {
        return lessons;
    }

    public void setLessons(List<ClassScheduleEntity> lessons) {
        this.lessons = lessons;
    }
}
