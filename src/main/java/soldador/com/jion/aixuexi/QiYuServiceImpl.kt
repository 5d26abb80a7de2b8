/*
 * Opens the Unicorn customer-service screen, attaching device, student and order details when a
 * student is logged in. gotoQIYU builds a consult source. If STBaseConstants.userInfo is set, it
 * converts the incoming org.json order into a fastjson object and has userInfoData assemble a JSON
 * array of key/value items through userInfoDataItem. That array goes as a string to
 * Unicorn.setUserInfo before the activity opens. setUserInfo clears the SDK's user info, and the
 * class is found through ARouter under RoutePath.STUDENT_LIB_QIYU_SERVICE.
 */
package soldador.com.jion.aixuexi

import com.soldador.base.global.RoutePath
import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.soldador.base.BXConfig
import com.soldador.base.global.Variables
import com.soldador.routerservice.stu.studentlib.IAxxStuStudentLibQiYuService
import com.gstudentlib.base.STBaseConstants
import com.gstudentlib.bean.StudentInfo
import com.qiyukf.nimlib.sdk.RequestCallback
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo

import org.json.JSONObject

@Route(path = RoutePath.STUDENT_LIB_QIYU_SERVICE)
class QiYuServiceImpl : IAxxStuStudentLibQiYuService {
    override fun init(context: Context?) {

    }

    override fun gotoQIYU(activity: Activity, jsonObject: JSONObject?) {
        var title = BXConfig.MSG_CUSTOMER_SERVICE_NAME
        val source = ConsultSource("student-schemeDispatcher", "schemeDispatcher", "");
        source.faqGroupId = 2895610;
        // With no logged-in student the screen opens without user data; both branches end in the
        // same openServiceActivity call.
        if (null != STBaseConstants.userInfo) {
            val userInfo = YSFUserInfo()
            userInfo.userId = STBaseConstants.userInfo.id.toString()
            val jsUserInfoObject = STBaseConstants.userInfo
            // Round-trips through the string form to turn the org.json object into the fastjson
            // type that userInfoData takes.
            val jsOrderObject = JSON.parseObject(jsonObject.toString())
            val clientData = userInfoData(jsUserInfoObject, jsOrderObject)
            userInfo.data = clientData.toJSONString()
            // The callback ignores every outcome and nothing waits on it, so the service screen
            // opens right after the request is issued.
            Unicorn.setUserInfo(userInfo, object : RequestCallback<Void> {
                override fun onFailed(code: Int) {}
                override fun onSuccess(result: Void?) {}
                override fun onException(throwable: Throwable) {}
            })
            Unicorn.openServiceActivity(activity, title, source);
        } else {
            Unicorn.openServiceActivity(activity, title, source);
        }
    }

    /**
     * Passes null to Unicorn.setUserInfo and swallows any exception, so callers never see a
     * failure from this method.
     */
    override fun setUserInfo(userInfo: JSONObject?) {
        try {
            Unicorn.setUserInfo(null)
        } catch (e:Exception){

        }
    }

    /**
     * jsUserInfo only decides whether the student block is added; its values are read from
     * Variables.getGsStudentInfo(), and missing ones become empty strings. Device items take
     * indexes 1 to 4. Name, phone and institution take 5, 6 and 7, while email and avatar pass -1
     * and so carry no index. Order items continue the count: 8, 9 and 10 with a student, 5, 6 and
     * 7 without one.
     */
    private fun userInfoData(jsUserInfo: StudentInfo?, orderObject: com.alibaba.fastjson.JSONObject?): JSONArray {
        val dataArr = JSONArray()
        //自定义
        dataArr.add(userInfoDataItem("brand", Build.BRAND, false, 1, "手机品牌", null))
        dataArr.add(userInfoDataItem("model", Build.MODEL, false, 2, "手机型号", null))
        dataArr.add(userInfoDataItem("system_version", Build.VERSION.RELEASE, false, 3, "手机操作系统版本号", null))
        dataArr.add(userInfoDataItem("app_version", STBaseConstants.deviceInfoBean.appVersion, false, 4, "App版本号", null))
        var index = 5
        if (jsUserInfo != null) {
            dataArr.add(userInfoDataItem("real_name", (Variables.getGsStudentInfo()?.name?:""), false, index++, "学生姓名", null))
            dataArr.add(userInfoDataItem("email", "", false, -1, null, null))
            dataArr.add(userInfoDataItem("avatar", (Variables.getGsStudentInfo()?.headerImgUrl?:""), false, -1, null, null))
            dataArr.add(userInfoDataItem("mobile_phone", (Variables.getGsStudentInfo()?.phone?:""), false, index++, "登录手机号", null))
            dataArr.add(userInfoDataItem("institution_name", "示例机构", false, index++, "所属机构", null))
        }
        // Absent order fields are sent as empty strings rather than dropped, so the three items
        // are always present when an order object is given.
        if (orderObject != null) {
            val classTypeName = orderObject!!.getString("classTypeName") ?: ""
            dataArr.add(userInfoDataItem("class_type_name", classTypeName, false, index++, "班型名称", null))
            val lessonNum = orderObject!!.getString("lessonNum") ?: ""
            dataArr.add(userInfoDataItem("lesson_num", lessonNum, false, index++, "讲次编号", null))
            val lessonPic = orderObject!!.getString("lessonName") ?: ""
            dataArr.add(userInfoDataItem("lesson_name", lessonPic, false, index++, "讲次名称", null))
        }
        return dataArr
    }

    /**
     * Builds one item with key and value always set. hidden is added only when true, index only
     * when zero or more, and label and href only when non-empty. Example: ("email", "", false, -1,
     * null, null) yields an object holding just key and value.
     */
    private fun userInfoDataItem(key: String, value: Any, hidden: Boolean, index: Int, label: String?, href: String?): com.alibaba.fastjson.JSONObject {
        val dataItem = com.alibaba.fastjson.JSONObject()
        dataItem["key"] = key
        dataItem["value"] = value
        if (hidden) {
            dataItem["hidden"] = true
        }
        if (index >= 0) {
            dataItem["index"] = index
        }
        if (!TextUtils.isEmpty(label)) {
            dataItem["label"] = label
        }
        if (!TextUtils.isEmpty(href)) {
            dataItem["href"] = href
        }
        return dataItem
    }

}
