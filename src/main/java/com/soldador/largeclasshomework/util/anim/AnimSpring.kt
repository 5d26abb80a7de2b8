package com.soldador.largeclasshomework.util.anim

import android.view.View
import android.view.animation.OvershootInterpolator

/** A view's springy turn: from one angle to another, overshooting a little at the end. */
class AnimSpring private constructor(private val view: View) {

    fun startRotateAnim(from: Float, to: Float) {
        view.animate().cancel()
        view.rotation = from
        view.animate().rotation(to).setDuration(DURATION).setInterpolator(OvershootInterpolator()).start()
    }

    companion object {
        private const val DURATION = 400L

        @JvmStatic
        fun getInstance(view: View): AnimSpring = AnimSpring(view)
    }
}
