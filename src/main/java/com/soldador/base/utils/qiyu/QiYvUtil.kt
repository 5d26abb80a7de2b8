/*
 * Configures the Unicorn customer-service SDK and opens the support page. config builds a
 * YSFOptions, which sets the input panel icons and actions, the chat styling, the avatar uri and
 * an event factory, and registers it together with QiYvPImageLoader. initSdk starts the SDK only
 * if it is not yet initialized. SDK permission events reach permissionEvent, which maps the scene
 * type to a PermissionScene and answers the SDK callback with PermissionRequester's result.
 * openChat does not call the SDK: it builds an H5 url from Constants.H5BaseUrl, a source constant
 * and encoded attributes, and routes to /base/GSWeb.
 */
package com.soldador.base.utils.qiyu

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.soldador.base.R
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.permission.PermissionRequestCallback
import com.soldador.base.permission.PermissionRequester
import com.soldador.base.permission.PermissionScene
import com.soldador.routerservice.AxxRouterManager
import com.solvadex.base.log.LogUtil
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnreadCountChangeListener
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.customization.action.AlbumAction
import com.qiyukf.unicorn.api.customization.action.CameraAction
import com.qiyukf.unicorn.api.customization.input.ActionPanelOptions
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions
import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.SDKEvents
import com.qiyukf.unicorn.api.event.UnicornEventBase
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry

import java.net.URLEncoder

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 七鱼客服工具类
 * 应用启动时需要调用 config(context, key)
 */
