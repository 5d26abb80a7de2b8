/*
 * Carries the result of switching to another student under the same account: a code, the user and
 * student ids, and the new token set. Each field is a string with a plain getter and setter, so
 * any field absent from the response stays null.
 */
package com.soldador.base.entity;

/**
 * The tokens returned when switching to another student of the same account.
 */
public class GSAuthSwitchToken {
    private String code;
    private String userId;
    private String studentId;
    private String token;
    /**
     * Stored as a value separate from token; nothing here links or checks the two.
     */
    private String ptoken;
    private String prefreshToken;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getPrefreshToken() {
        return prefreshToken;
    }

    public void setPrefreshToken(String prefreshToken) {
        this.prefreshToken = prefreshToken;
    }
}
