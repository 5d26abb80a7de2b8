/*
 * Binds each answer-card entry to one text view: the selected state marks whether the entry is
 * done, and the text shows its index.
 */
package com.soldador.largeclasshomework.ui.questions.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.largeclasshomework.R
import com.soldador.largeclasshomework.mvp.model.entity.AnswerCardEntity

/**
 *name: 答题卡适配器
 */
class AnswerCardAdapter(layoutId: Int) : BaseQuickAdapter<AnswerCardEntity, BaseViewHolder>(layoutId) {

    /**
     * A null item gives an unselected view with the text "null", since the null index is converted
     * by toString.
     */
    override fun convert(helper: BaseViewHolder?, item: AnswerCardEntity?) {
        val tvItem = helper?.getView<TextView>(R.id.tv_item_answer_card)
        tvItem?.isSelected = item?.done ?: false
        tvItem?.text = (item?.index).toString()
    }


}
