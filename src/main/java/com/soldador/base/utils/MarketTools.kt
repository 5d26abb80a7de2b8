package com.soldador.base.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import com.soldador.base.global.GSLog

import java.util.Locale

object MarketTools {

    private const val TAG = "MarketTools"

    private const val schemaUrl = "market://details?id="

    /**
     * Read once when the object initializes, while isSamsungBrand reads Build.BRAND again instead
     * of this field.
     */
    private val deviceBrand: String = Build.BRAND


    /**
     * Opens this app's own listing, and the Boolean result is discarded.
     */
    fun startMarket(mContext: Context) {
        startMarket(mContext, mContext.packageName)
    }


    /**
     * @param mContext mContext
     * @return boolean
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun startMarket(mContext: Context, packageName: String): Boolean {
        try {
            //获取手机厂商信息
            val brand = deviceBrand.uppercase(Locale.ROOT)
            // With an empty brand no store can be chosen, so the method gives up before any store
            // is tried.
            if (TextUtils.isEmpty(brand)) {
                GSLog.e(TAG, "没有读取到手机厂商~~")
                return false
            }
            //判断手机厂商是否是三星(samsung), 是的话就跳转到三星的应用商店评论
            if (goToMarketBySamsung(mContext, packageName)) {
                return true
            }
            //获取手机厂商市场名
            val manufacturerName = getBrandName(brand)

            // An empty name means getBrandName found no match. Only then are the two fallback
            // packages probed, always in this order, and the first installed one wins.
            if ("" == manufacturerName) {
                if (isCheckBaiduOrYYB(mContext, PACKAGE_NAME.BAIDU_PACKAGE_NAME)) {
                    //尝试用百度应用进行打开应用详情
                    return (startMarket(mContext, packageName, PACKAGE_NAME.BAIDU_PACKAGE_NAME))
                } else if (isCheckBaiduOrYYB(mContext, PACKAGE_NAME.TENCENT_PACKAGE_NAME)) {
                    //尝试用应用宝进行打开应用详情
                    return (startMarket(mContext, packageName, PACKAGE_NAME.TENCENT_PACKAGE_NAME))
                }
            }

            // Reached with the mapped package, or with "" when getBrandName found nothing and
            // neither fallback store is installed.
            return (startMarket(mContext, packageName, manufacturerName))
        } catch (anf: ActivityNotFoundException) {
            anf.printStackTrace()
            GSLog.e(TAG, "要跳转的应用市场不存在!")
        } catch (e: Exception) {
            e.printStackTrace()
            GSLog.e(TAG, "其他错误：${e.message}")
        }
        return false
    }

    /**
     * @param mContext mContext
     * @param marketPackageName 市场包名
     * @return boolean
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun startMarket(mContext: Context, packageName: String, marketPackageName: String?): Boolean {
        // openMarket already catches both exception types and returns false, so these handlers
        // only see exceptions thrown outside it.
        return try {
            openMarket(mContext, packageName, marketPackageName)
        } catch (anf: ActivityNotFoundException) {
            anf.printStackTrace()
            GSLog.e(TAG, "要跳转的应用市场不存在!")
            false
        } catch (e: Exception) {
            e.printStackTrace()
            GSLog.e(TAG, "其他错误：${e.message}")
            false
        }
    }

    private fun openMarket(mContext: Context, packageName: String, marketPackageName: String?): Boolean {
        try {
            // The URI names the app to show, and setPackage limits intent resolution to the chosen
            // store package.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemaUrl + packageName))
            intent.setPackage(marketPackageName)
            // NEW_TASK allows starting the activity from a non-Activity Context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
            return true
        } catch (anf: ActivityNotFoundException) {
            anf.printStackTrace()
            GSLog.e(TAG, "要跳转的应用市场不存在!")
        } catch (e: Exception) {
            e.printStackTrace()
            GSLog.e(TAG, "其他错误：${e.message}")
        }
        return false
    }

    /**
     * Thin wrapper that only reorders the arguments for isInstalled.
     */
    private fun isCheckBaiduOrYYB(mContext: Context, packageName: String): Boolean {
        return isInstalled(packageName, mContext)
    }

