/*
 * Shows refund reasons as selectable text rows and highlights the row whose index equals
 * selectPosition. A click passes its position to the listener, but the adapter never changes
 * selectPosition itself, so the owner must update it and notify the adapter for the highlight to
 * move.
 */
package com.soldador.main.studentapp.mine.applyrefund

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.FilterEntity
import com.soldador.base.global.GSLog
import com.soldador.base.inter.OnItemClickListener
import com.soldador.main.R

class RefundForReasonAdapter(causeList: List<FilterEntity>) :
    RecyclerView.Adapter<RefundForReasonAdapter.ViewHolder>() {

    var listener: OnItemClickListener? = null
    private val causeData = causeList
    /**
     * -1 matches no row, so nothing is highlighted until the owner sets an index.
     */
    var selectPosition: Int = -1

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_causeTxt)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_text_radio, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        GSLog.d(
            "RefundForReasonAdapter()",
            "onBindViewHolder()--->>${selectPosition == position}"
        )
        // This is set on every bind, so a recycled row loses a highlight left over from a
        // different position.
        holder.textView.isSelected = selectPosition == position
        holder.textView.text = causeData.get(position)?.name ?: ""

        // The lambda captures the position at bind time, and without a listener the click does
        // nothing.
        holder.textView.setOnClickListener {
            GSLog.d(
                "RefundForReasonAdapter()",
                "onBindViewHolder()--->>$position"
            )
            if (listener != null) {
                listener!!.onItemClick(position)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return causeData.size
    }
}
