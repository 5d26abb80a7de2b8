/*
 * Holds the coin summary as plain fields. The amounts and the expiry date are Strings passed
 * through as given, while the gift bag count and the new flag are primitives.
 */
package com.soldador.base.entity;

/**
 * The student's coin (学币) balance, the amount about to expire and its date, and unopened gift bags.
 */
public class GoldCoinInfo {
    private String balance;
    private String soonExpiredAmount;
    private String soonExpiredOn;
    /**
     * A primitive int, so it reads 0, not null, when it is never set.
     */
    private int giftBagNum;
    /**
     * Defaults to false. Its getter is named isHaveNew, the JavaBeans form for a boolean property
     * called haveNew.
     */
    private boolean haveNew;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSoonExpiredAmount() {
        return soonExpiredAmount;
    }

    public void setSoonExpiredAmount(String soonExpiredAmount) {
        this.soonExpiredAmount = soonExpiredAmount;
    }

    public String getSoonExpiredOn() {
        return soonExpiredOn;
    }

    public void setSoonExpiredOn(String soonExpiredOn) {
        this.soonExpiredOn = soonExpiredOn;
    }

    public int getGiftBagNum() {
        return giftBagNum;
    }

    public void setGiftBagNum(int giftBagNum) {
        this.giftBagNum = giftBagNum;
    }

    public boolean isHaveNew() {
        return haveNew;
    }

    public void setHaveNew(boolean haveNew) {
        this.haveNew = haveNew;
    }
}
