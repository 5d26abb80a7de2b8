/*
 * ARouter provider exposing one call that takes no arguments and returns nothing.
 */
package com.soldador.base.inter

import com.alibaba.android.arouter.facade.template.IProvider

interface IPushService : IProvider {

    fun bindUserCode()
}
