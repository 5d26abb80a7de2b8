/*
 * Shows a class's details and runs its sign-up, follow, share and transfer actions. onCreate reads
 * a class code or card code and a pageType from the intent, initView and onViewClicked wire the
 * listeners, and initDatas requests the details. displayCourse then stores the reply in gsCourse,
 * and fillingView runs the fit*Module methods, which read gsCourse and pageType to fill each
 * section and set up the bottom button. A buy tap goes through setBtnAction,
 * judgeRegistrationTime, signUpClass and then dealSignUpClass, and setBtnCallBack routes server
 * refusals by their text to one of several dialogs. gsCourse, pageType, the covered-class codes
 * and isBuyAll are the state these steps share.
 */
package com.soldador.main.studentapp.course

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.soldador.base.entity.GSCourse
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.scrollpager.IndicatorViewPager
import com.soldador.base.ui.widget.MyPointView
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.ScreenUtils
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import android.app.ActivityManager
import com.soldador.base.BXConfig
import com.soldador.base.global.GSLog
import com.soldador.base.utils.BitmapUtils
import com.soldador.base.utils.DisplayUtil
import com.soldador.base.utils.UMShareHelper
import com.umeng.socialize.media.UMImage
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.GSAreas2
import com.soldador.base.entity.GSSchoolLocation
import com.soldador.base.entity.GSShopping
import com.soldador.base.global.appendServerUrl
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.base.web.gobal.ShareModule
import com.soldador.main.studentapp.adapter.CourseOutlineAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import com.soldador.base.net.model.HttpResult
import okhttp3.Call
import okhttp3.Response
import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.widget.AdapterView
import android.widget.ListView
import com.soldador.base.entity.GSPreAC
import com.soldador.base.entity.GSShoppingDivClassUP
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.InMainUtil
import com.soldador.main.studentapp.adapter.ReplaceListAdapter
import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.entity.GSTransOrderDetail
import android.app.Dialog
import android.graphics.Paint
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.soldador.base.ui.scrollpager.FixedIndicatorView
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.zhy.view.flowlayout.TagFlowLayout
import android.view.animation.AlphaAnimation
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSAdvice
import com.soldador.base.entity.GSNormal
import com.soldador.base.entity.GSZhenduanPra
import com.soldador.base.entity.LessonEntity
import com.soldador.base.entity.SaleRulerEntity
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.ui.dialog.CustomDialogTitleZX
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.soldador.base.utils.ToastUtil
import java.text.SimpleDateFormat

/**
 * 班级详情页
 */
@Route(path = "/main/chooseCourseDetail")
class CourseDetailActivity : BaseActivity() {
    /**第一屏标题下标*/
    var FIR: Int = 0
        /**
         * Tab indices 0 to 3 that displayTabTv compares against; FIR's setter is private, and
         * nothing in this class reassigns it.
         */
        private set
    /**第二屏标题下标*/
    val SEC: Int = 1
    /**第三屏标题下标*/
    val THIRD: Int = 2
    /**第四屏标题下标*/
    val FOURTH: Int = 3

    /**
     * Cart badge. Being lazy, it is created on first use in initView, after setContentView, and
     * dealShoppingCarData later binds it to the cart button.
     */
    private val point: MyPointView by lazy { MyPointView(this) }

    /**班级ID*/
    private var classCode: String? = ""
    /**
     * Card code used in place of the class code by card page types "a", "b" and "c" and by the
     * transfer actions; empty when the intent does not carry it.
     */
    private var cardCode: String = ""

    /**
     * Mirrors gsCourse.isBuyable as set in setBtnUi; when it is false, setBtnAction hands
     * toastContent to setBtnCallBack instead of starting a sign-up.
     */
    private var canBuy: Boolean = true

    /**
     * The server's toastText, captured in setBtnUi and shown through setBtnCallBack when the class
     * cannot be bought.
     */
    private var toastContent = ""

    /**标题栏透明度渐变背景控制*/
    private var titleBgColor: ColorDrawable? = null


    /**班级信息*/
    internal var gsCourse: GSCourse? = null
    /**
     * Popups are built anew each time they are shown; these fields keep only the latest instance.
     */
    private var popSpliteClassWindow: PopSpliteClassWindow? = null
    private var popOnlineClassWindow: PopOnlineClassWindow? = null
    private var popServiceClassWindow: PopServiceClassWindow? = null

    /**售卖规则*/
    private var popSaleRulerWindow: PopSaleRulerWindow? = null

    /**视频图片*/
    private val publicityPhotos = ArrayList<String>()

    /**
     * Page source that selects the request endpoint, the visible sections, the button labels and
     * the button actions; "0" is the default, and a successful sign-up restores it.
     */
    private var pageType = "0"//页面来源


    /**是否可调出*/
    private var isCanTrans: Boolean = true
    /**
     * Class code handed over by the previous page for a replacement purchase. When set, sign-up
     * sends it as CoveredClassCodes, the cart button is hidden and the buy button reads "更换班级".
     */
    private var CoveredClassCodes: String? = ""
    /**
     * Replacement class chosen in replaceDialog. In signUpClass it takes precedence over
     * CoveredClassCodes, and it is cleared whenever that dialog opens or is cancelled.
     */
    private var KbCoveredClassCodes = ""

    /**
     * Sent as Type in the sign-up and price requests; "1" means the whole period, and other values
     * come from the PopOnlineClassWindow selection.
     */
    private var isBuyAll = "0"

    /**
     * False while the badge scale animation runs, so a call that arrives meanwhile does not start
     * a second one.
     */
    private var canShow: Boolean = true
    /**总上下滑动的距离*/
    private var totaldy: Float = 0.toFloat()
    /**屏幕高度*/
    private var device_height: Int = 0

    /**
     * Whether the class is followed: fitBtnModule loads it from the reply and displayFollowStatus
     * changes it after a follow call succeeds.
     */
    private var ExistInWishlist: Boolean = false

    /**
     * Window focus as last reported to onWindowFocusChanged.
     */
    private var hasFocus: Boolean = false

    /**是否需要诊断测试*/
    private var isNeedZhenduan = false

    /**
     * Share payloads rebuilt by initShareData: umMin is the mini program card and web is the link.
     */
    private var umMin: UMMin? = null
    private var web: UMWeb? = null

    /**是否AMC活动*/
    private var isAmc = false

    /**
     * Kept so that fitFirstModule can remove the previous banner listener before it adds a new
     * one.
     */
    private var bannerPageListener: ViewPager.OnPageChangeListener? = null

    /**
     * appStatus is set on the shared ActivityCollector manager before super.onCreate runs.
     * setContentView comes before every findViewById below, and the early return further down
     * leaves the inflated layout on screen with nothing loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCollector.getAppManager().appStatus = 1
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_course_detail)
        // A VIEW intent supplies only the classCode query parameter: cardCode stays empty,
        // pageType falls back to "0" below, and isCanTrans and CoveredClassCodes keep their
        // defaults. If the parameter is absent, classCode becomes null and the empty check below
        // stops loading.
        if (intent != null) {
            if (Intent.ACTION_VIEW == intent.action) {
                val uri = intent.data
                if (uri != null) {
                    classCode = uri.getQueryParameter("classCode")
                }
            } else {
                // Missing extras become empty strings rather than null, and the TextUtils.isEmpty
                // checks below and in onResume treat them as absent; CoveredClassCodes alone may
                // stay null.
                classCode = intent.getStringExtra(Constants.EXTR_COURSE_ID) ?: ""
                cardCode = intent.getStringExtra(Constants.EXTR_CARD_ID) ?: ""
                pageType = intent.getStringExtra(Constants.EXTR_PAGE_TYPE) ?: ""
                isCanTrans = intent.getBooleanExtra(Constants.EXTR_IS_TRANS_ABLE, true)
                CoveredClassCodes = intent.getStringExtra("CoveredClassCodes")
            }
        }

        // A route that passes no page type, or an empty one, is handled as the default "0" by
        // every later pageType branch.
        if (TextUtils.isEmpty(pageType)) {
            pageType = "0"
        }

        // Loading needs at least one identifier, because initDatas requests class pages by
        // classCode and card pages ("a", "b", "c") by cardCode.
        if (TextUtils.isEmpty(classCode) && TextUtils.isEmpty(cardCode)) {
            showToast("数据缺失请重试")
            return
        }
        initView()
        setSecTitle()
        // The loading overlay stays up until a details reply reaches fillingView, which hides it.
        findViewById<RelativeLayout>(R.id.loading_rl).visibility = View.VISIBLE
        initDatas(false)
        // Registering with ActivityCollector lets goBack ask that manager to finish course detail
        // pages, this one included.
        ActivityCollector.getAppManager().addCourseDetail(this)

        // isAmc is read after initDatas has started; it feeds the page event below, and an intent
        // without the "amc" extra reads false.
        isAmc = intent.getBooleanExtra("amc", false)

        // The page impression sends pad, aad and pp1, where pp1 is the JSON of ppParames. For
        // class X outside an activity it is {"class_id":"X"}, and with isAmc it also carries refer
        // and act_id from the shared Constants fields.
        val bpParams = HashMap<String, String>()
        bpParams["pad"] = "class_profile"
        bpParams["aad"] = "GSJYJZD_51"
        val ppParames = HashMap<String, Any?>()
        ppParames["class_id"] = classCode
        if (isAmc){
            ppParames["refer"] = Constants.bp_ac_place
            ppParames["act_id"] = Constants.bp_ac_id
        }else{
            // Outside an activity visit, the shared activity fields in Constants are reset to
            // empty strings, so any later reader in the process sees no activity until something
            // sets them again.
            Constants.bp_ac_id = ""
            Constants.bp_ac_place = ""
        }
        bpParams["pp1"] = JSON.toJSONString(ppParames)
        BIServiceImpl.getInstance().collectPage(bpParams)

    }

    /**
     * Sets the initial title state: a near-white ColorDrawable starts fully transparent as
     * title_rl's background, title_rl is hidden and rl_title_new is shown. displayScrollChange
     * swaps them once scrolling starts, and the screen height is read once and cached in
     * device_height.
     */
    private fun setSecTitle() {
        titleBgColor = ColorDrawable(Color.rgb(255, 255, 254))
        titleBgColor?.alpha = 0
        findViewById<RelativeLayout>(R.id.title_rl).background = titleBgColor
        findViewById<RelativeLayout>(R.id.title_rl).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rl_title_new).visibility = View.VISIBLE
        if (device_height == 0) {
            val wm = windowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            device_height = metrics.heightPixels
        }

