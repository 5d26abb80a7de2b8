/*
 * Carries the filter choices for a course list: a subject option list, a teaching-way option list,
 * and a flag for whether free courses exist. Both lists use StudyItemEntity, so each entry in
 * either list has the same id, name, code and checked fields. StudyEntity embeds this object as
 * its filter part.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 中学 小初高 课程筛选 列表 返回的实体类
 */

public class SubjectOrTeachingEntity implements Serializable {
    /**
     * 学科
     * XueKeList : [{"Id":0,"Name":"字符串","IsChecked":true,"Code":0}]
     * 教学方式
     * WayOfTeachingList : [{"Id":0,"Name":"字符串","IsChecked":true,"Code":0}]
     * HasFreeCourse : true
     */

    private List<StudyItemEntity> XueKeList;  //学科
    private List<StudyItemEntity> WayOfTeachingList; //教学方式
    /**
     * Primitive, so it reads false until set.
     */
    private boolean HasFreeCourse;

    public List<StudyItemEntity> getXueKeList() {
        return XueKeList;
    }

    public void setXueKeList(List<StudyItemEntity> xueKeList) {
        XueKeList = xueKeList;
    }

    public List<StudyItemEntity> getWayOfTeachingList() {
        return WayOfTeachingList;
    }

    public void setWayOfTeachingList(List<StudyItemEntity> wayOfTeachingList) {
        WayOfTeachingList = wayOfTeachingList;
    }

    public boolean isHasFreeCourse() {
        return HasFreeCourse;
    }

    public void setHasFreeCourse(boolean hasFreeCourse) {
        HasFreeCourse = hasFreeCourse;
    }

    @Override
    public String toString() {
        // Each list prints through StudyItemEntity.toString for its elements.
        return "SubjectOrTeachingEntity{" +
                "XueKeList=" + XueKeList +
                ", WayOfTeachingList=" + WayOfTeachingList +
                ", HasFreeCourse=" + HasFreeCourse +
                '}';
    }
}
