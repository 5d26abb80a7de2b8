/*
 * Drives one subject tab. The first onResume asks the server for filter choices and for the
 * diagnosis count, and dealData fills the term, way-of-teaching and region lists from the filter
 * data before loading page one. Every list load is built by loadClassList from the shared
 * parameters plus the current picks, and displayCourseList takes each page back, keeping pageIndex
 * one ahead of the page shown. The three tabs open slide-down panels over a mask, only one at a
 * time. Term and way-of-teaching taps apply at once, while place picks are only staged and reach
 * the request once confirm copies them into appliedSchools.
 */
package com.soldador.main.studentapp.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.soldador.base.entity.FilterEntity
import com.soldador.base.entity.GSAreas2
import com.soldador.base.entity.GSCourseFilter
import com.soldador.base.entity.GSCourseType
import com.soldador.base.entity.GSCourseTypeListPar
import com.soldador.base.entity.GSRegionalism2
import com.soldador.base.entity.GSTerm
import com.soldador.base.entity.GSZhenduanPra
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.NewSchoolLeftAdapter
import com.soldador.main.studentapp.adapter.NewSchoolRightAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One subject's page on the home screen: the class types of that subject for the chosen grade,
 * which can be narrowed by term, by place (up to three) and by way of teaching. The choices come
 * from the server's filter data; each change reloads the list from its first page. The first row
 * offers the subject's diagnosis tests when there are any.
 *
 * Arguments: "subject" (the subject's code) and "grade" (the grade's value), both strings.
 */
class SubjectFragment : BaseFragment(), View.OnClickListener {

    /**
     * Both stay empty when the argument is missing or is not a String; they are sent with every
     * request.
     */
    private var subject = ""
    private var grade = ""

    /** The first row shows the diagnosis entry (the subject has diagnosis tests for the grade). */
    var isShowZD = false

    /** Height of the filter panel being shown, measured once it is laid out. */
    var panelHeight = 0

    /**
     * The page the next request asks for: a first-page load resets it to 1, and displayCourseList
     * advances it after each page.
     */
    private var pageIndex = 1
    private var totalPageCount = 0
    /**
     * Makes only the first onResume fetch the filters and the diagnosis count; later resumes do
     * not refetch.
     */
    private var isFirstLoad = true

    /** The list request in flight; a newer one replaces it. */
    private var classListJob: Job? = null

    /**
     * Mirrors the adapter's rows, and showEmpty counts this list, so both must change together.
     */
    private val classList = ArrayList<GSCourseType>()
    private val classListAdapter by lazy { ClassListAdapter(this, mContext, R.layout.item_course_type_list_new, classList) }

    private val termList = ArrayList<GSTerm>()
    private val termAdapter by lazy { TermAdapter(termList, this, mContext, R.layout.item_filter_text) }
    /**
     * Null means no term filter, so year and semester are left out of the request.
     */
    private var selectedTerm: GSTerm? = null

    private val filterList = ArrayList<FilterEntity>()
    private val filterAdapter by lazy { FilterAdapter(filterList, this, mContext, R.layout.item_filter_text) }
    /**
     * Null means no way-of-teaching filter.
     */
    private var selectedFilter: FilterEntity? = null

    private val regionList = ArrayList<GSRegionalism2>()
    private var regionAdapter: NewSchoolLeftAdapter? = null
    /**
     * The region whose places the right-hand list shows.
     */
    private var selectedRegion: GSRegionalism2? = null

    /** Places picked in the panel, shown as "Region-Place"; index-aligned with selectedSchoolItemEntity. */
    val selectSchool = ArrayList<GSAreas2>()

    /** The picked places themselves. */
    val selectedSchoolItemEntity = ArrayList<GSAreas2>()

    /** The chips under the panel, a copy of selectSchool. */
    val chooseSchoolList = ArrayList<GSAreas2>()
    internal val chooseSchoolListAdapter by lazy { SchoolAdapter(this, mContext, R.layout.item_choose_school_list_new, chooseSchoolList) }
    /**
     * Rebuilt by showRegionPlaces each time the shown region changes.
     */
    var schoolItemAdapter: NewSchoolRightAdapter? = null

    /** The place codes that the list was last asked for. */
    private val appliedSchools = ArrayList<GSAreas2>()

    /** The panel on screen, or null. */
    private var shownPanel: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_subject, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Arguments are read here, when they are set; a missing or non-String value becomes empty.
        subject = args?.getSerializable("subject") as? String ?: ""
        grade = args?.getSerializable("grade") as? String ?: ""
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView uses requireView, so it can run only after onCreateView has returned the
        // layout.
        initView()
    }

    private fun initView() {
        val view = requireView()
        val rv = view.findViewById<RecyclerView>(R.id.rv_subject_class)
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = classListAdapter
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.srl_subject)
        refresh.setOnRefreshListener { loadClassList(true) }
        refresh.setOnLoadMoreListener { loadClassList(false) }
        // Load-more stays off until displayCourseList learns that more pages exist.
        refresh.setEnableLoadMore(false)

        view.findViewById<GridView>(R.id.gv_term).adapter = termAdapter
        view.findViewById<GridView>(R.id.gv_term).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val term = termList[position]
            // Tapping the selected term clears the choice, and tapping another makes it the only
            // one. With A selected, tapping B selects B; tapping B again leaves none, and the
            // title shows the default.
            selectedTerm = if (term.isSelected) null else term
            termList.forEach { it.isSelected = it === selectedTerm }
            termAdapter.notifyDataSetChanged()
            view.findViewById<TextView>(R.id.tv_term_title).text = selectedTerm?.desc ?: "学期"
            // The panel closes and the list restarts from page one with the new term.
            hidePanel()
            loadClassList(true)
        }
        view.findViewById<GridView>(R.id.gv_filter).adapter = filterAdapter
        view.findViewById<GridView>(R.id.gv_filter).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val filter = filterList[position]
            // This is the same toggle as for terms: a second tap on the chosen way of teaching
            // removes the filter.
            selectedFilter = if (filter.isSelected) null else filter
            filterList.forEach { it.isSelected = it === selectedFilter }
            filterAdapter.notifyDataSetChanged()
            view.findViewById<TextView>(R.id.tv_filter_title).text = selectedFilter?.name ?: "筛选"
            hidePanel()
            loadClassList(true)
        }
        val chips = view.findViewById<RecyclerView>(R.id.gv_school_list)
        chips.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        chips.adapter = chooseSchoolListAdapter
        view.findViewById<ListView>(R.id.lv_left_school).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            selectedRegion = regionList[position]
            regionAdapter?.setSelectedEntity(selectedRegion)
            showRegionPlaces()
        }
        view.findViewById<ListView>(R.id.lv_right_school).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            pickPlace(position)
        }

        view.findViewById<View>(R.id.ll_term).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_school).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_filter).setOnClickListener(this)
        view.findViewById<View>(R.id.view_mask).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_school_clear).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_school_confirm).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            isFirstLoad = false
            requestFilter()
            requestDiagnosis()
        }
    }

    private fun commonParams(): HashMap<String, Any> {
        // Holds the keys sent by both the list and filter requests; studentCode is empty when no
        // student info is loaded.
        val params = HashMap<String, Any>()
        params["grade"] = grade
        params["subject"] = subject
        params["studentCode"] = Variables.gsStudentInfo?.code ?: ""
        return params
    }

    private fun requestFilter() {
        // Nothing in requestFilter dismisses this dialog; displayCourseList and the list request's
        // error path do.
        showProgressDialog()
        lifecycleScope.launch {
            requestFilterData("api/30/Class/ClassTypeAggregationFilter", commonParams(), this@SubjectFragment,
                FilterDataCallback(this@SubjectFragment)) {
                // Without filter data the list is still asked for, unfiltered.
                GSLog.d(TAG, "requestFilter()--->$it")
                loadClassList(true)
            }
        }
    }

    /** Takes the server's choices (terms, places, ways of teaching), then loads the list. */
    fun dealData(filter: GSCourseFilter) {
        termList.clear()
        filter.periods?.let { termList.addAll(it) }
        // The first term the server marks as selected becomes the pick; if none is marked, there
        // is no term filter.
        selectedTerm = termList.firstOrNull { it.isSelected }
        // the adapters keep their own copy of the rows
        termAdapter.clear()
        termAdapter.addAll(termList)

        filterList.clear()
        filter.wayOfTeachings?.let { filterList.addAll(it) }
        selectedFilter = filterList.firstOrNull { it.isSelected }
        filterAdapter.clear()
        filterAdapter.addAll(filterList)

        regionList.clear()
        filter.areas?.let { regionList.addAll(it) }
        selectedRegion = regionList.firstOrNull()
        // A new left adapter is made for each filter result.
        regionAdapter = NewSchoolLeftAdapter(mContext, regionList)
        requireView().findViewById<ListView>(R.id.lv_left_school).adapter = regionAdapter
        regionAdapter?.setSelectedEntity(selectedRegion)
        showRegionPlaces()

        requireView().findViewById<TextView>(R.id.tv_term_title).text = selectedTerm?.desc ?: "学期"
        requireView().findViewById<TextView>(R.id.tv_filter_title).text = selectedFilter?.name ?: "筛选"
        loadClassList(true)
    }

    private fun loadClassList(firstPage: Boolean) {
        if (firstPage) pageIndex = 1
        val params = commonParams()
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = Constants.PAGE_MAX_COUNT.toString()
        selectedTerm?.let {
            // Null fields of the term are sent as empty strings.
            params["year"] = it.year ?: ""
            params["semester"] = it.semester ?: ""
        }
        selectedFilter?.let { params["wayOfTeaching"] = it.value ?: "" }
        // Several places go out as one value joined by "&", which the request sends as repeated
        // parameters.
        if (appliedSchools.isNotEmpty()) params["areaCodes"] = appliedSchools.joinToString("&") { it.code }
        // Cancels the earlier request's coroutine, so only the newest list load is kept as the job
        // in flight.
        classListJob?.cancel()
        classListJob = lifecycleScope.launch {
            requestClassList("api/30/Class/ClassTypes", params, this@SubjectFragment, ClassListCallback(this@SubjectFragment)) {
                // On failure the spinner and refresh indicators stop, the message is shown as a
                // toast when it is a String, and the empty view is updated.
                dismissProgressDialog()
                finishRefresh()
                showToast(it as? String)
                showEmpty()
            }
        }
    }

    /** One page of class types: the first page replaces the list, later ones add to it. */
    fun displayCourseList(par: GSCourseTypeListPar) {
        dismissProgressDialog()
        finishRefresh()
        // pageIndex 1 means this answers a first-page load, so the old rows are removed from both
        // lists.
        if (pageIndex == 1) {
            classList.clear()
            classListAdapter.clear()
        }
        par.items?.let {
            classList.addAll(it)
            classListAdapter.addAll(it)
        }
        totalPageCount = par.totalPageCount
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.srl_subject)
        // With 3 pages and page 1 shown, load-more is on and pageIndex becomes 2; after page 3, 3
        // < 3 is false and load-more turns off.
        refresh.setEnableLoadMore(pageIndex < totalPageCount)
        pageIndex++
        showEmpty()
    }

    private fun finishRefresh() {
        // Returns quietly when the fragment has no view.
        val refresh = view?.findViewById<SmartRefreshLayout>(R.id.srl_subject) ?: return
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    private fun showEmpty() {
        // Passes the count of rows shown; the retry action reloads page one.
        EmptyViewUtils.dealNoDataNet(context, requireView().findViewById(R.id.con_no_data), classList.size, "网络未连接，请检查网络设置", "暂无课程") {
            loadClassList(true)
        }
    }

    /** Whether the subject has diagnosis tests for the grade, which the first row then offers. */
    private fun requestDiagnosis() {
        val params = HashMap<String, String>()
        params["grade"] = grade
        params["subject"] = subject
        // One item per page is enough, since only totalItemCount is read.
        params["pageIndex"] = "1"
        params["pageSize"] = "1"
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<GSZhenduanPra>>() {}.type
            val result = GSOkHttpUtil.get<GSZhenduanPra>(Constants.GSHttpBase, "topicexam/api/V2/Papers/GetPapersList", params, type)
            if (result is HttpResult.Success) {
                // Only a successful answer changes the flag; on failure the diagnosis entry stays
                // hidden.
                isShowZD = (result.data?.totalItemCount ?: 0) > 0
                // Redraws the rows so that the first row picks up the flag.
                classListAdapter.notifyDataSetChanged()
            }
        }
    }

    /** Opens the list of classes of a class type, as the recommend page does for long courses. */
    fun jumpCourseListPage(item: GSCourseType) {
        val map = HashMap<String, String>()
        map["class_type"] = "4"
        map["class_type_list"] = item.name ?: ""
        // A click event is recorded before navigating.
        BIServiceImpl.getInstance().collectClick("root", 48, map)
        ARouter.getInstance().build("/main/chooseCourseList")
            .withBoolean("showTip", true)
            .withBoolean("isType", true)
            .withBoolean("isShowGrade", false)
            .withString("ClassTypeCode", item.code)
            .withString("Type", item.longTermType)
            .withString("Way", item.wayOfTeaching)
            .withString("ClassTypeName", item.name)
            .withString("XueKe", item.subject)
            .withString("Semester", item.semester)
            .withString("ClassYear", item.year)
            .navigation()
    }

    /** Opens the diagnosis tests of the subject. */
    fun jumpDiagnosis(subjectType: String?) {
        // A non-null subjectType is used in place of this page's subject.
        ARouter.getInstance().build("/main/diagnosisList")
            .withInt(Constants.EXTR_ORDER_ITEM_COUNT, 0)
            .withString("subject", subjectType ?: subject)
            .withString("grade", grade)
            .navigation()
    }

    /** Chosen choices are drawn selected (the row's selector colours follow). */
    fun controlFilterItemStyle(isSelected: Boolean, item: TextView) {
        item.isSelected = isSelected
    }

    /** The place tab shows how many places are picked. */
    fun resetSchool(size: Int) {
        // A size of 0 shows the default title; a size of 2 shows "已选2地点".
        requireView().findViewById<TextView>(R.id.tv_school_title).text = if (size == 0) "地点" else "已选${size}地点"
    }

    private fun showRegionPlaces() {
        // No region, or a region without places, gives an empty list.
        val places = selectedRegion?.areas ?: ArrayList()
        schoolItemAdapter = NewSchoolRightAdapter(mContext, places)
        requireView().findViewById<ListView>(R.id.lv_right_school).adapter = schoolItemAdapter
        // The full pick list, across all regions, is handed to each new right-hand adapter.
        schoolItemAdapter?.setSelectedEntity(selectedSchoolItemEntity)
    }

    /**
     * Picks a place of the shown region. "不限地点" clears the picks; a place already picked
     * changes nothing; at most three places can be picked.
     */
    private fun pickPlace(position: Int) {
        // Taps made with no region, or outside the region's places, are ignored.
        val region = selectedRegion ?: return
        val place = region.areas?.getOrNull(position) ?: return
        if (place.name == "不限地点") {
            selectSchool.clear()
            selectedSchoolItemEntity.clear()
        } else if (selectedSchoolItemEntity.none { it.code == place.code }) {
            // A size over 2 means three places are already picked, so a fourth new place is
            // refused with a toast.
            if (selectedSchoolItemEntity.size > 2) {
                showToast("您最多可选择3个地点")
                return
            }
            // The chip gets a copy with the region-prefixed name and the same code, leaving the
            // place object itself unchanged for the highlight list.
            val shown = GSAreas2()
            shown.code = place.code
            shown.name = region.regionalism + "-" + place.name
            selectSchool.add(shown)
            selectedSchoolItemEntity.add(place)
        }
        // Also reached for a place that is already picked, which only redraws without adding
        // anything.
        schoolItemAdapter?.setSelectedEntity(selectedSchoolItemEntity)
        resetSchool(selectSchool.size)
        refreshChips()
    }

    private fun refreshChips() {
        // INVISIBLE rather than GONE keeps the chip row's space when nothing is picked.
        requireView().findViewById<RecyclerView>(R.id.gv_school_list).visibility =
            if (selectSchool.isEmpty()) View.INVISIBLE else View.VISIBLE
        // The chips are rebuilt from selectSchool each time.
        chooseSchoolList.clear()
        chooseSchoolList.addAll(selectSchool)
        chooseSchoolListAdapter.clear()
        chooseSchoolListAdapter.addAll(chooseSchoolList)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_term -> togglePanel(requireView().findViewById(R.id.ll_term_panel))
            R.id.ll_school -> togglePanel(requireView().findViewById(R.id.ll_school_panel))
            R.id.ll_filter -> togglePanel(requireView().findViewById(R.id.ll_filter_panel))
            R.id.view_mask -> hidePanel()
            R.id.btn_school_clear -> {
                // Clearing drops only the staged picks; appliedSchools and the list stay as they
                // are until confirm.
                selectSchool.clear()
                selectedSchoolItemEntity.clear()
                schoolItemAdapter?.setSelectedEntity(selectedSchoolItemEntity)
                resetSchool(0)
                refreshChips()
            }
            R.id.btn_school_confirm -> {
                // Confirm is the only step that applies place picks to the request, and the copy
                // keeps later staging from changing it.
                appliedSchools.clear()
                appliedSchools.addAll(selectedSchoolItemEntity)
                hidePanel()
                showProgressDialog()
                loadClassList(true)
            }
        }
    }

    private fun togglePanel(panel: View) {
        // Tapping the tab of the open panel closes it.
        if (shownPanel === panel) {
            hidePanel()
            return
        }
        // Any other open panel is hidden at once, without the slide.
        shownPanel?.visibility = View.GONE
        shownPanel = panel
        requireView().findViewById<View>(R.id.view_mask).visibility = View.VISIBLE
        panel.visibility = View.VISIBLE
        // The panel slides in once its height is known.
        panel.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(panel, this))
    }

    private fun hidePanel() {
        // The mask goes at once; the panel slides up and is hidden when the animation ends.
        val panel = shownPanel ?: return
        shownPanel = null
        requireView().findViewById<View>(R.id.view_mask).visibility = View.GONE
        translationY(panel, true)
    }

    /** Slides a filter panel down into view, or (isHide) up out of view and then away. */
    fun translationY(view: View, isHide: Boolean) {
        val animator = if (isHide) {
            // Hiding runs from 0 to -panelHeight and showing runs the reverse; while panelHeight
            // is still 0, the panel does not move.
            ObjectAnimator.ofFloat(view, "translationY", 0f, -panelHeight.toFloat())
        } else {
            ObjectAnimator.ofFloat(view, "translationY", -panelHeight.toFloat(), 0f)
        }
        if (isHide) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // If the same panel was reopened during the slide, it is shownPanel again and
                    // stays visible.
                    if (shownPanel !== view) view.visibility = View.GONE
                }
            })
        }
        animator.setDuration(200).start()
    }
}
