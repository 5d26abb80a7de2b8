/*
 * Lists study items as single-line selectors, highlights the row at selectedPos and reports taps
 * to a registered listener by position. Callers change the selection and refresh the list
 * themselves; the adapter only reads selectedPos while binding.
 */
package com.soldador.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.R
import com.soldador.base.entity.StudyItemEntity

/**
 *  Simple Data Adapter.
 */
class PopSelectorAdapter(private var subjectList: ArrayList<StudyItemEntity>) : RecyclerView.Adapter<PopSelectorAdapter.ViewHolder>() {
    var selectedPos = 0
        /**
         * Renaming the generated setter keeps it from clashing with setSelectedPos below on the
         * JVM.
         */
        @JvmName("selectedPosValue") set
    fun setSelectedPos(pos: Int) { selectedPos = pos }
    private var listener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_study_selector, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return subjectList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.selectorTxt.text = subjectList[position].name
        // Every bind resets the flag, so a recycled row never keeps an old highlight.
        viewHolder.selectorTxt.isSelected = selectedPos == position
        // A listener must be set before any row is tapped, since the assertion throws on null. The
        // position is the one captured at bind time.
        viewHolder.itemView.setOnClickListener { listener!!.onItemClick(position) }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var selectorTxt: TextView

        init {
            selectorTxt = itemView.findViewById(R.id.tv_selector)
        }
    }

}
