package com.soldador.main.studentapp.course

import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSAreas2
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSSchoolLocation
import com.soldador.base.entity.GSShopping
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.base.web.gobal.ShareModule
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.CourseOutlineAdapter
import com.soldador.main.util.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.util.Date
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response

class CourseDetailActivity : BaseActivity() {

    private var ExistInWishlist = false //是否已经关注该班级
    var gsCourse: GSCourse? = null

    private var isAmc: Boolean = false

    private var popOnlineClassWindow: PopOnlineClassWindow? = null

    private var umMin: UMMin? = null
    private var web: UMWeb? = null


    private var classCode: String = "" //班级编码

    private var cardCode: String = ""

    private var pageType: String? = null//该班级的班级属性
    private var KbCoveredClassCodes: String? = null//升维已购班级编码
    private var isBuyAll: String? = null//一键购买一口价课程标识


    private var canShow = false

    /**
     * Records the click with analytics before the login check, so clicks are counted even when the
     * user is not logged in or not complete.
     */
    private fun buyClickHandler(activity: CourseDetailActivity, v: View) {
        val params3 = HashMap<String, String>().apply {
            put("pad", "class_profile")
            put("aad", "GSJYJZD_161")
        }

        val pp1Params = HashMap<String, String>().apply {
            put("class_id", activity.classCode)
        }

        // The refer and act_id fields are only added for the Amc case; otherwise pp1 carries just
        // class_id.
        if (activity.isAmc) {
            pp1Params["refer"] = Constants.bp_ac_place
            pp1Params["act_id"] = Constants.bp_ac_id
        }

        val pp1 = JSON.toJSONString(pp1Params)
        params3["pp1"] = pp1
        BIServiceImpl.getInstance().collectClick(params3)

        if (activity.isLogin("1") && activity.isComplete()) {
            val currentDate = Date(System.currentTimeMillis())
            // Equality still counts as not yet open, so the exact start instant is refused and no
            // price request is made.
            if (activity.gsCourse!!.beginSignUpOn != null && currentDate.time <= activity.gsCourse!!.beginSignUpOn.time) {
                activity.setBtnCallBack("该班级将在${activity.formatDate(activity.gsCourse!!.beginSignUpOn)}开始报名")
                return
            }
            // Buy-all classes with teaching way "4" skip the picker and always buy all ("1");
            // other buy-all classes let the popup choose the value.
            if (activity.gsCourse!!.isEnableBuyAll) {
                if (activity.gsCourse!!.wayOfTeaching == "4") {
                    activity.isBuyAll = "1"
                    activity.calculatePriceNet(true)
                } else {
                    //可购买多节
                    activity.popOnlineClassWindow = activity.createOnlineClassWindow()
                    activity.popOnlineClassWindow!!.setPopListener { onBuyTypeSelected(activity, it) }
                    activity.popOnlineClassWindow!!.showAsUp(activity.findViewById<TextView>(R.id.btn_buy))
                }
            } else {
                // Single-class purchase clears any covered class codes left from an earlier
                // selection before pricing.
                activity.KbCoveredClassCodes = ""
                activity.calculatePriceNet(false)
            }
        }

    }

    /**
     * The popup's selection string becomes isBuyAll as given, then pricing runs in buy-all mode.
     */
    private fun onBuyTypeSelected(activity: CourseDetailActivity, it: String) {
        activity.isBuyAll = it
        activity.calculatePriceNet(true)
    }


    private fun testClickHandler(activity: CourseDetailActivity, v: View) {
        if (activity.isLogin("1") && activity.isComplete()) {
            activity.getTestData(true)
        }
    }

    private fun chooseCourseClickHandler(params: HashMap<String, String>, activity: CourseDetailActivity, v: View) {
        params["label"] = "click_classlist"
        Utils.sendBP("班级介绍页", params)
        if (activity.isLogin("1")) {
            ARouter
                .getInstance()
                .build("/main/chooseCourseSheet")
                .navigation(activity, 1)
        }
    }

    private fun shareClickHandler(params: HashMap<String, String>, activity: CourseDetailActivity, v: View) {
        params["label"] = "click_share"
        Utils.sendBP("班级介绍页", params)
        activity.openShareBroad()
    }

