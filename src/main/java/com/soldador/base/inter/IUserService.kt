/*
 * ARouter provider that answers one yes-or-no query and takes no arguments.
 */
package com.soldador.base.inter

import com.alibaba.android.arouter.facade.template.IProvider

interface IUserService : IProvider {

    fun isMainActivityExist(): Boolean
}
