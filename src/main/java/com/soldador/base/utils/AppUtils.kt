package com.soldador.base.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.inputmethod.InputMethodManager

/**
 * App and device facts (version, model, OS) and jumps to other apps: WeChat, an app store, an
 * installed app or its download page.
 */
object AppUtils {

    /** versionName of this app, or null when the package cannot be read. */
    @JvmStatic
    fun getVersionName(context: Context?): String? {
        if (context == null) return null
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND ?: ""

    /** The Android release, e.g. "10". */
    @JvmStatic
    fun getDeviceOS(): String = Build.VERSION.RELEASE ?: ""

    /** One line for the "os" request header: platform, model, brand and release. */
    @JvmStatic
    fun getAndroidOsInfo(): String =
        "Android,deviceModel:" + getDeviceModel() + ",deviceBrand:" + getDeviceBrand() + ",deviceOS:" + getDeviceOS()

    /** Hides the soft keyboard from whatever view of the activity holds the focus. */
    @JvmStatic
    fun hideKeyBoard(activity: Activity?) {
        if (activity == null) return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Whether a package with this name is installed. */
    fun appIsAvilible(context: Context?, packageName: String): Boolean {
        if (context == null) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Opens the app store page of packageName. */
    @JvmStatic
    fun goToMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show(context, "没有找到应用商店")
        }
    }

    /** Starts the installed app, or opens downloadUrl in a browser when it is not installed. */
    @JvmStatic
    fun openApp(context: Context, packageName: String, downloadUrl: String) {
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launch)
        } else {
            openBrowser(context, downloadUrl)
        }
    }

    /** Starts WeChat; without it installed, a toast says so. */
    @JvmStatic
    fun jump2WX(context: Context) {
        val launch = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        if (launch == null) {
            ToastUtil.show(context, "您未安装微信")
            return
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launch)
    }
}
