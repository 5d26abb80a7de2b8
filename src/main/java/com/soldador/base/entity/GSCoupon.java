/*
 * Describes one coupon owned by the student, keyed by id, with the rule it was issued under, its
 * name, state and level, how it takes money off, and the conditions and dates that bound its use.
 * Three booleans, canSee, cutCard and haveNew, ride along and start false. Every accessor reads or
 * replaces its field directly, and nothing here validates or converts a value.
 */
package com.soldador.base.entity;

/**
 * A coupon owned by the student. Amounts and dates arrive as strings.
 */
public class GSCoupon {
    private String id;
    /**
     * ruleId is separate from id, and nothing here makes either one unique.
     */
    private String ruleId;
    private String name;
    private String status;
    private String level;
    /**
     * Uses the same three-field layout as GSCalcPriceCouponOwn: moneyOffType beside fixedAmount
     * and discount, with no choice between them made here.
     */
    private String moneyOffType;
    private String fixedAmount;
    private String discount;
    private String minimumOrderAmount;
    private String condition;
    /**
     * startOn and endOn are not compared here, so an end before a start is kept as it is.
     */
    private String startOn;
    private String endOn;
    /**
     * usedOn stays null unless set, so a null here cannot on its own tell an unused coupon from
     * one whose use time was not sent.
     */
    private String usedOn;
    /**
     * Primitive flags, so each one reads false when the source leaves it out.
     */
    private boolean canSee;
    private boolean cutCard;
    private boolean haveNew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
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

    public String getUsedOn() {
        return usedOn;
    }

    public void setUsedOn(String usedOn) {
        this.usedOn = usedOn;
    }

    public boolean isCanSee() {
        return canSee;
    }

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    public boolean isCutCard() {
        return cutCard;
    }

    public void setCutCard(boolean cutCard) {
        this.cutCard = cutCard;
    }

    public boolean isHaveNew() {
        return haveNew;
    }

    public void setHaveNew(boolean haveNew) {
        this.haveNew = haveNew;
    }
}
