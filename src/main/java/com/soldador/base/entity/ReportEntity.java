/*
 * Stores a card code, a class code and name, a hasReport flag and an upgrade string, all set and
 * read through plain accessors.
 */
package com.soldador.base.entity;

import java.io.Serializable;

public class ReportEntity implements Serializable {
    private String CardCode;
    private String ClassCode;
    private String ClassName;
    private boolean hasReport;
    private String upgrade;

    /**
     * A boolean field would default to false anyway. Setting it here makes the state explicit: a
     * new object has no report until setHasReport(true) is called.
     */
    public ReportEntity() {
        hasReport = false;
    }

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Named isHasReport by applying the boolean accessor pattern to the field name hasReport.
     */
    public boolean isHasReport() {
        return hasReport;
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    @Override
    public String toString() {
        return "ReportEntity{" +
                "CardCode='" + CardCode + '\'' +
                ", ClassCode='" + ClassCode + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", hasReport=" + hasReport +
                ", upgrade='" + upgrade + '\'' +
                '}';
    }
}
