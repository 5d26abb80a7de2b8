/*
 * A view holder that marks itself non-recyclable when it is built, so RecyclerView keeps it out of
 * its recycled pool.
 */
package com.soldador.base.ui.widget.crefresh

import android.view.View
import com.soldador.base.adapter.DefaultViewHolder

class NoRecyclableViewHolder(itemView: View) : DefaultViewHolder(itemView) {
    init {
        this.setIsRecyclable(false)
    }
}
