package com.soldador.base.entity;

/**
 * The payment state of an order: 0 unpaid, 1 paid, 4 to be ordered again.
 */
public class PaymentStatusEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
