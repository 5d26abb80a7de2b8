package com.soldador.base.entity;

/**
 * The coin detail page: the balance, and one page of coin records.
 */
public class GSGoldCoinInfo {
    private GoldCoinInfo balance;
    private WalletItemInfo items;

    public GoldCoinInfo getBalance() {
        return balance;
    }

    public void setBalance(GoldCoinInfo balance) {
        this.balance = balance;
    }

    public WalletItemInfo getItems() {
        return items;
    }

    public void setItems(WalletItemInfo items) {
        this.items = items;
    }
}
