/*
 * Covers a container with a full-size frame whose text and tap behaviour follow its state.
 * setLoading and setError show it with different text, and setCorrect hides it. A tap reaches the
 * listener only in the error state.
 */
package com.soldador.largeclasshomework.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.soldador.largeclasshomework.R

/**
 * A page's loading and error cover over its content: loading, an error that retries when
 * tapped, or hidden once the content is right.
 */
class OnlineLcExceptionView(context: Context) : FrameLayout(context) {

    interface OnErrorClickListener {
        fun onErrorClick()
    }

    private val message: TextView
    /**
     * Set by show and cleared by setCorrect, so tapping the loading cover starts nothing.
     */
    private var isError = false
    private var onErrorClickListener: OnErrorClickListener? = null

    init {
        View.inflate(context, R.layout.largeclasshomework_view_exception, this)
        message = findViewById(R.id.tv_lc_exception)
        setOnClickListener {
            if (isError) onErrorClickListener?.onErrorClick()
        }
    }

    fun attachTo(container: ViewGroup) {
        // Added after the container's existing children, so it is drawn on top of them and fills
        // the whole container.
        container.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setLoading() {
        show(false, R.string.largeclasshomework_loading)
    }

    fun setError() {
        show(true, R.string.largeclasshomework_load_failed)
    }

    fun setCorrect() {
        isError = false
        visibility = View.GONE
    }

    fun setOnErrorClickListener(listener: OnErrorClickListener) {
        onErrorClickListener = listener
    }

    private fun show(error: Boolean, text: Int) {
        isError = error
        message.setText(text)
        visibility = View.VISIBLE
    }
}
