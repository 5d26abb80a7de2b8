/*
 * Groups a list of lesson detail entries with grade and subject attribute lists and a highlight
 * flag. Lists are stored and returned by reference, and a list never set stays null.
 */
package com.soldador.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 套包课次列表列表
 */

public class TolLessonDetailPackageEntity {
    /**
     * list : [TolLessonDetailsEntity]
     * gradleDtoList : [TolAttributeEntity 年级列表]
     * courseSubjects : [TolAttributeEntity 学科列表]
     * IsHighlight : false
     */

    private List<TolLessonDetailsEntity> list;
    private List<TolAttributeEntity> gradleDtoList; //年级列表
    private List<TolAttributeEntity> courseSubjects; //学科列表
    /**
     * Fastjson's JSONField keeps the key IsHighlight; without it the getter isHighlight would map
     * to highlight. The other three fields are lowercase and their keys already match their
     * accessors.
     */
    @JSONField(name = "IsHighlight")
    private boolean IsHighlight; //是否精彩推荐

    public boolean isHighlight() {
        return IsHighlight;
    }

    public void setIsHighlight(boolean highlight) {
        IsHighlight = highlight;
    }

    public List<TolLessonDetailsEntity> getList() {
        return list;
    }

    public void setList(List<TolLessonDetailsEntity> list) {
        this.list = list;
    }

    public List<TolAttributeEntity> getGradleDtoList() {
        return gradleDtoList;
    }

    public void setGradleDtoList(List<TolAttributeEntity> gradleDtoList) {
        this.gradleDtoList = gradleDtoList;
    }

    public List<TolAttributeEntity> getCourseSubjects() {
        return courseSubjects;
    }

    public void setCourseSubjects(List<TolAttributeEntity> courseSubjects) {
        this.courseSubjects = courseSubjects;
    }




    @Override
    public String toString() {
        // Each list prints through its elements' own toString, and a null list prints as null.
        return "TolLessonDetailPackageEntity{" +
                "list=" + list +
                ", gradleDtoList=" + gradleDtoList +
                ", courseSubjects=" + courseSubjects +
                ", IsHighlight=" + IsHighlight +
                '}';
    }
}
