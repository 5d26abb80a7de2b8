/*
 * Turns raw OrientationEventListener angles into three coarse positions and keeps the last one in
 * current, which starts at 0. register() only arms the helper; onStart then enables the sensor if
 * the device can detect orientation. onStop disables it, and unregister disables it, disarms the
 * helper and drops every listener.
 */
package com.soldador.axxolcomm.media.cam

import android.content.Context
import android.view.OrientationEventListener

/**
 * Which way the phone is held, for the camera page: every reading (originalCallBack), and a turn
 * to portrait, to the left (90) or to the right (270) once each time it changes.
 */
class CamSensorHelper(context: Context) {

    interface OnSensorChangedListener {
        fun originalCallBack(orientation: Int)

        /** Back to portrait from [old], 90 or 270. */
        fun onPortrait(old: Int)

        fun onLandLeft()

        fun onLandRight()
    }

    private val listeners = ArrayList<OnSensorChangedListener>()
    private var registered = false
    private var current = 0

    private val orientationListener = object : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            onOrientation(orientation)
        }
    }

    fun addOnSensorChangedListener(listener: OnSensorChangedListener) {
        listeners.add(listener)
    }

    fun register() {
        registered = true
    }

    fun unregister() {
        registered = false
        orientationListener.disable()
        listeners.clear()
    }

    fun onStart() {
        if (registered && orientationListener.canDetectOrientation()) orientationListener.enable()
    }

    fun onStop() {
        orientationListener.disable()
    }

    private fun onOrientation(orientation: Int) {
        // Raw readings, including ORIENTATION_UNKNOWN when the phone lies flat, reach listeners
        // before any filtering.
        listeners.forEach { it.originalCallBack(orientation) }
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return
        // For example, 75 gives 90, 280 gives 270, and 15 or 345 give 0, while 45 returns with no
        // change, so small wobbles near a boundary do not flip the position.
        val quarter = when (orientation) {
            in 60..120 -> 90
            in 240..300 -> 270
            in 0..30, in 330..359 -> 0
            else -> return
        }
        // Since current starts at 0, a first reading in portrait fires nothing.
        if (quarter == current) return
        val old = current
        current = quarter
        when (quarter) {
            0 -> listeners.forEach { it.onPortrait(old) }
            90 -> listeners.forEach { it.onLandLeft() }
            else -> listeners.forEach { it.onLandRight() }
        }
    }
}
