/*
 * Describes one class type through plain string accessors plus a list of avatar strings, with no
 * validation or derived values. Implements Serializable, and since each field is a String or a
 * List<String>, serialization succeeds whenever the list stored is itself serializable.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A class type (a family of classes of one subject, term and way of teaching).
 */
public class GSCourseType implements Serializable {
    private String code;
    private String name;
    private String year;
    private String semester;
    private String subject;
    /**
     * wayOfTeaching and longTermType are raw strings. This class does not restrict them to any set
     * of values.
     */
    private String wayOfTeaching;
    private String longTermType;
    /**
     * minimumFee is text, so it must be parsed to a number before comparison or arithmetic. A null
     * or non-numeric value makes that parse throw.
     */
    private String minimumFee;
    private String teachingFeatures;
    /**
     * The getter returns the stored list itself, and the list is null until set, so callers should
     * check it before counting or iterating avatars.
     */
    private List<String> teacherAvatars;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWayOfTeaching() {
        return wayOfTeaching;
    }

    public void setWayOfTeaching(String wayOfTeaching) {
        this.wayOfTeaching = wayOfTeaching;
    }

    public String getLongTermType() {
        return longTermType;
    }

    public void setLongTermType(String longTermType) {
        this.longTermType = longTermType;
    }

    public String getMinimumFee() {
        return minimumFee;
    }

    public void setMinimumFee(String minimumFee) {
        this.minimumFee = minimumFee;
    }

    public String getTeachingFeatures() {
        return teachingFeatures;
    }

    public void setTeachingFeatures(String teachingFeatures) {
        this.teachingFeatures = teachingFeatures;
    }

    public List<String> getTeacherAvatars() {
        return teacherAvatars;
    }

    public void setTeacherAvatars(List<String> teacherAvatars) {
        this.teacherAvatars = teacherAvatars;
    }
}
