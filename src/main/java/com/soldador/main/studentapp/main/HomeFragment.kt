/*
 * Runs the student home screen: a grade button, a tab strip over a view pager of subject pages, a
 * grid pop-up listing the same subjects, and a cart badge. After the activity is created, it shows
 * the startup ad or grade-choice dialog and wires the views. On the first resume, or when
 * Constants.ChangeStuNeedRefresh is set, it fetches the subject list for the current grade. The
 * list passes through loadSubjectData, which writes it to preferences or falls back on the cached
 * copy, then loadFragmentData, which rebuilds fragmentList and tabTitleList in step, then
 * loadPopSubjectData, which fills the grid. Pager, tabs and grid share one index space where 0 is
 * the recommend page, and oldSubjectSelectPosition tracks which grid entry is highlighted.
 */
package com.soldador.main.studentapp.main

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSGrade
import com.soldador.base.entity.GSGuideShow
import com.soldador.base.entity.GSShopping
import com.soldador.base.entity.GSSubjects2
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.widget.OnOffViewPager
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.ShowADVUtils
import com.soldador.base.utils.VersionUpdateUtils
import com.soldador.main.R
import com.soldador.main.studentapp.dialog.SelectGradeDialog
import com.soldador.main.util.Utils
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import q.rorbin.badgeview.QBadgeView

