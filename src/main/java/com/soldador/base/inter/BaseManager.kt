/*
 * Supplies nullable SDKOptions for a given Context, plus a BIManager.
 */
package com.soldador.base.inter

import android.content.Context

import com.qiyukf.nimlib.sdk.SDKOptions

interface BaseManager {
    fun getQiYuConfigOptions(context: Context): SDKOptions?
    fun getBIManager(): BIManager
}
