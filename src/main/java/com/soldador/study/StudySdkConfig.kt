/*
 * Both init overloads only return this for chaining, and setAuthDomain is the one call with an
 * effect, storing the domain in StudyVariables.authServer.
 */
package com.soldador.study

import android.app.Application
import com.soldador.base.global.StudyVariables
import com.soldador.base.inter.SDKConfig

object StudySdkConfig : SDKConfig {

    override fun init(application: Application): StudySdkConfig {
        return this
    }

    fun setAuthDomain(authDomain: String): StudySdkConfig {
        StudyVariables.authServer = authDomain
        return this
    }

    override fun init(application: Application, isDebug: Boolean): StudySdkConfig {
        return this
    }
}
