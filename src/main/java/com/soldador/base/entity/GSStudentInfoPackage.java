/*
 * Bundles the tokens, account id, two flags and student list that come back together; each
 * accessor stores or returns its value directly.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * What a login returns: the passport tokens, the account's gsId, and its students.
 */
public class GSStudentInfoPackage {
    /**
     * PToken and PRefreshToken start with two capitals, so bean tools keep the capital P and name
     * the properties PToken and PRefreshToken from getPToken and getPRefreshToken.
     */
    private String PToken;
    private String PRefreshToken;
    private String gsId;
    private boolean openPassport;
    private boolean existDifferentPwd;
    /**
     * students is handed out as the stored list itself and is null until set, so callers check for
     * null before picking a student.
     */
    private List<GSStudentInfo> students;

    public String getPToken() {
        return PToken;
    }

    public void setPToken(String PToken) {
        this.PToken = PToken;
    }

    public String getPRefreshToken() {
        return PRefreshToken;
    }

    public void setPRefreshToken(String PRefreshToken) {
        this.PRefreshToken = PRefreshToken;
    }

    public String getGsId() {
        return gsId;
    }

    public void setGsId(String gsId) {
        this.gsId = gsId;
    }

    public boolean isOpenPassport() {
        return openPassport;
    }

    public void setOpenPassport(boolean openPassport) {
        this.openPassport = openPassport;
    }

    public boolean getExistDifferentPwd() {
        return existDifferentPwd;
    }

    public void setExistDifferentPwd(boolean existDifferentPwd) {
        this.existDifferentPwd = existDifferentPwd;
    }

    public List<GSStudentInfo> getStudents() {
        return students;
    }

    public void setStudents(List<GSStudentInfo> students) {
        this.students = students;
    }
}
