/*
 * Starts the Umeng analytics and crash SDKs on a background thread, only in the main process and
 * only after privacy consent. initConfig guards entry with the shared isInitialized flag, then
 * runs preInit, the policy grant, statistics settings, the full init and crash setup in that
 * order, and calls the optional callback when all of them succeed.
 */
package soldador.com.jion.umeng

import android.content.Context
import android.util.Log
import com.axx.axxkibana.init.LogInit
import com.soldador.base.BXConfig
import com.soldador.base.global.Constants
import com.soldador.base.manager.PrivacyManager
import com.soldador.base.utils.AxxProcessUtils
import com.callerex.gsl.gslsaascore.GsLiveManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.IUMCrashCallbackWithType
import com.umeng.umcrash.UMCrash
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

object UPushManager {

    private val TAG: String = UPushManager::class.java.simpleName

    /**
     * Set before setup starts and cleared only when setup throws, so repeated or overlapping calls
     * do nothing while setup runs or after it succeeds.
     */
    private val isInitialized = AtomicBoolean(false)

    /** 预初始化 友盟同意隐私协议后，馈初始化 */
    @JvmStatic
    @JvmOverloads
    fun initConfig(context: Context, onInitialized: (() -> Unit)? = null) {
        // These checks leave the flag untouched, so a call made before consent or outside the main
        // process does not block a later call from initializing.
        if (!PrivacyManager.isAgree() || !AxxProcessUtils.isMainProcess(context)) return
        if (!isInitialized.compareAndSet(false, true)) {
            return
        }
        // Setup and the onInitialized callback both run on this new thread, not on the caller's.
        thread {
            runCatching {
                UMConfigure.setLogEnabled(Constants.IsDebug)
                //预初始化（获取设备ID等操作）
                UMConfigure.preInit(context, BXConfig.UMENG_APP_KEY, "examplechannel")
                UMConfigure.submitPolicyGrantResult(context, true) //设置用户允许后调用
                //优化统计SDK
                UMConfigure.setProcessEvent(true) //支持多进程打点
                // 开启页面自动采集功能
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

                MobclickAgent.setCatchUncaughtExceptions(true)
                init(context)
                //设置CrashCallback
                initUmengCrash()
            }.onFailure {
                // Clearing the flag lets a later initConfig call retry; only the exception class
                // name is logged.
                isInitialized.set(false)
                Log.e(TAG, "umeng_initialization_failed:"+it.javaClass.simpleName)
            }.onSuccess {
                // Wrapped separately so a failing callback is only logged and does not clear the
                // flag, since setup already succeeded.
                runCatching {
                    onInitialized?.invoke()
                }.onFailure {
                    Log.e(TAG, "umeng_completion_callback_failed:"+it.javaClass.simpleName)
                }
            }
        }
    }

    @JvmStatic
    fun bindUserCode() {

    }

    private fun init(app: Context) {
        UMConfigure.init(
            app,
            BXConfig.UMENG_APP_KEY,
            "examplechannel",
            UMConfigure.DEVICE_TYPE_PHONE,
            BXConfig.UMENG_MESSAGE_SECRET
        )
    }

    private fun initUmengCrash() {
        // The string returned for a crash type is registered as extra content for that report; any
        // other type gets null.
        UMCrash.registerUMCrashCallback(IUMCrashCallbackWithType { type ->
            when (type) {
                IUMCrashCallbackWithType.CrashType.CRASH_TYPE_NATIVE -> "Native 崩溃时register的自定义内容字符串"
                IUMCrashCallbackWithType.CrashType.CRASH_TYPE_JAVA -> "JAVA 崩溃时register的自定义内容字符串"
                IUMCrashCallbackWithType.CrashType.CRASH_TYPE_ANR -> "ANR 时register的自定义内容字符串"
                IUMCrashCallbackWithType.CrashType.CRASH_TYPE_CUSTOM_LOG -> "自定义错误 register的自定义内容字符串"
                IUMCrashCallbackWithType.CrashType.CRASH_TYPE_BLOCK -> "卡顿 时register的自定义内容字符串"
                else -> null
            }
        })

        // Tags crash reports with library versions, read from the GsLiveManager singleton when
        // this runs, and with the device id.
        UMCrash.addCustomInfo(
            "com.callerex.gsl.gsl-android-sdk:gsl_saas_core",
            GsLiveManager.getInstance().saasVersion
        )
        UMCrash.addCustomInfo(
            "com.callerex.gsl.android:sdk",
            GsLiveManager.getInstance().sdkVersion
        )
        UMCrash.addCustomInfo("com.umeng.umsdk:share-core", "7.3.3")
        UMCrash.addCustomInfo("deviceId", LogInit.getDeviceId())

    }
}
