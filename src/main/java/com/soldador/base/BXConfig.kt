/*
 * Holds app-wide settings that depend on the build flavor, filled once at startup from an XML
 * asset picked by the flavor name. init stores the flavor, then parses the matching asset and
 * copies each recognised child element of the first Config element into its field. After parsing,
 * it loads the policy URLs from string resources and logs the whole object. Any field whose tag is
 * missing, or that comes after a parse failure, keeps its default. Other code should call init
 * before it reads these fields.
 */
package com.soldador.base

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object BXConfig {


    var FIREBASE_PROJECT_ID = ""

    var QIYU_KEY = ""

    var BI_PROJECT_ID = ""


    var QQ_APPID = ""

    var UMENG_APP_KEY = ""

    var UMENG_MESSAGE_SECRET = ""

    /**
     * Only the exact text "true" in use_map keeps this true. Any other text sets it to false, and
     * an absent tag leaves it unchanged.
     */
    var USE_MAP = true

    var PARTNER = ""

    var REQKEY = ""

    var FLAVOR = "GsEdu"

    var APP_NAME = ""

    var MSG_CUSTOMER_SERVICE_NAME = ""

    var STUDY_TIPS_TOP_SHOW = false

    var PAY_SUCCESS_WECHAT_OFFICIAL_ACCOUNT = false

    var PAY_SUCCESS_INVITATION_PROMOTION = false

    var APPLET_ID = ""

    var WX_AppID = ""

    var WX_AppSecret = ""

    var CHAT_TYPE = "1" //在线客服类型
    var CHAT_URL = ""//在线客服地址
    var AMC_APPID = ""

    var PRIVACY_POLICY = ""

    var USER_AGREEMENT = ""

    var CHILDREN_POLICY = ""

    var serialNumber = ""

    var firstMapKey = ""

    var secondMapKey = ""

    /**
     * The message secret and reqKey are printed as asterisks, while the app key, partner and
     * serial number are printed as they are. init logs this string.
     */
    override fun toString(): String {
        return "BXConfig(FLAVOR='$FLAVOR', APP_NAME='$APP_NAME', STUDY_TIPS_TOP_SHOW=$STUDY_TIPS_TOP_SHOW" +
                ",UMENG_APP_KEY=" + UMENG_APP_KEY +
                ",UMENG_MESSAGE_SECRET=***" +
                ", PAY_SUCCESS_WECHAT_OFFICIAL_ACCOUNT=$PAY_SUCCESS_WECHAT_OFFICIAL_ACCOUNT" +
                ", PAY_SUCCESS_INVITATION_PROMOTION=$PAY_SUCCESS_INVITATION_PROMOTION" +
                ",  partner='" + PARTNER + '\''.toString() +
                ", serialNumber='" + serialNumber + '\''.toString() +
                ", reqKey='***" + '\''.toString() +
                ", MSG_CUSTOMER_SERVICE_NAME='" + MSG_CUSTOMER_SERVICE_NAME + '\''.toString() +
                ')'.toString()
    }

    /**
     * FLAVOR is set first, so isEdu already reflects the new flavor even if parsing fails.
     */
    fun init(flavor: String) {
        FLAVOR = flavor
        // Parsing exceptions are caught inside initBaseConfig, so the resource lookups below
        // always run.
        initBaseConfig(Utils.getApp() as Context, flavor)
        PRIVACY_POLICY = Utils.getApp().getString(R.string.privacypolicy_url)
        USER_AGREEMENT = Utils.getApp().getString(R.string.useragreement_url)
        CHILDREN_POLICY = Utils.getApp().getString(R.string.childrenpolicy_url)
        LogUtils.e(this)
    }

    private fun initBaseConfig(context: Context, flavor: String) {
        try {
            val assets = context.resources.assets
            // The file name is the flavor in lower case under the default locale. For example,
            // "GsEdu" becomes "config/gsedu.xml".
            val stream =
                assets.open("config/" + flavor.toLowerCase(Locale.getDefault()).toString() + ".xml")
            // 创建一个DocumentBuilderFactory
            val factory = DocumentBuilderFactory.newInstance()
            // 由newDocumentBuilder()方法返回一个DocumentBuilder实例
            val builder = factory.newDocumentBuilder()
            //调用DocumentBuilder的parse()方法返回一个Document实例
            val document = stream.use { builder.parse(it) }
            val books = document.getElementsByTagName("Config")
            // Only the first Config element is read. If there is none, item(0) is null and the
            // cast throws, which the catch below absorbs.
            val element = books.item(0) as Element
            val nodes = element.childNodes
            // Only direct children are visited. Whitespace and text nodes fail the Element check
            // and are skipped. If a tag appears twice, the later value wins.
            for (i in 0 until nodes.length) {
                val node = nodes.item(i)
                if (node != null && node is Element) {
                    if ("app_name" == node.nodeName)
                        APP_NAME = getNodeValue(node)
                    else if ("study_tips_top_show" == node.nodeName)
                        // The match is exact and case sensitive, so "True" or " true " gives
                        // false.
                        STUDY_TIPS_TOP_SHOW = "true" == getNodeValue(node)
                    else if ("pay_success_wechat_official_account" == node.nodeName)
                        PAY_SUCCESS_WECHAT_OFFICIAL_ACCOUNT = "true" == getNodeValue(node)
                    else if ("pay_success_invitation_promotion" == node.nodeName)
                        PAY_SUCCESS_INVITATION_PROMOTION = "true" == getNodeValue(node)
                    else if ("msg_customer_service_name" == node.nodeName)
                        MSG_CUSTOMER_SERVICE_NAME = getNodeValue(node)
                    else if ("chat_type" == node.nodeName) {
                        CHAT_TYPE = getNodeValue(node)
                    } else if ("firebase_project_id" == node.nodeName) {
                        FIREBASE_PROJECT_ID = getNodeValue(node)
                    } else if ("qiyu_key" == node.nodeName) {
                        QIYU_KEY = getNodeValue(node)
                    } else if ("bi_key" == node.nodeName) {
                        BI_PROJECT_ID = getNodeValue(node)
                    } else if ("qq_appid" == node.nodeName) {
                        QQ_APPID = getNodeValue(node)
                    } else if ("umeng_app_key_release" == node.nodeName) {
                        UMENG_APP_KEY = getNodeValue(node)
                    } else if ("umeng_message_secret_release" == node.nodeName) {
                        UMENG_MESSAGE_SECRET = getNodeValue(node)
                    } else if ("partner" == node.nodeName) {
                        PARTNER = getNodeValue(node)
                    } else if ("reqKey" == node.nodeName) {
                        REQKEY = getNodeValue(node)
                    } else if ("applet_id" == node.nodeName) {
                        APPLET_ID = getNodeValue(node)
                    } else if ("amc_appid" == node.nodeName) {
                        AMC_APPID = getNodeValue(node)
                    } else if ("wx_appid" == node.nodeName) {
                        // wx_appid 不从配置文件读取
                    } else if ("use_map" == node.nodeName) {
                        USE_MAP = "true" == getNodeValue(node)
                    } else if ("chat_url" == node.nodeName)
                        CHAT_URL = getNodeValue(node)
                    else if ("serialNumber" == node.nodeName)
                        serialNumber = getNodeValue(node)
                    else if ("firstMapKey" == node.nodeName)
                        firstMapKey = getNodeValue(node)
                    else if ("secondMapKey" == node.nodeName)
                        secondMapKey = getNodeValue(node)
                }
            }
        } catch (e: Exception) {
            // A missing asset or malformed XML is only printed and then swallowed. Fields assigned
            // before the failure keep their new values, and the rest keep their old ones.
            e.printStackTrace()
        }

    }

    fun isEdu(): Boolean {
        // This is a case-sensitive comparison with the default flavor name, so it stays true when
        // init is never called.
        return TextUtils.equals("GsEdu", FLAVOR)
    }


    /**
     * Only the first child's node value is returned, without trimming. For example, <a>x</a> gives
     * "x" and <a/> gives "". Text split across several child nodes is cut at the first one.
     */
    private fun getNodeValue(element: Element): String {
        val firstChild = element.firstChild
        return if (firstChild != null) firstChild.nodeValue else ""
    }
}
