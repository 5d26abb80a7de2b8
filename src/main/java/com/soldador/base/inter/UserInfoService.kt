/*
 * Loads and refreshes user info from a Context; refresh takes an optional callback.
 */
package com.soldador.base.inter

import android.content.Context

interface UserInfoService {

    fun initUserInfo(context: Context)

    fun refreshUserInfo(context: Context, refreshQiYu:(()->Unit)? = null)
}
