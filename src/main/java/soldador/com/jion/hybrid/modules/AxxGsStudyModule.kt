/*
 * Lets H5 pages open native study screens: an after-class mini program, handouts, study materials,
 * a study report, a map route, an in-app web page and the system browser. Each entry returns early
 * on null params, parses the payload with fastjson and replaces missing fields with defaults
 * before it opens the target. Most entries store the page's callback in mCallbackFun instead of
 * answering at once. onActivityResume later calls that stored callback with a refresh message, so
 * the page hears back when the user returns. toPushPage and toOpenBrowser take no callback and
 * leave the stored one as it is.
 */
package soldador.com.jion.hybrid.modules

import android.os.Looper

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.axx.axxkibana.init.ReportLog
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSAreas2
import com.soldador.base.entity.GSSchoolLocation
import com.soldador.base.hybrid.base.JSMethod
import com.soldador.base.utils.GSWeChatUtil
import com.soldador.base.utils.openBrowser
import com.soldador.study.ui.coursedetails.CourseDetailsPresenter
import com.soldador.study.ui.handout.CourseHandoutActivity
import com.soldador.study.ui.report.StudyReportActivity
import com.soldador.study.ui.studymaterials.StudyMaterialsActivity
import com.soldador.version.utils.getMainHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.solvadex.utils.ToastUtil

class AxxGsStudyModule : AXXBaseModule() {

    /**
     * Holds the callback of the latest entry that took one, and is set even before the null-params
     * check. It is never cleared, so it fires again on every later resume.
     */
    private var mCallbackFun: CallBackFunction? = null
    //课号
    private var classCode: String? = null
    //对接类型
    private var curPlatformType = 0

    @JSMethod(uiThread = true)
    fun toAfterPractice(params: String?, callback: CallBackFunction?) {
        mCallbackFun = callback
        ReportLog.method(TAG, "toAfterPractice-课后落实", params)
        if (params == null) {
            return
        }
        curPlatformType = -9
        val parseObject = JSONObject.parseObject(params)
        // Always non-null here ("" when the key is missing), which is why the non-null assertion
        // in the call below cannot fail.
        classCode = parseObject.getString("classCode") ?: ""

        val presenter = CourseDetailsPresenter()
        //拿到小程序参数后在主线程打开小程序，失败时提示错误信息
        presenter.getAllThinkData(classCode!!, { miniProgramUserName: String, miniProgramPath: String ->
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // The presenter's callbacks may arrive off the main thread. In that case the
                // launch is posted to the main handler; on the main looper it runs directly.
                getMainHandler().post {
                    // The activity is read when the posted block runs, so if none is current by
                    // then nothing opens.
                    currentActivity?.let {
                        GSWeChatUtil.openMiniP(it, miniProgramUserName, miniProgramPath)
                    }
                }
            } else {
                currentActivity?.let {
                    GSWeChatUtil.openMiniP(it, miniProgramUserName, miniProgramPath)
                }
            }
        }, { errorMsg: String ->
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // Same thread handling as the success path: the error toast is always shown on the
                // main thread.
                getMainHandler().post { ToastUtil.showToast(errorMsg) }
            } else {
                ToastUtil.showToast(errorMsg)
            }
        })
    }


    @JSMethod(uiThread = true)
    fun toCareDocuments(params: String?, callback: CallBackFunction?) {
        mCallbackFun = callback
        ReportLog.method(TAG, "toCareDocuments-陪护资料", params)
        if (params == null) {
            return
        }
        val obj = JSONObject.parseObject(params)
        val classCode = obj.getString("classCode") ?: ""

        currentActivity?.let { CourseHandoutActivity.show(it, classCode) }
    }

    @JSMethod(uiThread = true)
    fun toStudyDocuments(params: String?, callback: CallBackFunction?) {
        mCallbackFun = callback
        ReportLog.method(TAG, "toStudyDocuments-学习资料", params)
        if (params == null) {
            return
        }
        val obj = JSONObject.parseObject(params)
        val classCode = obj.getString("classCode") ?: ""
        val lessonNo = obj.getString("lessonNo") ?: "0"

        // lessonNo is converted with toIntOrNull: "5" gives 5, while "abc" or a missing key gives
        // 0.
        currentActivity?.let { StudyMaterialsActivity.show(it, classCode, lessonNo.toIntOrNull() ?: 0) }
    }

    @JSMethod(uiThread = true)
    fun toStudyReport(params: String?, callback: CallBackFunction?) {
        mCallbackFun = callback
        ReportLog.method(TAG, "toStudyReport-学习报告", params)
        if (params == null) {
            return
        }
        //参数
        val obj = JSONObject.parseObject(params)
        val classCode = obj.getString("classCode") ?: ""
        val cardCode = obj.getString("cardCode") ?: ""

        currentActivity?.let { StudyReportActivity.show(it, classCode, cardCode,true) }
    }

    @JSMethod(uiThread = true)
    fun toLocationMap(params: String?, callback: CallBackFunction?) {
        mCallbackFun = callback
        ReportLog.method(TAG, "toLocationMap-地图导航", params)
        if (params == null) {
            return
        }
        val obj = JSONObject.parseObject(params)
        val lat = obj.getString("lat") ?: ""
        val lng = obj.getString("lng") ?: ""
        val name = obj.getString("name") ?: ""
        val address = obj.getString("address") ?: ""

        // The coordinates stay strings and are nested as GSSchoolLocation inside GSAreas2, then
        // serialized to one JSON string for the route extra.
        val area = GSAreas2()
        area.address = address
        area.name = name
        val location = GSSchoolLocation()
        location.lat = lat
        location.lng = lng
        area.location = location

        val data = JSON.toJSONString(area)

        // When USE_MAP is false the serialized data is never used and no screen opens.
        if(BXConfig.USE_MAP){
            ARouter.getInstance()
                    .build("/study/navigation")
                    .withString("data", data)
                    .navigation()
        }
    }

    @JSMethod(uiThread = true)
    fun toPushPage(params: String?) {
        ReportLog.method(TAG, "toPushPage-页面跳转", params)
        if (params == null) {
            return
        }
        val obj = JSONObject.parseObject(params)
        val pageTo = obj.getString("url") ?: ""
        val type = obj.getString("type") ?: "0"


        // Navigates even when url is missing, in which case it passes "" together with type "0".
        ARouter.getInstance()
                .build("/base/GSWeb")
                .withString("type", type)
                .withString("url", pageTo)
                .navigation()
    }

    @JSMethod(uiThread = true)
    fun toOpenBrowser(params: String?) {
        ReportLog.method(TAG, "toOpenBrowser-打开浏览器", params)
        if (params == null) {
            return
        }
        val obj = JSONObject.parseObject(params)
        val url = obj.getString("url") ?: ""

        // url may be "" when the key is missing; it is passed to openBrowser unchanged.
        currentActivity?.let { openBrowser(it, url) }
    }


    override fun onActivityResume() {
        super.onActivityResume()
        //H5接收的回调结果
        mCallbackFun?.onCallBack("来自原生的刷新回调")
    }

    override fun getModuleName(): String {
        return "hbdGSStudy"
    }
}
