/*
 * Holds one diagnostic test record as plain fields that are set and read through getters and
 * setters, with no logic or validation between them. Every value except the class type list is
 * kept as a String, so dates and accuracy rates come in and go out as text. Any formatting or
 * arithmetic on them is left to the caller.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A diagnostic test (or one the student has taken, with its result).
 */
public class GSZhenduan {
    private String id;
    private String name;
    private String papers_Name;
    private String paperWay;
    private String answerDate;
    /**
     * Kept as text, not a number, and returned exactly as it was set.
     */
    private String accuracyRate;
    private String classTypeName;
    private String applyYearAndSemesterName;
    /**
     * Not initialised, so it stays null until setClassTypeList runs. The setter stores the
     * caller's list itself, not a copy, so later changes to that list show through the getter.
     */
    private List<GSNormal> classTypeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessor names keep the field's underscore, so the bean property is papers_Name rather
     * than papersName.
     */
    public String getPapers_Name() {
        return papers_Name;
    }

    public void setPapers_Name(String papers_Name) {
        this.papers_Name = papers_Name;
    }

    public String getPaperWay() {
        return paperWay;
    }

    public void setPaperWay(String paperWay) {
        this.paperWay = paperWay;
    }

    public String getAnswerDate() {
        return answerDate;
    }

    public void setAnswerDate(String answerDate) {
        this.answerDate = answerDate;
    }

    public String getAccuracyRate() {
        return accuracyRate;
    }

    public void setAccuracyRate(String accuracyRate) {
        this.accuracyRate = accuracyRate;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public String getApplyYearAndSemesterName() {
        return applyYearAndSemesterName;
    }

    public void setApplyYearAndSemesterName(String applyYearAndSemesterName) {
        this.applyYearAndSemesterName = applyYearAndSemesterName;
    }

    public List<GSNormal> getClassTypeList() {
        return classTypeList;
    }

    public void setClassTypeList(List<GSNormal> classTypeList) {
        this.classTypeList = classTypeList;
    }
}
