/*
 * Base activity that, on creation, stores itself as the context, lets the configured user info
 * service initialize, and applies status bar styling. On each resume it refreshes user info and
 * passes initQiYuConfig as the callback that pushes the student profile to Unicorn. Request
 * helpers launch coroutines in lifecycleScope. Typed GET/POST results go through execute, and
 * launchRequest handles AdapterResponse results with a loading dialog. When no error callback is
 * given, failures are shown as toasts. Login and profile checks delegate to UserInfoManager.
 */
package com.soldador.base.mvc

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.soldador.base.BaseSdkConfig
import com.soldador.base.R
import com.soldador.base.global.Variables
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.AdapterResponse
import com.soldador.base.net.model.HttpResult
import com.gyf.immersionbar.ImmersionBar
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import kotlinx.coroutines.launch

/**
 * activity基类
 */
abstract class BaseActivity : MVCBaseActivity() {

    /**
     * The JvmName renames the property getter so it does not share a JVM signature with the
     * explicit getContext() below.
     */
    @get:JvmName("contextValue")
    lateinit var context: Context
        protected set

    fun getContext(): Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is assigned before the user info service gets it, because reading a lateinit
        // property before assignment throws.
        context = this
        BaseSdkConfig.userInfoService?.initUserInfo(context)
        initStatusBarColor()
    }

    /**
     * 设置状态栏深色字体
     * isWhite:true为白色导航栏，否则为透明导航栏
     */
    open fun initStatusBarColor(isWhite: Boolean = true) {
        val bar = ImmersionBar.with(this)
        bar?.statusBarDarkFont(true)
        // By default the navigation bar is white; with false it becomes transparent. Calling init
        // last applies the collected settings.
        if (isWhite) {
            bar?.navigationBarColor(R.color.white)
        } else {
            bar?.transparentNavigationBar()
        }
        bar?.init()
    }

    override fun onStart() {
        UserInfoManager.checkAppStatusIsRecycle()
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // If userInfoService is null, no refresh happens and initQiYuConfig is never called from
        // here.
        BaseSdkConfig.userInfoService?.refreshUserInfo(this, ::initQiYuConfig)
    }

    fun initQiYuConfig() {

        // Nothing is sent unless a UI customization exists and the student icon is non-empty.
        if(Variables.options?.uiCustomization !=null
                && !TextUtils.isEmpty(Variables.gsStudentInfo?.icon)){
            Variables.options?.uiCustomization?.apply {
                rightAvatar = Variables.gsStudentInfo?.icon
            }
            val ysfUserInfo = YSFUserInfo().apply {
                userId = Variables.gsStudentInfo?.code
            }
            val array = JSONArray()
            array.add(JSONObject().apply {
                put("key", "real_name")
                // On a null name, Kotlin's toString yields the text "null", so the entry is still
                // added. The same holds for phone and icon.
                put("value", Variables.gsStudentInfo?.name.toString())
            })
            array.add(JSONObject().apply {
                put("key", "mobile_phone")
                put("value", Variables.gsStudentInfo?.phone.toString())
            })
            array.add(JSONObject().apply {
                put("key", "avatar")
                put("value", Variables.gsStudentInfo?.icon.toString())
            })
            // The whole student info is serialized and parsed back, so the array holds three
            // key/value entries followed by one full object. The array is then stored as a JSON
            // string.
            array.add(JSONObject.parse(JSONObject.toJSONString(Variables.gsStudentInfo)))
            ysfUserInfo.data = JSONObject.toJSONString(array)
            Unicorn.setUserInfo(ysfUserInfo)
        }
    }

    /**
     * 检查用户登录状态
     */
    protected fun isLogin(refer: String = "7"): Boolean {
        return UserInfoManager.checkLoginStatus(this, refer)
    }

    /**
     * 检查用户资料是否完整
     */
    protected fun isComplete(): Boolean {
        return UserInfoManager.checkPerfectUserInfo(this)
    }

    /**
     * post请求方式
     */
    inline fun <reified T> requestPost(
        url: String,
        map: Map<String, Any?>,
        noinline success: (T) -> Unit,
        noinline error: ((String) -> Unit)? = null,
    ) {
        // The coroutine is tied to lifecycleScope and is cancelled when the activity is destroyed.
        // The unchecked cast keeps any null values in the map.
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val result: HttpResult<T> = GSOkHttpUtil.post(url, map as Map<String, Any>)
            execute(result, success, error)
        }
    }

    /**
     * 请求结果解析
     */
    fun <T> execute(
        result: HttpResult<T>,
        success: (T) -> (Unit),
        error: ((String) -> Unit)? = null
    ) {
        // A Success with null data only reports "数据记录为空！" when an error callback exists; otherwise
        // it is silently dropped. An Error goes to the callback, or to a toast when there is none.
        when (result) {
            is HttpResult.Success -> result.data?.let {
                success.invoke(it)
            } ?: error?.invoke("数据记录为空！")

            is HttpResult.Error -> {
                if (error != null) {
                    error.invoke(result.errorEntity.message)
                } else
                    showToast(result.errorEntity.message)
            }
        }
    }

    /**
     * get请求方式
     */
    inline fun <reified T> requestGet(
        url: String,
        map: Map<String, String?>,
        noinline success: (T) -> Unit,
        noinline error: ((String) -> Unit)? = null,
    ) {
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val result: HttpResult<T> = GSOkHttpUtil.get(url, map as Map<String, String>)
            execute(result, success, error)
        }
    }

    /**
     * 网络请求协程封装
     */
    fun <T> launchRequest(
        requestBlock: suspend () -> AdapterResponse<T>,
        success: ((T?) -> Unit)? = null,
        error: ((String?) -> Unit)? = null,
        showLoading: Boolean = true,
    ) {
        lifecycleScope.launch {
            runCatching {
                // The dialog is shown only when showLoading is true, but both outcomes dismiss it.
                if (showLoading) {
                    showProgressDialog()
                }
                requestBlock.invoke()
            }.onSuccess {
                dismissProgressDialog()
                // invoke returns Unit, which is non-null, so the toast shows only when no error
                // callback was given. It falls back to "请稍后重试" when the message is null.
                if (it.isSuccess()) success?.invoke(it.responseData)
                else error?.invoke(it?.responseMessage)
                    ?: ToastUtils.showLong(it?.responseMessage ?: "请稍后重试")
            }.onFailure {
                dismissProgressDialog()
                // Any exception thrown by the request ends here with a generic toast and never
                // reaches the error callback.
                ToastUtils.showLong("请稍后重试")
            }
        }
    }

    /**
     * UI初始化
     */
    protected open fun initView() {}

}
