/*
 * Sends page-view and click analytics events through GSLogUtil under BXConfig.BI_PROJECT_ID. The
 * pad and point-key overloads build a map with "pad", "aad" and, when extra fields are given,
 * "pp1" holding those fields as one JSON string. They then pass that map to collectPage(HashMap)
 * or collectClick(HashMap). Those two send nothing unless PrivacyManager.isAgree() is true, and
 * otherwise merge the map over the common fields from createAppInfo. The class keeps no state, and
 * each companion accessor builds a new object.
 */
package com.soldador.base.impl

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import com.alibaba.fastjson.JSON
import com.soldador.base.BXConfig
import com.soldador.base.global.Variables
import com.soldador.base.inter.BIManager
import com.soldador.base.inter.BIService
import com.soldador.base.manager.PrivacyManager
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.NetworkTools
import com.solvadex.base.GSBaseApplication
import com.gsbiloglib.builder.GSConstants
import com.gsbiloglib.log.GSLogUtil

/**
 * Registered with ARouter under this path so it can be looked up by route.
 */
@Route(path = "/base/bi")
class BIServiceImpl : BIService, BIManager {

    override fun collectPage(pad: String, pointKey: String) {
        collectPage(pad, pointKey, null)
    }

    /**
     * Passing null with an Int key resolves to the Map<String, *> overload below.
     */
    override fun collectPage(pad: String, pointKey: Int) {
        collectPage(pad, pointKey, null)
    }

    override fun collectPage(pad: String, pointKey: String, expand: HashMap<String, String>?) {
        val map = HashMap<String, String>()
        map["pad"] = pad
        map["aad"] = pointKey
        if (expand != null) {
            // For example, expand {"k":"v"} is stored as the single string value {"k":"v"} under
            // "pp1".
            val pp1 = JSON.toJSONString(expand)
            map["pp1"] = pp1
        }
        collectPage(map)
    }

    override fun collectPage(pad: String, pointKey: Int, expand: Map<String, *>?) {
        val map = HashMap<String, String>()
        map["pad"] = pad
        // Int keys gain a prefix, so pointKey 12 is sent as "GSJYXSD_12".
        map["aad"] = "GSJYXSD_${pointKey}"
        if (expand != null) {
            val pp1 = JSON.toJSONString(expand)
            map["pp1"] = pp1
        }
        collectPage(map)
    }

    override fun collectPage(extra: HashMap<String, String>?) {
        // The privacy check comes first, and a null map also sends nothing.
        if (!PrivacyManager.isAgree()) {
            return
        }
        extra?.let {
            GSLogUtil.collectLog(BXConfig.BI_PROJECT_ID, createAppInfo(it, "page"))
        }
    }

    /**
     * This overload leaves "pad" empty and writes "system" and "appName" into the caller's own
     * expand map before serializing it, so that map is changed.
     */
    fun collectPage(pointKey: String, expand: HashMap<String,Any>?) {
        val map = HashMap<String, String>()
        map["pad"] = ""
        map["aad"] = pointKey
        if (expand != null) {
            //公共字段
            expand["system"] = "Android"
            expand["appName"] = if(BaseUtils.isQuality()){
                "星河学堂"
            }else {
                "明远学院"
            }
            val pp1 = JSON.toJSONString(expand)
            map["pp1"] = pp1
        }
        collectPage(map)
    }

    /**
     * Mirrors the String-key collectPage above, including the writes into the caller's map, but
     * ends in a click event.
     */
    fun collectClick(pointKey: String, expand: HashMap<String,Any>?) {
        val map = HashMap<String, String>()
        map["pad"] = ""
        map["aad"] = pointKey
        if (expand != null) {
            //公共字段
            expand["system"] = "Android"
            expand["appName"] = if(BaseUtils.isQuality()){
                "星河学堂"
            }else {
                "明远学院"
            }
            val pp1 = JSON.toJSONString(expand)
            map["pp1"] = pp1
        }
        collectClick(map)
    }

    override fun collectClick(pad: String, pointKey: String) {
        collectClick(pad, pointKey, null)
    }

    override fun collectClick(pad: String, pointKey: Int) {
        collectClick(pad, pointKey, null)
    }

    override fun collectClick(pad: String, pointKey: Int, expand: Map<String, *>?) {
        val map = HashMap<String, String>()
        map["pad"] = pad
        map["aad"] = "GSJYXSD_${pointKey}"
        if (expand != null) {
            val pp1 = JSON.toJSONString(expand)
            map["pp1"] = pp1
        }
        collectClick(map)
    }

    override fun collectClick(pad: String, pointKey: String, expand: HashMap<String, String>?) {
        val map = HashMap<String, String>()
        map["pad"] = pad
        map["aad"] = pointKey
        if (expand != null) {
            val pp1 = JSON.toJSONString(expand)
            map["pp1"] = pp1
        }
        collectClick(map)
    }

    override fun collectClick(extra: HashMap<String, String>?) {
        if (!PrivacyManager.isAgree()) {
            return
        }
        extra?.let {
            GSLogUtil.collectClickLog(BXConfig.BI_PROJECT_ID, createAppInfo(it, "click"))
        }
    }

    /**
     * Does nothing, so no setup call is needed before collecting.
     */
    override fun init(context: Context?) {
    }

    /**
     * Builds the common fields. A missing student record or device info gives an empty string
     * rather than failing.
     */
    private fun createAppInfo(extra: Map<String, String>, type: String): Map<String, String> {
        val mContext = GSBaseApplication.getApplication()
        //公共字段
        val map = HashMap<String, String>()
        map["evt"] = type
        map["code"] = Variables.gsStudentInfo?.code ?: ""
        map["deviceID"] = GSConstants.p?.deviceId ?: ""
        map["app_ver"] = AppUtils.getVersionName(mContext) ?: ""
        map["phone"] = Variables.gsStudentInfo?.phone ?: ""
        if (PrivacyManager.isAgree()) {
            // The IP is only looked up when consent is given, and otherwise a fixed placeholder
            // text is sent.
            map["ip"] = NetworkTools.getNetIp(mContext)
        } else {
            map["ip"] = "未知(未同意隐私协议)"
        }
        map["sys_ver"] = AppUtils.getDeviceOS()
        map["platform"] = "Android"
        map["appName"] = if(BaseUtils.isQuality()){
            "星河学堂"
        }else {
            "明远学院"
        }
        //对应端业务字段
        map.putAll(extra)
        // Because extra was merged after the common fields, a key present in both, such as "evt",
        // takes the caller's value.
        return map
    }

    companion object {
        /**
         * Returns a fresh instance on each call, not a shared one.
         */
        fun getInstance() = BIServiceImpl()

        /**
         * The JvmName keeps this getter from clashing with getInstance() above, so Java callers
         * see newInstance().
         */
        @get:JvmName("newInstance")
        val instance: BIServiceImpl
            get() = BIServiceImpl()
    }

    /**
     * After the same consent check, this variant passes pad, key and value straight to
     * collectClickLogV2 without the createAppInfo common fields.
     */
    override fun collectClick(pad: String, clickKey: String, value: String) {
        if (!PrivacyManager.isAgree()) {
            return
        }
        GSLogUtil.collectClickLogV2(BXConfig.BI_PROJECT_ID, pad, clickKey, value)
    }
}
