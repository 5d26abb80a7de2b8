package com.soldador.base.entity;

/**
 * Whether the student has just been moved up a grade, and to which grade.
 */
public class GSUpgradeState {
    private boolean hasBeenUpgraded;
    private String grade;

    public boolean isHasBeenUpgraded() {
        return hasBeenUpgraded;
    }

    public void setHasBeenUpgraded(boolean hasBeenUpgraded) {
        this.hasBeenUpgraded = hasBeenUpgraded;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
