/*
 * Stand-in for the React Native host's bridge service (see GSReactManager): RN pages call
 * enterRoom with a JSON string through it.
 */
package com.soldador.rn.student.router

import com.alibaba.android.arouter.facade.template.IProvider
import com.facebook.react.bridge.Callback

interface IRnStuTKService : IProvider {
    fun enterRoom(data: String, callback: Callback)
}
