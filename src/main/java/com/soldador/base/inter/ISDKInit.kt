/*
 * ARouter provider with a single initSdk hook that takes no arguments.
 */
package com.soldador.base.inter

import com.alibaba.android.arouter.facade.template.IProvider

interface ISDKInit : IProvider {
    fun initSdk()
}
