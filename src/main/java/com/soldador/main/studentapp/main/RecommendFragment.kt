/*
 * Builds and runs the home "recommend" screen: a top banner carousel, a subject icon grid, guide
 * icons, two mid-page ad images, long-term and short-term course-type lists, an article grid and
 * grade-based course recommendations. The first onResume, and every pull-to-refresh, calls
 * initData, which fires four independent GET requests through requestGet. Each response handler
 * caches the data as JSON in the getUserInfo() preferences when the request succeeds, reads that
 * cache back when it fails, then shows or hides the matching views. A scroll listener reports
 * exposure events through BIServiceImpl once scrolling settles. Taps report click events and then
 * open screens through ARouter or an explicit Intent.
 */
package com.soldador.main.studentapp.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.OverScroller
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSCourseType
import com.soldador.base.entity.GSCourseTypeListPar
import com.soldador.base.entity.GSGrade
import com.soldador.base.entity.GSHelloRecommend
import com.soldador.base.entity.GSHomeADV
import com.soldador.base.entity.GSHomeSubjects
import com.soldador.base.entity.HomeRecommendInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.ui.widget.GridViewForScrollView
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.ui.widget.ResizableImageView
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.ui.zbanner.MZBannerView
import com.soldador.base.ui.zbanner.holder.MZViewHolder
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.web.core.NativeManager
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.solvadex.utils.upload.isVisible
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RecommendFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; onPause, onResume, headFocus and the loaders all read it, so none
     * of them may run before the view is created.
     */
    lateinit var banner_normal: MZBannerView<GSHomeADV>

    /**
     * Exposure flags for the article grid and the two mid-page ads; judgeBottomView sets and
     * clears them.
     */
    var isShow = false
    var isShow_1 = false
    var isShow_2 = false

    /**
     * Backs the top carousel. The page click listener and BannerViewHolder index it by page
     * position, so it must hold the same entries that were last passed to setPages.
     */
    var adList = ArrayList<GSHomeADV>()
    /**
     * Replaced on every loadSubjectIcons call; gotoIconNext reads its icons, expandingIcon and
     * shrinkingIcon to rebuild the icon grid.
     */
    var subjectIconList = GSHomeSubjects() // 顶部导航数据
    /**
     * Holds either the first four icons plus a "更多" entry, or all icons with "更多" at index 4;
     * gotoIconNext switches between these two forms.
     */
    var othersIconList = ArrayList<GSHomeSubjects>()// 其他学科数据
    /**
     * Shared with the GuideAdapter built in createGuideAdapter and refilled by loadGuideIcons.
     */
    var guideIconList = ArrayList<GSHomeSubjects>()

    var isShow_3 = true
    var subjectMap: HashMap<String, Int> = SubjectMap()

    var longClassList = ArrayList<GSCourseType>()
    /**
     * Created lazily on first access in bindRecyclerViewAdapter, so mContext is read then and not
     * when the fragment is constructed.
     */
    private val lvLongAdapter: CommonAdapter<GSCourseType> by lazy { createCourseListAdapter(false, longClassList) }

    var shortClassList = ArrayList<GSCourseType>()
    private val lvShortAdapter: CommonAdapter<GSCourseType> by lazy { createCourseListAdapter(true, shortClassList) }

    var recomArticleList = ArrayList<GSHelloRecommend>()
    private val recomArticleAdapter: CommonAdapter<GSHelloRecommend> by lazy { createArticleListAdapter(recomArticleList) }

    var recomClassList = ArrayList<GSCourse>()
    private val recomClassAdapter: CommonAdapter<GSCourse> by lazy { createRecomCourseListAdapter(recomClassList) }

    /**
     * Entries for the two mid-page ad images; only element 0 of each is shown, reported and
     * clicked.
     */
    var banner1 = ArrayList<GSHomeADV>()
    var banner2 = ArrayList<GSHomeADV>()

    /**
     * Used until setArguments replaces it; its value is sent as the "grade" parameter, with "1"
     * when the value is null.
     */
    var currentGrade = GSGrade("1", "一年级")
    /**
     * Keeps the four requests to the first onResume; onDestroy sets it back to true.
     */
    private var isFirstLoad = true

    /**
     * Preference keys under which load2Banner caches its three ad lists as JSON.
     */
    val RECOMBANNER1 = "RecomBanner1"
    val RECOMBANNER2 = "RecomBanner2"
    val RECOMBANNER3 = "RecomBanner3"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflaterView = inflater.inflate(R.layout.fragment_home_recommend, container, false)
        // The banner is looked up once here; other views are fetched with
        // requireView().findViewById each time they are used.
        banner_normal = inflaterView.findViewById(R.id.banner_normal)
        return inflaterView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // By this point the view exists, so requireView() in initView and initListener does not
        // throw.
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
    }

    override fun onPause() {
        super.onPause()
        // Stops the carousel while the fragment is not in the foreground; onResume starts it
        // again.
        if (banner_normal.isVisible()) banner_normal.pause()
    }

    private fun initView() {
        // Sets up pull-to-refresh and the scroll listener, creates the list adapters, then
        // installs the banner click listener.
        initPullRefresh()
        bindRecyclerViewAdapter()
        initBanner()
        if (banner_normal.isVisible()) {
            headFocus()
        }
    }

    private fun bindRecyclerViewAdapter() {
        // Reading each lazy adapter property here creates the adapter, so the four lists are bound
        // before any response fills them.
        requireView().findViewById<ListViewForScrollView>(R.id.lv_long).setAdapter(lvLongAdapter)
        requireView().findViewById<ListViewForScrollView>(R.id.lv_short).setAdapter(lvShortAdapter)
        requireView().findViewById<GridView>(R.id.gv_recommend).setAdapter(recomArticleAdapter)
        requireView().findViewById<ListViewForScrollView>(R.id.lv_recom).setAdapter(recomClassAdapter)
    }

    override fun onResume() {
        super.onResume()
        GSLog.d(TAG, "onResume()---initData()->")
        // This restart runs on every resume; the data load below runs only on the first one.
        if (banner_normal.isVisible()) banner_normal.start()

        if (isFirstLoad) {
            isFirstLoad = false
            initData()
        }
    }

    private fun initData() {
        // Clears the shared banner list before reloading, so it stays empty until load2Banner sets
        // it again.
        Constants.mine_banner = ArrayList()
        // The four requests run independently and may finish in any order. Of their handlers, only
        // loadClassRecommendList finishes the refresh indicator.
        requestHomeList()
        requestLvLong()
        requestLvShort()
        requestClassRecommend()
    }

    private fun initListener() {
        // The two ad images and the two "more" links all go to onClick, which switches on the view
        // id.
        requireView().findViewById<ResizableImageView>(R.id.iv_ad1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_long_more).setOnClickListener(this)
        requireView().findViewById<ResizableImageView>(R.id.iv_ad2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_short_more).setOnClickListener(this)
    }

    private fun initPullRefresh() {
        // Load-more is turned off; pulling down reruns initData.
        requireView().findViewById<SmartRefreshLayout>(R.id.cpull_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.cpull_refresh).setOnRefreshListener {
            initData()
        }
        // Scroll changes arrive many times per fling. Exposure is checked only when isScrollOver
        // reports that the scroller has stopped.
        requireView().findViewById<NestedScrollView>(R.id.nsv_home).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isScrollOver(requireView().findViewById(R.id.nsv_home))) judgeBottomView()
        })
    }

    /**
     * 判断scrollView是否已经停止滚动了
     * @param scrollView
     * @return 滚动视图是否已经停止
     */
    fun isScrollOver(scrollView: NestedScrollView?): Boolean {
        // Reads the private "mScroller" field by reflection and returns its isFinished. It returns
        // false for a null view, a missing field, or a field that is not an OverScroller.
        // getDeclaredField searches only the exact runtime class, so on a subclass of
        // NestedScrollView the lookup throws and the result is false.
        if (scrollView != null) {
            try {
                val field = scrollView.javaClass.getDeclaredField("mScroller")
                field.isAccessible = true
                val `object` = field.get(scrollView)
                if (`object` is OverScroller) {
                    return `object`.isFinished
                }
            } catch (ne: NoSuchFieldException) {
                ne.printStackTrace()
            } catch (ne: IllegalAccessException) {
                ne.printStackTrace()
            }

        }
        return false
    }


    /**
     * Sends exposure events for three regions: event 47 on page "root" with class_type "3" for the
     * article grid, "1" for the first ad and "2" for the second. Article exposures go as
     * "adv_art"/150 and ad exposures go through collectAdverts.
     */
    private fun judgeBottomView() {
        val offsetHeight = ScreenUtils.dip2px(activity, 20f)

        //控件是否显示
        if (requireView().findViewById<GridView>(R.id.gv_recommend) != null) {
            // Each isShow flag is set when an exposure is reported. isShow is cleared only once
            // the grid is out of view; the other flags are cleared on any check that does not
            // report one. The next settled scroll that finds the view visible again reports again.
            val gridVisible = getLocalVisibleRect(mContext, requireView().findViewById(R.id.gv_recommend), offsetHeight)
            if (gridVisible && !isShow) {
                isShow = true
                //展示曝光
                var map = HashMap<String, String>()
                // class_type "3" marks the article grid in the shared "root"/47 event; the two ad
                // blocks below send "1" and "2".
                map["class_type"] = "3"
                BIServiceImpl.getInstance().collectPage("root", 47, map)

                map = HashMap()
                // The count checks guard getItem. With one article, only the "文章1广告位" event is
                // sent.
                if (recomArticleAdapter.count > 0) {
                    map["place"] = "文章1广告位"
                    map["act_id"] = (recomArticleAdapter.getItem(0) as GSHelloRecommend?)?.id ?: ""
                    BIServiceImpl.getInstance().collectPage("adv_art", 150, map)
                }
                if (recomArticleAdapter.count > 1) {
                    // Reuses the map from the first article, so both article events carry the same
                    // two keys.
                    map.clear()
                    map["place"] = "文章2广告位"
                    map["act_id"] = (recomArticleAdapter.getItem(1) as GSHelloRecommend?)?.id ?: ""
                    BIServiceImpl.getInstance().collectPage("adv_art", 150, map)
                }
            } else if (!gridVisible) {
                isShow = false
            }
        }

        if (requireView().findViewById<ResizableImageView>(R.id.iv_ad1) != null) {
            if (getLocalVisibleRect(mContext, requireView().findViewById(R.id.iv_ad1), offsetHeight) && !isShow_1) {
                isShow_1 = true
                //展示曝光
                val map = HashMap<String, String>()
                map["class_type"] = "1"
                BIServiceImpl.getInstance().collectPage("root", 47, map)
                // The ad id is reported only when banner1 has an entry; a null id is sent as an
                // empty string.
                if (banner1.size >= 1) {
                    collectAdverts("腰部1广告位", banner1[0].id ?: "")
                }
            } else {
                isShow_1 = false
            }
        }

        if (requireView().findViewById<ResizableImageView>(R.id.iv_ad2) != null) {
            if (getLocalVisibleRect(mContext, requireView().findViewById(R.id.iv_ad2), offsetHeight) && !isShow_2) {
                isShow_2 = true
                //展示曝光
                val map = HashMap<String, String>()
                map["class_type"] = "2"
                BIServiceImpl.getInstance().collectPage("root", 47, map)
                // Same pattern as the first ad, keyed on banner2 and "腰部2广告位".
                if (banner2.size >= 1) {
                    collectAdverts("腰部2广告位", banner2[0].id ?: "")
                }
            } else {
                isShow_2 = false
            }
        }

        if (banner_normal.isVisible()) {
            if (getLocalVisibleRect(mContext, banner_normal, ScreenUtils.dip2px(context, 0f)) && !isShow_3) {
                isShow_3 = true
            } else {
                isShow_3 = false
            }
        }
    }

    /**
     * @param place   广告位名称
     * @param actId   广告ID
     */
    private fun collectAdverts(place: String, actId: String) {
        // Each call builds its own map holding "place" and "act_id" and sends it as the
        // "adv_waist"/148 exposure event.
        var map = HashMap<String, String>()
        map["place"] = place
        map["act_id"] = actId
        BIServiceImpl.getInstance().collectPage("adv_waist", 148, map)
    }


    /**
     * @param offsetY 距离顶部的偏移量
     */
    fun getLocalVisibleRect(context: Context, view: View, offsetY: Int): Boolean {
        //获取手机屏幕的尺寸
        val point = Point()
        (context as Activity).windowManager.defaultDisplay.getSize(point)

        // The screen size comes from the Activity's default display, so the context passed in must
        // be an Activity or the cast throws.
        val screenX = point.x
        val screenY = point.y
        val rect = Rect(0, 0, screenX, screenY)
        val location = intArrayOf(0, 0)
        location[1] += ScreenUtils.dip2px(context, offsetY.toFloat())
        view.getLocationInWindow(location)

        // Stores the view's y position in its window as the view's tag, replacing any tag set
        // elsewhere.
        view.tag = location[1]
        // View.getLocalVisibleRect returns true when any part of the view is visible and writes
        // the visible area into rect, so the screen size placed there only seeds it.
        return view.getLocalVisibleRect(rect)
    }

    private fun initBanner() {
        // Keeps up to ten pages on each side of the current one attached to the pager.
        banner_normal.viewPager.offscreenPageLimit = 10
        banner_normal.setBannerPageClickListener { view, i ->
            val adv = adList[i]
            // i is the page index into adList. Place names are 1-based, so page 0 is reported as
            // "bannner1".
            val url = adv.linkUrl
            GSLog.d(TAG, "initBanner()--->$url")
            val map = HashMap<String, String>()
            map["place"] = "bannner" + (i + 1)
            map["act_id"] = adList[i].id ?: ""
            // Event 142 is sent for every tap. The click event 143 and navigation below happen
            // only when the ad has a link.
            BIServiceImpl.getInstance().collectPage("adv_banner", 142, map)
            if (!TextUtils.isEmpty(url)) {
                val map = HashMap<String, String>()
                map["place"] = "bannner" + (i + 1)
                map["act_id"] = adv.id
                BIServiceImpl.getInstance().collectClick("adv_banner", 143, map)

                // Navigation to the web route happens only when NativeManager.isJump2Web returns
                // true; the URL, screen name and banner label are passed to it.
                if (NativeManager.isJump2Web(url, context, "头部banner落地页", "banner" + (i + 1))) {
                    val postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", url)
                    if (adv.enableCall) {
                        // Call and share options are passed on to the web page only when the ad
                        // enables them.
                        postcard.withString(Constants.WEB_CALL_NUMBER, adv.calledNumber)
                    }
                    if (adv.isSharable) {
                        postcard.withString("type", "2")
                        postcard.withSerializable("3", adv.shareCfg)
                    }
                    postcard.navigation()

                    // These globals name the landing page and ad for event reporting outside this
                    // fragment.
                    Constants.EVENT_NAME = "头部banner落地页"
                    Constants.TYPE_NAME = "banner" + (i + 1)
                    Constants.SHARE_TYPE_VALUE = "banner" + (i + 1) + "_share"

                    Constants.bp_ac_id = adv.id
                    Constants.bp_ac_place = "bannner" + (i + 1)
                }
            }

        }
    }

    private fun initOtherIcons() {
        // A new adapter is set on each call, so every change to othersIconList must be followed by
        // this call to reach the grid.
        requireView().findViewById<GridViewForScrollView>(R.id.gv_other_icons).setAdapter(OtherIconsAdapter(this, mContext, R.layout.item_home_other_subject, othersIconList))
    }

    private fun initGuideIcons() {
        // The guide header and list are hidden together when there are no guide icons, and shown
        // together otherwise.
        if (guideIconList.isEmpty()) {
            requireView().findViewById<StrokeTextView>(R.id.tv_guide).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.gv_guide_icons).visibility = View.GONE
        } else {
            requireView().findViewById<StrokeTextView>(R.id.tv_guide).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.gv_guide_icons).visibility = View.VISIBLE
        }
        requireView().findViewById<RecyclerView>(R.id.gv_guide_icons).setAdapter(createGuideAdapter())
    }

    private fun createGuideAdapter() = GuideAdapter(this, mContext, R.layout.item_home_guide, guideIconList)

    /**
     * The same layout serves both lists; only the shortCourse flag and the backing list differ.
     */
    private fun createCourseListAdapter(shortCourse: Boolean, list: List<GSCourseType>) = CourseListAdapter(list, shortCourse, this, mContext, R.layout.item_course_type_list_new)

    fun jumpCourseListPage(isShortCourse: Boolean, item: GSCourseType) {
        // Opens the course list by class name. ClassTypeCode, XueKe, Semester and ClassYear are
        // sent for both kinds of course.
        val intent = Intent().setClassName(requireContext(), "com.soldador.main.studentapp.course.NewCourseListActivity")
        intent.putExtra("showTip", true)
        intent.putExtra("isType", true)
        intent.putExtra("isShowGrade", false)
        intent.putExtra("ClassTypeCode", item.code)
        // Short courses send their own Type and Way and report class_type "2". Long courses fix
        // Type to "1" and report class_type "1".
        if (isShortCourse) {
            collectCourseListClick("2", item.name)
            intent.putExtra("Type", item.longTermType)
            intent.putExtra("Way", item.wayOfTeaching)
            intent.putExtra("ClassTypeName", item.name)
        } else {
            collectCourseListClick("1", item.name)
            intent.putExtra("Type", "1")
        }
        intent.putExtra("ClassTypeName", item.name)
        intent.putExtra("XueKe", item.subject)
        intent.putExtra("Semester", item.semester)
        intent.putExtra("ClassYear", item.year)

        startActivity(intent)
    }

    /*埋点*/
    private fun collectCourseListClick(type: String, name: String) {
        // Click event 48 on "root" with the course-type name; jumpCourseDetailPage sends the same
        // event with class_type "3".
        var map = HashMap<String, String>()
        map["class_type"] = type
        map["class_type_list"] = name
        BIServiceImpl.getInstance().collectClick("root", 48, map)
    }

    /**
     * Article adapter over recomArticleList; loadArticleRecommend later refills it through clear
     * and addAll.
     */
    private fun createArticleListAdapter(list: List<GSHelloRecommend>) = ArticleListAdapter(list, this, mContext, R.layout.item_home_article)

    private fun createRecomCourseListAdapter(list: List<GSCourse>) = RecomCourseListAdapter(list, this, mContext, R.layout.item_course_list_new)

    /**
     * Reports the click, then opens the course detail route for a result with request code 1 and
     * page type "0".
     */
    fun jumpCourseDetailPage(item: GSCourse) {
        var map = HashMap<String, String>()
        map["class_type"] = "3"
        map["class_type_list"] = item.name
        BIServiceImpl.getInstance().collectClick("root", 48, map)

        ARouter.getInstance().build("/main/chooseCourseDetail")
                .withString(Constants.EXTR_COURSE_ID, item.code)
                .withString(Constants.EXTR_PAGE_TYPE, "0")
                .navigation(activity, 1)
    }

    //顶部数据
    private fun requestHomeList() {
        val pars = HashMap<String, String>()
        // An empty studentCode is sent when no student info is set.
        pars["studentCode"] = Variables.gsStudentInfo?.code ?: ""
        requestGet<HomeRecommendInfo?>("api/30/App/Index", pars, {
            dealHomeList(it)
        }, {
            requestHomeListFailed()
        })
    }

    //顶部数据
    internal fun dealHomeList(homeInfo: HomeRecommendInfo?) {
        // A null body takes the failure path, so every section falls back to its cache just as in
        // requestHomeListFailed.
        dismissProgressDialog()
        if (homeInfo != null) {
            // The carousel is hidden when the response has no broadcast entries; loadAdList is
            // then not called.
            if (homeInfo.broadcastList.isNullOrEmpty()) {
                banner_normal.visibility = View.GONE
            } else {
                banner_normal.visibility = View.VISIBLE
                loadAdList(homeInfo.broadcastList ?: ArrayList(), true)
            }
            // kongDistrict is passed even when null; because isRequestSuccess is true, that null
            // is cached.
            loadSubjectIcons(homeInfo.kongDistrict, true)
            loadGuideIcons(homeInfo.registrationGuidance ?: ArrayList(), true)
            loadArticleRecommend(homeInfo.articles ?: ArrayList(), true)
            GSLog.d(TAG, "dealHomeHttpData()-banner1-->" + homeInfo.banner1)
            //腰部广告位
            load2Banner(homeInfo.banner1 ?: ArrayList(), homeInfo.banner2 ?: ArrayList(), homeInfo.myPageBanner ?: ArrayList(), true)
        } else {
            loadAdList(null, false)
            loadSubjectIcons(null, false)
            loadGuideIcons(null, false)
            loadArticleRecommend(null, false)
            load2Banner(ArrayList(), ArrayList(), ArrayList(), false)
        }
    }

    private fun requestHomeListFailed() {
        // A failed request sends null or empty data with false to each loader, so each one reads
        // back its own cached copy.
        dismissProgressDialog()
        loadAdList(null, false)
        loadSubjectIcons(null, false)
        loadGuideIcons(null, false)
        loadArticleRecommend(null, false)
        load2Banner(ArrayList(), ArrayList(), ArrayList(), false)
    }

    /**
     * The same rule applies to all three lists: take the new data when the request succeeded or
     * when its first entry has a picture, and cache it with a synchronous commit; otherwise read
     * the cache. A successful response with an empty list caches "[]", and later failures then
     * find nothing to show.
     */
    private fun load2Banner(arrayList1: List<GSHomeADV>, arrayList2: List<GSHomeADV>, arrayList3: List<GSHomeADV>, isRequestSuccess: Boolean) {
        dismissProgressDialog()

        // && binds tighter than ||. A failed request whose list starts with an entry that has a
        // picture still counts as new data; a failed request with an empty list goes to the cache.
        if (arrayList1.size >= 1 && !TextUtils.isEmpty(arrayList1[0].picUrl) || isRequestSuccess) {
            banner1.clear()
            banner1.addAll(arrayList1)
            getUserInfo().edit().putString(RECOMBANNER1, JSON.toJSONString(arrayList1)).commit()
            // The image is shown only when entry 0 has a picture URL. Otherwise it is hidden,
            // while banner1 still keeps the entries.
            if (banner1.size >= 1 && !TextUtils.isEmpty(banner1[0].picUrl)) {
                requireView().findViewById<ResizableImageView>(R.id.iv_ad1).visibility = View.VISIBLE
                loadBanner(banner1[0].picUrl, requireView().findViewById(R.id.iv_ad1))
            } else {
                requireView().findViewById<ResizableImageView>(R.id.iv_ad1).visibility = View.GONE
            }
        } else {
            // On failure, the cached copy is used only when the string is non-empty and its first
            // entry has a picture. Otherwise the slot is hidden.
            val string1 = getUserInfo().getString(RECOMBANNER1, "")
            // An empty string is not parsed and stands for an empty list.
            val cached1 = if (TextUtils.isEmpty(string1)) ArrayList<GSHomeADV>() else JSON.parseArray(string1, GSHomeADV::class.java)
            if (cached1.size >= 1 && !TextUtils.isEmpty(cached1[0].picUrl)) {
                banner1.clear()
                banner1.addAll(cached1)
                requireView().findViewById<ResizableImageView>(R.id.iv_ad1).visibility = View.VISIBLE
                loadBanner(banner1[0].picUrl, requireView().findViewById(R.id.iv_ad1))
            } else {
                requireView().findViewById<ResizableImageView>(R.id.iv_ad1).visibility = View.GONE
            }

        }
        if (arrayList2.size >= 1 && !TextUtils.isEmpty(arrayList2[0].picUrl) || isRequestSuccess) {
            banner2.clear()
            banner2.addAll(arrayList2)
            getUserInfo().edit().putString(RECOMBANNER2, JSON.toJSONString(arrayList2)).commit()
            if (banner2.size >= 1 && !TextUtils.isEmpty(banner2[0].picUrl)) {
                requireView().findViewById<ResizableImageView>(R.id.iv_ad2).visibility = View.VISIBLE
                loadBanner(banner2[0].picUrl, requireView().findViewById(R.id.iv_ad2))
            } else {
                requireView().findViewById<ResizableImageView>(R.id.iv_ad2).visibility = View.GONE
            }
        } else {
            val string2 = getUserInfo().getString(RECOMBANNER2, "")
            val cached2 = if (TextUtils.isEmpty(string2)) ArrayList<GSHomeADV>() else JSON.parseArray(string2, GSHomeADV::class.java)
            if (cached2.size >= 1 && !TextUtils.isEmpty(cached2[0].picUrl)) {
                banner2.clear()
                banner2.addAll(cached2)
                requireView().findViewById<ResizableImageView>(R.id.iv_ad2).visibility = View.VISIBLE
                loadBanner(banner2[0].picUrl, requireView().findViewById(R.id.iv_ad2))
            } else {
                requireView().findViewById<ResizableImageView>(R.id.iv_ad2).visibility = View.GONE
            }
        }
        if (arrayList3.size >= 1 && !TextUtils.isEmpty(arrayList3[0].picUrl) || isRequestSuccess) {
            // This list is not shown here; it is kept in a global Constants field and cached under
            // RECOMBANNER3.
            Constants.mine_banner = arrayList3
            getUserInfo().edit().putString(RECOMBANNER3, JSON.toJSONString(arrayList3)).commit()
        } else {
            // Unlike the two images, a non-empty cached string is used here whether or not its
            // first entry has a picture.
            val string3 = getUserInfo().getString(RECOMBANNER3, "")
            if (!TextUtils.isEmpty(string3)) {
                Constants.mine_banner = JSON.parseArray(string3, GSHomeADV::class.java)
            } else {
                Constants.mine_banner = ArrayList()
            }

        }
        // Called after the ad slots change size, like the other loaders.
        headFocus()
    }

    /**
     * Loads with the banner_loading drawable as both placeholder and error image.
     */
    private fun loadBanner(url: String, imageView: ImageView) {
        loadImage(url, imageView, R.drawable.banner_loading)
    }

    fun loadImage(url: String, imageView: ImageView?, defaultPic: Int) {
        val activity = activity
        // Skips loading when the fragment has no host activity or there is no image view, because
        // Glide is bound to the activity.
        if (activity != null && imageView != null) {
            try {
                // Any exception from Glide is caught and only logged.
                Glide.with(activity).load(url).apply(createOption(defaultPic)).into(imageView)
            } catch (e: Exception) {
                GSLog.d(TAG, "--->E")
            }
        }
    }

    /**
     * Same as the URL overload, but loads a drawable resource id.
     */
    fun loadImage(resourceId: Int, imageView: ImageView?, defaultPic: Int) {
        val activity = activity
        if (activity != null && imageView != null) {
            try {
                Glide.with(activity).load(resourceId).apply(createOption(defaultPic)).into(imageView)
            } catch (e: Exception) {
                GSLog.e(TAG, "--->E")
            }

        }
    }

    /**
     * The same drawable is shown while loading and when loading fails.
     */
    private fun createOption(defaultPic: Int) = RequestOptions().placeholder(defaultPic).error(defaultPic)

    //年级推荐课程列表
    private fun requestClassRecommend() {
        val hashMap = HashMap<String, String>()
        // The grade value defaults to "1", the same as in the two course-type requests.
        hashMap["grade"] = currentGrade.value ?: "1"
        hashMap["studentCode"] = Variables.gsStudentInfo?.code ?: ""

        requestGet<List<GSCourse>?>("api/30/Class/Recommends", hashMap, {
            // A successful response with a null body is handled like a failure, so the cached
            // list is restored and the refresh indicator is finished.
            loadClassRecommendList(it, it != null)
        }, {
            loadClassRecommendList(null, false)
        })
    }

    //年级推荐课程列表
    private fun loadClassRecommendList(listData: List<GSCourse>?, isRequestSuccess: Boolean) {
        // Cache key "recomClass". The cache is read only when the list is empty and the request
        // failed; any successful list, even an empty one, replaces the cache.
        dismissProgressDialog()
        var list = listData
        if (list.isNullOrEmpty() && !isRequestSuccess) {
            list = ArrayList()
            val string = getUserInfo().getString("recomClass", "")
            if (!TextUtils.isEmpty(string)) {
                list.addAll(JSON.parseArray(string, GSCourse::class.java))
            }
        } else {
            getUserInfo().edit().putString("recomClass", JSON.toJSONString(list)).commit()
        }

        // An empty result hides both the header and the list. The adapter then keeps its previous
        // rows but is not visible.
        if (list.isNullOrEmpty()) {
            requireView().findViewById<StrokeTextView>(R.id.tv_recom).visibility = View.GONE
            requireView().findViewById<ListViewForScrollView>(R.id.lv_recom).visibility = View.GONE
        } else {
            requireView().findViewById<StrokeTextView>(R.id.tv_recom).visibility = View.VISIBLE
            requireView().findViewById<ListViewForScrollView>(R.id.lv_recom).visibility = View.VISIBLE
            // The rows are replaced in full and the list is notified once.
            recomClassAdapter.clear()
            recomClassAdapter.addAll(list)
            recomClassAdapter.notifyDataSetChanged()
        }
        dismissProgressDialog()

        // Runs on every outcome of this request, so the pull-to-refresh spinner ends when the
        // recommendations load, whatever happened to the other three requests.
        requireView().findViewById<SmartRefreshLayout>(R.id.cpull_refresh).finishRefresh(true)
    }

    //文章推荐
    private fun loadArticleRecommend(articles: List<GSHelloRecommend>?, isRequestSuccess: Boolean) {
        // Cache key "recomArticle", with the same success and failure rule as the other loaders.
        dismissProgressDialog()
        var list = articles
        if ((articles == null || articles.size < 1) && !isRequestSuccess) {
            list = ArrayList()
            val string = getUserInfo().getString("recomArticle", "")
            if (!TextUtils.isEmpty(string)) {
                list.addAll(JSON.parseArray(string, GSHelloRecommend::class.java))
            }
        } else {
            getUserInfo().edit().putString("recomArticle", JSON.toJSONString(articles)).commit()
        }

        // The full list is cached but at most two articles are shown; for example five articles
        // become subList(0, 2). This matches the two article exposures in judgeBottomView.
        if ((list?.size ?: 0) > 2) list = list?.subList(0, 2)

        recomArticleAdapter.clear()
        recomArticleAdapter.addAll(list)
        headFocus()
    }

    private fun requestLvShort() {
        // Requests the first page of three short-term course types (termType "0") for the current
        // grade; studentCode may be null here.
        val hashMap = HashMap<String, String?>()
        hashMap["grade"] = currentGrade.value ?: "1"
        hashMap["termType"] = "0"
        hashMap["pageIndex"] = "1"
        hashMap["pageSize"] = "3"
        hashMap["studentCode"] = Variables.gsStudentInfo?.code
        hashMap["fromHomePageShortClass"] = "true"

        requestGet<GSCourseTypeListPar>("api/30/Class/ClassTypes", hashMap, {
            dealShortHttpData(it)
        }, {
            dismissProgressDialog()
            loadLvShort(null, false)
        })
    }

    //短期课列表
    internal fun dealShortHttpData(httpData: GSCourseTypeListPar?) {
        dismissProgressDialog()
        if (httpData != null) {
            // The "more" link shows only when the total count exceeds the page size of three; for
            // example a total of 5 shows it and 3 hides it.
            requireView().findViewById<TextView>(R.id.tv_short_more)?.visibility = if (httpData.totalItemCount > 3) View.VISIBLE else View.GONE
            loadLvShort(httpData.items, true)
        } else {
            loadLvShort(null, false)
        }
    }

    private fun loadLvShort(items: List<GSCourseType>?, isRequestSuccess: Boolean) {
        // Cache key "lvShort". When the list is empty, the header and list are hidden and the
        // adapter rows are left as they were.
        var list = items
        if (items.isNullOrEmpty() && !isRequestSuccess) {
            list = ArrayList()
            val s = getUserInfo().getString("lvShort", "")
            if (!TextUtils.isEmpty(s)) {
                list.addAll(JSON.parseArray(s, GSCourseType::class.java))
            }
        } else {
            getUserInfo().edit().putString("lvShort", JSON.toJSONString(items)).commit()
        }

        if (list.isNullOrEmpty()) {
            requireView().findViewById<ListViewForScrollView>(R.id.lv_short).visibility = View.GONE
            requireView().findViewById<StrokeTextView>(R.id.tv_short).visibility = View.GONE
        } else {
            requireView().findViewById<ListViewForScrollView>(R.id.lv_short).visibility = View.VISIBLE
            requireView().findViewById<StrokeTextView>(R.id.tv_short).visibility = View.VISIBLE
            lvShortAdapter.clear()
            lvShortAdapter.addAll(list)
        }
        headFocus()
    }

    private fun requestLvLong() {
        // Requests the first page of three long-term course types; unlike the short-term request,
        // no studentCode is sent.
        val hashMap = HashMap<String, String>()
        hashMap["grade"] = currentGrade.value ?: "1"
        hashMap["pageIndex"] = "1"
        hashMap["pageSize"] = "3"

        requestGet<GSCourseTypeListPar>("api/30/Class/ZhuxianAggregations", hashMap, {
            dealLongTermClass(it)
        }, {
            dismissProgressDialog()
            loadLvLong(null, false)
        })
    }

    //长期课列表
    internal fun dealLongTermClass(httpData: GSCourseTypeListPar?) {
        GSLog.d(TAG, "dealLongTermClass()--->$httpData")
        dismissProgressDialog()
        if (httpData != null) {
            // Same rule as the short list: the "more" link shows only when the total exceeds
            // three.
            requireView().findViewById<TextView>(R.id.tv_long_more)?.visibility = if (httpData.totalItemCount > 3) View.VISIBLE else View.GONE
            loadLvLong(httpData.items, true)
        } else {
            loadLvLong(null, false)
        }
    }

    private fun loadLvLong(items: List<GSCourseType>?, isRequestSuccess: Boolean) {
        GSLog.d(TAG, "dealLongTermClass()--->" + items?.size)
        // Cache key "lvLong"; the loader works like loadLvShort.
        var list = items
        if (items.isNullOrEmpty() && !isRequestSuccess) {
            list = ArrayList()
            val s = getUserInfo().getString("lvLong", "")
            if (!TextUtils.isEmpty(s)) {
                list.addAll(JSON.parseArray(s, GSCourseType::class.java))
            }
        } else {
            getUserInfo().edit().putString("lvLong", JSON.toJSONString(items)).commit()
        }
        if (list.isNullOrEmpty()) {
            requireView().findViewById<ListViewForScrollView>(R.id.lv_long).visibility = View.GONE
            requireView().findViewById<StrokeTextView>(R.id.tv_long).visibility = View.GONE
        } else {
            requireView().findViewById<ListViewForScrollView>(R.id.lv_long).visibility = View.VISIBLE
            requireView().findViewById<StrokeTextView>(R.id.tv_long).visibility = View.VISIBLE
            lvLongAdapter.clear()
            lvLongAdapter.addAll(list)
        }
        headFocus()
    }

    //科目
    private fun loadSubjectIcons(subjectIcons: GSHomeSubjects?, isRequestSuccess: Boolean) {
        // The cache key is "homeSubjectIcons", and the built-in default is the homeSubjectIcons
        // string resource. A cached string that fails to parse falls back to that resource.
        var subjects: GSHomeSubjects? = null
        if (subjectIcons?.icons != null && subjectIcons.icons!!.size >= 0 || isRequestSuccess) {
            getUserInfo().edit().putString("homeSubjectIcons", JSON.toJSONString(subjectIcons)).commit()
            subjects = subjectIcons
        } else {
            val string = getUserInfo().getString("homeSubjectIcons", mContext.getString(R.string.homeSubjectIcons))
            subjects = try {
                JSON.parseObject(string, GSHomeSubjects::class.java)
            } catch (e: Exception) {
                JSON.parseObject(mContext.getString(R.string.homeSubjectIcons), GSHomeSubjects::class.java)
            }
        }

        subjectIconList = GSHomeSubjects()
        subjectIconList = subjects ?: GSHomeSubjects()

        //其他学科数据
        othersIconList.clear()
        // More than four icons starts the grid collapsed. For example, seven icons become the
        // first four plus a "更多" entry with expandingIcon, five entries in all. Four or fewer
        // icons are shown as they are, with no "更多" entry.
        if (subjectIconList.icons != null && subjectIconList.icons!!.size > 4) {
            othersIconList.addAll(subjectIconList.icons!!.subList(0, 4))
            val subjects = GSHomeSubjects()
            subjects.icon = subjectIconList.expandingIcon
            subjects.name = "更多"
            othersIconList.add(subjects)

            //设置初始数据
            initOtherIcons()
            headFocus()
            return
        }
        othersIconList.addAll(subjectIconList.icons ?: ArrayList())
        initOtherIcons()
        headFocus()
    }

    private fun loadGuideIcons(subjectIcons: List<GSHomeSubjects>?, isRequestSuccess: Boolean) {
        // Cache key "homeGuideIcons", with the homeGuideIcons string resource as the default and
        // as the fallback when parsing fails.
        var list = subjectIcons
        if ((subjectIcons == null || subjectIcons.size < 0) && !isRequestSuccess) {
            val string = getUserInfo().getString("homeGuideIcons", mContext.getString(R.string.homeGuideIcons))
            list = ArrayList<GSHomeSubjects>()
            try {
                list.addAll(JSON.parseArray(string, GSHomeSubjects::class.java))
            } catch (e: Exception) {
                list.addAll(JSON.parseArray(mContext.getString(R.string.homeGuideIcons), GSHomeSubjects::class.java))
            }
        } else {
            getUserInfo().edit().putString("homeGuideIcons", JSON.toJSONString(subjectIcons)).commit()
        }

        guideIconList.clear()
        // A null list leaves the guide section empty, which initGuideIcons then hides.
        guideIconList.addAll(list ?: ArrayList())
        initGuideIcons()
        headFocus()
    }

    /**
     * Cache key "homeBanner". A failed request with null data loads the cache, or a single entry
     * with an empty picture when no cache exists. A failed request with an empty list gets that
     * same single entry added. A success caches whatever arrived.
     */
    private fun loadAdList(parList: List<GSHomeADV>?, isRequestSuccess: Boolean) {
        var list: ArrayList<GSHomeADV>? = if (parList == null) null else parList as ArrayList<GSHomeADV>

        adList.clear()
        if ((list == null || list.size < 1) && !isRequestSuccess) {
            if (list == null) {
                val string = getUserInfo().getString("homeBanner", "")
                list = ArrayList()
                if (!TextUtils.isEmpty(string)) {
                    list.addAll(JSON.parseArray(string, GSHomeADV::class.java))
                } else {
                    val adv = GSHomeADV()
                    adv.picUrl = ""
                    list.add(adv)
                }
            } else {
                val adv = GSHomeADV()
                adv.picUrl = ""
                list.add(adv)
            }

        } else {
            getUserInfo().edit().putString("homeBanner", JSON.toJSONString(list)).commit()
        }

        // The carousel always gets at least one page; an empty list becomes one default GSHomeADV,
        // which BannerViewHolder draws with the app_banner image.
        adList.addAll(if (list.isNullOrEmpty() || list.size < 1) listOf<GSHomeADV>(GSHomeADV()) else list.toList())
        if (banner_normal.isVisible()) {
            // The indicator and looping are on only with two or more pages; a single page shows no
            // indicator and does not loop.
            banner_normal.setIndicatorVisible(adList.size > 1)
            banner_normal.setCanLoop(if (adList.size <= 1) false else true)
            // A copy of adList is handed to the banner, while the click listener and the view
            // holder keep reading adList by position.
            banner_normal.setPages(adList.toList()) { BannerViewHolder() }
            banner_normal.start()
            headFocus()
        }
    }

    /**
     * Makes the carousel focusable and gives it focus; every loader calls this after changing its
     * section.
     */
    private fun headFocus() {
        banner_normal.isFocusable = true
        banner_normal.isFocusableInTouchMode = true
        banner_normal.requestFocus()
    }


    /**
     * Carousel page holder. The image view is created in createView and filled in onBind, so
     * onBind depends on createView having run first.
     */
    inner class BannerViewHolder : MZViewHolder<GSHomeADV> {
        private var mImageView: ImageView? = null
        override fun createView(context: Context): View {
            // 返回页面布局
            val view = LayoutInflater.from(context).inflate(R.layout.item_banner, null)
            mImageView = view.findViewById<View>(R.id.iv_home_item) as ImageView
            return view
        }

        /**
         * Reads adList at the position instead of the data argument. An empty picture URL shows
         * the bundled app_banner image.
         */
        override fun onBind(context: Context, position: Int, data: GSHomeADV?) {
            if (TextUtils.isEmpty(adList[position].picUrl)) {
                mImageView?.setImageResource(R.drawable.app_banner)
            } else {
                mImageView?.let { Glide.with(context).load(adList[position].picUrl).into(it) }
            }
        }
    }


    /**
     * Both ad images do nothing when their list is empty or entry 0 has no link. Otherwise they
     * set the global ad id and place, send "adv_waist"/149, and open the web route when
     * NativeManager.isJump2Web allows it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_ad1 -> {
                if (banner1.size < 1) return
                val adv = banner1[0]
                val url = adv.linkUrl
                if (TextUtils.isEmpty(url)) return
                Constants.bp_ac_id = adv.id
                Constants.bp_ac_place = "腰部1广告位"

                val map = HashMap<String, String>()
                map["place"] = "腰部1广告位"
                map["act_id"] = adv.id
                BIServiceImpl.getInstance().collectClick("adv_waist", 149, map)

                if (NativeManager.isJump2Web(url, context, "腰部banner落地页", "m_banner1")) {
                    val postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", url)
                    if (adv.enableCall) {
                        postcard.withString(Constants.WEB_CALL_NUMBER, adv.calledNumber)
                    }
                    if (adv.isSharable) {
                        postcard.withString("type", "2")
                        postcard.withSerializable("3", adv.shareCfg)
                    }

                    Constants.EVENT_NAME = "腰部banner落地页"
                    Constants.TYPE_NAME = "m_banner1"
                    Constants.SHARE_TYPE_VALUE = "m_banner1_share"
                    postcard.navigation()
                }
            }

            R.id.iv_ad2 -> {
                if (banner2.size < 1) return
                val adv = banner2[0]
                val url = adv.linkUrl
                if (TextUtils.isEmpty(url)) return
                // Only the second ad also sends this extra event through Utils.sendBP.
                Utils.sendBP("腰部banner2点击", null)
                Constants.bp_ac_id = adv.id
                Constants.bp_ac_place = "腰部2广告位"

                val map = HashMap<String, String>()
                map["place"] = "腰部2广告位"
                map["act_id"] = adv.id
                BIServiceImpl.getInstance().collectClick("adv_waist", 149, map)

                if (NativeManager.isJump2Web(url, context, "腰部banner落地页", "m_banner2")) {
                    val postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", url)
                    if (adv.enableCall) {
                        postcard.withString(Constants.WEB_CALL_NUMBER, adv.calledNumber)
                    }
                    if (adv.isSharable) {
                        postcard.withString("type", "2")
                        postcard.withSerializable("3", adv.shareCfg)
                    }

                    Constants.EVENT_NAME = "腰部banner落地页"
                    Constants.TYPE_NAME = "m_banner2"
                    Constants.SHARE_TYPE_VALUE = "m_banner2_share"
                    postcard.navigation()
                }

            }

            // Type "1" opens the long-term list and "0" the short-term list, matching the termType
            // "0" sent in requestLvShort.
            R.id.tv_long_more -> {
                jumpClassTypeList("1")
            }
            R.id.tv_short_more -> {
                jumpClassTypeList("0")
            }

        }
    }

    private fun jumpClassTypeList(type: String) {
        ARouter.getInstance().build("/main/classTypeList")
                .withString("Type", type)
                .withBoolean("isType", true)
                .withBoolean("showTip", true).navigation()
    }

    /**
     * Handles a tap on a subject icon. "更多" toggles the grid; any other icon may open a course
     * list or a web page.
     */
    internal fun gotoIconNext(item: GSHomeSubjects) {
        GSLog.d(TAG, "gotoIconNext()--->" + item.url)
        if (item.name == "更多") {
            // More than five entries means the grid is expanded, so it collapses back to four
            // icons plus "更多". Five or fewer means collapsed, so it expands to all icons with "更多"
            // (now shrinkingIcon) at index 4. With seven icons: 5 entries, then 8 after one tap,
            // then 5 after the next. The !! holds because "更多" is only added when icons has more
            // than four entries.
            if (othersIconList.size > 5) {
                othersIconList.clear()
                othersIconList.addAll(subjectIconList.icons!!.subList(0, 4))
                val subjects = GSHomeSubjects()
                subjects.icon = subjectIconList.expandingIcon
                subjects.name = "更多"
                othersIconList.add(subjects)
            } else if (othersIconList.size <= 5) {
                othersIconList.clear()
                othersIconList.addAll(subjectIconList.icons!!)
                val subjects = GSHomeSubjects()
                subjects.icon = subjectIconList.shrinkingIcon
                subjects.name = "更多"
                othersIconList.add(4, subjects)
            }
            initOtherIcons()
        } else {
            // URLs that start with gsNative or contain inviterNew.html, and that also contain one
            // of the listed path fragments, stop here unless isLogin("3") and isComplete both
            // return true.
            if ((item.url.startsWith("gsNative") || item.url.contains("inviterNew.html")) && (item.url.contains("inviterNew.html") ||
                            item.url.contains("classRefund") ||
                            item.url.contains("classChange") ||
                            item.url.contains("classAdjust") ||
                            item.url.contains("personInfo") ||
                            item.url.contains("addressAdmn") ||
                            item.url.contains("allZhenDuan"))) {
                //如果没登录，登录
                if (!isLogin("3")) return
                //判断信息是否完成
                if (!isComplete()) return
            }

            if (NativeManager.isJump2Web(item.url, context, "", "")) {
                // subjectIds "1" to "4" open fixed course-list routes and return; the web page
                // below is never opened for them.
                when (item.subjectId) {
                    "1" -> {
                        ARouter.getInstance().build("/main/chooseCourseList")
                                .withString("Way", "0")
                                .withBoolean("showTip", true)
                                .navigation()
                        collectCourseTypeClick("面授课")
                        return
                    }
                    "2" -> {
                        ARouter.getInstance().build("/main/chooseCourseList")
                                .withString("Way", "3").navigation()
                        collectCourseTypeClick("在线课")
                        return
                    }
                    "3" -> {
                        ARouter.getInstance().build("/main/chooseCourseList").withString("XueKe", "21").navigation()
                        return
                    }
                    "4" -> {
                        val postcard = ARouter.getInstance().build("/main/chooseCourseList")
                                .withString("xueBu", "9")
                                .withBoolean("showTip", true)
                        // Grade "0" is added only when the user's stored grade value parses to a
                        // number above 0.
                        if (Integer.parseInt(Utils.getUserGrade(getUserInfo()).value) > 0) {
                            postcard.withString("Grade", "0")
                        }
                        postcard.navigation()
                        collectCourseTypeClick("明睿宝贝")
                        return
                    }
                }

                // Only icons whose names contain "1对1" or "国际" send an icon click event before the
                // web page opens.
                if ((item.name ?: "").contains("1对1")) {
                    collectCourseTypeClick("1对1")
                } else if ((item.name ?: "").contains("国际")) {
                    collectCourseTypeClick("国际课程")
                }

                // Icons without a URL stop here after any analytics; share options go to the web
                // page only when the icon has them.
                if (TextUtils.isEmpty(item.url)) return
                val postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", item.url)
                if (item.share != null) {
                    postcard.withString("type", "2")
                    postcard.withSerializable("3", item.share)
                }
                postcard.navigation()

            }
        }
    }

    /**
     * Click event 46 on "root", with the icon's course-type label under "stu_icon".
     */
    private fun collectCourseTypeClick(courseTypeName: String) {
        var map = HashMap<String, String>()
        map["stu_icon"] = courseTypeName
        BIServiceImpl.getInstance().collectClick("root", 46, map)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // The arguments must hold a GSGrade under "grade"; the cast throws on null or any other
        // type.
        currentGrade = args?.getSerializable("grade") as GSGrade
    }

    override fun onDestroy() {
        super.onDestroy()
        // If this same instance resumes again after being destroyed, onResume runs initData again.
        isFirstLoad = true
    }

}
