/*
 * Stand-in for the React Native host of the app's RN pages: React Native is an engine that this
 * build does not run. It keeps what it was started with and renders nothing.
 */
package com.soldador.rn.base

import android.app.Activity
import com.soldador.rn.student.util.RnInfo

object GSReactManager {

    /** The bundle that the app asked to start, or null before init. */
    var startedWith: RnInfo? = null
        private set

    fun init(activity: Activity, rnInfo: RnInfo) {
        startedWith = rnInfo
    }
}
