/*
 * Wraps today's lessons with account-level flags: whether an online class exists, whether a trial
 * booking exists, its tip text, and the list of lesson entries. Values are stored and returned
 * without checks; the list is the one passed in, not a copy.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 *今日课程课次和当前状态
 */

public class TodayLessonStatusEntity {
    /**
     * HasOnlieClass : true
     * HasExperienceClass : true
     * ExperienceTips : aaa
     * TodayLessons : [{"LessonNo":39199,"LessonName":"能者为师第四季第一次直播课由能者为师第四季第一次直播课程——从嫉妒到和谐社会","ClassCode":"134E3737D6784BE79BD64DA38B5B37D8","LessonBeginDate":"2017-03-01T10:53:00","LessonEndDate":"2017-03-01T15:13:06.9419429+08:00","NowDateTime":"2017-03-01T15:50:32.3718859+08:00","LessonStartStatus":1,"TeachingType":1,"TimeDown":3600}]
     */

    private boolean HasOnlieClass; //有无网上班
    /**
     * Both flags are primitives, so input missing either key reads as false.
     */
    private boolean HasExperienceClass; //是否有预约体验
    private String ExperienceTips;   //提示文字
    /**
     * Stays null until set; a null list and an empty list are distinct states this class does not
     * reconcile.
     */
    private List<TodayLessonEntity> TodayLessons; //今日课程


    /**
     * The spelling HasOnlie is part of the accessor names, so renaming them changes the property
     * name tools see.
     */
    public boolean isHasOnlieClass() {
        return HasOnlieClass;
    }

    public void setHasOnlieClass(boolean hasOnlieClass) {
        HasOnlieClass = hasOnlieClass;
    }

    public List<TodayLessonEntity> getTodayLessons() {
        return TodayLessons;
    }

    public void setTodayLessons(List<TodayLessonEntity> todayLessons) {
        TodayLessons = todayLessons;
    }

    public boolean isHasExperienceClass() {
        return HasExperienceClass;
    }

    public void setHasExperienceClass(boolean hasExperienceClass) {
        HasExperienceClass = hasExperienceClass;
    }

    public String getExperienceTips() {
        return ExperienceTips;
    }

    public void setExperienceTips(String experienceTips) {
        ExperienceTips = experienceTips;
    }

    @Override
    public String toString() {
        return "TodayLessonStatusEntity{" +
                "HasOnlieClass=" + HasOnlieClass +
                ", HasExperienceClass=" + HasExperienceClass +
                ", ExperienceTips='" + ExperienceTips + '\'' +
                ", TodayLessons=" + TodayLessons +
                '}';
    }
}
