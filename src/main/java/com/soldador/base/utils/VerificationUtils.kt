/*
 * Computes MD5 request signatures from BXConfig.PARTNER, an optional utoken, the request
 * parameters and a trailing BXConfig.REQKEY. The GET variant signs key-sorted key=value pairs. The
 * POST variants write partner and utoken first, then append the body JSON. All three take the
 * token from Variables.gsStudentInfo by default, so signatures change with the login state.
 */
package com.soldador.base.utils

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.soldador.base.BXConfig
import com.soldador.base.global.Variables

import java.util.Collections
import java.util.Locale
import java.util.TreeMap

/**
 * 验证sign字符串生成
 */
object VerificationUtils {

    /**
     * 生成get请求的sign
     * @param  params MutableMap<String, Any?>: 请求参数集合
     * @param  token String: 不为空时作为utoken参与签名
     */
    fun createGetSign(
        params: MutableMap<String, Any?>,
        token: String = Variables.gsStudentInfo?.loginToken ?: ""
    ): String {
        val paramsBuilder = StringBuilder()
        // TreeMap sorts keys by natural String order, so the signed text does not depend on the
        // caller's map order. utoken and partner replace any caller entries with the same name.
        val mMap = TreeMap<String, Any?>()
        mMap.putAll(params)

        //参数utoken 与 partner
        if (!TextUtils.isEmpty(token)) {
            mMap["utoken"] = token
        }
        mMap["partner"] = BXConfig.PARTNER

        for (entry in mMap) {
            val key = entry.key
            // A null value becomes the text "null", which is not empty, so it is signed as
            // key=null rather than skipped.
            var value = entry.value.toString()

            if (TextUtils.isEmpty(value)) continue
            if (value.contains("&")) {
                // Values containing & are split, sorted and joined with no separator, so "b=2&a=1"
                // is signed as "a=1b=2".
                val list = value.split("&".toRegex())
                //排序
                Collections.sort(list)
                value = ""
                for (el in list) {
                    //拼接
                    value += el
                }
            }
            val paramsPrefix = if (paramsBuilder.isEmpty()) "" else "&"
            paramsBuilder.append(paramsPrefix + key.lowercase(Locale.getDefault()) + "=" + value)
        }
        //拼接密钥
        paramsBuilder.append(BXConfig.REQKEY)
        return MD5Utils.md5(paramsBuilder.toString())
    }

    /**
     * post请求入参为Json字符串时生成sign
     * @param  params String json字符串
     * @param  token String: 不为空时作为utoken参与签名
     */
    fun createPostSign(
        params: String,
        token: String = Variables.gsStudentInfo?.loginToken ?: ""
    ): String {
        val paramsBuilder = StringBuilder()
        paramsBuilder.append("partner=${BXConfig.PARTNER}")

        //参数utoken
        if (!TextUtils.isEmpty(token)) {
            paramsBuilder.append("&utoken=$token")
        }

        //拼接参数与密钥
        paramsBuilder.append("&$params${BXConfig.REQKEY}")
        return MD5Utils.md5(paramsBuilder.toString())
    }

    /**
     * post请求入参 map<String,Any>转json后拼接生成sign
     * @param  token String 不为空时作为utoken参与签名
     */
    fun createPostSign(
        params: MutableMap<String, Any?>,
        token: String = Variables.gsStudentInfo?.loginToken ?: ""
    ): String {
        val paramsBuilder = StringBuilder()
        val mMap = TreeMap<String, String>()

        //参数utoken 与 partner
        if (!TextUtils.isEmpty(token)) {
            mMap["utoken"] = token
        }
        mMap["partner"] = BXConfig.PARTNER

        // The map holds only partner and utoken, so the sorted prefix is partner=...&utoken=...,
        // or just partner when the token is empty.
        for (entry in mMap) {
            val key = entry.key
            val value = entry.value

            if (paramsBuilder.isEmpty()) {
                paramsBuilder.append(key.lowercase(Locale.getDefault()) + "=" + value)
            } else {
                paramsBuilder.append(
                    "&" + key.lowercase(Locale.getDefault())
                            + "=" + value
                )
            }
        }

        //拼接json参数
        paramsBuilder.append("&" + JSONObject.parseObject(JSONObject.toJSONString(params)))
        //拼接密钥
        paramsBuilder.append(BXConfig.REQKEY)

        return MD5Utils.md5(paramsBuilder.toString())
    }

}
