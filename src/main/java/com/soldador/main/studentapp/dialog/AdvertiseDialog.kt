/*
 * Shows a full-window image ad described by a GSGuideShow bean. onCreate sets the layout and a
 * transparent window background, then wires the views. The image is loaded with Glide, and a
 * failed load closes the dialog. Tapping the image reports a BI click and stores the ad id and
 * placement in shared Constants fields. If NativeManager.isJump2Web agrees, it opens the link
 * through the "/base/GSWeb" ARouter route, and the dialog closes after every tap.
 */
package com.soldador.main.studentapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.soldador.base.entity.GSGuideShow
import com.soldador.base.global.Constants
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.web.core.NativeManager
import com.soldador.main.R
import java.io.Serializable

/**
 * 开屏广告dialog
 */
class AdvertiseDialog(context: Context, private val bean: GSGuideShow) : Dialog(context, R.style.WinDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_adv)
        // Clears the themed window background so only the layout's own content is drawn around the
        // ad.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
    }

    private fun initView() {
        val iv = findViewById<ImageView>(R.id.ad_iv)
        // TextUtils.isEmpty also treats null as empty; with no URL nothing is loaded, but the tap
        // and close handlers are still attached.
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            loadImage(iv, bean.imgUrl)
        }
        iv.setOnClickListener {
            advertiseClick() }
        val cacel_iv = findViewById<ImageView>(R.id.cancel_iv)
        cacel_iv.setOnClickListener { dismiss() }
    }

    private fun loadImage(iv: ImageView, s: String) {

        Glide.with(context).load(s).listener(object : RequestListener<Drawable> {
            // Returning false leaves Glide's normal failure handling on the target in place; the
            // dialog is closed so an ad with no image does not stay on screen.
            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                dismiss()
                return false
            }

            // Returning false lets Glide put the drawable into iv as usual.
            override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }

        }).into(iv)
    }



    private fun advertiseClick() {
        // These shared Constants fields are written before the click is reported and before any
        // navigation happens.
        Constants.bp_ac_id = bean.id

        Constants.bp_ac_place = "开机弹窗"

        var map = hashMapOf<String, String>()
        map.put("pad", "adv_window")
        map.put("aad", "GSJYJZD_147")
        var pp1Params = hashMapOf<String, String>()
        pp1Params.put("place", "开机弹窗")
        pp1Params.put("act_id",bean.id)
        // pp1 is sent as a nested JSON string, for example {"place":"开机弹窗","act_id":"<bean.id>"}.
        map.put("pp1", JSON.toJSONString(pp1Params))
        BIServiceImpl.getInstance().collectClick(map)

        // When isJump2Web returns false, no route is opened here, but the dialog is still
        // dismissed below.
        if (NativeManager.isJump2Web(bean.linkUrl,context,"弹窗广告落地页","windows")) {
            val postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", bean.linkUrl)
            // Share extras are added only for sharable ads: type "2", plus shareCfg under the key
            // "3".
            if (bean.isSharable) {
                postcard.withString("type", "2").withSerializable("3", bean.shareCfg as Serializable?)
            }
            Constants.EVENT_NAME = "弹窗广告落地页"
            Constants.TYPE_NAME = "windows"
            Constants.SHARE_TYPE_VALUE = "windows_share"
            postcard.navigation()
        }
        dismiss()
    }

}
