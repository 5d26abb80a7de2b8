package com.soldador.base.entity;

/**
 * One coin record: what it was for, when, and the coins it added (negative when spent).
 */
public class GoldCoinItem {
    private String desc;
    private String createdOn;
    private String amount;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
