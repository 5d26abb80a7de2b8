package soldador.com.jion.aixuexi

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.services.core.ServiceSettings
import com.soldador.base.BXConfig
import com.soldador.base.global.RoutePath
import com.soldador.base.inter.ISDKInit
import com.soldador.base.utils.qiyu.QiYvUtil
import soldador.com.jion.umeng.UPushManager

/**
 * The third-party SDKs that may start only once the user has agreed to the privacy policy:
 * Umeng statistics and crash reports, QiYu customer service, and the map search of the campus
 * route guide.
 */
@Route(path = RoutePath.AIXUEXI_SDK_CONFIG)
class SDKInitImpl : ISDKInit {

    private lateinit var application: Application

    override fun init(context: Context?) {
        application = context!!.applicationContext as Application
    }

    override fun initSdk() {
        UPushManager.initConfig(application)
        QiYvUtil.config(application, BXConfig.QIYU_KEY)
        QiYvUtil.initSdk()
        ServiceSettings.updatePrivacyShow(application, true, true)
        ServiceSettings.updatePrivacyAgree(application, true)
    }
}