        displayScrollChange()
    }

    /**
     * 根据滚动设置标签title
     */
    private fun displayScrollChange() {
        // dip90 is the 90 dp title area in pixels; totalPx, the screen height minus that area, is
        // the divisor that turns scroll distance into title opacity.
        val dip90 = ScreenUtils.dip2px(this, 90F)
        findViewById<NestedScrollView>(R.id.pull_refresh_scrollview).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY: Int, _, _ ->

                val totalPx = device_height - dip90

                //滑动距离除以
                var alphaF = min(max(2.5 * scrollY, 0.0), totalPx.toDouble()).toFloat() / totalPx
                // The scroll distance is scaled by 2.5, clamped to 0..totalPx, divided by totalPx
                // and multiplied by 5, so full opacity arrives after totalPx / 12.5 pixels. With
                // totalPx 1730, scrollY 100 gives 250 / 1730 * 5 ≈ 0.72, which is alpha 184. Any
                // scrollY of 139 or more gives 1, which is alpha 255.
                alphaF *= 5
                if (alphaF > 1) {
                    alphaF = 1f
                } else if (alphaF < 0) {
                    alphaF = 0f
                }

                val alphaInt: Int = (alphaF * 255).toInt()
                titleBgColor?.alpha = alphaInt
                // Any nonzero alpha shows title_rl, whose background now fades in, and hides
                // rl_title_new. An alpha of 0, as at scrollY 0, brings back the title bar drawn
                // over the banner.
                if (alphaInt > 0) {
                    findViewById<RelativeLayout>(R.id.title_rl).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_title_new).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.title_rl).visibility = View.INVISIBLE
                    findViewById<RelativeLayout>(R.id.rl_title_new).visibility = View.VISIBLE
                }

                totaldy = scrollY.toFloat()
                // The second and third branches include their section top, so a scrollY equal
                // to that top selects its tab. smoothScrollTo to sec_linear or third_linear lands
                // exactly on that top.
                if (scrollY > findViewById<LinearLayout>(R.id.fir_linear).top
                    && scrollY < findViewById<ConstraintLayout>(R.id.sec_linear).top) {
                    displayTabTv(FIR)
                } else if (scrollY >= findViewById<ConstraintLayout>(R.id.sec_linear).top
                    && scrollY < findViewById<ConstraintLayout>(R.id.third_linear).top) {
                    displayTabTv(SEC)
                } else if (scrollY >= findViewById<ConstraintLayout>(R.id.third_linear).top
                    && scrollY < findViewById<ConstraintLayout>(R.id.fourth_linear).top) {
                    displayTabTv(THIRD)
                } else if (scrollY > findViewById<ConstraintLayout>(R.id.fourth_linear).top) {
                    displayTabTv(FOURTH)
                }
            })
    }

    /**
     * 设置tab切换
     */
    private fun displayTabTv(num: Int) {

        // Each call selects exactly one tab, because FIR, SEC, THIRD and FOURTH hold 0 to 3 and
        // num is compared with each; a value outside that range would clear all four.
        findViewById<StrokeTextView>(R.id.fir_tab_tv).isSelected = num == FIR
        findViewById<StrokeTextView>(R.id.sec_tab_tv).isSelected = num == SEC
        findViewById<StrokeTextView>(R.id.third_tab_tv).isSelected = num == THIRD
        findViewById<StrokeTextView>(R.id.fourth_tab_tv).isSelected = num == FOURTH


    }

    /**
     * Listeners are wired first through onViewClicked, so they exist before any data arrives and
     * read gsCourse at tap time.
     */
    override fun initView() {
        super.initView()

        onViewClicked()

        // The collect entrance and its divider follow the global option flag; when options are not
        // loaded, the null-aware call yields null and both stay hidden.
        if (Variables.getGsOption()?.isCourseCollectEntranceEnabled == true) {
            findViewById<ConstraintLayout>(R.id.ll_zanban).visibility = View.VISIBLE
            findViewById<View>(R.id.zanbanLiner).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.ll_zanban).visibility = View.GONE
            findViewById<View>(R.id.zanbanLiner).visibility = View.GONE
        }

        //曝光 -- 班级详情页
        val mapSectionParams = HashMap<String, String>()
        mapSectionParams["label"] = "class_profile_impre"
        Utils.sendBP("班级介绍页", mapSectionParams)

        ScreenUtils.setBarMargin(context, findViewById<RelativeLayout>(R.id.video_rl))//全面屏视频适应

        var title = "课程详情"
        // Page title by pageType: "3" and "c" get their own titles, and every other value keeps
        // the default course-details title.
        if (pageType == "3") {
            title = "转入班级详情"
        } else if (pageType == "c") {
            title = "调出课程"
        }

        findViewById<TextView>(R.id.tv_title_text).text = title
        // The share and advice icons on both title bars and the cart button start hidden; after
        // the details arrive, fitBtnModule shows the ones the page type allows.
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_title_right_sec).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_title_right_new).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_title_right_new_sec).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.drawable.icon_share_new)
        findViewById<ImageView>(R.id.iv_title_right_sec).setImageResource(R.drawable.icon_advice_title)
        findViewById<TextView>(R.id.shop_car_btn).visibility = View.GONE
        point.visibility = View.GONE

        //标签跳转
        findViewById<StrokeTextView>(R.id.fir_tab_tv).setOnClickListener {
            // The first tab scrolls to the very top rather than to fir_linear's top, and the last
            // tab scrolls to the bottom, so neither of them depends on section offsets.
            findViewById<NestedScrollView>(R.id.pull_refresh_scrollview).fullScroll(View.FOCUS_UP)
        }

        findViewById<StrokeTextView>(R.id.sec_tab_tv).setOnClickListener {
            // The middle tabs scroll to the section top read at tap time, after fillingView has
            // decided which sections are visible. The scroll listener's existing comment explains
            // why landing exactly on that top selects the matching tab.
            findViewById<NestedScrollView>(R.id.pull_refresh_scrollview)
                .smoothScrollTo(0, findViewById<ConstraintLayout>(R.id.sec_linear).top)
        }

        findViewById<StrokeTextView>(R.id.third_tab_tv).setOnClickListener {
            findViewById<NestedScrollView>(R.id.pull_refresh_scrollview)
                .smoothScrollTo(0, findViewById<ConstraintLayout>(R.id.third_linear).top)
        }

        findViewById<StrokeTextView>(R.id.fourth_tab_tv).setOnClickListener {
            findViewById<NestedScrollView>(R.id.pull_refresh_scrollview).fullScroll(View.FOCUS_DOWN)
        }


        //宽度
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The banner height is 0.5625 (9/16) of the display width: a 1080 px wide screen gives
        // 607.5, rounded to 608. The cast requires video_rl's parent to be a LinearLayout;
        // otherwise it throws ClassCastException.
        val width = windowManager.defaultDisplay.width
        //高度
        val params = findViewById<RelativeLayout>(R.id.video_rl).layoutParams as LinearLayout.LayoutParams

        params.height = (width * 0.5625).roundToInt()
        findViewById<RelativeLayout>(R.id.video_rl).layoutParams = params
    }

    /**
     * Banner adapter backed by publicityPhotos, which fitFirstModule fills before attaching it.
     * Tab views are reused through convertView, while a page view is inflated fresh for every
     * position.
     */
    private val indicatorPagerAdapter = object : IndicatorViewPager.IndicatorViewPagerAdapter() {
        override fun getCount(): Int {
            return publicityPhotos.size
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View? {
            var convertView = convertView
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.video_banner_tab, container, false)
            }
            return convertView
        }

        override fun getViewForPage(position: Int, convertView: View?, container: ViewGroup?): View {
            var vp: View = layoutInflater.inflate(R.layout.video_banner_pager, container, false)

            val imageView = vp.findViewById<ImageView>(R.id.banner_bg)

            if (imageView != null) {
                if (publicityPhotos.size < 1) {
                    Glide.with(this@CourseDetailActivity)
                        .load(R.drawable.default_video_bg)
                        .into(imageView)
                } else {
                    // "试听" is the marker that fitFirstModule puts at index 0 when the class has
                    // videos; that page shows the default background instead of loading the marker
                    // as an image URL.
                    if (publicityPhotos[position] == "试听") {
                        Glide.with(this@CourseDetailActivity)
                            .load(R.drawable.default_video_bg)
                            .into(imageView)
                    } else {
                        Glide.with(this@CourseDetailActivity)
                            .load(publicityPhotos[position])
                            .into(imageView)
                    }
                }
            }
            // The play icon appears only on page 0, and only when the class has at least one
            // video. With one video and three photos, the pager has four pages and only page 0
            // gets the icon.
            val size = if (position == 0) {
                //视频
                if (gsCourse?.videos != null) {
                    gsCourse!!.videos!!.size
                } else {
                    0
                }
            } else 0
            if (size > 0) {
                vp.findViewById<View>(R.id.video_play_icon)?.visibility = View.VISIBLE
            } else {
                vp.findViewById<View>(R.id.video_play_icon)?.visibility = View.GONE
            }

            // A tap sends the click event and then, when a network connection exists, opens the
            // video player on the first video's URL. It falls back to a default title and an empty
            // URL when fields are null.
            vp.findViewById<View>(R.id.video_play_icon)?.setOnClickListener {
                //曝光 -- 点击试听
                val mapSectionParams = HashMap<String, String>()
                mapSectionParams["label"] = "click_to_listen"
                Utils.sendBP("班级介绍页", mapSectionParams)

                if (NetworkTools.isConnected((this@CourseDetailActivity))) {
                    ARouter.getInstance().build("/study/videoPlay")
                        .withString("title", gsCourse?.name ?: "试听视频")
                        .withString("url", gsCourse?.videos?.get(0)?.url ?: "")
                        .navigation()
                } else {
                    showToast("请检查数据网络")
                }
            }

            return vp
        }

        // POSITION_NONE makes ViewPager discard and recreate every page on a data change, so a
        // reloaded photo list is not shown with stale page views.
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * The back key runs goBack, and the event is still passed to the superclass afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()

        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * If the main page is not open, it is started first so that the user lands there; then the
     * ActivityCollector manager, which onCreate registered this page with, finishes the course
     * detail pages it holds.
     */
    private fun goBack() {
        if (!ActivityCollector.getAppManager().isMainExist()) {
            ARouter.getInstance().build("/main/main").navigation()
        }

        ActivityCollector.getAppManager().finishCourseDetail()
    }



    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        this.hasFocus = hasFocus
    }

    /**
     * showAnim is forwarded only to the cart count request; the details request rebuilds gsCourse
     * either way. studentCode is added only for a logged-in student, so anonymous requests omit
     * it.
     */
    private fun initDatas(showAnim: Boolean) {
        GSLog.d("CourseDetailActivity()--------->", "initDatas--->>>:$showAnim")
        getShopCartNum(showAnim)
        var url = ""
        val map = HashMap<String, String?>()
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
        // requestGet receives a relative path; the parsed GSCourse goes to displayCourse, which
        // replaces the current state as a whole.
        requestGet(url, map, { httpData: GSCourse -> displayCourse(httpData) })
    }

    /**
     * Entry point for a details reply. The page is refilled from scratch, so a reload after
     * sign-up or after a returning activity redraws every section.
     */
    internal fun displayCourse(httpData: GSCourse) {
        gsCourse = httpData
        fillingView()
    }

    private fun fillingView() {
        findViewById<RelativeLayout>(R.id.loading_rl).visibility = View.GONE
        // classCode is overwritten with the server's code, so card pages, which started with only
        // a cardCode, use it afterwards for follow, sign-up and chat. A null code in the reply
        // sets it to null.
        classCode = gsCourse?.code
        // Diagnosis is required unless the class reports a qualification, and a null gsCourse also
        // counts as required. This must run before fitBtnModule, because its setBtnUi picks the
        // button label from isNeedZhenduan.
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
        // bool is true only for an evaluations list that is present but empty. That case, or any
        // card page type, hides the fourth section, which holds the evaluations that
        // fitThirdModule fills.
        val bool = gsCourse?.evaluations?.run { size == 0 } ?: false
        if (bool || pageType == "a" || pageType == "b" || pageType == "c"){
            findViewById<StrokeTextView>(R.id.fourth_tab_tv).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.fourth_linear).visibility = View.GONE
        }else{
            findViewById<StrokeTextView>(R.id.fourth_tab_tv).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.fourth_linear).visibility = View.VISIBLE
            fitThirdModule()
        }

        // The third section holds the feature images. With none, the section and its tab are
        // hidden; otherwise fitFourModule attaches the image list.
        var tupianSize = 0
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
        // Focus is given to the class status view after all sections are filled; NestedScrollView
        // scrolls to keep a newly focused child visible, so the page stays at its first section.
        findViewById<TextView>(R.id.class_status_iv).isFocusable = true
        findViewById<TextView>(R.id.class_status_iv).isFocusableInTouchMode = true
        findViewById<TextView>(R.id.class_status_iv).requestFocus()
    }

    /**
     * 填充分享数据
     */
    private fun initShareData() {
        // Rebuilds web and umMin from the current gsCourse on each call, and gsCourse must be
        // non-null. With a share URL and icon, both a web link and a mini program card are built;
        // otherwise only a fallback web link is built, and umMin keeps whatever an earlier call
        // left, possibly null.
        GSLog.d(tag, "initShareData()--->" + gsCourse?.shareInfo)
        if (gsCourse!!.shareInfo != null && gsCourse?.shareInfo?.icon != null && gsCourse?.shareInfo?.url != null) {
            val url = gsCourse?.shareInfo?.url
            web = UMWeb(url)
            web!!.setTitle(gsCourse!!.name)//标题
            web!!.setThumb(UMImage(this, gsCourse?.shareInfo?.icon))  //缩略图
            // Both share objects describe the class by classTime, or by "来自" plus the app name
            // when classTime is empty.
            if (TextUtils.isEmpty(gsCourse?.classTime)) {
                web!!.setDescription("来自${BXConfig.APP_NAME}") //描述
            } else {
                web!!.setDescription(gsCourse?.classTime) //描述
            }
            umMin = UMMin(gsCourse?.shareInfo?.url)
            // When the app's memory class exceeds 60, the mini program thumbnail is a bitmap of
            // the first section; any failure is printed and the thumbnail is left unset. Otherwise
            // a bundled image is used.
            if (hasMemorySpace()){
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
            // The mini program opens the detail page for this class: code C1 gives
            // pages/coures/detail/detail?code=C1, and a null code is written as the text null.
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
        // getMemoryClass returns the per-app heap limit in megabytes, so this checks the device's
        // heap class rather than the memory currently free; 60 or less counts as not enough.
        var mActivityManager: ActivityManager = getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return mActivityManager.getMemoryClass() > 60
    }


    /**
     * One map is shared by all the listeners below; each overwrites "label" before sending, so an
     * event carries the label of the tap that sent it. Buy, cart, share and collect are gated on
     * isLogin("1") and isComplete(), and attention needs only isLogin("1").
     */
    fun onViewClicked(){
        val map: HashMap<String, String> = HashMap()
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
            // A new service popup is built on each tap from the current gsCourse, which is still
            // null if the details have not arrived, and is anchored to the buy button.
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
            // Tapping toggles the follow state: a true ExistInWishlist leads to cancelFollow and a
            // false one to addFollow, and displayFollowStatus updates the flag once the server
            // agrees.
            if (isLogin("1")) {
                controlFollow(!ExistInWishlist)
            }
        }

        // The click is logged first; the action chosen by setBtnAction then runs for a logged-in
        // student whose profile passes isComplete().
        findViewById<TextView>(R.id.btn_buy).setOnClickListener {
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
                    // The cart button does not navigate. It re-requests the cart count with
                    // showAnim true, so a nonzero badge gets the scale animation.
                    getShopCartNum(true)
                }
            }
        }

        // Both title bars carry the same share handler, because only one of them is visible at a
        // time; the share data is rebuilt on each tap, so it reflects the latest details.
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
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
            // Scrolls nestScrollView past paddingTwoLinear plus 40 dp, then installs a listener
            // that turns off nested scrolling once the view can no longer scroll up; each tap
            // replaces the previous listener.
            findViewById<NestedScrollView>(R.id.nestScrollView).smoothScrollTo(0, findViewById<LinearLayout>(R.id.paddingTwoLinear).measuredHeight + DisplayUtil.densityInt(this, 40f))
            findViewById<NestedScrollView>(R.id.nestScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    if (!findViewById<NestedScrollView>(R.id.nestScrollView).canScrollVertically(-1)) {
                        findViewById<NestedScrollView>(R.id.nestScrollView).setNestedScrollingEnabled(false)
                    }
                }
            });
        }
    }











    private fun buyClickHandler(activity: CourseDetailActivity, v: View) {
        val params3 = HashMap<String, String>().apply {
            put("pad", "class_profile")
            put("aad", "GSJYJZD_161")
        }

        val pp1Params = HashMap<String, String>().apply {
            put("class_id", activity.classCode ?: "")
        }

        if (activity.isAmc) {
            pp1Params["refer"] = Constants.bp_ac_place
            pp1Params["act_id"] = Constants.bp_ac_id
        }

        val pp1 = JSON.toJSONString(pp1Params)
        params3["pp1"] = pp1
        BIServiceImpl.getInstance().collectClick(params3)

        if (activity.isLogin("1") && activity.isComplete()) {
            val currentDate = Date(System.currentTimeMillis())
            if (activity.gsCourse!!.beginSignUpOn != null && currentDate.time <= activity.gsCourse!!.beginSignUpOn.time) {
                activity.setBtnCallBack("该班级将在${activity.formatDate(activity.gsCourse!!.beginSignUpOn)}开始报名")
                return
            }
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
                activity.KbCoveredClassCodes = ""
                activity.calculatePriceNet(false)
            }
        }

    }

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

    /**
     * Opens a customer chat tagged courseDetail with the class code, for logged-in students whose
     * profile passes isComplete(); the advice button and both advice icons use it.
     */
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
        // Nothing happens without a location. Inside run, the bare code, address and name are
        // looked up on the location receiver first, and the map route opens, with the area as
        // JSON, only when BXConfig.USE_MAP is on.
        val location = gsCourse?.location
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
            if (BXConfig.USE_MAP) {
                ARouter.getInstance().build("/study/navigation").withString("data", jo).navigation()
            }
        }
    }

    /**
     * The ShareModule path: share data is rebuilt, the module is given a main-looper Handler, and
     * web and umMin are attached only when non-null before the dialog opens with its own click
     * event.
     */
    private fun openShareBroad() {
        initShareData()
        val shareM = ShareModule(
            this as AppCompatActivity,
            Handler(Looper.getMainLooper())
        )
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

    /**
     * Opens the in-app web page route with the given URL.
     */
    private fun jumpWeb(path: String) {
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", path).navigation()
    }

    /**
     * 弹出班级目录弹窗
     * */
    private fun showCourseOutlineDialog() {
        // The page lists at most two lessons, but this sheet gets the full syllabi list, and with
        // a null gsCourse the sheet opens empty. The built-in sheet background is made transparent
        // so that the layout's own background shows.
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
        dialog.delegate?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(
            ContextCompat.getColor(this@CourseDetailActivity, android.R.color.transparent)
        )
        // show() on a finishing or destroyed activity fails with a bad window token, so the dialog
        // is shown only while the page is alive.
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    private fun addBottomSpace(view: RecyclerView) {
        // Only the last item gets a 60 dp bottom offset; with five items, position 4 gets it, so
        // the final lesson can scroll clear of the sheet's bottom edge.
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
        // Removal calls GSOkHttpUtil directly with a full server URL, unlike addFollow; its
        // callbacks switch to the UI thread through runOnUiThread before touching views.
        showProgressDialog()

        GSOkHttpUtil.requestPOST(
            appendServerUrl("api/V3/WebOrder/RemoveFromWishlist"),
            createFollowParam(),
            object : GSOkHttpUtil.GSCallback {

                override fun onFailed() {
                    runOnUiThread { this@CourseDetailActivity.dismissProgressDialog() }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read once as a string and handed to dealRemoveCollection; a
                    // failed call only dismisses the progress dialog and leaves the follow state
                    // as it was.
                    dealRemoveCollection(response?.body?.string())
                }
            }
        )
    }


    /**
     * Any non-null parsed result counts as success and switches the page to not following; a null
     * result or a parse exception only dismisses the progress dialog.
     */
    private fun dealRemoveCollection(httpData: String?) {
        try {
            val gsOrderDetail =
                GSRemoteDataUtil.parse(httpData, Any::class.java)

            if (gsOrderDetail != null) {
                runOnUiThread {
                    this@CourseDetailActivity.displayFollowStatus(false)
                }
            } else {
                runOnUiThread { this@CourseDetailActivity.dismissProgressDialog() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread { this@CourseDetailActivity.dismissProgressDialog() }
        }
    }

    private fun controlFollow(follow: Boolean) {
        if (follow) {
            addFollow()
        } else {
            cancelFollow()
        }
    }

    /**
     * Adding goes through requestPost. Success shows the followed state and failure only dismisses
     * the progress dialog, so ExistInWishlist changes only on success.
     */
    private fun addFollow() {
        showProgressDialog()

        requestPost<Any>(
            "api/V3/WebOrder/AddToWishlist",
            createFollowParam(),
            { displayFollowStatus(true) },
            {
                dismissProgressDialog()
            }
        )
    }

    /**
     * Body for both follow calls, for example StudentCode S1 and ClassCodes [C1]; classCode holds
     * the server's code once fillingView has run.
     */
    private fun createFollowParam(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            put("StudentCode", Variables.gsStudentInfo?.code)
            put("ClassCodes", arrayListOf<String?>().apply {
                add(classCode)
            })
        }
    }

    /**
     * Updates the button and ExistInWishlist together, so the next attention tap toggles the other
     * way, and setBtnCallBack stops offering the follow dialog once the class is followed.
     */
    private fun displayFollowStatus(follow: Boolean) {
        dismissProgressDialog()
        showToast(if (follow) "关注成功\n请确保已授权本APP的通知权限" else "取消关注成功")
        findViewById<TextView>(R.id.attention_btn).text = if (follow) "已关注" else "关注"
        findViewById<TextView>(R.id.attention_btn).isSelected = follow
        ExistInWishlist = follow
    }


    /**
     * Any returning activity, whatever its request or result code, triggers a full details reload;
     * the pages opened here with request code 1 (course sheet, transfer list, diagnosis) come back
     * this way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        initDatas(false)
    }

    /**
     * 获取购物车数量
     */
    private fun getShopCartNum(showAnim: Boolean){
        GSLog.d("CourseDetailActivity()--------->", "getShopCartNum--->>>:$showAnim")
        // Without a student code, no request is made and the badge keeps its current state.
        if (TextUtils.isEmpty(Variables.gsStudentInfo?.code ?: "")) return
        val requestParams = HashMap<String, String>().apply {
            put("studentCode", Variables.gsStudentInfo?.code ?: "")
        }
        // The request runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            loadShopCartNum(requestParams,this@CourseDetailActivity, showAnim)
        }
    }

    /**
     * Receives the cart count reply. count is numeric text, and non-numeric text makes toInt throw
     * NumberFormatException; the badge is restyled on every call.
     */
    internal fun dealShoppingCarData(httpData: GSShopping, showAnim:Boolean) {
        GSLog.d("CourseDetailActivity()--------->", "dealShoppingCarData--->>>:$httpData")
        val count = httpData!!.count
        val p = count.toInt()
        point
            .setBadgeGravity(1)
            .setBadgeNumber(p)
            .setGravityOffset(8f, 3f, true)
            .setBadgeTextSize(10f, true)
            .setBadgePadding(4f, true)
            .setBadgeBackground(getCompatDrawable(R.drawable.point_bg))
            .setShowShadow(false)

        // A count of "0" hides the badge. Other counts bind it to the cart button, and when
        // showAnim is true a 50 ms scale-up from 0.7 to full size runs about its centre. canShow
        // is false while that animation runs, so a second call in that window neither binds nor
        // animates.
        if (httpData.count == "0"){
            point.hide(false)
        } else {
            if (showAnim){
                if (canShow) {
                    point.bindTarget(findViewById<TextView>(R.id.shop_car_btn) as View)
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
                    set.fillAfter = false
                    point.startAnimation(set)
                }
            } else {
                point.bindTarget(findViewById<TextView>(R.id.shop_car_btn) as View);
            }
        }
    }

    /**
     * Repeats the missing-data toast each time the page returns to the foreground without either
     * identifier.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(classCode) && TextUtils.isEmpty(cardCode)) {
            showToast("数据缺失请重试")
        }
    }








    /**
     * Lists the reserved classes the student could replace, and KbCoveredClassCodes starts empty
     * so no earlier choice carries over. The title is split on the full-width comma and needs
     * three parts: "A，B，C班型" gives A, B and "C班型,请选择替换", and fewer parts leave the layout's texts.
     */
    private fun replaceDialog(bean: List<GSCourse>, title: String) {
        KbCoveredClassCodes = ""//先置空
        val mDialog = AlertDialog.Builder(getContext(), R.style.WinDialog).create()
        val view = layoutInflater.inflate(R.layout.dialog_replace, null)
        val listView = view.findViewById<ListView>(R.id.class_lv)
        val mLeftBtn = view.findViewById<TextView>(R.id.dialog_left_btn)
        val mRightBtn = view.findViewById<TextView>(R.id.dialog_right_btn)
        val tv1 = view.findViewById<TextView>(R.id.title_1)
        val tv2 = view.findViewById<TextView>(R.id.title_2)
        val tv3 = view.findViewById<TextView>(R.id.title_3)
        if (title.contains("，")) {
            val array = title.split("，".toRegex()).toTypedArray()
            if (array.size > 2) {
                tv1.text = array[0]
                tv2.text = array[1]
                if (array[2].contains("班型")) {
                    tv3.text = array[2] + ",请选择替换"
                } else {
                    tv3.text = array[2]
                }
            }
        }

        val mAdapter = ReplaceListAdapter(this, bean)
        listView.adapter = mAdapter
        // Tapping the selected row again clears the choice (selectPosition -1 and an empty code),
        // while tapping another row selects it, so at most one class is chosen.
        listView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    KbCoveredClassCodes = if (KbCoveredClassCodes == bean[position].code) {
                        mAdapter.selectPosition = -1
                        mAdapter.notifyDataSetChanged()
                        ""
                    } else {
                        mAdapter.selectPosition = position
                        mAdapter.notifyDataSetChanged()
                        bean[position].code
                    }
                }

        // Confirm requires a chosen class; signUpClass then sends that class as CoveredClassCodes.
        mRightBtn.setOnClickListener {
            if (TextUtils.isEmpty(KbCoveredClassCodes)) {
                InMainUtil.showInMain("请先选择要替换报名的班级")
            } else {
                mDialog.dismiss()
                signUpClass()
            }
        }

        // Cancel closes the dialog and drops the choice, so a later sign-up sends no replacement
        // from this dialog.
        mLeftBtn.setOnClickListener {
            mDialog.dismiss()
            KbCoveredClassCodes = ""//置空
        }

        mDialog.setView(view)
        val window = mDialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Nothing is shown once the activity is finishing.
        if (isFinishing) {
            return
        }

        mDialog.setView(view)
        val window1 = mDialog.window
        window1?.setGravity(Gravity.BOTTOM)
        window1?.setBackgroundDrawableResource(android.R.color.transparent)
        mDialog.show()
        // The width is set to the full display width after show(); getContext() here is this
        // activity, hence the cast to BaseActivity.
        val d = (getContext() as BaseActivity).getWindowManager().getDefaultDisplay()
        val params = mDialog.window!!.attributes
        params.width = d.width
        mDialog.window?.attributes = params
    }

    //弹出替换弹层
    private fun goReplaceDialog(str: String) {
        // The same map is sent with the impression event and later reused by
        // GoReplaceDialogListener, which clears it and sends its own label for the button events.
        val map = java.util.HashMap<String, String>()
        map["label"] = "class_change_window_impr"
        Utils.sendBP("班级介绍页", map)
        val cancelBtnName = "放弃替换"
        val confirmBtnName = "前去选课单"
        // The dialog has no title, the server message as its body and the two button labels above;
        // both buttons are handled by GoReplaceDialogListener.
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        zx.setOnBtnClickListener(GoReplaceDialogListener(map, zx, this))
    }


    // 已加入选课单弹层
    private fun alreadyCar(str: String) {
        val cancelBtnName = "暂不前往"
        val confirmBtnName = "前往选课单"
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        // The confirm button opens the course sheet through createDiaListener, which runs it
        // before closing the dialog.
        zx.setOnBtnClickListener(zx.createDiaListener { jumpCourseSheetPage() })
    }

    internal fun jumpCourseSheetPage() {
        // Request code 1 makes the return land in onActivityResult, which reloads the details.
        ARouter.getInstance().build("/main/chooseCourseSheet").navigation(this, 1)
    }

    //转班提示
    private fun transDialog(str: String) {
        val cancelBtnName = "放弃转班"
        val confirmBtnName = "前去转班"
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        // Confirm opens the transfer class list, also with request code 1, so the details reload
        // on return.
        zx.setOnBtnClickListener(zx.createDiaListener {
            //前去转班，跳转转班列表
            ARouter.getInstance().build("/main/transClassList").navigation(this, 1)
        })
    }

    private fun attentionDialog(str: String) {
        val cancelBtnName = "暂不关注"
        val confirmBtnName = "关注班级"
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        // Confirm follows the class through controlFollow(true), which calls addFollow.
        zx.setOnBtnClickListener(zx.createDiaListener { controlFollow(true) })
    }

    //取消时关闭弹层，确认时执行block后关闭弹层
    private fun CustomDialogZX.createDiaListener(block: () -> Unit) =
            object : CustomDialogZX.OnBtnClickListener {
                // Listener for the plain dialog: the left button only dismisses, and the right one
                // runs block and then dismisses, which is the reverse order of the
                // CustomDialogTitleZX version further down.
                override fun onLeftClick() {
                    dialogDismiss()
                }

                override fun onRightClick() {
                    block()
                    dialogDismiss()
                }
            }


    /**
     * Sign-up body, for example Type "1", StudentCode S1, ClassCode C1 and Channel "6". A
     * replacement picked in replaceDialog overwrites the code passed in from the intent:
     * CoveredClassCodes A with KbCoveredClassCodes B sends ["B"]. Errors dismiss the progress
     * dialog and show the message as a toast.
     */
    private fun signUpClass() {
        val map = HashMap<String, Any?>()
        map["Type"] = isBuyAll
        map["StudentCode"] = Variables.gsStudentInfo?.code ?:""
        if (!TextUtils.isEmpty(CoveredClassCodes)) {//从课表页进入此页面，接受上个页面传来的coveredClassCodes
            val codes = ArrayList<String?>()
            codes.add(CoveredClassCodes)
            map["CoveredClassCodes"] = codes
        }
        if (!TextUtils.isEmpty(KbCoveredClassCodes)) {//替换弹层中选择的班级
            val codes = ArrayList<String?>()
            codes.add(KbCoveredClassCodes)
            map["CoveredClassCodes"] = codes
        }
        map["ClassCode"] = classCode
        map["Channel"] = "6"
        showProgressDialog()
        requestPost("api/WebOrder/SignUp", map, ::dealSignUpClass) {
            dismissProgressDialog()
            showToast(it)
        }
    }

    /**
     * A null body is treated as a failure, and success is decided by isSuccessed alone.
     */
    private fun dealSignUpClass(httpData: GSPreAC?) {
        dismissProgressDialog()
        if (httpData != null && httpData.isSuccessed) {
            displaySingUpSucceed(httpData)
        } else {
            displaySignUpFailed(httpData)
        }
    }

    /**
     * 显示报名成功
     * @param httpData
     */
    private fun displaySingUpSucceed(httpData: GSPreAC) {
        // pageType goes back to "0" so the reload draws the default layout, and the outcome is
        // shown after a one-second delay on the activity's handler.
        pageType = "0"//重置pageType
        //显示报名成功
        handler.postDelayed({
            // A plain sign-up toasts the server text and runs the fly-to-cart animation, whose end
            // reloads the page. A replacement records the new class code, returns it to the caller
            // with RESULT_OK and reloads.
            if (TextUtils.isEmpty(CoveredClassCodes)) {//普通购买
                InMainUtil.showInMainLong(httpData.getToastText())
                GSLog.d("CourseDetailActivity()--------->", "dealSignUpClass--->>>:");
                AddCartAnimation()
            } else {//置换购买
                InMainUtil.showInMainLong("您已成功更换班级")
                CoveredClassCodes = classCode
                val intent = Intent()
                intent.putExtra("CoveredClassCodes", CoveredClassCodes)
                setResult(Activity.RESULT_OK, intent)
                initDatas(false)
            }
        }, 1000)
    }

    /**
     * 显示报名失败
     * @param httpData
     */
    private fun displaySignUpFailed(httpData: GSPreAC?) {
        // Reserved items in the reply open the replacement dialog, titled by the server text;
        // otherwise the text goes to setBtnCallBack, as an empty string when the reply is null.
        val reservedItems = httpData?.reservedItems
        if (httpData != null && reservedItems != null && reservedItems!!.size > 0) {
            val title = httpData.getToastText()
            replaceDialog(reservedItems, title)
        } else {
            setBtnCallBack(httpData?.toastText?:"")
        }
    }


    /**
     * 在线或离线购买calculatePriceNet
     */
    private fun calculatePriceNet( isOnline: Boolean) {
        // Builds the price request and its single divided-class entry together. With hadLessonNum
        // 3 and remainingLessonNum 12, the start lesson is 4 and the count is 12; buying the whole
        // period starts at 1 and counts remainingLessonWithFinishedNum, for example 15. A missing
        // hadLessonNum or remainingLessonNum counts as 0.
        val map = HashMap<String, Any?>()
        map["StudentCode"] = Variables.gsStudentInfo?.code ?:""
        map["ClassCode"] = gsCourse?.code
        map["Channel"] = "6"
        var classes: MutableList<GSShoppingDivClassUP> = ArrayList()
        val divClass = GSShoppingDivClassUP()
        divClass.classCode = gsCourse?.code
        if (isOnline) {
            if ("1" == isBuyAll) {//如果在线、买全期
                map["StartLessonNo"] = "1"
                map["LessonNum"] = gsCourse?.remainingLessonWithFinishedNum?.toInt().toString() + ""
                divClass.startLessonNo = "1"
                divClass.lessonNum = gsCourse?.remainingLessonWithFinishedNum?.toInt() ?:0
            } else {//如果在线、不买全期
                map["StartLessonNo"] = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
                map["LessonNum"] = (gsCourse?.remainingLessonNum?.toInt() ?:0).toString() + ""
                divClass.startLessonNo = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
                divClass.lessonNum = gsCourse?.remainingLessonNum?.toInt() ?:0
            }
        } else {//如果离线，此处是默认不选择买全期
            map["StartLessonNo"] = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
            map["LessonNum"] = (gsCourse?.remainingLessonNum?.toInt() ?:0).toString() + ""
            divClass.startLessonNo = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
            divClass.lessonNum = gsCourse?.remainingLessonNum?.toInt() ?:0
        }


        classes.add(divClass)
        // Constants.caleParam is a shared list: it is cleared and replaced with this single entry
        // before the request goes out.
        Constants.caleParam.clear()
        Constants.caleParam.addAll(classes)
        map["Type"] = isBuyAll

        // The request runs in lifecycleScope, and the outcome comes back through dealCalculateData
        // or showErrorTips.
        lifecycleScope.launch {
                calculatePriceNetRequest(map, this@CourseDetailActivity)
        }
    }

    private fun showErrorTips(errorEntity: ErrorEntity) {
        dismissProgressDialog()
        // Errors whose resultType is not 5 go to setBtnCallBack, except the exact message
        // "找不到与请求", which is only toasted. With resultType 5, the code decides: the four listed
        // codes show a one-button tips dialog, 10010003 shows a two-button one, and any other code
        // is toasted.
        if (errorEntity.resultType == null || errorEntity.resultType != 5) {
            if ("找不到与请求" != errorEntity.message) {
                setBtnCallBack(errorEntity.message)
            } else {
                showToast(errorEntity.message)
            }
        } else {
            when (errorEntity.code) {
                10020001, 10010001, 10020003, 10010002 -> showTips(errorEntity.message)
                10010003 -> showTips(errorEntity.message, true)
                else -> showToast(errorEntity.message)
            }
        }
    }

    /** 课程数据 */



    private fun showTips(content: String, jumpOrder: Boolean = false) {
        // Without jumpOrder, the left label is empty and the right one reads "知道了"; with it, the
        // buttons read "暂不处理" and "去处理". ShowTipsListener receives the flag and handles the taps.
        val zx = CustomDialogZX(this@CourseDetailActivity, "",
            content,
            if (jumpOrder) "暂不处理" else "",
            if (jumpOrder) "去处理" else "知道了")
        zx.setOnBtnClickListener(ShowTipsListener(zx, jumpOrder))
        zx.dialogShow()
    }


    /** 这节课是否在关注列表中 */

    internal fun dealCalculateData(httpData: GSCalcPrice?) {
        // The price result is left in the shared Constants.gsCalcPrice, and the confirm-order
        // route opens without extras, so that field is what carries the result.
        dismissProgressDialog()
        Constants.gsCalcPrice = httpData
        ARouter.getInstance().build("/main/confirmOrder").navigation()
    }

    /**
     * 请求转班确认数据
     * @param code 入班
     */
    private fun requestConfirmTrans(cardCode: String, code: String) {
        // Asks for confirmation of a transfer into the given class using this card; only success
        // is handled, since no failure callback is passed.
        val map = HashMap<String, String>()
        map["desctClassCode"] = code
        map["cardCode"] = cardCode
        map["channel"] = "6"

        requestGet<GSTransOrderDetail>(
            "api/V4/TransferClass/Confirmation",
            map,
            { jumpTransClassConfirmPage(code, it) },
            null)
    }

    /** 跳转转班确认页面
     * @param appendData 转班入班的信息
     * @param code 入班
     */
    private fun jumpTransClassConfirmPage(code: String, appendData: GSTransOrderDetail) {
        // Passes the outgoing card, the target class and the confirmation details serialized as
        // JSON.
        ARouter.getInstance().build("/main/transClassConfirm")
            .withString(Constants.EXTR_OUT_CARD_ID, cardCode)
            .withString(Constants.EXTR_IN_CLASS_ID, code)
            .withString("data", JSON.toJSONString(appendData))
            .navigation()
    }

    /**
     * A first pass sets the cart button and title icons: "2" shows the icons without the cart, "3"
     * and the card types hide all of them, and other values show the icons plus the cart unless a
     * covered class was passed in. Then the follow button follows the server's wish-list flag, the
     * shopping panel follows pageType, and setBtnUi sets the buy button.
     */
    private fun fitBtnModule() {
        when (pageType) {

            "2" -> {
                findViewById<TextView>(R.id.shop_car_btn).visibility = View.GONE
                point.visibility = View.GONE

                findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_sec).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new_sec).visibility = View.VISIBLE
            }
            "3", "a", "b", "c" ->{
                findViewById<TextView>(R.id.shop_car_btn).visibility = View.GONE
                point.visibility = View.GONE

                findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_title_right_sec).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_title_right_new).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_title_right_new_sec).visibility = View.GONE
            }
            else -> {
                if (TextUtils.isEmpty(CoveredClassCodes)) {
                    findViewById<TextView>(R.id.shop_car_btn).visibility = View.VISIBLE
                    point.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.shop_car_btn).visibility = View.GONE
                    point.visibility = View.GONE
                }

                findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_sec).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_title_right_new_sec).visibility = View.VISIBLE
            }
        }

        ExistInWishlist = gsCourse != null && gsCourse?.isExistInWishList == true
        findViewById<TextView>(R.id.attention_btn).isSelected = ExistInWishlist
        if (ExistInWishlist) {
            findViewById<TextView>(R.id.attention_btn).text = "已关注"
        } else {
            findViewById<TextView>(R.id.attention_btn).text = "关注"
        }
        // Sets the shopping panel by page type; a value other than "0" to "5" or "a" to "c" leaves
        // it as it was. "3" and "b" also hide the follow button, and the three card types show
        // root_tv.
        when (pageType) {
            "0" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
            }
            "1" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
            }
            "2" -> findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
            "3" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.attention_btn).visibility = View.GONE
            }
            "4" -> findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
            "5" -> findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
            "a" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
                findViewById<TextView>(R.id.root_tv)
                    .visibility = View.VISIBLE
            }
            "b" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.attention_btn).visibility = View.GONE
                findViewById<TextView>(R.id.root_tv)
                    .visibility = View.VISIBLE
            }
            "c" -> {
                findViewById<RelativeLayout>(R.id.shopping_panel).visibility = View.GONE
                findViewById<TextView>(R.id.root_tv)
                    .visibility = View.VISIBLE
            }
        }
        setBtnUi()
    }

    /**
     * Rebuilds publicityPhotos from the reply: photos p1 and p2 plus a video give ["试听", p1, p2],
     * and without photos video_rl shows the default background. Each fill creates a new
     * IndicatorViewPager, which is given the same adapter.
     */
    private fun fitFirstModule() {
        if ((gsCourse?.publicityPhotos?.size ?: 0) > 0) {
            findViewById<RelativeLayout>(R.id.video_rl).visibility = View.VISIBLE
            publicityPhotos.clear()
            publicityPhotos.addAll(gsCourse!!.publicityPhotos)
        } else {
            findViewById<RelativeLayout>(R.id.video_rl).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.video_rl).setBackgroundResource(R.drawable.default_video_bg)
            publicityPhotos.clear()
        }
        if ((gsCourse?.videos?.size ?: 0) > 0) {
            publicityPhotos.add(0, "试听")
        }

        val indicatorViewPager = IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.guide_indicator), findViewById(R.id.guide_viewPager) as ViewPager)
        indicatorViewPager.adapter = indicatorPagerAdapter
        // The counter is hidden below two pages; with three pages it starts at "1/3".
        if (publicityPhotos.size < 2) {
            findViewById<TextView>(R.id.tab_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tab_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tab_tv).text = "1/" + publicityPhotos.size
        }
        // Each call to this method replaces the listener added by the previous call.
        bannerPageListener?.let { findViewById<ViewPager>(R.id.guide_viewPager).removeOnPageChangeListener(it) }
        bannerPageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The counter tracks the selected page, so position 2 of 3 shows "3/3", and a banner
            // event is sent for every page after the first.
            override fun onPageSelected(position: Int) {
                if (publicityPhotos.size < 1) {
                    findViewById<TextView>(R.id.tab_tv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tab_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tab_tv).text = (position + 1).toString() + "/" + publicityPhotos.size
                }
                if (position > 0) {
                    val params = HashMap<String, String>().apply {
                        put("label", "banner_scan")
                    }
                    Utils.sendBP("班级介绍页", params)
                }
            }
        }
        findViewById<ViewPager>(R.id.guide_viewPager).addOnPageChangeListener(bannerPageListener!!)
        Utils.setClassTag(findViewById<TagTextView>(R.id.name_tv), gsCourse?.semester, gsCourse?.wayOfTeaching, gsCourse?.name)
        // Card page types hide the class status row and the class code. Other types show the code
        // when it is present and let ClassNatureUtil style the status text.
        when (pageType) {
            "a" -> {
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.GONE
                findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
            }
            "b" -> {
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.GONE
                findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
            }
            "c" -> {
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.GONE
                findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
            }
            else -> {
                if (TextUtils.isEmpty(gsCourse?.code)) {
                    findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.class_code_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.class_code_tv).text = gsCourse?.code ?: ""
                }
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.VISIBLE
                ClassNatureUtil.setClassStatus(findViewById<TextView>(R.id.class_status_iv), gsCourse?.classStatus
                        ?: "")
            }
        }

        // The date line is classTime followed, with no separator, by lesson counts. With lessonNum
        // 15, a hadLessonNum of "0" appends "共15讲" and "3" appends "剩余12讲"; a non-empty
        // hasEndLesson appends a second count computed the same way. Non-numeric counts make toInt
        // throw.
        var courseNumber2 = arrayListOf<String>()
        courseNumber2.add(gsCourse?.classTime ?: "")

        if (!TextUtils.isEmpty(gsCourse?.hadLessonNum)) {
            if (gsCourse?.hadLessonNum == "0") {
                courseNumber2.add("共" + gsCourse?.lessonNum + "讲")
            } else {
                courseNumber2.add("剩余" + ((gsCourse?.lessonNum
                        ?: "0").toInt() - (gsCourse?.hadLessonNum ?: "0").toInt()) + "讲")
            }

        }
        if (!TextUtils.isEmpty(gsCourse?.hasEndLesson)) {
            if (gsCourse!!.hasEndLesson == "0") {
                courseNumber2.add("共" + gsCourse?.lessonNum + "讲")
            } else {
                courseNumber2.add("剩余" + ((gsCourse?.lessonNum
                        ?: "0").toInt() - gsCourse!!.hasEndLesson.toInt()) + "讲")
            }
        }
        val splitNumber2 = courseNumber2.toTypedArray()
        var courseNumber = ""
        for (i in splitNumber2) {
            courseNumber += i
        }

        // The date line is hidden only when every part is empty.
        if (TextUtils.isEmpty(courseNumber)) {
            findViewById<TextView>(R.id.class_date_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.class_date_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.class_date_tv).text = courseNumber
        }

        // Face-to-face classes (wayOfTeaching "0" or "1") show the area name. A location that is
        // null or at 0,0 gets the plain address icon and is made unclickable; otherwise the line
        // keeps the tap handler set in onViewClicked, which opens jumpSchoolNavigation.
        if (isFaceCourse(gsCourse?.wayOfTeaching ?: "")) {
            findViewById<TextView>(R.id.class_address_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.class_address_tv).text = ClassNatureUtil.changeAddress(gsCourse?.areaName)
            if (gsCourse!!.location != null && gsCourse!!.location.lat.toFloat() == 0f && gsCourse!!.location.lng.toFloat() == 0f) {
                findViewById<TextView>(R.id.class_address_tv).setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.icon_address), null, null, null)
                findViewById<TextView>(R.id.class_address_tv).isClickable = false
            } else if (gsCourse!!.location == null) {
                findViewById<TextView>(R.id.class_address_tv).setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.icon_address), null, null, null)
                findViewById<TextView>(R.id.class_address_tv).isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.class_address_tv).visibility = View.GONE
        }

        // A sign-up opening time still in the future is shown as a notice; gsCourse must be
        // non-null here.
        if (gsCourse!!.beginSignUpOn != null && (Date(System.currentTimeMillis()).time < gsCourse!!.beginSignUpOn.time)) {
            findViewById<TextView>(R.id.open_time_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.open_time_tv).text = "该班级将在" + formatDate(gsCourse!!.beginSignUpOn) + "开始报名"
        } else {
            findViewById<TextView>(R.id.open_time_tv).visibility = View.GONE
        }

        // Card page types show enrolment status instead of price. Status "1" and unknown statuses
        // show progress as two texts, for example 5 and "/15", except that an unknown status with
        // hasEndLesson equal to lessonNum shows "未开课" instead. Status "6" picks its text by
        // whether semester is "1".
        when (pageType) {
            "a", "b", "c" -> {
                findViewById<LinearLayout>(R.id.price_rl).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.status_rl).visibility = View.VISIBLE
                when (gsCourse!!.status) {
                    "0" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "未开课"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_black))
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "已结课"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    "1" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.VISIBLE
                        findViewById<StrokeTextView>(R.id.gone_class_tv).text = gsCourse!!.hasEndLesson
                        findViewById<TextView>(R.id.total_class_tv).text = "/" + gsCourse!!.lessonNum
                    }
                    "3" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "已转班"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    "4" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "已退班"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    "6" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        if (gsCourse!!.semester == "1") {
                            findViewById<TextView>(R.id.status_tv).text = "秋上已结"
                        } else {
                            findViewById<TextView>(R.id.status_tv).text = "春上已结"
                        }
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    else -> {
                        if (gsCourse!!.hasEndLesson == gsCourse!!.lessonNum) {
                            findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                            findViewById<TextView>(R.id.status_tv).text = "未开课"
                            findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_black))
                        } else {
                            findViewById<TextView>(R.id.status_tv).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.VISIBLE
                            findViewById<StrokeTextView>(R.id.gone_class_tv).text = gsCourse?.hasEndLesson
                                    ?: "0"
                            findViewById<TextView>(R.id.total_class_tv).text = "/" + (gsCourse?.lessonNum
                                    ?: "0")
                        }
                    }
                }
            }
            else -> {
                // Other page types show the price. The struck-through original price appears only
                // when it is present and larger, as with 199 against an original 299, and both
                // values must be numeric text for toFloat.
                findViewById<RelativeLayout>(R.id.status_rl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.price_rl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.real_price_tv).text = AmountUtils.convert(gsCourse!!.price)
                if (TextUtils.isEmpty(gsCourse!!.originalPrice) || gsCourse!!.originalPrice.toFloat() <= gsCourse!!.price.toFloat()) {
                    findViewById<TextView>(R.id.fake_price_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.fake_tag).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.fake_price_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.fake_tag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.fake_price_tv).text = AmountUtils.convert(gsCourse!!.originalPrice)
                    findViewById<TextView>(R.id.fake_price_tv).paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
        // The split entry is shown when there is more than one item. A tap first passes
        // ServiceCommends.checkTermApp and then opens ServiceTicket.TicketSplite with the items.
        if (gsCourse!!.items != null && gsCourse!!.items.size > 1) {
            findViewById<LinearLayout>(R.id.splite_linear).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.splite_linear).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.splite_linear).setOnClickListener {
            // 分拆弹窗
            ServiceCommends.checkTermApp { checkIsSuccess ->
                if (checkIsSuccess) {
                    if (gsCourse != null) {
                        if (gsCourse!!.items != null && gsCourse!!.items.size > 0) {
                            ServiceTicket.TicketSplite(this, "", gsCourse!!.items, "", false, object : ServiceTicket.TicketSpliteBack {
                                override fun onResult(uuids: List<String>) {
                                }
                            })
                        }
                    }
                }
            }

        }
        // Discounts show as tags. Tapping the row opens a bottom dialog that lists every rule with
        // its state text (1, 2 and 3 each have their own, and other values show "未知"), its
        // begin-end time and its content.
        if (gsCourse!!.cdInfos != null && gsCourse!!.cdInfos.size != 0) {
            findViewById<LinearLayout>(R.id.sale_zd_linear).visibility = View.VISIBLE
            val cdInfoList = gsCourse!!.cdInfos
            val createDiscountListAdapter = createDiscountListAdapter(cdInfoList)
            findViewById<TagFlowLayout>(R.id.sale_lv).adapter = createDiscountListAdapter
            findViewById<LinearLayout>(R.id.sale_zd_linear).setOnClickListener {
                val saleRulerDialog = Dialog(this, R.style.MyDialogStyleBottom)
                saleRulerDialog.setCanceledOnTouchOutside(true)
                val window = saleRulerDialog.window
                val layoutParams = window!!.attributes
                window.setWindowAnimations(R.style.BottomSheet_Animation)// 添加动画
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                saleRulerDialog.window!!.attributes = layoutParams
                val inflate = LayoutInflater.from(this).inflate(R.layout.address_title, null)
                inflate.findViewById<TextView>(R.id.tvTitle).text = "优惠详情"
                inflate.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
                    saleRulerDialog.dismiss()
                }
                saleRulerDialog.setContentView(inflate)
                val manager = LinearLayoutManager(this)
                manager.isAutoMeasureEnabled = true
                manager.orientation = LinearLayout.VERTICAL
                val recyclerView = inflate.findViewById<RecyclerView>(R.id.recyclerV)
                recyclerView.layoutManager = manager
                val adapter = object : RecyclerListAdapter<SaleRulerEntity>(R.layout.item_sales_ruler, cdInfoList as MutableList<SaleRulerEntity>) {
                    override fun bindData(holder: RecyclerViewHolder?, data: SaleRulerEntity, position: Int) {
                        val tvSales = holder!!.getView<TextView>(R.id.tvSales)
                        when (data.state) {
                            1 -> {
                                tvSales.text = "未开售"
                                tvSales.setTextColor(Color.parseColor("#ffc9c9c9"))

                            }
                            2 -> {
                                tvSales.text = "进行中"
                                tvSales.setTextColor(Color.parseColor("#ff111111"))
                            }
                            3 -> {
                                tvSales.text = "已结束"
                                tvSales.setTextColor(Color.parseColor("#ffc9c9c9"))
                            }
                            else -> {
                                tvSales.text = "未知"
                                tvSales.setTextColor(Color.parseColor("#ffc9c9c9"))
                            }
                        }

                        holder.setText(R.id.tvTime, "${formatDate(data.beginOn)}-${formatDate(data.endOn)}")
                        holder.setText(R.id.tvContent, data.content)
                    }
                }
                recyclerView.adapter = adapter
                saleRulerDialog.show()
            }
        } else {
            findViewById<LinearLayout>(R.id.sale_zd_linear).visibility = View.GONE
        }

        // Service names are joined with " · ": A, B, C gives "A · B · C", and a single name stands
        // alone.
        if (gsCourse?.services?.size ?: 0 > 0) {
            findViewById<LinearLayout>(R.id.service_linear).visibility = View.VISIBLE
            findViewById<View>(R.id.serviceLine).visibility = View.VISIBLE

            var courseNumber2 = arrayListOf<String>()
            for (i in gsCourse!!.services) {
                courseNumber2.add(i.name)
            }
            val splitNumber2 = courseNumber2.toTypedArray()
            var stringBuilder = ""
            for ((index, i) in splitNumber2.withIndex()) {
                stringBuilder += if (index < splitNumber2.size - 1) {
                    i + " · "
                } else {
                    i
                }
            }
            findViewById<TextView>(R.id.service_dec).text = stringBuilder
        } else {
            findViewById<LinearLayout>(R.id.service_linear).visibility = View.GONE
            findViewById<View>(R.id.serviceLine).visibility = View.GONE
        }

        // The teacher section title depends on ClassNatureUtil.isPrecision for the class name.
        if (gsCourse?.teachers?.size ?: 0 > 0) {
            findViewById<LinearLayout>(R.id.teacher_linear).visibility = View.VISIBLE
            if (ClassNatureUtil.isPrecision(gsCourse!!.name)) {
                findViewById<TextView>(R.id.tv_teacher_title).text = "老师介绍"
            } else {
                findViewById<TextView>(R.id.tv_teacher_title).text = "授课老师"
            }
            findViewById<RecyclerView>(R.id.teacher_gv).adapter = createTeacherListAdapter(gsCourse!!.teachers)
        } else {
            findViewById<LinearLayout>(R.id.teacher_linear).visibility = View.GONE
        }

        // At most two complimentary courses are listed: a list of three or more is cut to its
        // first two, and one or two are shown as they are.
        if (gsCourse?.complimentaryCourses?.size ?: 0 > 0) {
            val freeCoursePair = gsCourse!!.complimentaryCourses
            findViewById<ListViewForScrollView>(R.id.free_class_list).visibility = View.VISIBLE
            val createFreeCourseAdapter = createFreeCourseAdapter(freeCoursePair)
            findViewById<ListViewForScrollView>(R.id.free_class_list).adapter = createFreeCourseAdapter
            // 最多展示前两门赠课
            if (freeCoursePair.size < 3) {
                createFreeCourseAdapter.clear()
                createFreeCourseAdapter.addAll(freeCoursePair)
            } else {
                val freeCoursePair2 = freeCoursePair.subList(0, 2)
                createFreeCourseAdapter.clear()
                createFreeCourseAdapter.addAll(freeCoursePair2)
            }
            createFreeCourseAdapter.notifyDataSetChanged()
        } else {
            findViewById<ListViewForScrollView>(R.id.free_class_list).visibility = View.GONE
        }
    }


    private fun showSplitClassWindow(activity: CourseDetailActivity, view: View) {
        popSpliteClassWindow = PopSpliteClassWindow(activity, gsCourse, pageType)
        popSpliteClassWindow!!.showAsUp(findViewById<TextView>(R.id.btn_buy))
    }

    private fun showSaleRulerWindow(
        activity: CourseDetailActivity,
        list: List<SaleRulerEntity>,
        view: View
    ) {
        val allHashMap = HashMap<String, String>()
        allHashMap["label"] = "click_activity"
        Utils.sendBP("班级介绍页", allHashMap)
        popSaleRulerWindow = PopSaleRulerWindow(activity, list[0])
        popSaleRulerWindow!!.showAsUp(findViewById<TextView>(R.id.btn_buy))
    }

    private fun createDiscountListAdapter(data: List<SaleRulerEntity>): DiscountListAdapter {
        return DiscountListAdapter(data, this)
    }

    private fun createTeacherListAdapter(teachers: List<TeacherEntity>): TeacherListAdapter {
        return TeacherListAdapter(this, teachers, R.layout.item_course_detail_teacher_new)
    }

    private fun createFreeCourseAdapter(courses: List<GSCourse>): FreeCourseAdapter {
        return FreeCourseAdapter(this, courses, R.layout.item_free_class)
    }

    /**
     * Only wayOfTeaching "0" and "1" count as face-to-face, which is what shows the address line.
     */
    private fun isFaceCourse(wayOfTeaching: String): Boolean {
        return wayOfTeaching == "0" || wayOfTeaching == "1"
    }

    /**
     * Card page types hide the second section's title. The section itself disappears only when
     * targetGroup, trainingTarget and the syllabus are all empty, and each text block hides on its
     * own when its field is empty.
     */
    private fun fitSecModule() {
        when (pageType) {
            "a", "b", "c" -> {
                findViewById<TextView>(R.id.sec_title_rl).setVisibility(View.GONE)
            }
            else -> {
                findViewById<TextView>(R.id.sec_title_rl).setVisibility(View.VISIBLE)
            }
        }
        if (TextUtils.isEmpty(gsCourse?.targetGroup)) {
            findViewById<StrokeTextView>(R.id.fit_tvTitle).setVisibility(View.GONE)
            findViewById<TextView>(R.id.fit_tv).setVisibility(View.GONE)
        } else {
            findViewById<StrokeTextView>(R.id.fit_tvTitle).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.fit_tv).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.fit_tv).setText(gsCourse?.targetGroup)
        }
        if (TextUtils.isEmpty(gsCourse?.trainingTarget)) {
            findViewById<StrokeTextView>(R.id.target_tvTitle).setVisibility(View.GONE)
            findViewById<TextView>(R.id.target_tv).setVisibility(View.GONE)
        } else {
            findViewById<StrokeTextView>(R.id.target_tvTitle).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.target_tv).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.target_tv).setText(gsCourse?.trainingTarget)
        }
        if (TextUtils.isEmpty(gsCourse?.trainingTarget).and(TextUtils.isEmpty(gsCourse?.targetGroup))) {
            if ((gsCourse?.syllabi?.size ?: 0) == 0) {
                findViewById<ConstraintLayout>(R.id.sec_linear)!!.setVisibility(View.GONE)
            } else {
                findViewById<ConstraintLayout>(R.id.sec_linear)!!.setVisibility(View.VISIBLE)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.sec_linear)!!.setVisibility(View.VISIBLE)
        }
        if ((gsCourse?.syllabi?.size ?: 0) > 0) {
            findViewById<ConstraintLayout>(R.id.class_list_linear)!!.setVisibility(View.VISIBLE)
            val allLessons: List<LessonEntity> = gsCourse?.syllabi!!
            val syllabi: MutableList<LessonEntity>

            syllabi = ArrayList()
            // The page shows two lessons plus an expand link when there are three or more, except
            // for card page types, which list all of them. Five lessons show two; two lessons show
            // both without the link.
            if (allLessons.size >= 3
                && (pageType != "a"
                        && pageType != "b"
                        && pageType != "c")
            ) {
                findViewById<TextView>(R.id.expand_more_tv).setVisibility(View.VISIBLE)
                syllabi.addAll(allLessons.subList(0, 2))
            } else {
                findViewById<TextView>(R.id.expand_more_tv).setVisibility(View.GONE)
                syllabi.addAll(allLessons)
            }
            findViewById<RecyclerView>(R.id.rv_courseOutline).setAdapter(
                CourseOutlineAdapter(
                    gsCourse!!,
                    pageType,
                    syllabi

                )
            )
        } else {
            findViewById<ConstraintLayout>(R.id.class_list_linear)!!.setVisibility(View.GONE)
        }
    }

    /**
     * Only the first evaluation is listed, with a link to the full list in AdviceDetailActivity.
     */
    private fun fitThirdModule() {
        if ((gsCourse?.evaluations?.size ?: 0) > 0) {
            val evaluations: List<GSAdvice> = gsCourse?.evaluations!!
            val adviceListAdapter: AdviceListAdapter = createAdviceListAdapter(evaluations)
            findViewById<ListViewForScrollView>(R.id.pj_lv).adapter = adviceListAdapter
            val adviceGSAdvices: List<GSAdvice>
            if (evaluations.size < 1) {
                findViewById<TextView>(R.id.expand_more_tv_pj).setVisibility(View.GONE)
                adviceListAdapter.clear()
                adviceListAdapter.addAll(evaluations)
            } else {
                findViewById<TextView>(R.id.expand_more_tv_pj).setVisibility(View.VISIBLE)
                adviceGSAdvices = evaluations.subList(0, 1)
                adviceListAdapter.clear()
                adviceListAdapter.addAll(adviceGSAdvices)
            }
            adviceListAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.expand_more_tv_pj).setOnClickListener {
                jumpAdviceDetailsPage()
            }
        }
    }

    private fun createAdviceListAdapter(adviceList: List<GSAdvice>): AdviceListAdapter {
        return AdviceListAdapter(this, adviceList, R.layout.item_course_advice)
    }


    /**
     * Row layout that wraps to new lines, starts items at the leading edge and stretches them to
     * the line's height.
     */
    internal fun createFlexboxLayoutManager(): FlexboxLayoutManager {
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.alignItems = AlignItems.STRETCH
        layoutManager.justifyContent = JustifyContent.FLEX_START

        return layoutManager
    }

    internal fun createAdviceAdapter(tags: List<String>): CommonRecyclerAdapter<*> {
        return AdviceAdapter(this, tags, R.layout.item_advice_tag)
    }

    /**
     * Opens the evaluation list with the current class code, which after fillingView is the
     * server's code.
     */
    private fun jumpAdviceDetailsPage() {
        val intent = Intent(this, AdviceDetailActivity::class.java)
        intent.putExtra(Constants.EXTR_COURSE_ID, classCode)
        startActivity(intent)
    }


    /**
     * The features list gets the images, and Glide requests are paused while the list moves and
     * resumed when it settles. The finishing check matters because Glide.with throws on a
     * destroyed activity. Each fill adds one more scroll listener.
     */
    private fun fitFourModule() {
        if ((gsCourse?.features?.images?.size ?: 0) > 0) {
            findViewById<RecyclerView>(R.id.feature_ls).setAdapter(
                gsCourse?.features?.images?.let {
                    createCoursePublicity(
                        it
                    )
                }
            )
            findViewById<RecyclerView>(R.id.feature_ls)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (!isFinishing && !isDestroyed) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                Glide.with(this@CourseDetailActivity).resumeRequests()
                            } else {
                                Glide.with(this@CourseDetailActivity).pauseRequests()
                            }
                        }
                    }
                })
        }
    }

    private fun createCoursePublicity(coursePublicity: List<GSNormal>): CoursePublicityAdapter {
        return CoursePublicityAdapter(this, coursePublicity, R.layout.item_imageview)
    }

    /**
     * Fly-to-cart effect: car_anim_iv moves horizontally from its centre to the cart button's
     * centre, both measured relative to root_ll, while a vertical arc runs. With the image at x
     * 100 and width 40, the button at x 900 and width 60, and the root at x 0, it travels 930 -
     * 120 = 810 px.
     */
    private fun AddCartAnimation() {
        GSLog.d(
            "CourseDetailActivity()--------->",
            "AddCartAnimation--->>>:"
        )
        findViewById<RelativeLayout>(R.id.car_anim_rl)!!.setVisibility(View.VISIBLE)
        val startLoc = IntArray(2)
        findViewById<ConstraintLayout>(R.id.root_ll)!!.getLocationInWindow(startLoc)
        val animatedLoc = IntArray(2)
        findViewById<ImageView>(R.id.car_anim_iv)!!.getLocationInWindow(animatedLoc)
        val endLoc = IntArray(2)
        findViewById<TextView>(R.id.shop_car_btn).getLocationInWindow(endLoc)

        val startX =
            (animatedLoc[0].minus(startLoc[0]).plus(findViewById<ImageView>(R.id.car_anim_iv).getWidth().div(2))).toFloat()
        val endX =
            (endLoc[0].minus(startLoc[0]).plus(findViewById<TextView>(R.id.shop_car_btn).getWidth().div(2))).toFloat()

        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.setDuration(100)


        val scaleAniation =
            ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAniation.setDuration(280)

        val translateAnimation1 = TranslateAnimation(0.0f, endX.minus(startX), 0.0f, 0.0f)
        translateAnimation1.setDuration(500)
        translateAnimation1.setInterpolator(LinearInterpolator())
        // CycleInterpolator(-0.5f) follows sin(-πt), so the 150 px vertical offset reaches -150 px
        // at the midpoint and returns to 0, which makes an upward arc.
        val translateAnimation2 = TranslateAnimation(0.0f, 0.0f, 0.0f, 150.0f)
        translateAnimation2.setDuration(500)
        translateAnimation2.setInterpolator(CycleInterpolator(-0.5f))


        val animSet = AnimationSet(false)
        animSet.addAnimation(translateAnimation1)
        animSet.addAnimation(translateAnimation2)


        //添加动画的监听
        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                findViewById<RelativeLayout>(R.id.car_anim_rl)!!.setVisibility(View.VISIBLE)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            // At the end, the image is hidden and its animation cleared, and initDatas(true)
            // reloads the details and animates the cart badge with the new count.
            override fun onAnimationEnd(animation: Animation) {
                findViewById<RelativeLayout>(R.id.car_anim_rl)!!.setVisibility(View.INVISIBLE)
                findViewById<ImageView>(R.id.car_anim_iv)!!.clearAnimation()
                animSet.cancel()
                animation.cancel()
                initDatas(true)
            }
        })


        animSet.setFillAfter(false); //动画执行完后是否停留在执行完的状态
        findViewById<ImageView>(R.id.car_anim_iv)!!.startAnimation(animSet)
    }

    /**
     * Queries entrance diagnosis papers for this class's type, semester and year, asking for the
     * first page of Constants.PAGE_MAX_COUNT items. The progress dialog is shown here, and isCell
     * is carried through to dealDiagnosis.
     */
    private fun getTestData(isCell: Boolean) {
        showProgressDialog()
        var map = mutableMapOf<String, String?>()
        map.put("studentCode", Variables.gsStudentInfo?.code)
        map.put("purposesname", "入学诊断")
        map.put("classTypeCode", gsCourse?.classTypeCode)
        map.put("semester", gsCourse?.semester)
        map.put("year", gsCourse?.year)
        map.put("pageIndex", "1")
        map.put("pageSize", "" + Constants.PAGE_MAX_COUNT)
        lifecycleScope.launch(block = diagnosisPapersBlock(map, this, isCell))
    }

    /**
     * No papers lead to the contact-support dialog, and an isCell of true jumps straight to
     * choosing a diagnosis. Otherwise a confirm dialog asks first, which is the path the buy
     * button takes through getTestData(false).
     */
    internal fun dealDiagnosis(httpData: GSZhenduanPra, isCell: Boolean) {
        if (httpData.totalItemCount == 0) {
            showNoDiagnosisTips()
        } else if (isCell) {
            jumpDiagnosisPage()
        } else {
            showDiagnosisTips()
        }
    }


    private fun showNoDiagnosisTips() {
        var zx = CustomDialogTitleZX(
            this,
            "",
            "该班级暂不支持在线诊断\n请联系在线客服进行诊断",
            "放弃诊断",
            "在线客服"
        )
        // The support button opens a chat tagged entranceDiagnosis with the user's grade name from
        // Utils.getUserGrade.
        zx.setOnBtnClickListener(zx.createDiaListener
        {
            QiYvUtil.openChat(
                "entranceDiagnosis",
                "browseGrade" to Utils.getUserGrade(userInfo).name
            )
        })
        zx.dialogShow()
    }




    /** 显示诊断提示弹窗 */
    private fun showDiagnosisTips() {
        // Confirming opens the diagnosis page.
        var dialog = CustomDialogTitleZX(this, "请先参加入学诊断", "系统将根据诊断结果为您推荐合适班型", "取消", "去诊断")
        dialog.setOnBtnClickListener(dialog.createDiaListener { jumpDiagnosisPage() })
        dialog.dialogShow()
    }

    //确认按钮执行 block
    private fun CustomDialogTitleZX.createDiaListener(block: () -> Unit) = object : CustomDialogTitleZX.OnBtnClickListener {
        override fun onLeftClick() {
            dialogDismiss()
        }

        override fun onRightClick() {
            dialogDismiss()
            block()
        }
    }

    /**
     * Request code 1 routes the return through onActivityResult, so the reload picks up a new
     * qualification and relabels the button.
     */
    private fun jumpDiagnosisPage() {
        ARouter.getInstance().build("/main/chooseDiagnosis")
                .withString("classTypeCode", gsCourse?.classTypeCode)
                .withString("semester", gsCourse?.semester ?: "")
                .withString("year", gsCourse?.year ?: "")
                .navigation(this, 1)
    }

    /**
     * Also records toastContent and canBuy for setBtnAction. "3" and "b" get fixed transfer
     * labels. Otherwise a purchased class is greyed as signed up, a buyable one gets a replace,
     * reserve or add label, and anything else is greyed as already in the course sheet.
     */
    private fun setBtnUi() {
        toastContent = gsCourse?.toastText?:""
        canBuy = gsCourse != null && gsCourse!!.isBuyable

        when (pageType) {
            "3" -> {
                findViewById<TextView>(R.id.btn_buy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_right).visibility = View.GONE

                findViewById<TextView>(R.id.btn_buy).text = "转入"
                findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.btn_green_tweenty)
                findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))

            }
            "b" -> {
                findViewById<TextView>(R.id.btn_buy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_right).visibility = View.GONE

                findViewById<TextView>(R.id.btn_buy).text = "转班"
                findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.shape_fillet_twenty_fa7300)
                findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
            }
            else -> {
                if (gsCourse != null && gsCourse!!.isPurchased) {
                    findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_buy).text = "已报名"
                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.gray_tweenty)
                    findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.text_color_sec))

                } else if (gsCourse != null && gsCourse!!.isBuyable) {
                    if (!TextUtils.isEmpty(CoveredClassCodes)) {
                        findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                        findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_tweenty)
                        findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
                        findViewById<TextView>(R.id.btn_buy).text = "更换班级"
                    } else if (!TextUtils.isEmpty(gsCourse?.reserveStatus)) {
                        // Reservation states "0" to "3" return early with a reserve label, which
                        // asks for diagnosis first when isNeedZhenduan is set; other states fall
                        // through to the sign-up labels.
                        when (gsCourse!!.reserveStatus) {
                            "0", "1", "2", "3" -> {
                                findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                                if (isNeedZhenduan) {
                                    findViewById<TextView>(R.id.btn_buy).text = "诊断后预约"
                                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_tweenty)
                                } else {
                                    findViewById<TextView>(R.id.btn_buy).text = "预约"
                                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.yellow_tweenty)
                                    findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.gs_text_color_gray))
                                    return
                                }
                                findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
                                return
                            }
                        }

                        if (isNeedZhenduan) {
                            findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                            findViewById<TextView>(R.id.btn_buy).text = "诊断后报名"
                            findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_tweenty)
                        } else {
                            findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                            findViewById<TextView>(R.id.btn_buy).text = "添加选课单"
                            findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_dark_tweenty)
                        }
                        findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
                    }
                } else {
                    findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_buy).text = "已添加选课单"
                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.gray_tweenty)
                    findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.text_color_sec))
                }
            }
        }
    }


    /**
     * Branch order matters: pageType "b" and "3" are handled before canBuy is looked at. "b" opens
     * the transfer chooser if the class allows transfer, "3" requests transfer confirmation, a
     * buyable class goes on to the timing checks, and anything else hands toastContent to
     * setBtnCallBack.
     */
    private fun setBtnAction(){
        val currentDate = Date(System.currentTimeMillis())//当前时间
        when {
            pageType == "b" -> {
                if (isCanTrans) {
                    jumpTranClassChoose()
                } else {
                    InMainUtil.showInMainLong("该班级非线上报名，请到校区申请转班")
                }
            }
            pageType == "3" -> requestConfirmTrans(cardCode, classCode ?: "")
            canBuy -> {
                // When diagnosis is required, a start time still ahead (reservingOn for states "0"
                // to "3", beginSignUpOn otherwise) shows a notice; otherwise getTestData(false)
                // leads to the diagnosis prompt.
                if (isNeedZhenduan) {
                    if (!TextUtils.isEmpty(gsCourse?.reserveStatus)) {
                        when (gsCourse!!.reserveStatus) {
                            "0", "1", "2", "3" -> if (gsCourse?.reservingOn != null && currentDate.time <= gsCourse!!.reservingOn!!.time) {
                                setBtnCallBack("该班级将在${formatDate(gsCourse?.reservingOn)}开始预约报名")
                            } else {
                                getTestData(false)
                            }
                            else -> if (gsCourse?.beginSignUpOn != null && currentDate.time <= if (gsCourse != null) gsCourse!!.beginSignUpOn!!.time else 0) {
                                setBtnCallBack("该班级将在${formatDate(gsCourse?.beginSignUpOn)}开始报名")
                            } else {
                                getTestData(false)
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(gsCourse?.reserveStatus)) {
                        // Without diagnosis, states "0" to "3" are timed by reservingOn, and any
                        // other state by beginSignUpOn.
                        when (gsCourse!!.reserveStatus) {
                            "0" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            "1" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            "2" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            "3" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            else -> judgeRegistrationTime(currentDate, gsCourse?.beginSignUpOn)
                        }
                    }
                }
            }
            else -> setBtnCallBack(toastContent)
        }
    }

    //判断是否到达报名时间(是否存在预约)
    private fun judgeRegistrationTime(currentDate: Date, conditionDate: Date?){
        // Inside apply, bare names are looked up on gsCourse first. A date still ahead shows a
        // notice. Otherwise, a class that allows whole-period buying signs up for the whole period
        // directly when wayOfTeaching is "4" and lets the popup choose in other cases, and any
        // other class signs up without a replacement choice.
        gsCourse?.apply {
            if (conditionDate != null && currentDate.time <= conditionDate.time) {
                setBtnCallBack("该班级将在${formatDate(conditionDate!!)}开始报名")
            } else {
                if (isEnableBuyAll) {
                    if (!TextUtils.isEmpty(wayOfTeaching) && wayOfTeaching == "4") {
                        isBuyAll = "1"
                        signUpClass()
                    } else {
                        showDiscountPop()
                    }
                } else {
                    KbCoveredClassCodes = ""
                    signUpClass()
                }
            }
        }
    }

    private fun showDiscountPop() {
        if (gsCourse != null) {
            // The popup's chosen type becomes isBuyAll, and sign-up follows at once.
            popOnlineClassWindow = createOnlineClassWindow()

            popOnlineClassWindow?.setPopListener { type ->
                isBuyAll = type
                signUpClass()
            }
            popOnlineClassWindow?.showAsUp(findViewById<TextView>(R.id.btn_buy))
        }
    }

    //创建线上班级弹窗
    private fun createOnlineClassWindow(): PopOnlineClassWindow {

        // Passes the remaining price and lesson count both without and with the finished lessons;
        // gsCourse must be non-null.
        return PopOnlineClassWindow(this, handler, gsCourse!!.remainingPrice,
                gsCourse!!.remainingLessonNum, gsCourse!!.remainingWithFinishedPrice,
                gsCourse!!.remainingLessonWithFinishedNum)
    }

    private fun jumpTranClassChoose(){
        // The transfer chooser receives the card code and refer "2".
        ARouter.getInstance()
                .build("/main/transClassChooseList")
                .withString(Constants.EXTR_CARD_ID, cardCode)
                .withString("refer", "2")
                .navigation()
    }

    private fun formatDate(date:Date?):String{
        if(date == null) return ""
        // Uses a new formatter on each call, with the default locale and time zone, giving year,
        // month and day followed by HH:mm; a null date gives an empty string.
        return SimpleDateFormat("yyyy年MM月dd日HH:mm").format(date)
    }

    //一直显示toast时候的点击事件回调
    private fun setBtnCallBack(toastContent: String) {
        // Server text is matched by fixed substrings: already in the sheet, a paid class of the
        // same type (transfer), a signed-up class of the same type (replace), and a full class,
        // which offers following only when the class is not already followed. Anything else goes
        // to disableBuyDeal.
        when {
            toastContent.contains("您已将该班添加至选课单，无需重复添加，可前往选课单缴费") -> alreadyCar(toastContent)
            toastContent.contains("您已报名且成功缴费同班型班级，可直接操作转班") -> transDialog(toastContent)
            toastContent.contains("您已报名同类型班级，如需更换班级请前往选课单进行更换") -> goReplaceDialog(toastContent)
            toastContent.contains("当前班级已满暂无法报名，可关注班级接收名额释放通知") && !ExistInWishlist -> attentionDialog(toastContent)
            else -> disableBuyDeal(toastContent)
        }
    }

    //不可点击时
    private fun disableBuyDeal(toastText: String?) {
        toastText?.let {
            // Text that mentions "未完善" opens the profile completion page; other text is toasted
            // for a long duration.
            if(it.contains("未完善")){
                ARouter.getInstance().build("/user/perfectInfo").navigation()
            } else{
                ToastUtil.showLong(this ,it)
            }
        }
    }

    override fun pageName(): String {
        return "课程详情"
    }

    /**
     * 选课单数量请求
     */
    private suspend fun loadShopCartNum(params: HashMap<String, String>, activity: CourseDetailActivity, showAnim: Boolean) {
        // Builds a ShopCartNumRequest and calls it through its invoke operator; the call suspends
        // inside the caller's lifecycleScope coroutine.
        ShopCartNumRequest(params, activity, showAnim)()
    }

    /**
     * 计算价格：成功后进入确认订单页，失败按错误码提示
     */
    private suspend fun calculatePriceNetRequest(params: Map<String, Any?>, activity: CourseDetailActivity) {
        // The unchecked cast changes only the static type, so null values such as a missing
        // ClassCode stay in the map. The reply is an HttpResult: Success data goes to
        // dealCalculateData, and the Error entity goes to showErrorTips.
        @Suppress("UNCHECKED_CAST")
        val result = GSOkHttpUtil.post<GSCalcPrice>("api/v5/weborder/calcprice", params as Map<String, Any>)
        when (result) {
            is HttpResult.Success -> activity.dealCalculateData(result.data)
            is HttpResult.Error -> activity.showErrorTips(result.errorEntity)
        }
    }

    /**
     * 诊断试卷请求，交给 lifecycleScope.launch 执行
     */
    @Suppress("UNCHECKED_CAST")
    private fun diagnosisPapersBlock(params: Map<String, String?>, activity: CourseDetailActivity, isCell: Boolean): suspend CoroutineScope.() -> Unit = {
        TestDataRequest(params as Map<String, String>, activity, isCell)()
    }
}
