/*
 * Holds one lesson's number, topic, date and time as Strings, plus fTime and context for the steps
 * of the delivery tracking list. It implements Serializable, so instances can go through Java
 * serialization, and every field is a String that serializes as is.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * One lesson of a class; the delivery tracking list reuses it for its steps (fTime, context).
 */
public class LessonEntity implements Serializable {
    private String lessonNo;
    private String topic;
    private String date;
    private String time;
    /**
     * The accessors are getFTime and setFTime, with a capital F. JavaBeans introspection therefore
     * names the property FTime, which differs from the field name fTime.
     */
    private String fTime;
    private String context;

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFTime() {
        return fTime;
    }

    public void setFTime(String fTime) {
        this.fTime = fTime;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
