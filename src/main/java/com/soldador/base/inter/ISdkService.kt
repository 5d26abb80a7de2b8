/*
 * ARouter provider for SDK setup. One call takes the Application, an ak and sk pair, and listeners
 * for callback errors, responses and task switches. The other two calls need at most the
 * Application.
 */
package com.soldador.base.inter

import android.app.Application

import com.alibaba.android.arouter.facade.template.IProvider
import com.solvadex.base.BaseTaskSwitch
import com.solvadex.net.ICallbackErrorListener
import com.solvadex.net.interceptor.Interceptor

interface ISdkService : IProvider {
    fun initAiXueXiSdkConfig(app: Application, ak: String, sk: String, callbackErrorListener: ICallbackErrorListener, responseInterceptor: Interceptor.ResponseInterceptor, taskSwitchListener: BaseTaskSwitch.OnTaskSwitchListener)
    fun initPublicLiveSdk(app: Application)
    fun initRNUpdate()
}
