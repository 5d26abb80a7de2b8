/*
 * Holds one term's year, semester code and text, plus a selected flag; every field is read and
 * written directly.
 */
package com.soldador.base.entity;

/**
 * A term choice: year, semester code and its description.
 */
public class GSTerm {
    private String year;
    private String semester;
    private String desc;
    /**
     * selected is a primitive boolean, so it is false until setSelected(true) is called.
     */
    private boolean selected;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
