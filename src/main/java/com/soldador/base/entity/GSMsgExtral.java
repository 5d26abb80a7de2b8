/*
 * Holds six text fields describing one class entry attached to a message. Each getter returns
 * exactly what its setter stored, or null if unset, and nothing is parsed or checked.
 */
package com.soldador.base.entity;

/**
 * Class information attached to a class message.
 */
public class GSMsgExtral {
    private String name;
    private String topic;
    /**
     * lessonNo, date and printTime are kept as strings, so no numeric or date format is enforced
     * here.
     */
    private String lessonNo;
    private String date;
    private String printTime;
    private String areaName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
