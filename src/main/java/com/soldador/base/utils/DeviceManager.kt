/*
 * Supplies a device identifier that persists across launches: a random UUID is made on first
 * access and saved to MMKV under a fixed key. MMKV itself is initialized lazily with the
 * STBaseApplication instance.
 */
package com.soldador.base.utils

import android.util.Log
import com.gstudentlib.base.STBaseApplication
import com.tencent.mmkv.MMKV
import java.util.UUID

object DeviceManager {

    private val mmkv by lazy {
        MMKV.initialize(STBaseApplication.getApplication())
        MMKV.defaultMMKV()
    }

    private const val TAG = "DeviceManager"
    private const val DEVICE_ID_KEY = "device_id_key"

    @get:JvmName("deviceIdValue")
    val deviceId: String by lazy {
        var deviceId = mmkv.getString(DEVICE_ID_KEY, null)
        if (deviceId.isNullOrEmpty()) {
            deviceId = UUID.randomUUID().toString()
            Log.i(TAG, "生成deviceId:${deviceId}")
            mmkv.putString(DEVICE_ID_KEY, deviceId)
        }
        deviceId
    }

    fun getDeviceId() = deviceId
}
