package com.soldador.version.utils

import android.os.Handler
import android.os.Looper

/**
 * The app-wide handler of the main thread.
 */
@JvmField
val mainHandler: Handler = Handler(Looper.getMainLooper())

fun getMainHandler(): Handler = mainHandler
