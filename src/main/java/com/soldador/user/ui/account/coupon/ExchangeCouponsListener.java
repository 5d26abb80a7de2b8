/*
 * Single-method callback receiving a GSCoupon, a boolean flag and a qrcodeUrl string.
 */
package com.soldador.user.ui.account.coupon;

import com.soldador.base.entity.GSCoupon;

public interface ExchangeCouponsListener {
    void exchangeCoupons(GSCoupon gsCoupon,boolean isCut, String qrcodeUrl);
}
