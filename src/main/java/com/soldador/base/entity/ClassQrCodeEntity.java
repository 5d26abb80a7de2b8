/*
 * Plain holder for one QR code and the class it belongs to, with getters and setters only.
 * QRBannerAdapter reads QRType, QRUrl and className from it to pick a page title and load the
 * image.
 */
package com.soldador.base.entity;

/**
 * A class's group QR code (QRType "0") or a teacher's WeChat QR code, and the class it belongs to.
 */
public class ClassQrCodeEntity {
    private String classCode;
    private String className;
    /**
     * Kept as a String, not a number.
     */
    private String startLessonNo;
    /**
     * QRBannerAdapter compares this with the string "0". Any other value, including null, leads to
     * one of the teacher titles there.
     */
    private String QRType;
    /**
     * Image address; the adapter skips loading when it is null or empty.
     */
    private String QRUrl;
    private String teacherWeChat;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getStartLessonNo() {
        return startLessonNo;
    }

    public void setStartLessonNo(String startLessonNo) {
        this.startLessonNo = startLessonNo;
    }

    public String getQRType() {
        return QRType;
    }

    public void setQRType(String QRType) {
        this.QRType = QRType;
    }

    public String getQRUrl() {
        return QRUrl;
    }

    public void setQRUrl(String QRUrl) {
        this.QRUrl = QRUrl;
    }

    public String getTeacherWeChat() {
        return teacherWeChat;
    }

    public void setTeacherWeChat(String teacherWeChat) {
        this.teacherWeChat = teacherWeChat;
    }
}
