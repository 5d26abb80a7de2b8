package com.soldador.base.mvc

import com.soldador.base.BaseFragment

/**
 * The MVC layer between BaseFragment and mvc.BaseFragment, as MVCBaseActivity is for pages: a
 * waiting dialog never outlives the fragment's time in the foreground.
 */
abstract class MVCBaseFragment : BaseFragment() {

    override fun onPause() {
        super.onPause()
        dismissProgressDialog()
    }

    override fun onStop() {
        super.onStop()
        dismissProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgressDialog()
    }
}
