package com.soldador.base.entity;

/**
 * One discount applied to an order: the policy's name and the amount it takes off.
 */
public class GSCalcPriceSysCouponsItems {
    private String couponPolicyName;
    private String amount;

    public String getCouponPolicyName() {
        return couponPolicyName;
    }

    public void setCouponPolicyName(String couponPolicyName) {
        this.couponPolicyName = couponPolicyName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
