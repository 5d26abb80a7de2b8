/*
 * Shows a full-screen guide page with a background image and a button that opens a fixed download
 * page in the browser. The layout is inflated in onCreateView, and initView wires the views only
 * after onViewCreated, once requireView() can return them.
 */
package com.soldador.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soldador.base.R
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.utils.animaClick
import com.soldador.base.utils.loadLocalImage
import com.soldador.base.utils.openBrowser
import com.lihang.ShadowLayout

class GuideDownXsmFragment : BaseFragment() {
    /**
     * This is the fixed page passed to openBrowser when the button is tapped.
     */
    private val downUrl = "https://static.app.example/app/html/app-xsm.html"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_guide_down_xsm_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.bgIv)?.let {
            loadLocalImage(it, R.drawable.guide_down_xsm_bg)
        }
        requireView().findViewById<ConstraintLayout>(R.id.rootContainer)?.let {
            // The empty listener makes the root clickable, so taps on blank areas stop here
            // instead of reaching views behind the page.
            it.setOnClickListener {  }
        }
        requireView().findViewById<ShadowLayout>(R.id.downSl)?.let { tv ->
            tv.animaClick {
                openBrowser(mContext, downUrl)
            }
        }
    }
}
