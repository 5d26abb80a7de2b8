/*
 * Records one preview video task: its id, name and URL, its total length and the point last
 * reached, a rule code, a focus flag and whether it has ended. Durations are ints with no unit
 * given here. A progress fraction can be taken as lastDuration / totalDuration; for example, 90 of
 * 300 is 30 percent, and a totalDuration of 0 must be handled before dividing.
 */
package com.soldador.base.entity;

/**
 * A preview video task of a lesson and how far the student has watched it.
 */
public class PreviewClassEntity {
    private int id;
    private String taskName;
    private String taskUrl;
    private int totalDuration;
    private int lastDuration;
    /**
     * An int code that the class gives no meaning to and does not range-check.
     */
    private int rule;
    private boolean focus;

    /**
     * The accessors are isEnd and setIsEnd, so under JavaBeans naming the getter names the
     * property "end" and the setter names it "isEnd".
     */
    private boolean isEnd;

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getLastDuration() {
        return lastDuration;
    }

    public void setLastDuration(int lastDuration) {
        this.lastDuration = lastDuration;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
