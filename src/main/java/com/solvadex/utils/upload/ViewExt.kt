package com.solvadex.utils.upload

import android.view.View

/**
 * Runs [block] with the view on each click.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}

/**
 * True while the view's own visibility is [View.VISIBLE].
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE
