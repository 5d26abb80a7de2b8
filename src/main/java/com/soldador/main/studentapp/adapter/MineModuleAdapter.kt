/*
 * Lists profile modules; each row shows a title, an optional more link and a nested grid of its
 * actions. ViewHolder is inner so that bind can reach displayModuleAction and the context stored
 * in onCreateViewHolder. Every bind builds a fresh GridLayoutManager and MineActionAdapter for the
 * nested list. A click on any nested action goes up to the single onItemClick given to this
 * adapter.
 */
package com.soldador.main.studentapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.MineModuleActionInfo
import com.soldador.base.entity.MineModuleInfo
import com.soldador.main.R
import com.soldador.main.base.SchemeDispatcher

/**
 * 加载功能列表
 * */
class MineModuleAdapter(private val moduleEntities: List<MineModuleInfo>, private val onItemClick: (action: MineModuleActionInfo) -> Unit) : RecyclerView.Adapter<MineModuleAdapter.ViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ViewHolder {
        context = parent.context

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mine_template, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < moduleEntities.size){
            holder.bind(moduleEntities[position])
        }
    }

    override fun getItemCount(): Int {
        return moduleEntities.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val moduleName: TextView = itemView.findViewById(R.id.tv_moduleName)
        val moreActionView: TextView = itemView.findViewById(R.id.tv_more)
        val moduleAction: RecyclerView = itemView.findViewById(R.id.rv_moduleAction)

        fun bind(entity: MineModuleInfo) {
            this.moduleName.text = entity.moduleName
            this.moreActionView.visibility = if (entity.showMore) View.VISIBLE else View.GONE
            // A null or empty listItem hides the nested grid. A null one also skips the rebind
            // below, so the grid keeps whatever adapter it already held.
            this.moduleAction.visibility = if (entity.listItem.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The click passes this module's moreActionPath to SchemeDispatcher.jumpPage.
            moreActionView.setOnClickListener { SchemeDispatcher.jumpPage(entity.moreActionPath) }
            entity.listItem?.let {
                displayModuleAction(this.moduleAction, entity.rowItemCount, it)
            }
        }
    }

    /**
     * 展示具体的功能点
     * */
    private fun displayModuleAction(rv: RecyclerView, rowCount: Int, actionList: List<MineModuleActionInfo>) {
        // rowItemCount is used as the span count, so a value of 4 lays the actions out four per
        // row.
        rv.layoutManager = GridLayoutManager(context, rowCount)
        // Clears any view animation on the nested list.
        rv.setAnimation(null)
        rv.adapter = MineActionAdapter(actionList) {
            onItemClick.invoke(it)
        }
    }
}
