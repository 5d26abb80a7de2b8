/*
 * Shows the image at the "LinkUrl" intent extra under a fixed title by loading it into iv_preview
 * with Glide; the left title icon closes the page.
 */
package com.soldador.study.ui.image

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.study.R

/**
 * 图片预览页面
 */
class ImageActivity : GSBaseOrdinaryActivity() {
    override fun getLayoutId(): Int = R.layout.activity_image
    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "图片预览"
        val linkUrl = intent.getStringExtra("LinkUrl")
        val iv_preview=findViewById<ImageView>(R.id.iv_preview)
        // Glide.with(activity) ties the load to this activity's lifecycle.
        Glide.with(this@ImageActivity).load(linkUrl).into(iv_preview)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
    }
    override fun pageName() = "图片预览"
}
