/*
 * Renders refund orders with a checkbox whose state is stored in each RefundOrder's isSelect, and
 * notifies listener after every change. flag chooses the mode: 0 gives the grey background and
 * hides the checkbox, while any other value gives the white background with the checkbox shown.
 */
package com.soldador.main.studentapp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.entity.RefundOrder
import com.soldador.base.utils.AmountUtils
import com.soldador.main.R

class SelectRefundOrderAdapter(var flag: Int = 1) : BaseQuickAdapter<RefundOrder, BaseViewHolder>(R.layout.item_select_refund_order) {

    var listener: OnSelectListener? = null

    override fun convert(helper: BaseViewHolder?, item: RefundOrder?) {
        helper?.let {
            item?.let { refundOrder ->

                if (flag==0){
                    it.setBackgroundRes(R.id.layoutRefundOrder,R.drawable.react_f6f7f8_8dp)
                    it.setGone(R.id.cbSelect, false)
                }else{
                    it.setBackgroundRes(R.id.layoutRefundOrder,R.drawable.react_white_8dp)
                    it.setGone(R.id.cbSelect, true)
                }

                it.setText(R.id.courseName, refundOrder.className)
                it.setText(R.id.tvCardCode, "听课证号:${refundOrder.cardCode}")
                it.setText(R.id.tvAmount, "￥${AmountUtils.convert(refundOrder.amount)}")
                // The old listener is removed first so that setChecked on a recycled row does not
                // fire the previous item's listener. That listener would overwrite the other
                // order's isSelect and call onSelect.
                it.setOnCheckedChangeListener(R.id.cbSelect, null)
                it.setChecked(R.id.cbSelect, refundOrder.isSelect)
                it.setOnCheckedChangeListener(R.id.cbSelect) { _, checked ->
                    refundOrder.isSelect = checked
                    listener?.onSelect()
                }
            }
        }
    }

    interface OnSelectListener {
        fun onSelect()
    }

}