    /**
     * 判断相应的应用是否被安装
     */
    private fun isInstalled(packageName: String, context: Context): Boolean {
        // An empty name counts as not installed, without asking PackageManager.
        if ("" == packageName || packageName.isEmpty())
            return false

        var packageInfo: PackageInfo? = null
        try {
            // Flags 0 request only basic info. NameNotFoundException leaves packageInfo null,
            // which the method returns as false.
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (ignored: PackageManager.NameNotFoundException) {

        }

        return packageInfo != null
    }

    /**
     * 获取厂商市场名
     */
    private fun getBrandName(brandName: String): String {
        // Keys are upper-cased brand strings, and several brands share one store: HONOR_BRAND and
        // HUAWEI_BRAND both give HUAWEI_PACKAGE_NAME, and ONE_PLUS_BRAND gives OPPO_PACKAGE_NAME.
        // Any brand not listed, including HTC_BRAND and ZUK_BRAND, yields "".
        return when (brandName) {
            BRAND.HUAWEI_BRAND -> PACKAGE_NAME.HUAWEI_PACKAGE_NAME
            BRAND.OPPO_BRAND -> PACKAGE_NAME.OPPO_PACKAGE_NAME
            BRAND.VIVO_BRAND -> PACKAGE_NAME.VIVO_PACKAGE_NAME
            BRAND.XIAOMI_BRAND -> PACKAGE_NAME.XIAOMI_PACKAGE_NAME
            BRAND.LENOVO_BRAND -> PACKAGE_NAME.LIANXIANG_PACKAGE_NAME
            BRAND.QH360_BRAND -> PACKAGE_NAME.QH360_PACKAGE_NAME
            BRAND.MEIZU_BRAND -> PACKAGE_NAME.MEIZU_PACKAGE_NAME
            BRAND.HONOR_BRAND -> PACKAGE_NAME.HUAWEI_PACKAGE_NAME
            BRAND.XIAOLAJIAO_BRAND -> PACKAGE_NAME.ZHUOYI_PACKAGE_NAME
            BRAND.ZTE_BRAND -> PACKAGE_NAME.ZTE_PACKAGE_NAME
            BRAND.NIUBIA_BRAND -> PACKAGE_NAME.NIUBIA_PACKAGE_NAME
            BRAND.ONE_PLUS_BRAND -> PACKAGE_NAME.OPPO_PACKAGE_NAME
            BRAND.MEITU_BRAND -> PACKAGE_NAME.MEITU_PACKAGE_NAME
            BRAND.SONY_BRAND -> PACKAGE_NAME.GOOGLE_PACKAGE_NAME
            BRAND.GOOGLE_BRAND -> PACKAGE_NAME.GOOGLE_PACKAGE_NAME
            else -> ""
        }
    }

    /**
     * 判断是否是三星手机
     *
     * @return true-是，false-不是
     */
    private fun isSamsungBrand(): Boolean {
        val brand = Build.BRAND
        // The comparison ignores case, so Build.BRAND needs no upper-casing here.
        return brand.equals("SAMSUNG", true)
    }

    /**
     * 跳转到三星手机的应用市场
     *
     * @param context Context
     * @param packageName 应用包名
     * @return 是否成功调转应用市场
     */
    private fun goToMarketBySamsung(context: Context, packageName: String): Boolean {
        if (isSamsungBrand()) {
            val uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=$packageName")
            val intent = Intent()
            intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
            intent.data = uri
            try {
                context.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 手机厂商品牌名
     */
    @Suppress("SpellCheckingInspection")
    object BRAND {
        /**
         * getBrandName compares these values against the upper-cased Build.BRAND, so they must
         * stay upper case to match.
         */
        const val HUAWEI_BRAND = "HUAWEI"
        const val OPPO_BRAND = "OPPO"
        const val VIVO_BRAND = "VIVO"
        const val XIAOMI_BRAND = "XIAOMI"
        const val LENOVO_BRAND = "LENOVO"
        const val QH360_BRAND = "360"
        const val MEIZU_BRAND = "MEIZU"
        const val HONOR_BRAND = "HONOR"
        const val XIAOLAJIAO_BRAND = "XIAOLAJIAO"
        const val ZTE_BRAND = "ZTE"
        const val NIUBIA_BRAND = "NUBIA"
        const val ONE_PLUS_BRAND = "ONEPLUS"
        const val MEITU_BRAND = "MEITU"
        const val SONY_BRAND = "SONY"
        const val GOOGLE_BRAND = "GOOGLE"
        const val HTC_BRAND = "HTC"
        const val ZUK_BRAND = "ZUK"
    }

    /**
     * 手机厂商应用商店包名
     */
    @Suppress("SpellCheckingInspection")
    object PACKAGE_NAME {
        /**
         * These package names restrict the market intent in openMarket and are probed by
         * isInstalled for the fallback stores.
         */
        const val HUAWEI_PACKAGE_NAME = "com.huawei.appmarket"
        const val OPPO_PACKAGE_NAME = "com.oppo.market"
        const val VIVO_PACKAGE_NAME = "com.bbk.appstore"
        const val XIAOMI_PACKAGE_NAME = "com.xiaomi.market"
        const val LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore"
        const val QH360_PACKAGE_NAME = "com.qihoo.appstore"
        const val MEIZU_PACKAGE_NAME = "com.meizu.mstore"
        const val ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market"
        const val ZTE_PACKAGE_NAME = "zte.com.market"
        const val NIUBIA_PACKAGE_NAME = "com.nubia.neostore"
        const val MEITU_PACKAGE_NAME = "com.android.mobile.appstore"
        const val GOOGLE_PACKAGE_NAME = "com.android.vending"
        const val ANZHI_PACKAGE_NAME = "com.goapk.market"
        const val PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant"
        const val WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2"
        const val BAIDU_PACKAGE_NAME = "com.baidu.appsearch"
        const val TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader"



    }
}
