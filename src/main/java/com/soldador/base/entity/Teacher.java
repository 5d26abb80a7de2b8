/*
 * Holds a teacher profile for display: a code, a name, lists of icons, grades and subjects, and
 * text for rating, intro, evaluation count, stars and a share link. Every value is a String or an
 * ArrayList of Strings, so figures such as the favourable rate, evaluation count and stars stay as
 * text and must be parsed before any arithmetic. Nothing is validated or copied: setters keep the
 * given references.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 老师
 */
public class Teacher implements Serializable{

    private String Code;
    /**
     * The getters hand out the stored lists themselves, so changes a caller makes to a returned
     * list change this object.
     */
    private ArrayList<String> Icons;
    private ArrayList<String> Grades;
    private ArrayList<String> Subjects;

    private String Name;
    private String FavorableRate;
    private String Intro;
    private String EvaluationCount;
    private String Stars;
    private String ShareUrl;


    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public ArrayList<String> getIcons() {
        return Icons;
    }

    public void setIcons(ArrayList<String> icons) {
        Icons = icons;
    }

    public ArrayList<String> getGrades() {
        return Grades;
    }

    public void setGrades(ArrayList<String> grades) {
        Grades = grades;
    }

    public ArrayList<String> getSubjects() {
        return Subjects;
    }

    public void setSubjects(ArrayList<String> subjects) {
        Subjects = subjects;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFavorableRate() {
        return FavorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        FavorableRate = favorableRate;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getEvaluationCount() {
        return EvaluationCount;
    }

    public void setEvaluationCount(String evaluationCount) {
        EvaluationCount = evaluationCount;
    }

    public String getStars() {
        return Stars;
    }

    public void setStars(String stars) {
        Stars = stars;
    }
}
