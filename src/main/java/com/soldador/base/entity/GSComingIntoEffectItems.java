/*
 * Holds one refundable class: its identifying text, its teachers, the amounts paid online, offline
 * and in total, the refund figure and the offline payment entries. Every accessor reads or
 * replaces its field directly. Lists are shared by reference, strings stay null until set, and the
 * two booleans start false.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A class that can be refunded: what was paid (online, offline, in total), what would be refunded,
 * and how offline payments were made. checked and showDetail are the list's own state.
 */
public class GSComingIntoEffectItems {
    private String cardCode;
    private String className;
    private String semester;
    private String wayOfTeaching;
    private String classTime;
    /**
     * Uses TeacherEntity, a different type from the GSShoppingTeacherClass list in
     * GSCalcPriceItems.
     */
    private List<TeacherEntity> teachers;
    /**
     * The only amount held as a float, so unlike the string amounts below it reads 0 rather than
     * null when never set.
     */
    private float rebateAmount;
    /**
     * paymentAmount, offlineAmount and onlineAmount are separate strings, and nothing here checks
     * that online plus offline equals the total. For example, 300 online and 200 offline is not
     * turned into a 500 total here.
     */
    private String paymentAmount;
    private String offlineAmount;
    private String onlineAmount;
    /**
     * Offline payment entries as plain strings, returned by reference.
     */
    private List<String> offlinePayments;
    /**
     * Toggling checked does not change showDetail, and neither flag changes any amount.
     */
    private boolean checked;
    private boolean showDetail;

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

    public List<TeacherEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherEntity> teachers) {
        this.teachers = teachers;
    }

    public float getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(float rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getOfflineAmount() {
        return offlineAmount;
    }

    public void setOfflineAmount(String offlineAmount) {
        this.offlineAmount = offlineAmount;
    }

    public String getOnlineAmount() {
        return onlineAmount;
    }

    public void setOnlineAmount(String onlineAmount) {
        this.onlineAmount = onlineAmount;
    }

    public List<String> getOfflinePayments() {
        return offlinePayments;
    }

    public void setOfflinePayments(List<String> offlinePayments) {
        this.offlinePayments = offlinePayments;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
