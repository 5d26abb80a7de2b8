package com.soldador.englishhomework.inter

/** Hears the end of a reward animation that VoiceCenterActivity.showAnim played. */
interface IAnimaPlayListener {
    fun onPlayAnimationEnd()
}
