/*
 * Turns a React Native request into a room entry. The JSON string from JS is parsed with org.json,
 * converted to a fastjson map, and given the user's real name and clientType "2". The map then
 * goes to a VCHelper built on the app's current activity.
 */
package com.soldador.teacheronline.router

import android.app.Activity
import android.content.Context

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.Callback
import com.soldador.rn.student.router.IRnStuTKService
import com.callerex.feibo.VCHelper
import com.solvadex.base.GSBaseApplication
import com.gstudentlib.base.STBaseConstants

import org.json.JSONObject

class RnStuTKService : IRnStuTKService{

    override fun enterRoom(data: String, callback: Callback) {
        try {
            val jsonObject = JSONObject(data)
            val params: MutableMap<String, Any> =
                JSON.parseObject(jsonObject.toString()) as MutableMap<String, Any>
            params["nickname"] = STBaseConstants.userInfo.truthName
            params["clientType"] = "2"
            val activity = GSBaseApplication.getApplication().currentActivity as Activity?
            VCHelper(activity).enterRoom(params)
        } catch (e: Exception) {
            // Malformed JSON or any other failure is only printed, and nothing is reported back.
            e.printStackTrace()
        }
    }

    override fun init(context: Context?) = Unit
}
