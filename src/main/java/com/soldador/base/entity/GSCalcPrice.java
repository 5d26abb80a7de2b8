/*
 * Models a priced order as a flat holder. Amounts, counts and status strings sit at the top level,
 * the order's classes sit in a list of GSCalcPriceItems, and two Preferential groups hold the
 * applied discounts. A GSCalcPriceCouponUsed block holds the coupon choices. No method computes
 * anything: each getter returns its field and each setter replaces it, so every total here is
 * whatever was last set. Lists and nested objects are shared by reference, so changes made through
 * a getter's result are seen by every holder of this object.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * The priced order (or order detail): its classes, the discounts applied, what is left to pay and
 * the order's payment state. Amounts arrive as strings unless noted.
 */
public class GSCalcPrice {
    private String orderCode;
    private String orderType;
    private String paymentStatus;
    private String amountPayable;
    private String totalPrice;
    private String remainingAmount;
    private String totleVoucherAmount;
    private String goldCoinAmount;
    private String maxGoldCoinAmount;
    private String accountBalanceAmount;
    private String couponUsedAmount;
    /**
     * totalManageFee and totalDeposit are floats, unlike the string amounts above, so when never
     * set they read 0 rather than null, and a zero fee looks the same as a missing one.
     */
    private float totalManageFee;
    private float totalDeposit;
    /**
     * These int counts also default to 0 when unset, so zero complimentary courses and an absent
     * count look the same.
     */
    private int classNum;
    private int complimentaryCoursesNum;
    /**
     * Kept as a plain count of seconds; no clock time is stored with it, so it says nothing about
     * when the count began.
     */
    private int expiredAfterSeconds;
    private String tips;
    private String payTime;
    private String payTypeName;
    private String cancelOn;
    /**
     * The classes of the order, one GSCalcPriceItems each, returned by reference.
     */
    private List<GSCalcPriceItems> items;
    /**
     * The same Preferential type serves both discount groups; each group carries its own total and
     * its own line items.
     */
    private Preferential cdAndSysCoupons;
    private Preferential memberCoupons;
    /**
     * Holds the coupon selection state apart from couponUsedAmount above; this class does not keep
     * the two in step.
     */
    private GSCalcPriceCouponUsed couponUsedStatus;
    /**
     * Reuses the nested ContractStatus type of GSShoppingOrder, so this field holds whatever shape
     * that type defines.
     */
    private GSShoppingOrder.ContractStatus contractStatus;
    private GSAddress deliveryAddress;
    /**
     * A primitive boolean, so it is false both when no address is needed and when the flag was
     * never set.
     */
    private boolean needDeliveryAddress;

    /**
     * Whether the order needs a delivery address; the order page calls it under this name.
     */
    public boolean setNeedDeliveryAddress() {
        // Despite its setter-like name, this overload takes no argument and only reads: it returns
        // the same flag as isNeedDeliveryAddress and changes nothing.
        return needDeliveryAddress;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(String remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public String getTotleVoucherAmount() {
        return totleVoucherAmount;
    }

    public void setTotleVoucherAmount(String totleVoucherAmount) {
        this.totleVoucherAmount = totleVoucherAmount;
    }

    public String getGoldCoinAmount() {
        return goldCoinAmount;
    }

    public void setGoldCoinAmount(String goldCoinAmount) {
        this.goldCoinAmount = goldCoinAmount;
    }

    public String getMaxGoldCoinAmount() {
        return maxGoldCoinAmount;
    }

    public void setMaxGoldCoinAmount(String maxGoldCoinAmount) {
        this.maxGoldCoinAmount = maxGoldCoinAmount;
    }

    public String getAccountBalanceAmount() {
        return accountBalanceAmount;
    }

    public void setAccountBalanceAmount(String accountBalanceAmount) {
        this.accountBalanceAmount = accountBalanceAmount;
    }

    public String getCouponUsedAmount() {
        return couponUsedAmount;
    }

    public void setCouponUsedAmount(String couponUsedAmount) {
        this.couponUsedAmount = couponUsedAmount;
    }

    public float getTotalManageFee() {
        return totalManageFee;
    }

    public void setTotalManageFee(float totalManageFee) {
        this.totalManageFee = totalManageFee;
    }

    public float getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(float totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public int getClassNum() {
        return classNum;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public int getComplimentaryCoursesNum() {
        return complimentaryCoursesNum;
    }

    public void setComplimentaryCoursesNum(int complimentaryCoursesNum) {
        this.complimentaryCoursesNum = complimentaryCoursesNum;
    }

    public int getExpiredAfterSeconds() {
        return expiredAfterSeconds;
    }

    public void setExpiredAfterSeconds(int expiredAfterSeconds) {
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

    public List<GSCalcPriceItems> getItems() {
        return items;
    }

    public void setItems(List<GSCalcPriceItems> items) {
        this.items = items;
    }

    public Preferential getCdAndSysCoupons() {
        return cdAndSysCoupons;
    }

    public void setCdAndSysCoupons(Preferential cdAndSysCoupons) {
        this.cdAndSysCoupons = cdAndSysCoupons;
    }

    public Preferential getMemberCoupons() {
        return memberCoupons;
    }

    public void setMemberCoupons(Preferential memberCoupons) {
        this.memberCoupons = memberCoupons;
    }

    public GSCalcPriceCouponUsed getCouponUsedStatus() {
        return couponUsedStatus;
    }

    public void setCouponUsedStatus(GSCalcPriceCouponUsed couponUsedStatus) {
        this.couponUsedStatus = couponUsedStatus;
    }

    public GSShoppingOrder.ContractStatus getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(GSShoppingOrder.ContractStatus contractStatus) {
        this.contractStatus = contractStatus;
    }

    public GSAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(GSAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public boolean isNeedDeliveryAddress() {
        return needDeliveryAddress;
    }

    /**
     * This one-argument form is the method that writes the flag. It differs from the no-argument
     * form above only by its parameter list, so Java overload resolution picks between them by
     * whether an argument is passed.
     */
    public void setNeedDeliveryAddress(boolean needDeliveryAddress) {
        this.needDeliveryAddress = needDeliveryAddress;
    }

    /**
     * One group of discounts applied to the order, and their total.
     */
    public static class Preferential {
        /**
         * The group's total as a string, kept apart from the items and not recomputed from their
         * amounts here.
         */
        private String amount;
        /**
         * Each entry is a GSCalcPriceSysCouponsItems holding a policy name and an amount.
         */
        private List<GSCalcPriceSysCouponsItems> items;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public List<GSCalcPriceSysCouponsItems> getItems() {
            return items;
        }

        public void setItems(List<GSCalcPriceSysCouponsItems> items) {
            this.items = items;
        }
    }
}
