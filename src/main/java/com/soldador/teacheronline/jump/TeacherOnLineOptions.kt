/*
 * Keeps one lazily created, shared instance that opens teacher-side screens. with() stores the
 * activity and builds a VCHelper for it, and pad() records a refer value. Each start overload
 * turns its builder's options into a scheme URL for SchemeDispatcher or, for room entry, calls
 * VCHelper. with() has to run before any start call, because activity and vcHelper stay null until
 * then, and the last with() call replaces them for every later caller.
 */
package com.soldador.teacheronline.jump

import android.app.Activity

import com.callerex.feibo.VCHelper
import com.gsbiloglib.builder.GSConstants
import com.gstudentlib.util.SchemeDispatcher

import org.json.JSONObject
import java.net.URLEncoder

class TeacherOnLineOptions private constructor(){

    internal var activity: Activity? = null
    internal var vcHelper: VCHelper? = null
    internal var pad: String?  = ""

    fun with(activity: Activity?):TeacherOnLineOptions{
        this.activity = activity
        vcHelper = VCHelper(activity)
        return this
    }

    fun pad(pad:String?):TeacherOnLineOptions{
        this.pad = pad
        // Also passes the value to GSConstants.p, which is skipped when p is null.
        GSConstants.p?.setCurrRefer(pad)
        return this;
    }

    fun start(builder:JumpDoMainActivityBuilder?){
        val obj = JSONObject()
        obj.put("userId",builder?.options?.userId)
        // The JSON text goes into the URL as it is; a null builder or userId leaves it as {},
        // since JSONObject.put with a null value removes the key.
        val urlStr = String.format("axx://rnPage?url=%s&param=%s","teacherIndex",obj.toString());
        SchemeDispatcher.jumpPage(activity, urlStr);
    }

    fun start(builder:JumpDoAppointClassBuilder?){
        val obj = JSONObject()
        obj.put("studentId",builder?.options?.userId)
        obj.put("classId",builder?.options?.classId)
        obj.put("appointType",builder?.options?.appointType)
        obj.put("appointTimeStamp",builder?.options?.appointTimeStamp)

        val urlStr = String.format("axx://rnPage?url=%s&param=%s","TeacherAppointTeacher",obj.toString());
        SchemeDispatcher.jumpPage(activity, urlStr);
    }

    fun start(builder:JumpDoShowPPTBuilder){
        val str = String.format("axx://showPPT?webUrl=%s&classId=%s&lessonId=%s&gold=%d",enc(builder.options.url),enc(builder.options.classId),enc(builder.options.lessonId),builder.options.gold)
        SchemeDispatcher.jumpPage(activity,str)
    }

    fun start(builder:JumpDoEnterRoomBuilder){
        // With params the helper enters that specific room, and without them it joins from the
        // stored activity; if with() never ran, vcHelper is null and nothing happens.
        if (builder.options.params != null){
            vcHelper?.enterRoom(builder.options.params)
        }else{
            vcHelper?.joinRoom(activity)
        }
    }

    fun start(builder:JumpDoPlayBackBuilder){
        val str = String.format("axx://playBack?vUrl=%s&title=%s&classId=%s&jcId=%s&playType=%s", enc(builder.options.url), enc(builder.options.title), enc(builder.options.classId), enc(builder.options.lessonId), enc(builder.options.playType))
        SchemeDispatcher.jumpPage(activity,str)
    }

    /**
     * Form-encodes the text, so "a b" becomes "a+b"; a null value is encoded as the text "null".
     */
    private fun enc(value: Any?): String {
        return URLEncoder.encode(value.toString(), "UTF-8")
    }

    companion object {
        /**
         * Renames the generated getter so it doesn't clash with getInstance() on the JVM.
         */
        @get:JvmName("instanceValue")
        private val instance by lazy {
            TeacherOnLineOptions()
        }

        fun getInstance(): TeacherOnLineOptions {
            return instance
        }
    }
}
