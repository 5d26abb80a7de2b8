/*
 * Handles the two buttons of the address-change dialog on the order detail screen. The right
 * button records a click event, closes the dialog and opens the address list screen, passing it
 * the current delivery address. The screen is opened with a request code so the activity can match
 * the returned result. The left button only closes the dialog.
 */
package com.soldador.main.studentapp.mine.order

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.GSAddress
import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.global.Constants
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.routerservice.AxxRouterManager

/**
 * 点击确定修改地址
 * @property activity NewNormalOrderDetailActivity
 * @property dialog CustomDialogZX
 * @property gsCalcPrice GSCalcPrice
 */
class AddressPickListener(
    private val activity: NewNormalOrderDetailActivity,
    private val dialog: CustomDialogZX,
    private val gsCalcPrice: GSCalcPrice
) : CustomDialogZX.OnBtnClickListener {
    /**
     * Builds the click event: order id, refer and type go into pp1, which is nested in the outer
     * map as a JSON string.
     */
    override fun onRightClick() {
        //GSJYJZD_108
        val map = hashMapOf<String, String>()
        map["pad"] = "order_detail"
        map["aad"] = "GSJYJZD_108"
        val pp1 = HashMap<String, String>()
        pp1["order_id"] = activity.orderId
        pp1["refer"] = activity.refer
        pp1["type"] = "1"
        val s = JSON.toJSONString(pp1)
        map["pp1"]= s
        BIServiceImpl.getInstance().collectClick(map)
        dialog.dialogDismiss()
        val bundle = Bundle()
        // A missing delivery address becomes an empty GSAddress, so the bundle never gets null.
        val address = gsCalcPrice.deliveryAddress ?: GSAddress()
        bundle.putSerializable(Constants.EXTR_ADDRESS, address)
        AxxRouterManager.getInstance().getInstance()
            .build("/user/addressList")
            .with(bundle)
            .navigation(activity, Constants.REQUEST_CODE_CT)
    }

    override fun onLeftClick() = dialog.dialogDismiss()
}
