package com.soldador.base.entity;

import java.util.ArrayList;

/**
 * A keyword search result: the page of classes, the fields the keyword matched, and the teacher
 * or campus the keyword named, if any.
 */
public class GSCourseListGran {
    private GSCourseListPar items;
    private ArrayList<String> hitFields;
    private TeacherEntity teacher;
    private GSAreas2 area;

    public GSCourseListPar getItems() {
        return items;
    }

    public void setItems(GSCourseListPar items) {
        this.items = items;
    }

    public ArrayList<String> getHitFields() {
        return hitFields;
    }

    public void setHitFields(ArrayList<String> hitFields) {
        this.hitFields = hitFields;
    }

    public TeacherEntity getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherEntity teacher) {
        this.teacher = teacher;
    }

    public GSAreas2 getArea() {
        return area;
    }

    public void setArea(GSAreas2 area) {
        this.area = area;
    }
}
