/*
 * One-shot listener that runs after the view's first layout pass, when view.height is no longer
 * zero. It unregisters itself first, stores that height as the fragment's panelHeight, then calls
 * translationY with false.
 */
package com.soldador.main.studentapp.main

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutListener(private val view: View, private val fragment: SubjectFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.panelHeight = view.height
        fragment.translationY(view, false)
    }
}
