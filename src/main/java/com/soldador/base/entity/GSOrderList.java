/*
 * Holds an order's stored fields, the courses it covers and a contract status object. Every
 * accessor reads or writes its field directly with no checks, so which fields are filled depends
 * entirely on who sets them.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * An order in the order list; the refund detail's progress log reuses it for its entries
 * (createdOn, log).
 */
public class GSOrderList {
    private String orderId;
    private String kind;
    private String status;
    /**
     * The amount stays a string with no numeric checks.
     */
    private String amount;
    /**
     * A long that defaults to 0. The stored number never changes on its own, so a value of 900
     * still reads 900 later unless setExpiredAfterSeconds is called again.
     */
    private long expiredAfterSeconds;
    private String tips;
    /**
     * payTime, cancelOn and createdOn are kept as text, so no date format is parsed or enforced.
     */
    private String payTime;
    private String payTypeName;
    private String cancelOn;
    private String createdOn;
    private String log;
    /**
     * The course list is stored and returned by reference and is null until set.
     */
    private List<GSCourse> items;
    /**
     * Typed as the nested ContractStatus of GSShoppingOrder, and null until set.
     */
    private GSShoppingOrder.ContractStatus contractStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getExpiredAfterSeconds() {
        return expiredAfterSeconds;
    }

    public void setExpiredAfterSeconds(long expiredAfterSeconds) {
        this.expiredAfterSeconds = expiredAfterSeconds;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getCancelOn() {
        return cancelOn;
    }

    public void setCancelOn(String cancelOn) {
        this.cancelOn = cancelOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public List<GSCourse> getItems() {
        return items;
    }

    public void setItems(List<GSCourse> items) {
        this.items = items;
    }

    public GSShoppingOrder.ContractStatus getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(GSShoppingOrder.ContractStatus contractStatus) {
        this.contractStatus = contractStatus;
    }
}
