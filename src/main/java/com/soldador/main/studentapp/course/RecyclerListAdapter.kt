/*
 * A RecyclerView adapter that inflates one layout for every row and hands each row's holder and
 * item to the subclass's bindData. Its holder looks views up by id once and reuses them on later
 * binds.
 */
package com.soldador.main.studentapp.course

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 单一布局的 RecyclerView 列表，子类在 [bindData] 里填每一行
 */
abstract class RecyclerListAdapter<T>(private val layoutId: Int, private val data: MutableList<T>) :
    RecyclerView.Adapter<RecyclerViewHolder>() {

    abstract fun bindData(holder: RecyclerViewHolder?, data: T, position: Int)

    /**
     * viewType is ignored, so every row uses layoutId.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
        RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        bindData(holder, data[position], position)
    }

    /**
     * The list is read live, so whoever changes it must notify the adapter.
     */
    override fun getItemCount(): Int = data.size
}

/**
 * 按 id 缓存行内的控件
 */
class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(id: Int): V {
        var view = views.get(id)
        // The first lookup for an id goes through findViewById, and later ones come from the
        // cache. The cast is unchecked, so the caller's type must match the view.
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as V
    }

    fun setText(id: Int, text: CharSequence?): RecyclerViewHolder {
        getView<TextView>(id).text = text
        return this
    }
}
