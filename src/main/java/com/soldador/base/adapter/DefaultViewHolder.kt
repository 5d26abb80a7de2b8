package com.soldador.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Default view holder
 */
open class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
