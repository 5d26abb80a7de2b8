/*
 * A MultiTypeAdapter base whose concrete subclass names the item class and the binder class as its
 * generic arguments. init reads those arguments back by reflection, hands the list to the adapter,
 * then creates the binder and registers it for the item class. Every constructor stores the list
 * in datas before calling init, because init depends on it.
 */
package com.soldador.base.ui.widget.crefresh

import com.soldador.base.adapter.BaseViewBinder
import java.lang.reflect.ParameterizedType
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.TypePool

/**
 * @Package com.soldador.base.ui.widget.crefresh
 */
 abstract class BaseAdapter<Data, VB : BaseViewBinder<Data, *>> : MultiTypeAdapter {
    var datas : List<Data>
    lateinit var binder: VB
    constructor(items: List<Data>):super(items ) {
        this.datas = items
        init()
    }

    constructor(items: List<Data>, initialCapacity: Int) : super(items, initialCapacity) {
        this.datas = items ;
        init()
    }

    constructor(items: List<Data>, pool: TypePool) : super(items, pool) {
        this.datas = items
       init()
    }

    open fun init() {
        // This works only when the runtime class directly extends BaseAdapter with concrete class
        // arguments; otherwise this cast, or a cast below, throws ClassCastException.
        val t = javaClass.genericSuperclass as ParameterizedType
        //得到泛型的数组
        val ts = t.actualTypeArguments
        //得到第一个泛型的指定类型
        val datasClass = ts[0] as Class<Data>
        //得到第二个泛型的指定类型
        val binderClass = ts[1] as Class<VB>
        setItems(datas)
        try {
           binder =  binderClass.newInstance();
            register(datasClass, binder as ItemViewBinder<Data, *>)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }
}
