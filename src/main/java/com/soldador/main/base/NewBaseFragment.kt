package com.soldador.main.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.soldador.base.mvc.BaseFragment

/**
 * Base of the main screen's layout-driven tabs: the page gives its layout and sets its views up
 * once the view exists; its data loads whenever the page comes into sight (resumed while shown,
 * or shown again by its host).
 */
abstract class NewBaseFragment : BaseFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /** Loads what the page shows; called each time the page comes into sight. */
    abstract fun loadPageData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) loadPageData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) loadPageData()
    }
}
