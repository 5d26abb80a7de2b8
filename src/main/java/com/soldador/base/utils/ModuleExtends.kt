/*
 * Small view extensions: loading a circular profile image with Glide, rotating an arrow icon back
 * to 0 degrees, and running a callback on each EditText text change. Each function acts only on
 * its receiver and keeps no state between calls.
 */
package com.soldador.base.utils

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView

import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soldador.base.R

fun ImageView.setProfilePic(context: Context?, url: String?) {
    // A null context falls back to the application from Utils.getApp, which ties the Glide request
    // to the application's lifetime.
    val application = context ?: Utils.getApp()
    // A null or empty url loads the default drawable directly, with no size override or circle
    // crop.
    if (TextUtils.isEmpty(url)) {
        Glide.with(application)
            .load(R.drawable.icon_default_teacher)
            .into(this)
    } else {
        // dip2px gets the original, possibly null context. Its pixel result becomes the square
        // override size before circleCrop, and the same default drawable serves as placeholder,
        // error and fallback image.
        val requestOptions = ScreenUtils.dip2px(context, 32f).let {
            RequestOptions().placeholder(R.drawable.icon_default_teacher)
                .error(R.drawable.icon_default_teacher)
                .fallback(R.drawable.icon_default_teacher)
                .override(it)
                .circleCrop()
        }

        Glide.with(application)
            .load(url)
            .apply(requestOptions)
            .into(this)
    }
}

/**
 * 视图箭头不同选中状态的动画
 * @receiver ImageView
 * @param fromDegrees Float
 */
fun ImageView.rotateArrow(fromDegrees: Float) {
    // Pivots at the view's center and turns from fromDegrees back to 0 over 200 ms. fillAfter
    // keeps the final angle once the animation ends.
    val animation = RotateAnimation(
        fromDegrees, 0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 200
        fillAfter = true
    }
    startAnimation(animation)
}

/**
 * EditText输入内容动态改变抽象扩展
 * @receiver EditText
 * @param block Function0<Unit>
 */
fun EditText.setTextChange(block: () -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // block receives no arguments and runs once per change. Each call to setTextChange adds a
        // new watcher, so calling it twice runs both blocks.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            block()
        }

        override fun afterTextChanged(s: Editable?) {

        }
    })
}
