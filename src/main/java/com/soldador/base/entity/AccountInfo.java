package com.soldador.base.entity;

/**
 * The account balance and whether something new happened to it.
 */
public class AccountInfo {
    private String balance;
    private boolean haveNew;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isHaveNew() {
        return haveNew;
    }

    public void setHaveNew(boolean haveNew) {
        this.haveNew = haveNew;
    }
}
