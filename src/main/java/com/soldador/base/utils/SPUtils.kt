package com.soldador.base.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences by file name; getInstance(context) uses the default file. Writes are applied
 * asynchronously.
 */
class SPUtils private constructor(context: Context, spName: String) {

    private val sp: SharedPreferences =
        context.applicationContext.getSharedPreferences(spName, Context.MODE_PRIVATE)

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    companion object {
        private const val DEFAULT_NAME = "spUtils"
        private val instances = HashMap<String, SPUtils>()

        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context, spName: String = DEFAULT_NAME): SPUtils {
            synchronized(instances) {
                return instances.getOrPut(spName) { SPUtils(context, spName) }
            }
        }
    }
}
