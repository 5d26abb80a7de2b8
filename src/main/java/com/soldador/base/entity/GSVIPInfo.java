package com.soldador.base.entity;

/**
 * The student's membership level ("0" bronze, "1" silver, ...).
 */
public class GSVIPInfo {
    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