class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Index of the grid entry currently flagged selected; refreshPopSubject clears this entry
     * before flagging the new one, so it has to match the adapter or two entries stay highlighted.
     */
    private var oldSubjectSelectPosition = 0

    private var selectGradeDialog: SelectGradeDialog? = null
    private var showAdDialog: AlertDialog? = null

    /**
     * Pager pages, index-aligned with tabTitleList and the grid adapter: position 0 is the
     * recommend page and position n is subject n-1.
     */
    private val fragmentList by lazy { arrayListOf<Fragment>() }
    private val subjectPopAdapter by lazy { createSubjectAdapter() }
    private val tabTitleList by lazy { arrayListOf<String>() }
    private var currentGrade = GSGrade()

    /**
     * Preferences key for the last successfully fetched subject list, stored as JSON and read back
     * when a request fails.
     */
    private val SPHOMESUBJECT = "homeSubjects"
    /**
     * Title of the page last shown; after a reload, loadFragmentData reopens the page with this
     * title, or resets it to the first-tab title when none matches.
     */
    private var lastSubject = "推荐"

    /**
     * Built on first use in initView, which runs from onActivityCreated, so activity is already
     * attached when QBadgeView is created.
     */
    private val shoppingBadge by lazy { QBadgeView(activity) }


    /**
     * True only when Constants.ADVJson equals the empty string; a null value gives false here,
     * whereas the TextUtils.isEmpty checks elsewhere treat null as empty.
     */
    private fun checkUpgradeDataIsEmpty(): Boolean {
        return "" == Constants.ADVJson
    }

    private fun sendEmptyMessageDelayed() {
        dialogHandler.sendEmptyMessageDelayed(1, 500)
    }

    /**
     * Polls for ad data. Message 0, sent once from onActivityCreated, starts a 500 ms poll while
     * the ad JSON is still empty. Message 1 keeps re-posting itself every 500 ms and calls
     * initDialog once the JSON is no longer empty.
     */
    private val dialogHandler = Handler { msg ->
        when (msg.what) {
            0 -> if (checkUpgradeDataIsEmpty()) {
                sendEmptyMessageDelayed()
            }
            1 -> if (checkUpgradeDataIsEmpty()) {
                sendEmptyMessageDelayed()
            } else {
                initDialog()
            }
        }
        false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        GSLog.d(TAG, "onCreateView()")
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * initDialog runs before initData so that initData can see whether an ad dialog was built and
     * avoid opening the grade chooser on top of it; initView installs the pager listeners before
     * any adapter is attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        GSLog.d(TAG, "onActivityCreated()")
        initDialog()
        initView()
        initData()
        initListener()
        // Starts the ad-data poll in dialogHandler.
        dialogHandler.sendEmptyMessage(0)

        // 上报页面访问
        val refer = hashMapOf<String, Any?>()
        refer["refer"] = "2"
        BIServiceImpl.getInstance().collectPage("root", 43, refer)
    }

    /**
     * Called from onActivityCreated and again by dialogHandler once ad JSON arrives. While no
     * version check or version dialog is active, it either re-shows an already built ad dialog and
     * reports the impression, or, when there is no ad, opens the grade chooser if no grade is
     * stored.
     */
    private fun initDialog() {
        if (!VersionUpdateUtils.isCheckingVersion() && !VersionUpdateUtils.isShowingVersionDialog(activity)) {
            if (showAdDialog != null) {
                showAdDialog!!.show()
                val show = JSON.parseObject(Constants.ADVJson, GSGuideShow::class.java)

                // 上报,弹窗
                val args = hashMapOf<String, Any?>()
                args["place"] = "开机弹窗"
                args["act_id"] = show?.id?:""
                BIServiceImpl.getInstance().collectPage("adv_window", 146, args)
            } else {
                // The grade chooser opens only when preferences hold no "chooseGrade" and the
                // student info has no gradeName.
                if (TextUtils.isEmpty(userInfo.getString("chooseGrade", ""))) {
                    val gsStudentInfo = Variables.getGsStudentInfo()
                    if (TextUtils.isEmpty(gsStudentInfo?.gradeName)) {
                        showSelectGradeDialog()
                    }
                }
            }
        }

        // Builds the ad dialog at most once per fragment instance, and only when ad JSON is
        // present.
        if (!TextUtils.isEmpty(Constants.ADVJson) && showAdDialog == null) {
            showAdDialog = ShowADVUtils.showAd(
                JSON.parseObject(Constants.ADVJson, GSGuideShow::class.java),
                context
            ) {
                // Clearing ADVJson on dismissal makes judgeShow2Dialog skip the ad afterwards; the
                // same grade check then runs, so the grade chooser follows the ad.
                Constants.ADVJson = null
                if (TextUtils.isEmpty(userInfo.getString("chooseGrade", ""))) {
                    val gsStudentInfo = Variables.getGsStudentInfo()
                    if (TextUtils.isEmpty(gsStudentInfo?.gradeName)) {
                        showSelectGradeDialog()
                    }
                }
            }
        }
        // Runs when no grade dialog exists yet or one is currently on screen; judgeShow2Dialog
        // itself also requires ad JSON and a built ad dialog.
        if (selectGradeDialog == null || selectGradeDialog!!.isShowing) {
            judgeShow2Dialog()
        }
    }


    private fun initListener() {
        requireView().findViewById<StrokeTextView>(R.id.tv_grade).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.header_edit).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_shopping).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_all_subject).setOnClickListener(this)
        requireView().findViewById<View>(R.id.view_shadow).setOnClickListener(this)
    }


    private fun initView() {
        shoppingBadge.setBadgeGravity(Gravity.END or Gravity.TOP)
            .setGravityOffset(0f, 0f, true)
            .setBadgeTextSize(10f, true)
            .setBadgePadding(5f, true)
            .setBadgeBackground(getCompatDrawable(R.drawable.point_bg))
            .setShowShadow(false)
        // Attaches the badge to the cart icon so that badge numbers are drawn over it.
        shoppingBadge.bindTarget(requireView().findViewById(R.id.iv_shopping))
        requireView().findViewById<GridView>(R.id.gv_subjects).adapter = subjectPopAdapter
        initVP()
    }

    /**
     * Requests the cart count only when student info and its code are both present. The call runs
     * in lifecycleScope, so it is tied to the fragment's lifecycle, and it hands the result to
     * execute with dealShoppingCarData and no error callback.
     */
    private fun getShopCartNum() {
        Variables.getGsStudentInfo()?.apply {
            code?.apply {
                val params: MutableMap<String, Any?> = HashMap()
                params["studentCode"] = this
                lifecycleScope.launch {
                    val type = object :TypeToken<BaseResponse<GSShopping?>>() {}.type
                    val result = GSOkHttpUtil.get<GSShopping?>("api/V3/WebOrder/ShoppingCartItemsCount", params, type)
                    this@HomeFragment.execute(result, ::dealShoppingCarData, null)
                }

            }
        }
    }

    private fun dealShoppingCarData(httpData: GSShopping?) {
        // count arrives as a string; the badge changes only when it is non-empty, so an empty
        // reply leaves the previous number showing.
        if (httpData?.count?.isNotEmpty() == true)
            shoppingBadge.setBadgeNumber(httpData.count.toInt())
    }


    /**
     * Each grid cell reflects the item's isSelected flag, and a tap passes the cell position to
     * subjectClickChange; that position equals the pager index because grid item 0 is the
     * recommend entry.
     */
    private fun createSubjectAdapter(): CommonAdapter<GSSubjects2> {
        return object : CommonAdapter<GSSubjects2>(activity, R.layout.item_subject_pop) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSSubjects2, position: Int) {
                (helper.getView(R.id.tv_item_name) as TextView).isSelected = item.isSelected
                (helper.getView(R.id.tv_item_name) as TextView).text = item.name
                (helper.getView(R.id.tv_item_name) as TextView).setOnClickListener {
                    subjectClickChange(position)
                }
            }
        }
    }

    /**
     * Syncs all three views from a grid tap: it moves the grid highlight, hides the pop-up, jumps
     * the pager without animation, and styles the tab if TabLayout has not already selected it.
     * When the page changes, onPageSelected calls refreshPopSubject again with the same index,
     * which leaves the same single entry selected.
     */
    private fun subjectClickChange(position: Int) {
        GSLog.d(TAG, "subjectClickChange()--->$position --->$oldSubjectSelectPosition")
        refreshPopSubject(position)
        displaySubjectWindow(false)
        requireView().findViewById<OnOffViewPager>(R.id.vp_subject_fragments)?.setCurrentItem(position, false)
        if (position != requireView().findViewById<TabLayout>(R.id.tl_subject).selectedTabPosition) {
            setTab(requireView().findViewById<TabLayout>(R.id.tl_subject).getTabAt(position))
        }
    }

    private fun initVP() {
        // Keeps up to nine pages on each side of the current one alive instead of destroying them
        // while swiping.
        requireView().findViewById<OnOffViewPager>(R.id.vp_subject_fragments).offscreenPageLimit = 9
        requireView().findViewById<OnOffViewPager>(R.id.vp_subject_fragments)
            .addOnPageChangeListener(getPageChangeListener())
        requireView().findViewById<TabLayout>(R.id.tl_subject)
            .addOnTabSelectedListener(getTabSelectedListener())
        // setupWithViewPager makes the tab strip take its tabs and titles from the pager adapter
        // whenever an adapter is set.
        requireView().findViewById<TabLayout>(R.id.tl_subject)
            .setupWithViewPager(requireView().findViewById(R.id.vp_subject_fragments))
    }


    /**
     * A fresh adapter is made on each reload. It reads fragmentList and tabTitleList live, so both
     * lists must be fully rebuilt before it is attached. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED.
     */
    private fun getPagerAdapter(): FragmentStatePagerAdapter {
        return object :
            FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitleList[position]
            }
        }
    }


    private fun getPageChangeListener(): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            /**
             * Both swipes and programmatic page changes move the grid highlight and record the
             * page title in lastSubject.
             */
            override fun onPageSelected(index: Int) {
                GSLog.d(TAG, "onPageSelected()--index:->$index -oldSubjectSelectPosition:-->$oldSubjectSelectPosition")
                refreshPopSubject(index)
                collectPageData(index)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
    }

    private fun getTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            /**
             * The selected tab gets the bold custom TextView from setTab; an unselected tab drops
             * it and falls back to the default tab view.
             */
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTab(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
    }

    /**
     * Position 0 maps to the first-tab title; other positions read the grid adapter, whose items
     * line up with the pages, and fall back to "" when the item or its name is missing.
     */
    private fun collectPageData(position: Int) {
        var where = ""
        when (position) {
            0 -> where = "推荐"
            else -> {
                val item = subjectPopAdapter.getItem(position)
                where = item?.name?:""
            }
        }
        lastSubject = where
    }

    /**
     * applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the size passed is 20
     * sp. tab must be non-null because of the !!.
     */
    fun setTab(tab: TabLayout.Tab?) {
        val textView = TextView(activity)
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20f, resources.displayMetrics)
        )
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(getCompatColor(R.color.main_color))
        textView.text = tab!!.text
        tab.customView = textView
    }

    /**
     * Every resume reports the visit and refreshes the cart badge. Subjects reload only on the
     * first resume or after Constants.ChangeStuNeedRefresh was set; the grade is re-read from
     * userInfo first so that the request uses it.
     */
    override fun onResume() {
        super.onResume()
        GSLog.d(TAG, "onResume()")
        BIServiceImpl.getInstance().collectClick("root_page_impr", "app首页")
        val refer = hashMapOf<String, Any?>()
        refer["refer"] = "2"
        BIServiceImpl.getInstance().collectPage("root", 43, refer)
        getShopCartNum()
        if (com.soldador.base.global.Constants.ChangeStuNeedRefresh||isFirstLoad) {
            currentGrade = Utils.getUserGradeNew(userInfo)
            requireView().findViewById<StrokeTextView>(R.id.tv_grade).text = currentGrade.name
            requestSubjectList()
            isFirstLoad = false
            com.soldador.base.global.Constants.ChangeStuNeedRefresh = false
        }


    }


    /**
     * Forces the subject request on the first onResume; cleared after that request starts and set
     * to true again in onDestroy.
     */
    private var isFirstLoad = true


    private fun initData() {
        currentGrade = Utils.getUserGradeNew(userInfo)
        requireView().findViewById<StrokeTextView>(R.id.tv_grade).text = currentGrade.name
        // Opens the grade chooser only when no ad dialog was built, no grade dialog is showing,
        // and no grade is stored in preferences or student info.
        if (showAdDialog == null && selectGradeDialog?.isShowing != true && TextUtils.isEmpty(userInfo.getString("chooseGrade", ""))) {
            val gsStudentInfo = Variables.getGsStudentInfo()
            if (TextUtils.isEmpty(gsStudentInfo?.gradeName)) {
                showSelectGradeDialog()
            }
        }
    }

    /**
     * Needs an attached activity, and each call replaces the stored dialog. The current grade
     * value is passed in, and ::onGradeItemClick receives the choice. After show(), the window is
     * widened to 90% of the display width, e.g. a 1080 px wide display gives 972 px.
     */
    private fun showSelectGradeDialog() {
        if (activity != null) {
            selectGradeDialog = SelectGradeDialog(
                requireActivity(),
                currentGrade.value ?: "",
                ::onGradeItemClick
            )
            selectGradeDialog!!.show()
            val dm = requireActivity().windowManager.defaultDisplay
            val p = selectGradeDialog!!.window?.attributes
            val point = Point()
            dm.getSize(point)
            p?.width = (point.x * 0.9).toInt()
            selectGradeDialog!!.window?.attributes = p
        }
    }

    /**
     * Storing the grade under "chooseGrade" makes the later grade checks in initDialog and
     * initData skip the chooser. The method then reloads subjects for the new grade and lets a
     * pending ad show.
     */
    private fun onGradeItemClick(item: GSGrade) {
        currentGrade = item
        requireView().findViewById<StrokeTextView>(R.id.tv_grade).text = currentGrade.name
        userInfo.edit().putString("chooseGrade", JSON.toJSONString(currentGrade)).apply()
        GSLog.d(TAG, "createGradeAdapter()---->requestSubjectList")
        requestSubjectList()
        judgeShow2Dialog()
    }



    /**
     * On failure, the error text is shown and loadSubjectData gets null with isRequestSuccess
     * false, so it falls back on the cached list.
     */
    private fun requestSubjectList() {
        val map: MutableMap<String, Any?> = hashMapOf("grade" to currentGrade.value)
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<List<GSSubjects2>?>>() {}.type
            val result = GSOkHttpUtil.get<List<GSSubjects2>?>("api/30/Class/Subjects", map, type)
            this@HomeFragment.execute(result, ::dealSubjectList, {
                showToast(it)
                loadSubjectData(null, false)
            })
        }
    }


    private fun dealSubjectList(httpData: List<GSSubjects2>?) {
        loadSubjectData(httpData, true)
    }




    /**
     * A successful request, even an empty one, overwrites the cache with dataList as JSON. A
     * failed request with no data loads the cached list, or, with no cache and no network, shows
     * the no-network layout. Pages are then rebuilt from the resulting list; null yields only the
     * recommend page.
     */
    private fun loadSubjectData(dataList: List<GSSubjects2>?, isRequestSuccess: Boolean) {
        GSLog.d(TAG, "loadSubjectData()")
        // Hidden first so that a successful retry removes an earlier no-network layout.
        requireView().findViewById<ConstraintLayout>(R.id.con_no_data)?.visibility = View.GONE
        var tempList = dataList

        // Fallback only for a failed request without data; a successful but empty list takes the
        // caching branch.
        if ((dataList?.size ?: 0) == 0 && !isRequestSuccess) {
            val string = userInfo.getString(SPHOMESUBJECT, "")
            if (TextUtils.isEmpty(string)) {
                if (!isNetwork()) {
                    displayEmptyLayout()
                }
            } else {
                tempList = JSON.parseArray(string, GSSubjects2::class.java)
            }
        } else {
            val toJSONString = JSON.toJSONString(dataList)
            userInfo.edit().putString(SPHOMESUBJECT, toJSONString).apply()
        }
        loadFragmentData(tempList)

    }


    /**
     * The layout's retry button calls requestSubjectList again, guarded by
     * ClickUtils.isNotRepeatClick to ignore rapid repeat taps.
     */
    private fun displayEmptyLayout() {
        EmptyViewUtils.dealNoDataNetBtn(context, requireView().findViewById(R.id.con_no_data), 0, "网络未连接，请检查网络设置", null) {
            if (ClickUtils.isNotRepeatClick(0)) {
                GSLog.d(TAG, "displayEmptyLayout()--->requestSubjectList")
                requestSubjectList()
            }
        }
    }

    private fun loadFragmentData(subjectData: List<GSSubjects2>?) {
        GSLog.d(TAG, "loadFragmentData()")
        // Old child fragments are removed from childFragmentManager before the lists are cleared,
        // so the new pages do not sit alongside the old ones.
        if (fragmentList.size > 0) {
            cleanCacheFragment()
            fragmentList.clear()
            tabTitleList.clear()
        }
        // size is the subject count, or 0 for null or empty. The inclusive loop makes size+1
        // pages: with 3 subjects, indices 0..3 give the recommend page plus subjects 0, 1 and 2.
        val size = if ((subjectData?.size ?: 0) > 0) subjectData?.size ?: 1 else 0
        for (index in 0..size) {
            if (index == 0) {
                tabTitleList.add("推荐")
                requireView().findViewById<TabLayout?>(R.id.tl_subject)?.addTab(requireView().findViewById<TabLayout>(R.id.tl_subject).newTab())
                fragmentList.add(getRecommendFragment())
            } else {
                tabTitleList.add(subjectData?.get(index - 1)?.name ?: "")
                requireView().findViewById<TabLayout?>(R.id.tl_subject)?.addTab(requireView().findViewById<TabLayout>(R.id.tl_subject).newTab())
                fragmentList.add(getSubjectFragment(subjectData?.get(index - 1)))
            }
        }

        // Finds the page whose title equals lastSubject; if several titles match, the last one
        // wins. E.g. titles [first tab, Math, Art] with lastSubject "Art" gives lastPosition 2.
        // With no match, lastPosition stays 0 and lastSubject is reset.
        val size1 = tabTitleList.let { if (it.size > 0) it.size - 1 else 0 }
        var lastPosition = 0
        var isAdd2PageDefaultIndex = true
        for (tempindex in 0..size1) {
            if (tabTitleList.get(tempindex) == lastSubject) {
                lastPosition = tempindex
                isAdd2PageDefaultIndex = false
            }
            if (tempindex == size1)
                break
        }

        if (isAdd2PageDefaultIndex) {
            lastSubject = "推荐"
        }

        // Attaches a new adapter over the rebuilt lists, then jumps without animation to the
        // restored page.
        requireView().findViewById<OnOffViewPager?>(R.id.vp_subject_fragments)?.adapter = getPagerAdapter()
        if (requireView().findViewById<OnOffViewPager>(R.id.vp_subject_fragments).currentItem != lastPosition) {
            GSLog.d(TAG, "setCurrentItem()--->")
            requireView().findViewById<OnOffViewPager>(R.id.vp_subject_fragments).setCurrentItem(lastPosition, false)
        }
        loadPopSubjectData(subjectData, lastPosition)
    }

    /**
     * Rebuilds the grid with a synthetic recommend entry first so grid indices equal page indices.
     * It flags lastPosition as selected and records it in oldSubjectSelectPosition so that the
     * next refreshPopSubject clears the right entry.
     */
    private fun loadPopSubjectData(tempList: List<GSSubjects2>?, lastPosition: Int) {
        subjectPopAdapter.clear()
        val first = GSSubjects2()
        first.name = "推荐"
        subjectPopAdapter.add(first)
        if ((tempList?.size ?: 0) > 0) {
            tempList?.forEach {
                subjectPopAdapter.add(it)
            }
        }
        GSLog.d(TAG, "loadPopSubjectData()--->$lastPosition -->$oldSubjectSelectPosition")
        oldSubjectSelectPosition = lastPosition
        subjectPopAdapter.getItem(lastPosition)?.isSelected = true

        // The expand button appears only when the grid has more than five entries, i.e. more than
        // four subjects.
        requireView().findViewById<ImageView?>(R.id.iv_all_subject)?.visibility =
            if (subjectPopAdapter.count <= 5) View.GONE else View.VISIBLE
    }


    /**
     * Clears the old flag before setting the new one, so passing the same position keeps it
     * selected.
     */
    private fun refreshPopSubject(position: Int) {
        GSLog.d(TAG, "refreshPopSubject()---position:>$position -oldSubjectSelectPosition:->$oldSubjectSelectPosition")
        subjectPopAdapter.getItem(oldSubjectSelectPosition)?.isSelected = false
        subjectPopAdapter.getItem(position)?.isSelected = true
        subjectPopAdapter.notifyDataSetChanged()
        oldSubjectSelectPosition = position
    }

    /**
     * Removes every current page in one transaction, only while the fragment has a host;
     * commitNowAllowingStateLoss applies the change immediately, even after state has been saved.
     */
    private fun cleanCacheFragment() {
        if (host != null) {
            val ft = childFragmentManager.beginTransaction()
            if (fragmentList.size > 0) {
                for (f in fragmentList) {
                    ft.remove(f)
                }
                ft.commitNowAllowingStateLoss()
            }
        }
    }


    /**
     * A subject page receives the subject code and grade value as strings, "" when missing; the
     * recommend page below receives the whole GSGrade object.
     */
    private fun getSubjectFragment(subject: GSSubjects2?): SubjectFragment {
        val subjectFragment = SubjectFragment()
        val bundle = Bundle()
        bundle.putSerializable("subject", subject?.subject?:"")
        bundle.putSerializable("grade", currentGrade.value?:"")
        subjectFragment.arguments = bundle
        return subjectFragment
    }

    private fun getRecommendFragment(): RecommendFragment {
        val recommend = RecommendFragment()
        val bundle = Bundle()
        bundle.putSerializable("grade", currentGrade)
        recommend.arguments = bundle
        return recommend
    }






    /**
     * Every click except the expand button closes the grid pop-up first. Choosing a grade requires
     * a network connection, and a tap on the shadow view only closes the pop-up.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_grade -> {
                displaySubjectWindow(false)
                if (isNetwork()) {
                    showSelectGradeDialog()
                } else {
                    showToast("亲，您的手机网络不太顺畅哦~")
                }
            }
            R.id.header_edit -> {
                displaySubjectWindow(false)
                gotoSearch()
            }
            R.id.iv_shopping -> {
                displaySubjectWindow(false)
                gotoShopping()
            }
            R.id.iv_all_subject -> {
                // Opening the pop-up re-flags the current entry and refreshes the grid so the
                // highlight matches the current page.
                if (requireView().findViewById<LinearLayout>(R.id.ll_subject_pop).visibility != View.VISIBLE) {
                    displaySubjectWindow(true)
                    subjectPopAdapter.getItem(oldSubjectSelectPosition)?.isSelected = true
                    GSLog.d(TAG, "iv_all_subject()--- --->$oldSubjectSelectPosition")
                    subjectPopAdapter.notifyDataSetChanged()
                } else {
                    displaySubjectWindow(false)
                }
            }
            R.id.view_shadow -> {
                displaySubjectWindow(false)
            }
        }
    }

    /**
     * Pop-up visibility and the expand icon are always switched together.
     */
    private fun displaySubjectWindow(needVisible: Boolean) {
        if (needVisible) {
            requireView().findViewById<LinearLayout>(R.id.ll_subject_pop).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_all_subject).setImageResource(R.drawable.home_more_class_p)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_subject_pop).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_all_subject).setImageResource(R.drawable.home_more_class_n)
        }
    }

    private fun gotoSearch() {
        BIServiceImpl.getInstance().collectClick("search", 76)
        ARouter.getInstance()
            .build("/main/search")
            .navigation()
    }

    private fun gotoShopping() {
        // Opens the cart screen only when isLogin() returns true; this method does nothing
        // otherwise.
        if (isLogin()) {
            ARouter.getInstance()
                .build("/main/chooseCourseSheet")
                .navigation()
        }
    }


    /**
     * Requires ad JSON and a built ad dialog. The dialog is shown only while the activity exists
     * and is neither finishing nor destroyed, but the impression report below is sent whenever the
     * outer check passes.
     */
    private fun judgeShow2Dialog() {
        if (!TextUtils.isEmpty(Constants.ADVJson) && showAdDialog != null) {
            val activity: FragmentActivity? = this.activity
            if (activity != null
                && !activity.isFinishing
                && !activity.isDestroyed
            ) {
                if (showAdDialog != null) {
                    showAdDialog!!.show()
                } else {
                    return
                }
            }
            val show = JSON.parseObject(Constants.ADVJson, GSGuideShow::class.java)
            // 上报,弹窗
            val args = hashMapOf<String, Any?>()
            args["place"] = "开机弹窗"
            args["act_id"] = show?.id?:""
            BIServiceImpl.getInstance().collectPage("adv_window", 146, args)
        }
    }

     /**
      * Forwards the result to the page at the selected tab index, skipping -1 (no tab selected)
      * and indices beyond fragmentList.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GSLog.d(TAG, "onActivityResult()--->${fragmentList.size}")
        val selectedTabPosition = requireView().findViewById<TabLayout>(R.id.tl_subject)?.selectedTabPosition?:0
        if (selectedTabPosition >= 0 && fragmentList.size > selectedTabPosition) {
            fragmentList[selectedTabPosition].onActivityResult(requestCode, resultCode, data)
        }
    }

     override fun onDestroy() {
        super.onDestroy()
         // Drops pending poll messages so that dialogHandler does not call initDialog after the
         // fragment is destroyed.
         dialogHandler.removeCallbacksAndMessages(null)
         isFirstLoad = true
     }



}
