package com.soldador.base.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Masks the middle four digits of an 11-digit phone number: "13812345678" gives "138****5678".
 * Anything else comes back unchanged.
 */
fun String.maskPhoneNumber(): String {
    if (length != 11) return this
    return substring(0, 3) + "****" + substring(7)
}

/** Opens url in the system browser; a toast tells when no browser can take it. */
fun openBrowser(context: Context, url: String?) {
    if (TextUtils.isEmpty(url)) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ToastUtil.show(context, "请先安装浏览器")
    }
}

/** Loads a drawable of the app into the image view through Glide (decoded off the main thread). */
fun loadLocalImage(imageView: ImageView, resId: Int) {
    Glide.with(imageView).load(resId).into(imageView)
}

/**
 * Click with a press feedback: the view shrinks to 90% and springs back over 200 ms, and block
 * runs when the animation ends.
 */
fun View.animaClick(block: () -> Unit) {
    setOnClickListener {
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f, 1f)
        AnimatorSet().apply {
            duration = 200
            playTogether(scaleX, scaleY)
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    block()
                }
            })
            start()
        }
    }
}
