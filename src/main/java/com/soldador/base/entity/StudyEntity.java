/*
 * Bundles a course-selection result into one mutable object: a filter part, a course list, a flag
 * saying whether selection has closed, and an error flag with a message. Callers fill it through
 * setters and read it back; nothing is checked or derived, so each field keeps the last value set.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * 选课时中学 课程 筛选和列表 返回实体类 组装成这个实体类
 */

public class StudyEntity implements Serializable {
    /**
     * Primitive, so an object never given a value reads false, the same as an explicit false.
     */
    private boolean selectClassEnd;
    private SubjectOrTeachingEntity filterEntity;//筛选实体类
    private CourseListEntity courseListEntity; //班级列表实体类
    private boolean hasError;
    private String message;

    public boolean isSelectClassEnd() {
        return selectClassEnd;
    }

    public void setSelectClassEnd(boolean selectClassEnd) {
        this.selectClassEnd = selectClassEnd;
    }

    public SubjectOrTeachingEntity getFilterEntity() {
        return filterEntity;
    }

    public void setFilterEntity(SubjectOrTeachingEntity filterEntity) {
        this.filterEntity = filterEntity;
    }

    public CourseListEntity getCourseListEntity() {
        return courseListEntity;
    }

    public void setCourseListEntity(CourseListEntity courseListEntity) {
        this.courseListEntity = courseListEntity;
    }

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and a null one prints as null.
        return "StudyEntity{" +
                "selectClassEnd=" + selectClassEnd +
                ", hasError=" + hasError +
                ", message='" + message + '\'' +
                ", filterEntity=" + filterEntity +
                ", courseListEntity=" + courseListEntity +
                '}';
    }
}
