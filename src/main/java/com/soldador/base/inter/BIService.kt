package com.soldador.base.inter

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 埋点
 */
interface BIService : IProvider {

    //页面埋点

    fun collectPage(extra: HashMap<String, String>?)

    fun collectPage(pad: String, pointKey: String)

    fun collectPage(pad: String, pointKey: Int)

    fun collectPage(pad: String, pointKey: String, expand: HashMap<String, String>?)

    fun collectPage(pad: String, pointKey: Int, expand: Map<String, *>?)

    //点击埋点

    fun collectClick(extra: HashMap<String, String>?)

    fun collectClick(pad: String, pointKey: String)

    fun collectClick(pad: String, pointKey: Int)

    fun collectClick(pad: String, pointKey: String, expand: HashMap<String, String>?)

    /**
     * Like collectPage with an Int key, this takes a map of any values, so values need not be
     * converted to strings first.
     */
    fun collectClick(pad: String, pointKey: Int, expand: Map<String, *>?)

}
