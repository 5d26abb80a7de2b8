/*
 * Describes one coupon the student owns, as offered for a given order. It holds the coupon's id,
 * name and state, how it takes money off, its conditions and validity window, and the ids of
 * coupons it clashes with. Three booleans come with it, canUsed, canSee and selected, plus a
 * fourth, Is_Checked, that is kept separately from selected. All values are stored as given;
 * nothing here checks conflicts, dates or amounts.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A coupon the student owns, as offered for one order.
 */
public class GSCalcPriceCouponOwn {
    private String couponId;
    private String name;
    private String status;
    private String level;
    /**
     * moneyOffType, fixedAmount and discount are all kept as strings side by side; this class does
     * not decide which of the two amounts applies.
     */
    private String moneyOffType;
    private String fixedAmount;
    private String discount;
    private String minimumOrderAmount;
    private String condition;
    /**
     * startOn and endOn are strings, so comparing them to a date needs parsing by the caller.
     */
    private String startOn;
    private String endOn;
    /**
     * Ids of other coupons this one conflicts with, matched against couponId; the list is returned
     * as the same reference, so edits through it reach this object.
     */
    private List<String> conflictedCouponIds;
    private boolean canUsed;
    private boolean canSee;
    /**
     * selected and Is_Checked are two independent flags; setting one leaves the other unchanged.
     */
    private boolean selected;
    /**
     * The field name starts with a capital, which gives the accessors the names isIs_Checked and
     * setIs_Checked.
     */
    private boolean Is_Checked;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMoneyOffType() {
        return moneyOffType;
    }

    public void setMoneyOffType(String moneyOffType) {
        this.moneyOffType = moneyOffType;
    }

    public String getFixedAmount() {
        return fixedAmount;
    }

    public void setFixedAmount(String fixedAmount) {
        this.fixedAmount = fixedAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    public void setMinimumOrderAmount(String minimumOrderAmount) {
        this.minimumOrderAmount = minimumOrderAmount;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getStartOn() {
        return startOn;
    }

    public void setStartOn(String startOn) {
        this.startOn = startOn;
    }

    public String getEndOn() {
        return endOn;
    }

    public void setEndOn(String endOn) {
        this.endOn = endOn;
    }

    public List<String> getConflictedCouponIds() {
        return conflictedCouponIds;
    }

    public void setConflictedCouponIds(List<String> conflictedCouponIds) {
        this.conflictedCouponIds = conflictedCouponIds;
    }

    public boolean isCanUsed() {
        return canUsed;
    }

    public void setCanUsed(boolean canUsed) {
        this.canUsed = canUsed;
    }

    public boolean isCanSee() {
        return canSee;
    }

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIs_Checked() {
        return Is_Checked;
    }

    public void setIs_Checked(boolean Is_Checked) {
        this.Is_Checked = Is_Checked;
    }
}
