/*
 * Callback taking a GSCoupon and a boolean check state from a coupon list.
 */
package com.soldador.user.ui.account.coupon;

import com.soldador.base.entity.GSCoupon;

public interface CouponListClickListener {
    void onUsedBtn(GSCoupon coupon,boolean isCheck);
}
