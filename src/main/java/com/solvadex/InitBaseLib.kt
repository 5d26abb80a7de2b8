package com.solvadex

import android.app.Application
import com.solvadex.base.GSBaseConfigManager

/**
 * Set-up of the in-house libraries: the app calls init once when it starts.
 */
class InitBaseLib private constructor() {

    lateinit var application: Application
        private set

    lateinit var configManager: GSBaseConfigManager
        private set

    fun init(application: Application, configManager: GSBaseConfigManager): InitBaseLib {
        this.application = application
        this.configManager = configManager
        return this
    }

    companion object {
        private val instance = InitBaseLib()

        @JvmStatic
        fun getInstance(): InitBaseLib = instance
    }
}