class QiYvUtil {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: GSMessageEvent) {
    }

    companion object {

        /**
         * These values are passed as openChat's source and are written into the url query without
         * encoding.
         */
        const val KFZX_SOURCE = "serviceCenter"
        const val XXLB_SOURCE = "messageList"
        const val ZBTJ_SOURCE = "chooseTransferClass"
        const val YYST_SOURCE = "bookTrialLesson"
        const val KCLB_SOURCE = "classList"
        const val KCXQ_SOURCE = "courseDetail"
        const val TFXQ_SOURCE = "exitOrderDetail"
        const val RXZD_SOURCE = "entranceDiagnosis"
        const val GRXX_SOURCE = "personalInfo"

        /**
         * A single shared handler, returned by createSdkEvents for event type 5, so every such
         * event goes through this one instance.
         */
        private val permissionEvent = object : UnicornEventBase<RequestPermissionEventEntry>() {
            override fun onEvent(
                entry: RequestPermissionEventEntry,
                context: Context?,
                callback: EventCallback<RequestPermissionEventEntry>?
            ) {
                // The request goes ahead only when the context is a FragmentActivity, the scene
                // type maps to a scene and a callback exists. Otherwise the SDK is told the event
                // was not processed: scene type 1, for example, maps to null and takes the else
                // branch.
                val activity = context as? FragmentActivity
                val scene = permissionScene(entry.scenesType)
                if (activity != null && scene != null && callback != null) {
                    PermissionRequester.request(
                        activity, scene,
                        object : PermissionRequestCallback {
                            override fun onGranted() {
                                // On grant, the original entry is handed back so the SDK can
                                // continue with it.
                                callback.onProcessEventSuccess(entry)
                            }

                            override fun onDenied(
                                deniedPermissions: List<String>,
                                permanentlyDenied: Boolean
                            ) {
                                // Temporary and permanent denials are reported the same way, and
                                // the list of denied permissions is not used.
                                callback.onInterceptEvent()
                            }
                        }
                    )
                } else {
                    callback?.onNotPorcessEvent()
                }
            }

            override fun onDenyEvent(context: Context?, entry: RequestPermissionEventEntry?): Boolean {
                return false
            }
        }

        /**
         * 配置七鱼
         */
        fun config(context: Context, key: String?) {
            // Each call builds a fresh options object and an image loader bound to the same
            // context.
            Unicorn.config(context, key, options(context), QiYvPImageLoader(context))
        }

        /**
         * 初始化七鱼sdk
         */
        fun initSdk() {
            // The isInit guard makes repeated calls only log.
            if (!Unicorn.isInit()) {
                LogUtil.i("qiyukf start initialize")
                Unicorn.initSdk()
            } else {
                LogUtil.i("qiyukf already initialized")
            }
        }

        private fun options(context: Context): YSFOptions {
            val options = YSFOptions()
            // Exposes the same instance that the SDK is configured with through Variables.options.
            Variables.options = options

            options.isUseSAF = true

            // 设置事件
            options.sdkEvents = createSdkEvents()

            options.statusBarNotificationConfig = StatusBarNotificationConfig()
            val inputPanelOptions = InputPanelOptions()
            options.inputPanelOptions = inputPanelOptions
            // 操作按钮面板

            inputPanelOptions.showActionPanel = true
            inputPanelOptions.moreIconResId = R.drawable.qy_more
            inputPanelOptions.voiceIconResId = R.drawable.qy_sound
            inputPanelOptions.emojiIconResId = R.drawable.qy_emoji
            inputPanelOptions.photoIconResId = R.drawable.qy_camera

            // actionPanelOptions must exist before the provider and background color below are
            // set, because those writes go through it.
            options.inputPanelOptions.actionPanelOptions = ActionPanelOptions()

            // Each time it is invoked, the provider builds a new list: camera and album with a
            // grey label color, then the three custom actions.
            inputPanelOptions.actionPanelOptions.actionListProvider = {
                arrayListOf(
                    CameraAction(R.drawable.qy_camera, R.string.qy_camera).apply {
                        actionFontColor = Color.parseColor("#5F5F5F")
                    },
                    AlbumAction(R.drawable.qy_album, R.string.qy_album).apply {
                        actionFontColor = Color.parseColor("#5F5F5F")
                    },
                    QYBuyLessons(R.drawable.qy_buy_lessons, R.string.qy_buy_lessons),
                    QYFollowLessons(R.drawable.qy_follow_lessons, R.string.qy_follow_lessons),
                    QYShopping(R.drawable.qy_shopping, R.string.qy_shopping)
                )
            }
            options.inputPanelOptions = inputPanelOptions

            // 操作面板背景颜色
            options.inputPanelOptions.actionPanelOptions.backgroundColor = Color.parseColor("#ffffff")

            // 客服界面自定义
            options.uiCustomization = UICustomization()
            options.uiCustomization.titleCenter = true
            options.uiCustomization.textMsgColorLeft = Color.parseColor("#333333")
            options.uiCustomization.textMsgColorRight = Color.parseColor("#ffffff")
            options.uiCustomization.msgItemBackgroundLeft = R.drawable.qy_bg_l
            options.uiCustomization.msgItemBackgroundRight = R.drawable.qy_bg_r
            options.uiCustomization.textMsgSize = 17f
            options.uiCustomization.hideKeyboardOnEnterConsult = true

            val resources = context.resources
            val uri = Uri.parse(
                "${ContentResolver.SCHEME_ANDROID_RESOURCE}://"
                        + resources.getResourcePackageName(R.drawable.qy_servicer) + "/"
                        + resources.getResourceTypeName(R.drawable.qy_servicer) + "/"
                        + resources.getResourceEntryName(R.drawable.qy_servicer)
            )
                .toString()
            // 左侧头像
            options.uiCustomization.leftAvatar = uri
            return options
        }

        private fun createSdkEvents(): SDKEvents {
            val events = SDKEvents()
            // The factory returns permissionEvent only for event type 5 and null for every other
            // type.
            events.eventProcessFactory = { eventType ->
                when (eventType) {
                    5 -> permissionEvent          // 获取权限
                    else -> null
                }
            }
            return events
        }

        private fun permissionScene(scenesType: Int): PermissionScene? {
            return when (scenesType) {
                // Several scene types share one scene, and any unlisted type yields null, which
                // makes the handler report the event as not processed.
                0, 4, 5, 6 -> PermissionScene.CUSTOMER_ATTACHMENT

                2, 3 -> PermissionScene.SAVE_IMAGE

                7 -> PermissionScene.CUSTOMER_CAMERA
                else -> null
            }
        }

        @JvmStatic
        fun openChat(source: String, vararg attrs: Pair<String, Any?>) {
            // source and the attribute keys are inserted as they are, while each attribute value
            // is URL-encoded as UTF-8 and a null value becomes empty. For example,
            // openChat("classList", "id" to 12) appends source=classList&id=12 after
            // channel=GSJY_APP.
            var h5 =
                "${Constants.H5BaseUrl}qiyuservice?channel=GSJY_APP&source=${source}"
            if (attrs.isNotEmpty()) {
                val encBuilder = StringBuilder(h5)
                for (attr in attrs) {
                    encBuilder.append("&${attr.first}=${URLEncoder.encode(attr.second?.toString() ?: "", "UTF-8")}")
                }
                h5 = encBuilder.toString()
            }
            // The assembled url is passed to the /base/GSWeb route under the "url" key.
            AxxRouterManager.getInstance().build("/base/GSWeb")
                .withString("url", h5)
                .navigation()
        }

        /**
         * 未读消息数目 变更监听
         * @param add
         * @param listener
         */
        fun addUnreadCountChangeListener(add: Boolean, listener: UnreadCountChangeListener?) {
            // The arguments are forwarded in the SDK's order, listener first and then add.
            Unicorn.addUnreadCountChangeListener(listener, add)
        }
    }
}