    private fun shareTitleClickHandler(params: HashMap<String, String>, activity: CourseDetailActivity, v: View) {
        params["label"] = "click_share"
        Utils.sendBP("班级介绍页", params)
        GSLog.d(activity.TAG, "iv_title_right_new---->")
        activity.openShareBroad()
    }

    private fun studentZanbanClickHandler(activity: CourseDetailActivity, v: View) {
        if (activity.isLogin("1") && activity.isComplete()) {
            BIServiceImpl.getInstance().collectClick("classProfile", 163)
            val url = Constants.zanban + Variables.gsStudentInfo?.code.toString()
            activity.jumpWeb(url)
        }
    }

    private fun outlineClickHandler(activity: CourseDetailActivity, v: View) {
        activity.showCourseOutlineDialog()
    }

    private fun classIntroduction() {
        if (isLogin("1") && isComplete()) {
            QiYvUtil.openChat(
                "courseDetail",
                "classCode" to classCode
            )
        }
    }

    /**
     * 跳转地图导航
     * */

    private fun jumpSchoolNavigation() {
        val location = gsCourse?.location
        // Without a location this does nothing; the area is rebuilt from the course location for
        // the navigation page.
        location?.run {
            val areas = GSAreas2()
            areas.code = code
            areas.address = address
            areas.name = name
            val schoolLocation = GSSchoolLocation()
            schoolLocation.lat = location.lat
            schoolLocation.lng = location.lng
            areas.location = schoolLocation

            val jo = JSON.toJSONString(areas)
            // When maps are off, the JSON is built but no navigation happens.
            if (BXConfig.USE_MAP) {
                ARouter.getInstance().build("/study/navigation").withString("data", jo).navigation()
            }
        }
    }

    private fun openShareBroad() {
        initShareData()
        val shareM = ShareModule(
            this as AppCompatActivity,
            Handler(Looper.getMainLooper())
        )
        // Only the share targets that initShareData produced are attached; a null web or
        // mini-program entry is skipped.
        web?.run {
            shareM.setWeb(this)
        }
        umMin?.run {
            shareM.setWXMin(this)
        }
        val params = HashMap<String, String>()
        params["label"] = "click_share"
        shareM.setShareBP("班级介绍页", params)
        shareM.showShareDialog()
    }

    private fun jumpWeb(path: String) {
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", path).navigation()
    }

