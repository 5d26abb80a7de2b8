package com.soldador.main.studentapp.course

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

/**
 * 班级详情页
 */
class CourseDetailActivity : BaseActivity() {
    /**第一屏标题下标*/
    var FIR: Int = 0
        /**
         * Only FIR has a private setter. The other tab indices are fixed vals.
         */
        private set
    /**第二屏标题下标*/
    val SEC: Int = 1
    /**第三屏标题下标*/
    val THIRD: Int = 2
    /**第四屏标题下标*/
    val FOURTH: Int = 3

    private val point: MyPointView by lazy { MyPointView(this) }

    /**班级ID*/
    private var classCode: String? = ""
    private var cardCode: String? = ""

    private var canBuy: Boolean = true

    private var toastContent = ""

    /**标题栏透明度渐变背景控制*/
    private var titleBgColor: ColorDrawable? = null


    /**班级信息*/
    internal var gsCourse: GSCourse? = null
    private var popSpliteClassWindow: PopSpliteClassWindow? = null
    private var popOnlineClassWindow: PopOnlineClassWindow? = null
    private var popServiceClassWindow: PopServiceClassWindow? = null

    /**售卖规则*/
    private var popSaleRulerWindow: PopSaleRulerWindow? = null

    /**视频图片*/
    private val publicityPhotos = ArrayList<String>()

    private var pageType = "0"//页面来源


    /**是否可调出*/
    private var isCanTrans: Boolean = true
    private var CoveredClassCodes: String? = ""
    private var KbCoveredClassCodes = ""

    private var isBuyAll = "0"

    private var canShow: Boolean = true
    /**总上下滑动的距离*/
    private var totaldy: Float = 0.toFloat()
    /**屏幕高度*/
    private var device_height: Int = 0

    private var ExistInWishlist: Boolean = false

    private var hasFocus: Boolean = false

    /**是否需要诊断测试*/
    private var isNeedZhenduan = false

    private var umMin: UMMin? = null
    private var web: UMWeb? = null

