/*
 * Holds one refund as plain text fields and, through details, a list of further GSRefund objects
 * of the same shape, so a record can nest its entries. Every accessor reads or writes its field
 * directly, with no checks or conversion; amounts, status and createdOn stay strings as received.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A refund record, or one payment-back entry of it (details).
 */
public class GSRefund {
    private String applyId;
    private String classCode;
    private String className;
    private String semester;
    private String wayOfTeaching;
    private String type;
    private String status;
    /**
     * rebateAmount and rebatedAmount differ by one letter and are separate fields; each keeps its
     * text unparsed, so any sum or comparison needs the caller to convert it first.
     */
    private String rebateAmount;
    private String rebatedAmount;
    private String rebateFailedTips;
    /**
     * acountType is spelled this way in its getter and setter too, so renaming either one changes
     * the bean property name.
     */
    private String acountType;
    private String createdOn;
    /**
     * setDetails stores the given list and getDetails returns that same list, so edits through
     * getDetails change this record; the field is null until set.
     */
    private List<GSRefund> details;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public String getRebatedAmount() {
        return rebatedAmount;
    }

    public void setRebatedAmount(String rebatedAmount) {
        this.rebatedAmount = rebatedAmount;
    }

    public String getRebateFailedTips() {
        return rebateFailedTips;
    }

    public void setRebateFailedTips(String rebateFailedTips) {
        this.rebateFailedTips = rebateFailedTips;
    }

    public String getAcountType() {
        return acountType;
    }

    public void setAcountType(String acountType) {
        this.acountType = acountType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public List<GSRefund> getDetails() {
        return details;
    }

    public void setDetails(List<GSRefund> details) {
        this.details = details;
    }
}
