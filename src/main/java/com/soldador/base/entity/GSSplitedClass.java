/*
 * Describes one section with its price, lesson count and start state as strings, and purchased as
 * a boolean that is false until set.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * One section of a class that can be bought on its own.
 */
public class GSSplitedClass implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing fields changes it for serialized copies.
     */
    private String section;
    private String price;
    private String lessonNum;
    /**
     * hasBeginLesson is text, not a boolean, so callers compare its string value.
     */
    private String hasBeginLesson;
    private boolean purchased;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(String lessonNum) {
        this.lessonNum = lessonNum;
    }

    public String getHasBeginLesson() {
        return hasBeginLesson;
    }

    public void setHasBeginLesson(String hasBeginLesson) {
        this.hasBeginLesson = hasBeginLesson;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
