/*
 * Carries the option lists a class search offers, one list per filter dimension, each read and
 * written through a plain accessor with no checks. Unlike GSCourse, it does not implement
 * Serializable, so it cannot be written out by Java serialization. Every list stays null until its
 * setter runs.
 */
package com.soldador.base.entity;

import java.util.ArrayList;

/**
 * The filter choices the server offers for a class search.
 */
public class GSCourseFilter {
    /**
     * Fields are typed as ArrayList rather than List, so the setters accept only an ArrayList. A
     * list from Arrays.asList or Collections.unmodifiableList will not fit without copying.
     */
    private ArrayList<GSSubjects2> subjects;
    private ArrayList<GSRegionalism2> areas;
    /**
     * grades holds bare strings, with no name or selected flag beside each value.
     */
    private ArrayList<String> grades;
    private ArrayList<GSTerm> periods;
    /**
     * Five of the lists (dates, timeFrames, wayOfTeachings, termTypes, difficultyList) share the
     * FilterEntity element type.
     */
    private ArrayList<FilterEntity> dates;
    private ArrayList<FilterEntity> timeFrames;
    private ArrayList<FilterEntity> wayOfTeachings;
    private ArrayList<FilterEntity> termTypes;
    private ArrayList<FilterEntity> difficultyList;
    private ArrayList<TeacherEntity> teachers;

    public ArrayList<GSSubjects2> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<GSSubjects2> subjects) {
        this.subjects = subjects;
    }

    public ArrayList<GSRegionalism2> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<GSRegionalism2> areas) {
        this.areas = areas;
    }

    public ArrayList<String> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<String> grades) {
        this.grades = grades;
    }

    public ArrayList<GSTerm> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<GSTerm> periods) {
        this.periods = periods;
    }

    public ArrayList<FilterEntity> getDates() {
        return dates;
    }

    public void setDates(ArrayList<FilterEntity> dates) {
        this.dates = dates;
    }

    public ArrayList<FilterEntity> getTimeFrames() {
        return timeFrames;
    }

    public void setTimeFrames(ArrayList<FilterEntity> timeFrames) {
        this.timeFrames = timeFrames;
    }

    public ArrayList<FilterEntity> getWayOfTeachings() {
        return wayOfTeachings;
    }

    public void setWayOfTeachings(ArrayList<FilterEntity> wayOfTeachings) {
        this.wayOfTeachings = wayOfTeachings;
    }

    public ArrayList<FilterEntity> getTermTypes() {
        return termTypes;
    }

    public void setTermTypes(ArrayList<FilterEntity> termTypes) {
        this.termTypes = termTypes;
    }

    public ArrayList<FilterEntity> getDifficultyList() {
        return difficultyList;
    }

    public void setDifficultyList(ArrayList<FilterEntity> difficultyList) {
        this.difficultyList = difficultyList;
    }

    public ArrayList<TeacherEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(ArrayList<TeacherEntity> teachers) {
        this.teachers = teachers;
    }
}
