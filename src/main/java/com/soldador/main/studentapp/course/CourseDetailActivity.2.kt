package com.soldador.main.studentapp.course

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSCourse
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.BitmapUtils
import com.soldador.base.utils.DisplayUtil
import com.soldador.base.utils.UMShareHelper
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

class CourseDetailActivity : BaseActivity() {
    private var gsCourse: GSCourse? = null
    private var classCode: String? = ""
    private var cardCode = ""
    private var web: UMWeb? = null
    private var umMin: UMMin? = null
    private var popServiceClassWindow: PopServiceClassWindow? = null
    private var ExistInWishlist: Boolean= false
    private var pageType: String?= null

    private var isNeedZhenduan: Boolean = false


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        this.hasFocus = hasFocus
    }

    private fun initDatas(showAnim: Boolean) {
        GSLog.d("CourseDetailActivity()--------->", "initDatas--->>>:$showAnim")
        getShopCartNum(showAnim)
        var url = ""
        val map = HashMap<String, String?>()
        // studentCode is sent only when the logged-in student has a non-empty code.
        if (!TextUtils.isEmpty(Variables.getGsStudentInfo()?.code)) {
            map["studentCode"] = Variables.getGsStudentInfo()?.code
        }

        // Card pages load roster details, all other pages load class details
        when (pageType) {
            "a", "b", "c" -> {
                url += "api/V1/Roster/Details"
                map["cardCode"] = cardCode
                map["channel"] = "6"
            }

            else -> {
                url += "api/V4/Class/Detail"
                map["code"] = classCode
            }
        }
        requestGet(url, map, { httpData: GSCourse -> displayCourse(httpData) })
    }

    internal fun displayCourse(httpData: GSCourse) {
        gsCourse = httpData
        fillingView()
    }

    private fun fillingView() {
        findViewById<RelativeLayout>(R.id.loading_rl).visibility = View.GONE
        // classCode is replaced by the code the server returned, so later requests and click logs
        // use it. It may become null if the course has no code.
        classCode = gsCourse?.code
        // A course with a qualification needs no diagnosis, so both diagnosis views are hidden.
        // Otherwise the views keep their layout visibility.
        if (gsCourse != null && gsCourse!!.isHasQualification) {
            isNeedZhenduan = false
            findViewById<View>(R.id.diagnosisLiner).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_diagnosis).visibility = View.GONE
        } else {
            isNeedZhenduan = true
        }
        fitBtnModule()
        fitFirstModule()
        fitSecModule()
        // A null evaluations list counts as non-empty here, so the reviews tab stays visible
        // unless the course is a card page. Only an empty list that is not null hides it.
        val bool = gsCourse?.evaluations?.run { size == 0 } ?: false
        if (bool || pageType == "a" || pageType == "b" || pageType == "c"){
            findViewById<StrokeTextView>(R.id.fourth_tab_tv).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.fourth_linear).visibility = View.GONE
        }else{
            findViewById<StrokeTextView>(R.id.fourth_tab_tv).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.fourth_linear).visibility = View.VISIBLE
            fitThirdModule()
        }

        var tupianSize = 0
        // A null image list is treated like an empty one, and either case hides the photos tab.
        if (gsCourse != null && gsCourse?.features?.images != null) {
            tupianSize = gsCourse?.features?.images?.size!!
        }
        if (tupianSize > 0) {
            findViewById<StrokeTextView>(R.id.third_tab_tv).visibility= View.VISIBLE
            findViewById<ConstraintLayout>(R.id.third_linear).visibility= View.VISIBLE
            fitFourModule()
        } else {
            findViewById<StrokeTextView>(R.id.third_tab_tv).visibility= View.GONE
            findViewById<ConstraintLayout>(R.id.third_linear).visibility= View.GONE
        }
        // Focus moves to the status text after all modules are filled.
        findViewById<TextView>(R.id.class_status_iv).isFocusable = true
        findViewById<TextView>(R.id.class_status_iv).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.class_status_iv).requestFocus()
    }

    /**
     * 填充分享数据
     */
    private fun initShareData() {
        GSLog.d(tag, "initShareData()--->" + gsCourse?.shareInfo)
        // umMin is only assigned in this branch. When the icon or url is missing, umMin keeps the
        // value an earlier share set, or null if none did.
        if (gsCourse!!.shareInfo != null && gsCourse?.shareInfo?.icon != null && gsCourse?.shareInfo?.url != null) {
            val url = gsCourse?.shareInfo?.url
            web = UMWeb(url)
            web!!.setTitle(gsCourse!!.name)//标题
            web!!.setThumb(UMImage(this, gsCourse?.shareInfo?.icon))  //缩略图
            if (TextUtils.isEmpty(gsCourse?.classTime)) {
                web!!.setDescription("来自${BXConfig.APP_NAME}") //描述
            } else {
                web!!.setDescription(gsCourse?.classTime) //描述
            }
            umMin = UMMin(gsCourse?.shareInfo?.url)
            if (hasMemorySpace()){
                // Snapshotting fir_linear can fail on large or unlaid-out views. A failure only
                // leaves the mini-program card without a thumbnail.
                try {
                    val fir_linear: LinearLayout = findViewById(R.id.fir_linear)
                    val viewBitmap = BitmapUtils.getViewBitmap(fir_linear)
                    umMin!!.setThumb(UMImage(this, viewBitmap))
                }catch (e:Exception){
                    e.printStackTrace()
                }
            } else {//本地内存不足
                umMin!!.setThumb(UMImage(this, R.drawable.icon_share_class))
            }
            umMin!!.setTitle(gsCourse!!.name)//标题
            if (TextUtils.isEmpty(gsCourse?.classTime)) {
                umMin!!.setDescription("来自${BXConfig.APP_NAME}") //描述
            } else {
                umMin!!.setDescription(gsCourse?.classTime) //描述
            }
            // The mini-program opens the detail page for the same class code as this screen.
            val path = "pages/coures/detail/detail?code=${gsCourse?.code}"
            umMin!!.setPath(path) //设置小程序页面路径
            umMin!!.setUserName(BXConfig.APPLET_ID) //设置小程序原始id

        } else {
            web = UMWeb("http://www.learning.example/")
            web!!.setTitle(gsCourse!!.name)//标题
            web!!.setThumb(UMImage(this, R.drawable.icon_share_class))  //缩略图
            if (TextUtils.isEmpty(gsCourse?.classTime)) {
                web!!.setDescription("来自${BXConfig.APP_NAME}") //描述
            } else {
                web!!.setDescription(gsCourse?.classTime) //描述
            }
        }
    }

    //判断本地内存是否足够
    private fun hasMemorySpace(): Boolean {
        var mActivityManager: ActivityManager = getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getMemoryClass() reports this app's heap limit in megabytes. A limit of 64 allows the
        // view snapshot thumbnail, while 48 falls back to the bundled icon.
        return mActivityManager.getMemoryClass() > 60
    }

    private var hasFocus: Boolean = false

    fun onViewClicked(){
        // One map is shared by every click listener below. Each handler overwrites "label" before
        // sending, so a stale label is never reported.
        val map: HashMap<String, String?> = HashMap()
        findViewById<TextView>(R.id.advice_btn).setOnClickListener { classIntroduction()}
        findViewById<ImageView>(R.id.iv_title_right_sec).setOnClickListener { classIntroduction() }
        findViewById<ImageView>(R.id.iv_title_right_new_sec).setOnClickListener { classIntroduction() }
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            map["label"] = "click_back"
            Utils.sendBP("班级介绍页", map)
            goBack()
        }
        findViewById<ImageView>(R.id.iv_title_left_new).setOnClickListener {
            map["label"] = "click_back"
            Utils.sendBP("班级介绍页", map)
            goBack()
        }
        findViewById<LinearLayout>(R.id.service_linear).setOnClickListener {
            map["label"] = "click_service"
            Utils.sendBP("班级介绍页", map)
            popServiceClassWindow = PopServiceClassWindow(this, gsCourse)
            popServiceClassWindow?.showAsUp(findViewById<TextView>(R.id.btn_buy))
        }
        findViewById<TextView>(R.id.class_address_tv).setOnClickListener {
            map["label"] = "click_location"
            Utils.sendBP("班级介绍页", map)
            jumpSchoolNavigation()
        }
        findViewById<TextView>(R.id.attention_btn).setOnClickListener {//关注
            map["label"] = "click_follow"
            Utils.sendBP("班级介绍页", map)
            // Following is toggled against the current wishlist state and only happens after a "1"
            // login check passes.
            if (isLogin("1")) {
                controlFollow(!ExistInWishlist)
            }
        }

        findViewById<TextView>(R.id.btn_buy).setOnClickListener {
            // The buy button logs through collectClickLog with the class code instead of the
            // shared map.
            collectClickLog("add_classlist", "classCode" to classCode)
            if (isLogin("1")) {
                if (isComplete()) {
                    setBtnAction()
                }
            }
        }

        findViewById<TextView>(R.id.btn_right).setOnClickListener {

        }

        findViewById<RelativeLayout>(R.id.rl_diagnosis).setOnClickListener {

        }

        findViewById<TextView>(R.id.shop_car_btn).setOnClickListener {
            map["label"] = "click_cart"
            Utils.sendBP("班级介绍页", map)
            if (isLogin("1")) {
                if (isComplete()) {
                    getShopCartNum(true)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            map["label"] = "click_share"
            Utils.sendBP("班级介绍页", map)
            if (isLogin("1")) {
                if (isComplete()) {
                    if (gsCourse != null) {
                        // Share content is rebuilt on each click, so it always reflects the most
                        // recently loaded course.
                        initShareData()
                        val builder = UMShareHelper.Builder()
                        builder.withActivity(this).withShareContent(web)
                        builder.withShareMin(umMin)
                        builder.create().share()
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.iv_title_right_new).setOnClickListener {
            map["label"] = "click_share"
            Utils.sendBP("班级介绍页", map)
            if (isLogin("1")) {
                if (isComplete()) {
                    if (gsCourse != null) {
                        initShareData()
                        val builder = UMShareHelper.Builder()
                        builder.withActivity(this).withShareContent(web)
                        builder.withShareMin(umMin)
                        builder.create().share()
                    }
                }
            }
        }


        findViewById<TextView>(R.id.tv_zanban).setOnClickListener {
            if (isLogin("1")) {
                if (isComplete()) {

                }
            }

        }


        findViewById<TextView>(R.id.expand_more_tv).setOnClickListener {
            // The target offset is paddingTwoLinear's measured height plus 40dp in pixels. At
            // density 2 with a 600px height, it scrolls to 600 + 80 = 680.
            findViewById<NestedScrollView>(R.id.nestScrollView).smoothScrollTo(0, findViewById<LinearLayout>(R.id.paddingTwoLinear).measuredHeight + DisplayUtil.densityInt(this, 40f))
            // Every tap installs a new listener that replaces the previous one. Once the view
            // cannot scroll further up, nested scrolling is turned off.
            findViewById<NestedScrollView>(R.id.nestScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    if (!findViewById<NestedScrollView>(R.id.nestScrollView).canScrollVertically(-1)) {
                        findViewById<NestedScrollView>(R.id.nestScrollView).setNestedScrollingEnabled(false)
                    }
                }
            });
        }
    }
}
