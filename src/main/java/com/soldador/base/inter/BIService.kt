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

    fun collectPage(pad: String, pointKey: Int, expand: HashMap<String, String>?)

    //点击埋点

    fun collectClick(extra: HashMap<String, String>?)

    fun collectClick(pad: String, pointKey: String)

    fun collectClick(pad: String, pointKey: Int)

    fun collectClick(pad: String, pointKey: String, expand: HashMap<String, String>?)

    /**
     * Unlike the other expand overloads, this one takes HashMap<String, Any>, so values need not
     * be converted to strings first.
     */
    fun collectClick(pad: String, pointKey: Int, expand: HashMap<String, Any>?)

}
