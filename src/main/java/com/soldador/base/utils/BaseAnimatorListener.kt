/*
 * An Animator listener that runs action when an animation ends; its other callbacks do nothing and
 * can be overridden.
 */
package com.soldador.base.utils

import android.animation.Animator

open class BaseAnimatorListener(val action: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * Animator calls onAnimationEnd after onAnimationCancel, so action also runs when the
     * animation is cancelled.
     */
    override fun onAnimationEnd(animation: Animator) {
        action.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
