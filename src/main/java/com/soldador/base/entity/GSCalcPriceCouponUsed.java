package com.soldador.base.entity;

import java.util.List;

/**
 * The coupon state of a priced order: how many coupons can be used and are selected, which ones,
 * the amount they take off, and the coupons the student owns.
 */
public class GSCalcPriceCouponUsed {
    private int useableNum;
    private int selectedNum;
    private float amount;
    private String tips;
    private List<String> selectedCouponIds;
    private List<GSCalcPriceCouponOwn> ownedCoupons;

    public int getUseableNum() {
        return useableNum;
    }

    public void setUseableNum(int useableNum) {
        this.useableNum = useableNum;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<String> getSelectedCouponIds() {
        return selectedCouponIds;
    }

    public void setSelectedCouponIds(List<String> selectedCouponIds) {
        this.selectedCouponIds = selectedCouponIds;
    }

    public List<GSCalcPriceCouponOwn> getOwnedCoupons() {
        return ownedCoupons;
    }

    public void setOwnedCoupons(List<GSCalcPriceCouponOwn> ownedCoupons) {
        this.ownedCoupons = ownedCoupons;
    }
}
