package com.soldador.base.entity;

/**
 * One wallet record: what happened, when, and the redeem code used.
 */
public class WalletInfo {
    private String desc;
    private String redeemCode;
    private String createdOn;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
