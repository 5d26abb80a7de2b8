package com.soldador.base.entity;

import java.io.Serializable;

/**
 * A grade: its value ("1" for first grade, "-1" for the middle kindergarten class, ...) and name.
 * Passed between screens as Serializable.
 */
public class GSGrade implements Serializable {
    private String value;
    private String name;
    private boolean selected;

    public GSGrade() {
    }

    public GSGrade(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
