package com.soldador.studycenter.widget.weixin

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.soldador.studycenter.widget.weixin.helper.WxBindHelper
import com.soldador.studycenter.widget.weixin.helper.WxBuilder
import com.soldador.studycenter.widget.weixin.impl.IBindWxCallBack

/**
 * A page's binding of WeChat and following of the official account; it lets go of WeChat when the
 * page ends (add it as the page's lifecycle observer).
 */
class WxHandleDelegate(private val activity: Activity, private val callBack: IBindWxCallBack) : DefaultLifecycleObserver {

    private val wxBindHelper = WxBindHelper().apply { regToWx(activity) }

    fun configBuilder(builder: WxBuilder) {
        wxBindHelper.builderData(builder)
    }

    fun bindWx() {
        if (!wxBindHelper.isWXAppInstalled) {
            callBack.bindWxFailed("请先安装微信")
            return
        }
        wxBindHelper.bindWx()
    }

    fun focusOnThePublic() {
        wxBindHelper.focusOnThePublic(activity)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        wxBindHelper.unregisterReceiver()
    }
}
