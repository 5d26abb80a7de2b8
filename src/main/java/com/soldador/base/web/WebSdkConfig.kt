/*
 * Implements SDKConfig as a singleton whose two init overloads do no setup and just return the
 * same object for chaining.
 */
package com.soldador.base.web

import android.app.Application

import com.soldador.base.inter.SDKConfig

object WebSdkConfig : SDKConfig {

    override fun init(application: Application): WebSdkConfig {
        //SDK配置
        return this
    }

    override fun init(application: Application, isDebug: Boolean): WebSdkConfig {
        //SDK配置
        return this
    }
}
