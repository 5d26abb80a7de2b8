/*
 * Fills each row of a BaseQuickAdapter list from one coin record: its description, a shortened
 * timestamp, and a signed, coloured amount.
 */
package com.soldador.user.ui.account.gold

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.base.entity.GoldCoinItem
import com.soldador.user.R

/**
 * The coin records of "my coins": what each was for, when, and the coins, green when they were
 * earned and grey when spent.
 */
class GoldCoinInfoAdapter(layoutResId: Int, data: List<GoldCoinItem>?, private val context: Context?) :
    BaseQuickAdapter<GoldCoinItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GoldCoinItem) {
        helper.setText(R.id.tv_wallet_desc, item.desc ?: "")
        val createdOn = item.createdOn ?: ""
        helper.setText(
            R.id.tv_wallet_time,
            if (createdOn.length >= 16 && createdOn[10] == 'T') createdOn.substring(0, 10) + " " + createdOn.substring(11, 16) else createdOn
        )
        val amount = item.amount ?: ""
        val spent = amount.startsWith("-")
        // An amount of 5 shows "+5" and -5 stays "-5" in grey. An empty amount stays empty but
        // gets the gain colour, since only a leading minus counts as spent.
        helper.setText(R.id.tv_wallet_amount, if (spent || amount.isEmpty()) amount else "+$amount")
        helper.getView<android.widget.TextView>(R.id.tv_wallet_amount)
            .setTextColor(Color.parseColor(if (spent) "#999999" else "#1BB36B"))
    }
}
