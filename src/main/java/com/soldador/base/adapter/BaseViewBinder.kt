/*
 * Base for multitype item binders. It inflates the subclass's layout, builds the holder by
 * reflection and wires an optional item click callback. onCreateViewHolder records the parent's
 * context and reads the second type argument of the direct superclass. onBindViewHolder hands
 * drawing to onBaseBindViewHolder, then sets the click listener unless the subclass turns clicks
 * off.
 */
package com.soldador.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.ui.widget.crefresh.BaseAdapter
import java.lang.reflect.ParameterizedType
import me.drakeet.multitype.ItemViewBinder

/**
 * 可以在这里统一处理子项点击事件
 */
abstract class BaseViewBinder<Data, VH : RecyclerView.ViewHolder> : ItemViewBinder<Data, VH>() {

    /**
     * The cast succeeds only when the binder is registered on a BaseAdapter.
     */
    @Suppress("UNCHECKED_CAST")
    val baseAdapter: BaseAdapter<Data, BaseViewBinder<Data, VH>>
        get() = adapter as BaseAdapter<Data, BaseViewBinder<Data, VH>>

    /**
     * Assigned on the first onCreateViewHolder, so reading it before any holder exists throws.
     */
    protected lateinit var context: Context

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        context = parent.context
        val view = inflater.inflate(itemLayoutId, parent, false)
        /* 通过index=1获取BaseViewBinder上泛型VH的类型实例 */
        val constructor = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        // The subclass must extend BaseViewBinder directly with a concrete VH that has a public
        // (View) constructor, or this lookup throws.
        val holder = constructor.getConstructor(View::class.java).newInstance(view)
        @Suppress("UNCHECKED_CAST")
        return holder as VH
    }

    override fun onBindViewHolder(holder: VH, item: Data) {
        onBaseBindViewHolder(holder.itemView, holder, item, holder.layoutPosition)
        if (!isDisableItemClick) {
            holder.itemView.setOnClickListener {
                // layoutPosition is read at click time, not bind time, so it matches the current
                // layout.
                onBinderItemClick?.invoke(holder, item, holder.layoutPosition)
            }
        }
    }

    @get:LayoutRes
    protected abstract val itemLayoutId: Int
    protected open val isDisableItemClick: Boolean
        get() = false

    var onBinderItemClick: ((VH, Data, Int) -> Unit)? = null

    protected abstract fun onBaseBindViewHolder(view: View, holder: VH, item: Data, position: Int)
}
