package com.soldador.main.bean;

/**
 * A bank branch where a refund can be paid to.
 */
public class OpenBankEntity {
    private String name;
    private String bankCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
