package com.soldador.englishhomework.inter

/** Hears a question's controls: a recording of [contentView]'s question starts. */
interface IControlListener {
    fun onRecordStart(contentView: IContentView)
}
