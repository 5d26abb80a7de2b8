/*
 * Holds the account balance and the coin figure as two Strings, passed through as given without
 * parsing.
 */
package com.soldador.base.entity;

/**
 * The student's account balance and coins.
 */
public class MyAccountInfo {
    private String balance;
    /**
     * Kept as text, so any sum with balance needs both values parsed first.
     */
    private String goldCoin;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(String goldCoin) {
        this.goldCoin = goldCoin;
    }
}
