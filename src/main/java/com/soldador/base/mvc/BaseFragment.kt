/*
 * Base fragment that keeps the Context and a main-thread Handler on attach, opens the
 * FLAVOR_userInfo preferences and initialises user info on create, and refreshes user info on each
 * resume. requestPost and requestGet launch in lifecycleScope and call GSOkHttpUtil with a Gson
 * type for BaseResponse<T>. They then pass the HttpResult to execute, which calls either success
 * or error.
 */
package com.soldador.base.mvc

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.launch

abstract class BaseFragment : MVCBaseFragment() {
    lateinit var mContext: Context
        protected set
    lateinit var handler: Handler
        protected set
    @JvmField
    protected var mContainer: ViewGroup? = null

    protected lateinit var userInfo: SharedPreferences
        @JvmName("userInfoPrefs") get
    fun getUserInfo() = userInfo

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        handler = Handler(Looper.getMainLooper())
    }

    open fun refreshUI(data: String){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads mContext, so it relies on onAttach having run first, as the fragment lifecycle
        // orders it.
        userInfo = mContext.getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE)

        activity?.let {
            BaseSdkConfig.userInfoService?.initUserInfo(it)
        }
    }

    protected fun setContainer(container: ViewGroup?) {
        mContainer = container
    }

    fun isLogin(refer: String? = "7"): Boolean {
        return UserInfoManager.checkLoginStatus(activity, refer)
    }

    fun isComplete(): Boolean {
        return UserInfoManager.checkPerfectUserInfo(activity)
    }

    override fun onResume() {
        UserInfoManager.checkAppStatusIsRecycle()
        super.onResume()
        activity?.let {
            BaseSdkConfig.userInfoService?.refreshUserInfo(it)
        }
    }

    inline fun <reified T> requestPost(
        url: String,
        param: HashMap<String, Any>,
        noinline success: (T) -> Unit,
        noinline error: ((String) -> Unit)? = null
    ) {
        // The job belongs to the fragment's lifecycleScope and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            // The anonymous TypeToken subclass keeps full generic types for Gson, such as
            // BaseResponse<List<Foo>>. This needs reified T, and therefore an inline function.
            val type = object : TypeToken<BaseResponse<T>>() {}.type
            val result = GSOkHttpUtil.post<T>(url, param, type)
            execute(result, success, error)
        }
    }

    inline fun <reified T> requestGet(
        url: String,
        param: Map<String, String?>,
        noinline success: (T) -> Unit,
        noinline error: ((String) -> Unit)? = null
    ) {
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<T>>() {}.type
            val result = GSOkHttpUtil.get<T>(url, param, type)
            execute(result, success, error)
        }
    }

    /**
     * Must stay public, because the public inline request functions are inlined into callers and
     * may only call public API.
     */
    fun <T> execute(
        result: HttpResult<T>,
        success: (T) -> Unit,
        error: ((String) -> Unit)? = null
    ) {
        when (result) {
            is HttpResult.Success -> {
                result.data?.let {
                    // A Success whose data is null still calls success, with null passed as T, so
                    // callbacks must accept null even for a non-null T.
                    success(it)
                } ?: success(null as T)
            }

            is HttpResult.Error -> {
                // When no error callback is given, the error is dropped; otherwise the callback
                // gets the error entity's message.
                error?.let {
                    it(result.errorEntity.message)
                }
            }
        }
    }
}
