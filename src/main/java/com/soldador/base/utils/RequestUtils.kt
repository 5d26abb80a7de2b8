/*
 * Builds OkHttp request bodies: maps and org.json arrays become UTF-8 JSON text, and files are
 * streamed as JPEG image bodies.
 */
package com.soldador.base.utils

import com.alibaba.fastjson.JSONObject

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray

object RequestUtils {

    fun createRequestBody(params: Map<String, Any?>?): RequestBody {
        // Serializing and re-parsing with fastjson turns nested values into plain JSON before the
        // text is written.
        val jo = JSONObject.parseObject(JSONObject.toJSONString(params))
        return jo.toString().toRequestBody("application/json;charset=utf-8".toMediaType())
    }

    fun createRequestBody(params: JSONArray?): RequestBody {
        // A null array still produces a body, whose text is the literal null.
        return params.toString().toRequestBody("application/json;charset=utf-8".toMediaType())
    }

    fun getImageFileBody(file: File): RequestBody {
        return file.asRequestBody("image/jpeg".toMediaType())
    }
}
