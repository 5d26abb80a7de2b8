package com.soldador.englishhomework.inter

/** Play-all: the question at 1-based [position] is to be played next. */
interface OnAutoPlayListener {
    fun onNext(position: Int)
}