    /**
     * 弹出班级目录弹窗
     * */
    private fun showCourseOutlineDialog() {
        val params = HashMap<String, String>()
        params["label"] = "click_outline_more"
        Utils.sendBP("班级介绍页", params)
        val dialog = BottomSheetDialog(this)
        val view = View.inflate(this, R.layout.dialog_course_period, null)
        val closeIv = view.findViewById<ImageView>(R.id.close_iv)
        closeIv.setOnClickListener { dialog.dismiss() }
        val rvCoursePeriod =
            view.findViewById<RecyclerView>(R.id.rv_coursePeriod)
        gsCourse?.also {
            rvCoursePeriod.adapter = CourseOutlineAdapter(it, pageType, it.syllabi)
            addBottomSpace(rvCoursePeriod)
        }
        dialog.setContentView(view)
        // Clears the sheet container's background so only the inflated layout's own background
        // shows.
        dialog.delegate?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(
            ContextCompat.getColor(this@CourseDetailActivity, android.R.color.transparent)
        )
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token, so
        // it is skipped then.
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    private fun addBottomSpace(view: RecyclerView) {
        // 60dp in pixels, e.g. 180px at density 3.
        val space = ScreenUtils.dip2px(getContext(), 60f)
        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // 最后一项底部留白
                if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.bottom = space
                }
            }
        })
    }

    /**
     * 取消关注
     */
    private fun cancelFollow() {
        showProgressDialog()

        GSOkHttpUtil.requestPOST(
            appendServerUrl("api/V3/WebOrder/RemoveFromWishlist"),
            createFollowParam(),
            object : GSOkHttpUtil.GSCallback {

                // Failure only hides the progress dialog; the follow button and ExistInWishlist
                // stay unchanged.
                override fun onFailed() {
                    runOnUiThread { this@CourseDetailActivity.dismissProgressDialog() }
                }

                override fun onResponse(call: Call, response: Response?) {
                    // The OkHttp body can be read only once; it is handed off as a string here.
                    dealRemoveCollection(response?.body?.string())
                }
            }
        )
    }


    private fun dealRemoveCollection(httpData: String?) {
        try {
            val gsOrderDetail =
                GSRemoteDataUtil.parse(httpData, Any::class.java)

            // Any non-null parse result counts as a successful removal.
            if (gsOrderDetail != null) {
                // The HTTP callback may run off the main thread, so the view update is posted to
                // the UI thread.
                runOnUiThread {
                    this@CourseDetailActivity.displayFollowStatus(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun controlFollow(follow: Boolean) {
        if (follow) {
            addFollow()
        } else {
            cancelFollow()
        }
    }

    private fun addFollow() {
        showProgressDialog()

        requestPost(
            "api/V3/WebOrder/AddToWishlist",
            createFollowParam(),
            this@CourseDetailActivity,
            { displayFollowStatus(true) },
            {
                dismissProgressDialog()
            }
        )
    }

    /**
     * The endpoints take a list of class codes; this page always sends exactly one.
     */
    private fun createFollowParam(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            put("StudentCode", Variables.gsStudentInfo?.code)
            put("ClassCodes", arrayListOf<String>().apply {
                add(classCode)
            })
        }
    }

    /**
     * Keeps the button text, selected state and ExistInWishlist in step, and closes the progress
     * dialog opened by the request.
     */
    private fun displayFollowStatus(follow: Boolean) {
        dismissProgressDialog()
        showToast(if (follow) "关注成功\n请确保已授权本APP的通知权限" else "取消关注成功")
        findViewById<TextView>(R.id.attention_btn).text = if (follow) "已关注" else "关注"
        findViewById<TextView>(R.id.attention_btn).isSelected = follow
        ExistInWishlist = follow
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for every request and result code, including a cancelled result.
        initDatas(false)
    }

    /**
     * 获取购物车数量
     */
    private fun getShopCartNum(showAnim: Boolean){
        GSLog.d("CourseDetailActivity()--------->", "getShopCartNum--->>>:$showAnim")
        // With no student code no request is made and the badge keeps its last state.
        if (TextUtils.isEmpty(Variables.gsStudentInfo?.code ?: "")) return
        val requestParams = HashMap<String, String>().apply {
            put("studentCode", Variables.gsStudentInfo?.code ?: "")
        }
        lifecycleScope.launch {
            loadShopCartNum(requestParams,this@CourseDetailActivity, showAnim)
        }
    }

    protected fun dealShoppingCarData(httpData: GSShopping, showAnim:Boolean) {
        GSLog.d("CourseDetailActivity()--------->", "dealShoppingCarData--->>>:$httpData")
        val count = httpData!!.count
        // The count arrives as a string; a non-numeric value throws here before the badge is
        // touched.
        val p = count.toInt()
        point
            .setBadgeGravity(1)
            .setBadgeNumber(p)
            .setGravityOffset(8f, 3f, true)
            .setBadgeTextSize(10f, true)
            .setBadgePadding(4f, true)
            .setBadgeBackground(getCompatDrawable(R.drawable.point_bg))
            .setShowShadow(false)

        // A zero count hides the badge instead of showing "0".
        if (httpData.count == "0"){
            point.hide(false)
        } else {
            if (showAnim){
                // canShow is false while an animation runs, so a second call during it skips the
                // pulse.
                if (canShow) {
                    point.bindTarget(findViewById<TextView>(R.id.shop_car_btn) as View)
                    // Pulse from 70% to full size around the badge centre, lasting 50 ms.
                    val sa = ScaleAnimation(
                        0.7f, 1f, 0.7f, 1f,
                        Animation.RELATIVE_TO_SELF,0.5f,
                        Animation.RELATIVE_TO_SELF,0.5f
                    )
                    sa.duration = 50
                    val set = AnimationSet(false)
                    set.addAnimation(sa)
                    set.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            canShow = false
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            canShow = true
                            point.clearAnimation()
                            set.cancel()
                            animation.cancel()
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                    // The badge returns to its normal scale after the pulse instead of holding the
                    // end frame.
                    set.fillAfter = false
                    point.startAnimation(set)
                }
            } else {
                point.bindTarget(findViewById<TextView>(R.id.shop_car_btn) as View);
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only warns when both codes are missing; the activity stays open.
        if (TextUtils.isEmpty(classCode) && TextUtils.isEmpty(cardCode)) {
            showToast("数据缺失请重试")
        }
    }

}
