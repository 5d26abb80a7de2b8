/*
 * Describes one class inside a priced order: its ids, display text, lesson count, campus name, the
 * state of any drop or withdrawal request, and its transfer counts. Nested lists carry its
 * teachers, its lesson items, delivery details and complimentary courses, and a ClassQrCodeEntity
 * adds the class QR data. Each accessor returns or replaces its field directly, so lists are
 * shared by reference. Anything unset stays null, except showMoreComplimentary, which defaults to
 * false.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * One class in a priced order.
 */
public class GSCalcPriceItems {
    /**
     * classCode and cardCode are separate ids; both are kept and neither is derived from the
     * other.
     */
    private String classCode;
    private String cardCode;
    private String className;
    private String semester;
    private String wayOfTeaching;
    private String classTime;
    /**
     * A count kept as a string, so arithmetic on it needs parsing, which throws on a null or
     * non-numeric value.
     */
    private String regLessonNum;
    private String areaName;
    private String buyTypeText;
    /**
     * applyDropStatus and applyWithdrawOrderId are stored independently; nothing here requires the
     * order id to be set when a status is.
     */
    private String applyDropStatus;
    private String applyWithdrawOrderId;
    /**
     * transferTimes and transferTimesBalance are both strings and are not checked against each
     * other, so the balance is not derived from the count here.
     */
    private String transferTimes;
    private String transferTimesBalance;
    private String tranTips;
    private List<GSShoppingTeacherClass> teachers;
    /**
     * Lesson items of this class, typed GSShoppingDivClassItem, distinct from the outer order's
     * items list of GSCalcPriceItems.
     */
    private List<GSShoppingDivClassItem> items;
    private List<DeliverInfoEntity> deliverInfos;
    /**
     * Complimentary courses attached to this class; the order-wide count in
     * GSCalcPrice.complimentaryCoursesNum is not computed from this list.
     */
    private List<GSCourse> complimentaryCourses;
    private ClassQrCodeEntity qr;
    /**
     * A primitive flag, so it reads false until set; no method here ties it to the size of
     * complimentaryCourses.
     */
    private boolean showMoreComplimentary;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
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

    public String getRegLessonNum() {
        return regLessonNum;
    }

    public void setRegLessonNum(String regLessonNum) {
        this.regLessonNum = regLessonNum;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getBuyTypeText() {
        return buyTypeText;
    }

    public void setBuyTypeText(String buyTypeText) {
        this.buyTypeText = buyTypeText;
    }

    public String getApplyDropStatus() {
        return applyDropStatus;
    }

    public void setApplyDropStatus(String applyDropStatus) {
        this.applyDropStatus = applyDropStatus;
    }

    public String getApplyWithdrawOrderId() {
        return applyWithdrawOrderId;
    }

    public void setApplyWithdrawOrderId(String applyWithdrawOrderId) {
        this.applyWithdrawOrderId = applyWithdrawOrderId;
    }

    public String getTransferTimes() {
        return transferTimes;
    }

    public void setTransferTimes(String transferTimes) {
        this.transferTimes = transferTimes;
    }

    public String getTransferTimesBalance() {
        return transferTimesBalance;
    }

    public void setTransferTimesBalance(String transferTimesBalance) {
        this.transferTimesBalance = transferTimesBalance;
    }

    public String getTranTips() {
        return tranTips;
    }

    public void setTranTips(String tranTips) {
        this.tranTips = tranTips;
    }

    public List<GSShoppingTeacherClass> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<GSShoppingTeacherClass> teachers) {
        this.teachers = teachers;
    }

    public List<GSShoppingDivClassItem> getItems() {
        return items;
    }

    public void setItems(List<GSShoppingDivClassItem> items) {
        this.items = items;
    }

    public List<DeliverInfoEntity> getDeliverInfos() {
        return deliverInfos;
    }

    public void setDeliverInfos(List<DeliverInfoEntity> deliverInfos) {
        this.deliverInfos = deliverInfos;
    }

    public List<GSCourse> getComplimentaryCourses() {
        return complimentaryCourses;
    }

    public void setComplimentaryCourses(List<GSCourse> complimentaryCourses) {
        this.complimentaryCourses = complimentaryCourses;
    }

    public ClassQrCodeEntity getQr() {
        return qr;
    }

    public void setQr(ClassQrCodeEntity qr) {
        this.qr = qr;
    }

    public boolean isShowMoreComplimentary() {
        return showMoreComplimentary;
    }

    public void setShowMoreComplimentary(boolean showMoreComplimentary) {
        this.showMoreComplimentary = showMoreComplimentary;
    }
}
