package com.soldador.base.entity;

import java.util.List;

/**
 * Which of the chosen classes come with offline teaching material.
 */
public class TextBookCourseEntity {
    private List<String> classCodes;

    public List<String> getClassCodes() {
        return classCodes;
    }

    public void setClassCodes(List<String> classCodes) {
        this.classCodes = classCodes;
    }
}
