/*
 * Collects the data behind the mine page's counts and badges: two boolean flags, a cart count as
 * text, two CountState holders, a verify state string, and nested AccountInfo, GoldCoinInfo,
 * GSCoupon, GSEvaluationInfo and GSUpgradeState objects. Every field is only stored and returned,
 * so a missing section stays null, or false for the flags, and callers must check before reading
 * into it. Counts are Strings here and in CountState, so showing one as a number means parsing it
 * and handling null or non-numeric text.
 */
package com.soldador.base.entity;

/**
 * Badge counts and states for the "mine" page.
 */
public class MineCountInfo {
    /**
     * Primitive booleans default to false, so a flag that is never set reads as false.
     */
    private boolean needToCompleteRefundAccount;
    private boolean refundStateChanged;
    /**
     * Kept as text, not an int, so a null or empty value must be handled before any comparison
     * with zero.
     */
    private String cartItemCount;
    /**
     * promoteState and payingOrderState share the CountState type, so one routine can read the
     * count from either.
     */
    private CountState promoteState;
    private CountState payingOrderState;
    private String verifyState;
    private AccountInfo account;
    /**
     * Uses the same GoldCoinInfo type that holds the coin balance, expiry and gift bag fields.
     */
    private GoldCoinInfo coin;
    private GSCoupon coupon;
    private GSEvaluationInfo evaluation;
    private GSUpgradeState upgradeState;

    public boolean isNeedToCompleteRefundAccount() {
        return needToCompleteRefundAccount;
    }

    public void setNeedToCompleteRefundAccount(boolean needToCompleteRefundAccount) {
        this.needToCompleteRefundAccount = needToCompleteRefundAccount;
    }

    public boolean isRefundStateChanged() {
        return refundStateChanged;
    }

    public void setRefundStateChanged(boolean refundStateChanged) {
        this.refundStateChanged = refundStateChanged;
    }

    public String getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(String cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    public CountState getPromoteState() {
        return promoteState;
    }

    public void setPromoteState(CountState promoteState) {
        this.promoteState = promoteState;
    }

    public CountState getPayingOrderState() {
        return payingOrderState;
    }

    public void setPayingOrderState(CountState payingOrderState) {
        this.payingOrderState = payingOrderState;
    }

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public GoldCoinInfo getCoin() {
        return coin;
    }

    public void setCoin(GoldCoinInfo coin) {
        this.coin = coin;
    }

    public GSCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(GSCoupon coupon) {
        this.coupon = coupon;
    }

    public GSEvaluationInfo getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(GSEvaluationInfo evaluation) {
        this.evaluation = evaluation;
    }

    public GSUpgradeState getUpgradeState() {
        return upgradeState;
    }

    public void setUpgradeState(GSUpgradeState upgradeState) {
        this.upgradeState = upgradeState;
    }

    /**
     * How many items are waiting in one state.
     */
    public static class CountState {
        /**
         * The only field. It is a String and stays null until set.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
