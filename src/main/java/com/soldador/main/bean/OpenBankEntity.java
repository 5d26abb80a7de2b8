package com.soldador.main.bean;

/**
 * A bank branch where a refund can be paid to.
 */
public class OpenBankEntity {
}
