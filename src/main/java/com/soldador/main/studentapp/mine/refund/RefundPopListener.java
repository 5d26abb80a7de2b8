/*
 * Callback that passes on a bank card's number, name and support limit as strings.
 */
package com.soldador.main.studentapp.mine.refund;

public interface RefundPopListener {
    void sendBankInfo(String cardNo, String cardName,String supportLimit);
}
