/*
 * Holds one purchased class's details as text fields, plus a nested share object and a checked
 * flag, and every accessor reads or writes one field directly. Money and coin figures are kept as
 * strings, so this class never parses, adds or compares them. A value set as text comes back
 * unchanged.
 */
package com.soldador.base.entity;

/**
 * A purchased class (for the purchase list and refund applications, where it also carries what
 * was paid and used and what would be refunded, in money and coins).
 */
public class GSLessonsRecordItem {
    /**
     * cardCode and classCode are separate stored values, and nothing here requires either or keeps
     * them consistent.
     */
    private String cardCode;
    private String classCode;
    private String className;
    private String semester;
    private String wayOfTeaching;
    private String classTime;
    private String areaName;
    private String status;
    private String lesson;
    /**
     * Although it reads like a yes/no value, it is a String, so whatever text is set comes back as
     * is; an unset field is null, not false.
     */
    private String hasBeginLesson;
    /**
     * regLessonNum, remainLesson and lesson are independent strings. remainLesson is not derived
     * from the others, so each must be set on its own.
     */
    private String regLessonNum;
    private String remainLesson;
    private String teacherNames;
    private String tips;
    /**
     * The figures in realPay, usedAmount and amount are each set separately, with no arithmetic
     * linking them here. For example, setting realPay to "100" and usedAmount to "40" leaves
     * amount null until it is set.
     */
    private String realPay;
    private String usedAmount;
    /**
     * The coin fields realPayGold, usedGold and gold mirror the money fields as separate strings,
     * again with no calculation between them.
     */
    private String realPayGold;
    private String usedGold;
    private String amount;
    private String gold;
    private GSShareInfo shareInfo;
    /**
     * Starts false for a new instance. Nothing in this class reads it, so it changes only through
     * setChecked.
     */
    private boolean checked;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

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

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getWayOfTeaching() {
        return wayOfTeaching;
    }

    public void setWayOfTeaching(String wayOfTeaching) {
        this.wayOfTeaching = wayOfTeaching;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getHasBeginLesson() {
        return hasBeginLesson;
    }

    public void setHasBeginLesson(String hasBeginLesson) {
        this.hasBeginLesson = hasBeginLesson;
    }

    public String getRegLessonNum() {
        return regLessonNum;
    }

    public void setRegLessonNum(String regLessonNum) {
        this.regLessonNum = regLessonNum;
    }

    public String getRemainLesson() {
        return remainLesson;
    }

    public void setRemainLesson(String remainLesson) {
        this.remainLesson = remainLesson;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(String usedAmount) {
        this.usedAmount = usedAmount;
    }

    public String getRealPayGold() {
        return realPayGold;
    }

    public void setRealPayGold(String realPayGold) {
        this.realPayGold = realPayGold;
    }

    public String getUsedGold() {
        return usedGold;
    }

    public void setUsedGold(String usedGold) {
        this.usedGold = usedGold;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public GSShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(GSShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
