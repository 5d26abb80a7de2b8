package com.soldador.main.base

import android.content.Context
import android.widget.ImageView
import com.soldador.base.utils.setProfilePic as loadProfilePic

/**
 * A teacher's round profile picture in [imageView], the default teacher picture when [url] is
 * empty.
 */
fun setProfilePic(imageView: ImageView, context: Context?, url: String?) {
    imageView.loadProfilePic(context, url)
}
