/*
 * Callbacks an order list raises to its host: item taps, onCheckOrderHt with a download URL and
 * is_edit flag, reloading with an isFree flag, paying, cancelling by order and chId, and delivery
 * lookup by express company and number.
 */
package com.soldador.main.inter;

import com.soldador.base.entity.GSOrderList;

public interface MyOrderListClickListener {
    void onOrderItemClick(GSOrderList item);

    void onCheckOrderHt(String orderId, String downloadUrl, int accountId, int is_edit);

    void refreshList(boolean isFree);

    void onPay(String orderId, String orderNumber, String courseName, long payAmount, boolean agentDeduction, String courseType,
               int accountId, int status);

    void onCancel(String orderId, String chId);

    void onCheckDelivery(String expressCompany, String expressNo);

}
