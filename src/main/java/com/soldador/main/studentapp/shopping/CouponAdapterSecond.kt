/*
 * Binds system coupons to list rows the same way CouponAdapterFirst does, with the policy name and
 * the deducted amount.
 */
package com.soldador.main.studentapp.shopping

import android.content.Context

import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCalcPriceSysCouponsItems
import com.soldador.base.utils.AmountUtils
import com.soldador.main.R

class CouponAdapterSecond(
    context: Context?,
    layoutId: Int,
    datas: List<GSCalcPriceSysCouponsItems>
) : CommonAdapter<GSCalcPriceSysCouponsItems>(context, layoutId, datas) {
    override fun onUpdate(
        helper: BaseAdapterHelper,
        item: GSCalcPriceSysCouponsItems,
        position: Int
    ) {
        helper.setText(R.id.tv_name, item.couponPolicyName)
        // The minus and yuan sign are added in front of the converted amount, so the row reads as
        // a deduction.
        helper.setText(R.id.tv_price, "-¥" + AmountUtils.convert(item.amount))
    }
}
