/*
 * Three display states a screen switches between: content, empty or failure.
 */
package com.soldador.base.ui.widget.crefresh

interface HolderView {
    /*显示真实内容*/
    fun showRealContentView()

    /*显示返回空*/
    fun showEmptyView()

    /*显示加载失败*/
    fun showFailView()
}
