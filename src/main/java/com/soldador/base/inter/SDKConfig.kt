/*
 * Two init overloads, one adding a debug flag, each return nullable SDKConfig.
 */
package com.soldador.base.inter

import android.app.Application

interface SDKConfig {

    fun init(application: Application): SDKConfig?

    fun init(application: Application, isDebug: Boolean): SDKConfig?

}
