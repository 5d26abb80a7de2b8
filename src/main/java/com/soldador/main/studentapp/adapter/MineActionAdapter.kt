/*
 * Shows one module's actions as text views, each with a top icon and an optional badge, and passes
 * the clicked action to the caller's callback. Binding goes through displayActionView, which sets
 * the name and reuses the badge cached for that text view. setBadgeAttributes configures that
 * badge before it is attached. The badge map and the context captured in onCreateViewHolder are
 * shared by these helpers, so onCreateViewHolder must run before any bind.
 */
package com.soldador.main.studentapp.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.MineModuleActionInfo
import com.soldador.base.ui.widget.MyPointView
import com.soldador.main.R

/**
 * 具体的某个功能点
 * */
class MineActionAdapter(private val actionList: List<MineModuleActionInfo>, private val onItemClick: (action: MineModuleActionInfo) -> Unit) : RecyclerView.Adapter<MineActionAdapter.ViewHolder>() {
    private lateinit var context: Context
    private val badges = mutableMapOf<TextView, MyPointView>()
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_module_action, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, postion: Int) {
        // A position past the end of the list leaves the row unbound.
        if (postion < actionList.size) {
            displayActionView(holder.actionView, actionList[postion])
            holder.itemView.setOnClickListener {
                onItemClick.invoke(actionList[postion])
            }
        }
    }

    override fun getItemCount(): Int {
        return actionList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val actionView: TextView = itemView.findViewById(R.id.tv_actionView)
    }

    private fun displayActionView(tv: TextView, entity: MineModuleActionInfo) {
        tv.text = entity.actionName
        // Each text view keeps one badge across binds; it is attached only when showPoint
        // is true.
        val badge = badges.getOrPut(tv) { MyPointView(context) }
        if (entity.showPoint) {
            // The horizontal offset depends on the count. A pointCount of 3 gives 10f, while null
            // or 0 becomes 0 and gives 12f. The vertical offset stays 0.
            setBadgeAttributes(badge, entity.pointCount, if ((entity.pointCount?.toInt() ?: 0) > 0) 10.0f else 12.0f, 0.0f)
            badge.bindTarget(tv)
        } else {
            badge.hide(false)
        }
        // A null actionIcon clears the top drawable, so a recycled view keeps no old icon.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, entity.actionIcon?.let { ContextCompat.getDrawable(tv.context, it) }, null, null)
    }

    private fun setBadgeAttributes(pointView: MyPointView?, num: Int?, x: Float, y: Float) {
        pointView?.let {
            val badge = it.setBadgeGravity(Gravity.CENTER_HORIZONTAL)
                    ?.setBadgeNumber(num ?: -1)
                    ?.setBadgeTextSize(10f, true)
                    ?.setBadgePadding(4f, true)
                    ?.setBadgeBackground(ContextCompat.getDrawable(context, R.drawable.point_bg))
                    ?.setGravityOffset(x, y, true)
            badge?.setShowShadow(false)
        }
    }
}