    /**是否AMC活动*/
    private var isAmc = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCollector.getAppManager().appStatus = 1
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_course_detail)
        if (intent != null) {
            // A deep link supplies only classCode. cardCode stays "", pageType falls back to "0"
            // below, and isCanTrans stays true.
            if (Intent.ACTION_VIEW == intent.action) {
                val uri = intent.data
                if (uri != null) {
                    classCode = uri.getQueryParameter("classCode")
                }
            } else {
                classCode = intent.getStringExtra(Constants.EXTR_COURSE_ID) ?: ""
                cardCode = intent.getStringExtra(Constants.EXTR_CARD_ID) ?: ""
                pageType = intent.getStringExtra(Constants.EXTR_PAGE_TYPE) ?: ""
                isCanTrans = intent.getBooleanExtra(Constants.EXTR_IS_TRANS_ABLE, true)
                // Unlike the extras above, a missing value here is kept as null, not "".
                CoveredClassCodes = intent.getStringExtra("CoveredClassCodes")
            }
        }

        if (TextUtils.isEmpty(pageType)) {
            pageType = "0"
        }

        // At least one of classCode or cardCode is required. Otherwise this returns after the
        // toast without initView or loading, and does not finish the activity.
        if (TextUtils.isEmpty(classCode) && TextUtils.isEmpty(cardCode)) {
            showToast("数据缺失请重试")
            return
        }
        initView()
        setSecTitle()
        findViewById<RelativeLayout>(R.id.loading_rl).visibility = View.VISIBLE
        initDatas(false)
        ActivityCollector.getAppManager().addCourseDetail(this)

        // A deep-link intent has no "amc" extra, so isAmc is false for it.
        isAmc = intent.getBooleanExtra("amc", false)

        val bpParams = HashMap<String, Any>()
        bpParams["pad"] = "class_profile"
        bpParams["aad"] = "GSJYJZD_51"
        val ppParames = HashMap<String, Any?>()
        ppParames["class_id"] = classCode
        // For non-AMC visits the shared activity id and place are cleared, so they are not
        // reported with this page.
        if (isAmc){
            ppParames["refer"] = Constants.bp_ac_place
            ppParames["act_id"] = Constants.bp_ac_id
        }else{
            Constants.bp_ac_id = ""
            Constants.bp_ac_place = ""
        }
        bpParams["pp1"] = JSON.toJSONString(ppParames)
        BIServiceImpl.getInstance().collectPage(bpParams)

    }

    private fun setSecTitle() {
        // The title background starts fully transparent. The scroll listener raises its alpha
        // later.
        titleBgColor = ColorDrawable(Color.rgb(255, 255, 254))
        titleBgColor?.alpha = 0
        findViewById<RelativeLayout>(R.id.title_rl).background = titleBgColor
        findViewById<RelativeLayout>(R.id.title_rl).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rl_title_new).visibility = View.VISIBLE
        // The screen height is read only once, the first time this runs.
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
        val dip90 = ScreenUtils.dip2px(this, 90F)
        findViewById<NestedScrollView>(R.id.pull_refresh_scrollview).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY: Int, _, _ ->

                val totalPx = device_height - dip90

                //滑动距离除以
                var alphaF = min(max(2.5 * scrollY, 0.0), totalPx.toDouble()).toFloat() / totalPx
                // The alpha is 2.5 × scrollY, clamped to 0..totalPx, divided by totalPx, then
                // multiplied by 5, so the bar is fully opaque once scrollY reaches totalPx / 12.5.
                // For example, with totalPx = 1730 it is fully opaque from scrollY ≈ 139.
                alphaF *= 5
                if (alphaF > 1) {
                    alphaF = 1f
                } else if (alphaF < 0) {
                    alphaF = 0f
                }

                val alphaInt: Int = (alphaF * 255).toInt()
                titleBgColor?.alpha = alphaInt
                // At alpha 0 the transparent title_rl is hidden and rl_title_new shows. Any
                // nonzero alpha swaps them.
                if (alphaInt > 0) {
                    findViewById<RelativeLayout>(R.id.title_rl).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_title_new).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.title_rl).visibility = View.INVISIBLE
                    findViewById<RelativeLayout>(R.id.rl_title_new).visibility = View.VISIBLE
                }

                // This is the latest absolute offset, not a running sum.
                totaldy = scrollY.toFloat()
                // All comparisons are strict, so a scrollY equal to a section top matches no
                // branch and the selected tab stays as it was. smoothScrollTo to sec_linear or
                // third_linear lands exactly on that top.
                if (scrollY > findViewById<LinearLayout>(R.id.fir_linear).top
                    && scrollY < findViewById<ConstraintLayout>(R.id.sec_linear).top) {
                    displayTabTv(FIR)
                } else if (scrollY > findViewById<ConstraintLayout>(R.id.sec_linear).top
                    && scrollY < findViewById<ConstraintLayout>(R.id.third_linear).top) {
                    displayTabTv(SEC)
                } else if (scrollY > findViewById<ConstraintLayout>(R.id.third_linear).top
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

        // Exactly one of the four tabs is selected for any of FIR..FOURTH.
        findViewById<StrokeTextView>(R.id.fir_tab_tv).isSelected = num == FIR
        findViewById<StrokeTextView>(R.id.sec_tab_tv).isSelected = num == SEC
        findViewById<StrokeTextView>(R.id.third_tab_tv).isSelected = num == THIRD
        findViewById<StrokeTextView>(R.id.fourth_tab_tv).isSelected = num == FOURTH


    }

    override fun initView() {
        super.initView()

        onViewClicked()

        // A null option is treated the same as disabled.
        if (Variables.getGsOption()?.isCourseCollectEntranceEnabled == true) {
            findViewById<ConstraintLayout>(R.id.ll_zanban).visibility = View.VISIBLE
            findViewById<View>(R.id.zanbanLiner).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.ll_zanban).visibility = View.GONE
            findViewById<View>(R.id.zanbanLiner).visibility = View.GONE
        }

        //曝光 -- 班级详情页
        val mapSectionParams = HashMap<String, Any>()
        mapSectionParams["label"] = "class_profile_impre"
        Utils.sendBP("班级介绍页", mapSectionParams)

        ScreenUtils.setBarMargin(context, findViewById<RelativeLayout>(R.id.video_rl))//全面屏视频适应

        var title = "课程详情"
        // "3" and "c" change the title. Every other pageType uses the default.
        if (pageType == "3") {
            title = "转入班级详情"
        } else if (pageType == "c") {
            title = "调出课程"
        }

        findViewById<TextView>(R.id.tv_title_text).text = title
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
            // The first and last tabs scroll to the very ends instead of a section top.
            findViewById<NestedScrollView>(R.id.pull_refresh_scrollview).fullScroll(View.FOCUS_UP)
        }

        findViewById<StrokeTextView>(R.id.sec_tab_tv).setOnClickListener {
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
        val width = windowManager.defaultDisplay.width
        //高度
        val params = findViewById<RelativeLayout>(R.id.video_rl).layoutParams as LinearLayout.LayoutParams

        // The factor 0.5625 is 9/16, so the video area keeps a 16:9 ratio. For example, width 1080
        // gives 607.5, which rounds to 608.
        params.height = (width * 0.5625).roundToInt()
        findViewById<RelativeLayout>(R.id.video_rl).layoutParams = params
    }

    private val indicatorPagerAdapter = object : IndicatorViewPager.IndicatorViewPagerAdapter() {
        override fun getCount(): Int {
            return publicityPhotos.size
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View? {
            var convertView = convertView
            // An existing tab view is reused. One is only inflated when none is passed in.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.video_banner_tab, container, false)
            }
            return convertView
        }

        override fun getViewForPage(position: Int, convertView: View?, container: ViewGroup?): View {
            // convertView is ignored, so a new page view is inflated on every call.
            var vp: View = layoutInflater.inflate(R.layout.video_banner_pager, container, false)

            val imageView = vp.findViewById<ImageView>(R.id.banner_bg)

            if (imageView != null) {
                if (publicityPhotos.size < 1) {
                    Glide.with(this@CourseDetailActivity)
                        .load(R.drawable.default_video_bg)
                        .into(imageView)
                } else {
                    // An entry equal to "试听" is a placeholder and shows the default background
                    // instead of loading a URL.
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
            // The play icon appears only on the first page, and only when the course has at least
            // one video.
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

            vp.findViewById<View>(R.id.video_play_icon)?.setOnClickListener {
                //曝光 -- 点击试听
                val mapSectionParams = HashMap<String, Any>()
                mapSectionParams["label"] = "click_to_listen"
                Utils.sendBP("班级介绍页", mapSectionParams)

                // With no connection, a toast is shown instead of opening the player.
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

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager drop and rebuild every page on each data change,
            // instead of keeping existing pages.
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()

        }
        // The default back handling still runs after goBack.
        return super.onKeyDown(keyCode, event)
    }

    private fun goBack() {
        // When the main screen is not in the stack, the main route is opened before course detail
        // pages are finished.
        if (!ActivityCollector.getAppManager().isMainExist()) {
            ARouter.getInstance().build("/main/main").navigation()
        }

        ActivityCollector.getAppManager().finishCourseDetail()
    }

}
