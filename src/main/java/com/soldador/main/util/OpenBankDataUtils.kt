/*
 * Fetches the banks for a province and city from the server and passes them to a listener.
 * getInstance returns one shared object. Callers assign openBanklistListener and then call
 * openBankList. That method sends a GET request. When the reply arrives, Gson parses it and its
 * appendData goes to the listener. The constructor argument is not stored.
 */
package com.soldador.main.util

import com.soldador.base.BaseActivity
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.main.bean.OpenBankEntity
import com.soldador.main.bean.ResponseData
import com.soldador.main.studentapp.mine.second.quit.ReturnPriceOpenBankActivity
import com.google.gson.Gson

class OpenBankDataUtils(context: BaseActivity) {

    private var openBankListener: ((List<String>) -> Unit)? = null

    /**
     * Must be assigned before the response arrives. An unset value throws inside runCatching, so
     * the result is dropped.
     */
    lateinit var openBanklistListener: OpenBankListListener

    interface OpenBankListListener {
        fun openBankList(datas: MutableList<OpenBankEntity>?)
    }

    companion object {
        @Volatile
        var instance: OpenBankDataUtils? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists. Only
         * the first caller's activity builds the instance, and later arguments are ignored.
         */
        fun getInstance(c: BaseActivity): OpenBankDataUtils {
            return instance ?: synchronized(OpenBankDataUtils::class) {
                instance ?: OpenBankDataUtils(c).also { instance = it }
            }
        }
    }


    fun openBankList(pro: String, city: String, pinyin: String, returnPriceOpenBankActivity: ReturnPriceOpenBankActivity): OpenBankDataUtils {
        val activity = returnPriceOpenBankActivity as BaseActivity
        val url: String =
                activity.appendServerUrl("api/bank/banks")
        // LinkedHashMap keeps the query parameters in insertion order, province then city.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["province"] = pro
        map["city"] = city
        GSOkHttpUtil.requestGET(
                url, map,
                activity.requestSuccess { gsonStr ->
                    runCatching {
                        // A reply that is not valid JSON throws here. runCatching swallows the
                        // error, so the listener is never called.
                        val data = Gson().fromJson(gsonStr, ResponseData::class.java)
                        openBanklistListener?.openBankList(data.appendData as MutableList<OpenBankEntity>?)
                    }
                }
        )

        // Returns this as soon as the request is queued, so calls can be chained; the listener
        // fires later.
        return this
    }

    fun setOpenBankListener(openBankListener: (List<String>) -> Unit) {
        this.openBankListener = openBankListener
    }
}
