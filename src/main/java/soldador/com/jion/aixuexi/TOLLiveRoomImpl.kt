/*
 * Implements the login service at RoutePath.tolLiveRoom. login does nothing, and loginOut logs the
 * event and then clears the cached user info and calls UserInfoManager.logout, using the current
 * activity from BaseSdkConfig as the context.
 */
package soldador.com.jion.aixuexi

import com.soldador.base.global.RoutePath
import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context

import com.soldador.base.BaseSdkConfig
import com.soldador.base.global.GSLog
import com.soldador.base.helper.UserInfoManager
import com.solvadex.routers.login.ILoginService
import com.solvadex.routers.login.callback.LoginCallBack

@Route(path = RoutePath.tolLiveRoom)
class TOLLiveRoomImpl : ILoginService {
    private val TAG = "TOLLiveRoomReceiver"
    override fun init(context: Context?) {

    }

    override fun login(mUserId: String, callback: LoginCallBack) {

    }

    override fun loginOut(activity: Activity?) {
        GSLog.d(TAG, "logout")
        jumpToLogin()
    }

    private fun jumpToLogin() {
        val mRef = BaseSdkConfig.getCurrentMActivity()
        val mContext = mRef?.get()
        // If there is no current activity reference, or it yields null, neither the cache clear
        // nor the logout runs.
        mContext?.apply {
            UserInfoManager.cleanUserInfoCache(mContext)
            UserInfoManager.logout()

        }
    }


}
