/*
 * Shows the classes a student can move into from the lesson passed in the intent, filtered by
 * date, teacher and up to three locations, and opens a confirm screen for the class that is
 * picked. getFilterData drives each reload: it resets to page 1 and fetches the class list through
 * refreshUI, and it also fetches the filter options that dealData rebuilds on the handler thread.
 * Three header buttons open dropdown panels through show and close them through hide, using a
 * mask, arrow rotations and a slide animation. Location choices are edited in working fields and
 * are sent in requests only after selectSchoolLocation copies them into the committed *Check
 * fields. Dismissing through the mask leaves the committed fields unchanged, and show refills the
 * working fields from them.
 */
package com.soldador.main.studentapp.service.adjustclass

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.FilterEntity
import com.soldador.base.entity.GSAreas2
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSCourseFilter
import com.soldador.base.entity.GSCourseListPar
import com.soldador.base.entity.GSRegionalism2
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshListView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.FilterAdapter
import com.soldador.main.studentapp.adapter.FilterTeacherAdapter
import com.soldador.main.studentapp.adapter.SchoolGVAdapter
import com.soldador.main.studentapp.adapter.SchoolLeftAdapter
import com.soldador.main.studentapp.adapter.SchoolRightAdapter
import com.soldador.main.util.Utils

import okhttp3.Call
import okhttp3.Response

class AdjustClassChooseListActivity : BaseActivity() {
    /**
     * Date option currently chosen; its value becomes dateId, so the inserted entry with an empty
     * value means no date filter.
     */
    private var selectedSubjectEntity: FilterEntity? = null
    /**
     * Teacher option currently chosen; its code becomes teacherId.
     */
    private var selectedTermEntity: TeacherEntity? = null
    /**
     * Working region group whose areas fill the right-hand location list. dealData sets it to null
     * unless the location panel is open, and setSchoolAdapter then falls back to index 0.
     */
    private var selectedSchoolEntity: GSRegionalism2? = null
    /**
     * Committed copy of the region group. Only selectSchoolLocation writes it, and show reads it
     * when the location panel is reopened.
     */
    private var selectedSchoolEntityCheck: GSRegionalism2? = null

    /**
     * Working list of chosen area objects, at most three. It is kept index-for-index with
     * selectSchool, because chip taps remove the same position from both lists.
     */
    private var selectedSchoolItemEntity: ArrayList<GSAreas2> = arrayListOf()
    /**
     * Display entries for the chip grid, named "region-area" and kept in the same order as
     * selectedSchoolItemEntity.
     */
    private var selectSchool: ArrayList<GSAreas2> = arrayListOf()
    /**
     * Committed area list; the codes of its entries are sent as areaCodes by getFilterData and
     * getClassList.
     */
    private var selectedSchoolItemEntityCheck: ArrayList<GSAreas2> = arrayListOf()
    /**
     * Committed display list; its size drives the "selected N locations" header text.
     */
    private var selectSchoolCheck: ArrayList<GSAreas2> = arrayListOf()

    private var subjectAdapter: FilterAdapter? = null
    private var termAdapter: FilterTeacherAdapter? = null
    private var schoolAdapter: SchoolLeftAdapter? = null
    private var schoolItemAdapter: SchoolRightAdapter? = null
    private var gvAdapter: SchoolGVAdapter? = null

    /**
     * True while a panel is open. Together with lastFilterPosition it lets a second tap on the
     * same header close the panel.
     */
    private var isShowing: Boolean = false
    /**
     * Set by a header click just before show; hide resets both this field and lastFilterPosition
     * to -1, which matches no panel.
     */
    private var filterPosition: Int = -1
    private var lastFilterPosition: Int = -1

    /**
     * Replaced on each dealData and empty until the first successful load. After a load, index 0
     * is always the inserted entry that means no limit.
     */
    private var filterSubjectData: ArrayList<FilterEntity> = arrayListOf()
    private var filterTermData: ArrayList<TeacherEntity> = arrayListOf()
    private var filterSchoolData: ArrayList<GSRegionalism2> = arrayListOf()

    private var cardCode = ""

    private var lessonNo = ""

    private var noUsedAdapter: AdjustClassChooseListAdapter? = null

    /**
     * 1-based page index of the next list request; refreshUI sets it back to 1.
     */
    private var page_num = 1

    /**
     * An empty string means no filter. getClassList leaves empty filters out, but getFilterData
     * sends all of them, empty ones included.
     */
    private var dateId: String = ""
    private var teacherId: String = ""

    /**
     * Classes loaded so far: page 1 replaces the list and later pages are appended to it.
     */
    private val mData: ArrayList<GSCourse> = arrayListOf()

    /**
     * Counts every call to show, including taps that close a panel; only the first three calls
     * send an analytics event.
     */
    private var chooseCount = 0

    /**
     * on create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_trans_class_list)
        // Missing extras become empty strings, so the single check below covers both absent and
        // empty values.
        cardCode = intent.getStringExtra(Constants.EXTR_CARD_ID) ?: ""
        lessonNo = intent.getStringExtra(Constants.EXTR_OUT_CLASS_NO) ?: ""
        // Without both values no views are wired and no request is sent; only the message is
        // shown.
        if (TextUtils.isEmpty(cardCode) || TextUtils.isEmpty(lessonNo)) {
            InMainUtil.showInMain(context, handler, "数据缺失请重试")
            return
        }
        // initView already starts the async requests. Their results are applied through
        // handler.post, which runs after onCreate returns, so noUsedAdapter is set in initList
        // before any result reaches it.
        initView()
        initListener()
        initList()
    }

    /**
     * init view
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "选择调入课程"
        findViewById<View>(R.id.view_mask_bg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_list_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_school_view).visibility = View.GONE

        // Also loads page 1 of the class list, because getFilterData starts with refreshUI.
        getFilterData()

        bindViewClick()
    }

    private fun initListener() {
        // Returning true consumes touches on the panels so they do not fall through to the mask or
        // the list behind them.
        findViewById<LinearLayout>(R.id.ll_content_list_view).setOnTouchListener { _, _ -> true }
        findViewById<LinearLayout>(R.id.ll_content_school_view).setOnTouchListener { _, _ -> true }
    }

    /**
     * init list
     */
    private fun initList() {
        // Enables both pull-down (reload) and pull-up (next page).
        findViewById<PullToRefreshListView>(R.id.course_ptrslv).mode = PullToRefreshBase.Mode.BOTH
        findViewById<PullToRefreshListView>(R.id.course_ptrslv).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // An empty location list means the options never loaded, because a successful
                // dealData always inserts one group. Refetching the options also reloads page 1;
                // otherwise only page 1 is reloaded.
                if (filterSchoolData.size == 0) getFilterData() else refreshUI()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // The page is advanced before the request and is rolled back if the request fails.
                // dealClassListHttpData ignores pages past totalPageCount.
                page_num++
                getClassList()
            }
        })
        noUsedAdapter = AdjustClassChooseListAdapter(context)
        findViewById<PullToRefreshListView>(R.id.course_ptrslv).refreshableView.adapter = noUsedAdapter

        // The listener receives the chosen class code, which is forwarded as destClassCode
        // together with the card and lesson of the class being left.
        noUsedAdapter?.setActionListener {
            Utils.sendBP("选择调入课节", null)
            val intent = Intent(context, AdjustClassConfirmActivity::class.java)
            intent.putExtra("cardCode", cardCode)
            intent.putExtra("lessonNo", lessonNo)
            intent.putExtra("destClassCode", it)
            startActivity(intent)
        }
    }

    /**
     * bind view click
     */
    private fun bindViewClick() {

        // Each header stores its position before calling show, which decides whether to open that
        // panel or close it.
        findViewById<LinearLayout>(R.id.ll_subject).setOnClickListener {
            filterPosition = POSITION_SUBJECT
            show(POSITION_SUBJECT)
        }

        findViewById<LinearLayout>(R.id.ll_term).setOnClickListener {
            filterPosition = POSITION_TERM
            show(POSITION_TERM)
        }

        findViewById<LinearLayout>(R.id.ll_school).setOnClickListener {
            filterPosition = POSITION_SCHOOL
            show(POSITION_SCHOOL)
        }

        // Tapping the mask discards location edits: the header text goes back to the committed
        // count, and the next show refills the working lists from the committed copies.
        findViewById<View>(R.id.view_mask_bg).setOnClickListener {
            resetSelectSchoolLocationTxt(selectSchoolCheck.size)
            hide()
        }

        // Clear resets the working location state to the first group with nothing chosen, then
        // commits that empty state, which reloads everything without areaCodes.
        findViewById<TextView>(R.id.clear_btn).setOnClickListener {
            resetSchool()
            selectSchoolLocation()
        }

        findViewById<TextView>(R.id.check_btn).setOnClickListener {
            selectSchoolLocation()
        }

        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            ActivityCollector.getAppManager().finishActivity()
        }

        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            jumpCourseSheetPage()
        }
    }

    /**
     * Commits the working location state. The group fields are copied into a new object and the
     * list contents are copied rather than the list references, so later edits to the working
     * lists do not change the committed ones.
     */
    private fun selectSchoolLocation() {
        selectedSchoolEntityCheck = GSRegionalism2().apply {
            areas = selectedSchoolEntity?.areas
            regionalism = selectedSchoolEntity?.regionalism
            isSelected = selectedSchoolEntity?.isSelected ?: false
        }
        selectedSchoolItemEntityCheck.clear()
        selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity)

        selectSchoolCheck.clear()
        selectSchoolCheck.addAll(selectSchool)
        // Must run before hide, because resetSelectSchoolLocationTxt acts only while
        // lastFilterPosition is the location panel, and hide sets it to -1.
        resetSelectSchoolLocationTxt(selectSchoolCheck.size)

        hide()
        // Reloads the options and page 1 of the list using the newly committed areaCodes.
        getFilterData()
    }

    private fun jumpCourseSheetPage() {
        val hashMap: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
        hashMap["way"] = "选择调课列表"
        Utils.sendBP("选课单", hashMap)
        // Navigation happens only when isLogin() returns true; the result comes back under request
        // code 1.
        if (isLogin()) {
            ARouter.getInstance().build("/main/chooseCourseSheet").navigation(this, 1)
        }
    }

    /**
     * Changes the location header only while the location panel is the open one.
     */
    private fun resetSelectSchoolLocationTxt(size: Int) {
        if (lastFilterPosition == POSITION_SCHOOL) {
            resetLocationText(size)
        }
    }

    /**
     * For example, size 2 gives "已选2地点" and size 0 restores the plain title.
     */
    private fun resetLocationText(size: Int) {
        if (size != 0) {
            findViewById<TextView>(R.id.tv_school_title).text = "已选" + size + "地点"
        } else {
            findViewById<TextView>(R.id.tv_school_title).text = "地点"
        }
    }

    /**
     * Puts all three headers back to the default colour and down arrow; show then highlights the
     * one that is opened.
     */
    fun resetViewStatus() {
        findViewById<TextView>(R.id.tv_subject_title).setTextColor(getCompatColor(R.color.mine_text_color))
        findViewById<ImageView>(R.id.iv_subject_arrow).setImageResource(R.drawable.btn_triangle_down_black)

        findViewById<TextView>(R.id.tv_term_title).setTextColor(getCompatColor(R.color.mine_text_color))
        findViewById<ImageView>(R.id.iv_term_arrow).setImageResource(R.drawable.btn_triangle_down_black)

        findViewById<TextView>(R.id.tv_school_title).setTextColor(getCompatColor(R.color.mine_text_color))
        findViewById<ImageView>(R.id.iv_school_arrow).setImageResource(R.drawable.btn_triangle_down_black)
    }

    /**
     * A new adapter is built over the current date options each time the panel opens, with the
     * current choice marked.
     */
    private fun setSubjectAdapter() {
        findViewById<ListView>(R.id.lv_right).visibility = View.VISIBLE
        subjectAdapter = FilterAdapter(this, filterSubjectData)
        findViewById<ListView>(R.id.lv_right).adapter = subjectAdapter
        subjectAdapter?.selectedEntity = selectedSubjectEntity
        findViewById<ListView>(R.id.lv_right).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectedSubjectEntity = filterSubjectData[position]
            subjectAdapter?.selectedEntity = selectedSubjectEntity

            // The inserted first entry has an empty value, so choosing it clears the date filter.
            dateId = selectedSubjectEntity?.value ?: ""

            val selectedSubjectEntityName = selectedSubjectEntity?.name ?: ""
            // Any name containing "不限" restores the default header text. Other dates are formatted
            // by ClassNatureUtil from the value and the name.
            if (selectedSubjectEntityName.contains("不限")) {
                findViewById<TextView>(R.id.tv_subject_title).text = "日期"
            } else {
                findViewById<TextView>(R.id.tv_subject_title).text = ClassNatureUtil.riqiQiAndDay(dateId, selectedSubjectEntity?.name ?: "")
            }


            //获取课表信息
            hide()
            // Closes the panel and reloads both the options and page 1 using the new dateId.
            getFilterData()
        }

    }

    /**
     * Same flow as setSubjectAdapter, but the teacher's code becomes teacherId and the header
     * shows the teacher's name.
     */
    private fun setTermAdapter() {
        findViewById<ListView>(R.id.lv_right).visibility = View.VISIBLE
        termAdapter = FilterTeacherAdapter(this, filterTermData)
        findViewById<ListView>(R.id.lv_right).adapter = termAdapter
        termAdapter?.setSelectedEntity(selectedTermEntity)
        findViewById<ListView>(R.id.lv_right).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectedTermEntity = filterTermData[position]
            termAdapter?.setSelectedEntity(selectedTermEntity)

            teacherId = selectedTermEntity?.code ?: ""

            val selectedTermEntityName = selectedTermEntity?.name ?: ""
            if (selectedTermEntityName.contains("不限")) {
                findViewById<TextView>(R.id.tv_term_title).text = "老师"
            } else {
                findViewById<TextView>(R.id.tv_term_title).text = selectedTermEntity?.name ?: "老师"
            }
            hide()
            getFilterData()
        }
    }

    /**
     * Two-level location picker: region groups on the left, the areas of the selected group on the
     * right, and a chip grid of chosen areas below. Areas chosen in different groups are all kept.
     */
    private fun setSchoolAdapter() {
        findViewById<ListView>(R.id.lv_left_school).visibility = View.VISIBLE
        findViewById<ListView>(R.id.lv_right_school).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.confirm_linear).visibility = View.VISIBLE
        schoolAdapter = SchoolLeftAdapter(this, filterSchoolData)
        findViewById<ListView>(R.id.lv_left_school).adapter = schoolAdapter

        // Falls back to the first group when no group is set or the group has no areas, as after
        // show builds an empty group. show opens this panel only when filterSchoolData is
        // non-empty, so index 0 exists.
        if (null == selectedSchoolEntity) {
            selectedSchoolEntity = filterSchoolData[0]
        } else {
            if (null == selectedSchoolEntity?.areas) {
                selectedSchoolEntity = filterSchoolData[0]
            }
        }

        schoolAdapter?.selectedEntity = selectedSchoolEntity
        // Picking a group only swaps the right-hand list; the areas already chosen stay in place.
        findViewById<ListView>(R.id.lv_left_school).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectedSchoolEntity = filterSchoolData[position]
            schoolAdapter?.selectedEntity = selectedSchoolEntity

            schoolItemAdapter = SchoolRightAdapter(context, selectedSchoolEntity?.areas)
            findViewById<ListView>(R.id.lv_right_school).adapter = schoolItemAdapter
            schoolItemAdapter?.selectedEntity = selectedSchoolItemEntity
        }

        // selectedSchoolEntity was set just above, so it is non-null here.
        schoolItemAdapter = SchoolRightAdapter(context, selectedSchoolEntity!!.areas)
        findViewById<ListView>(R.id.lv_right_school).adapter = schoolItemAdapter
        schoolItemAdapter?.selectedEntity = selectedSchoolItemEntity

        findViewById<ListView>(R.id.lv_right_school).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->

            if ((selectedSchoolEntity!!.areas[position].name != "不限地点")) {

                var flag = false
                // The duplicate check compares codes. Tapping an area that is already chosen does
                // nothing; it does not remove it.
                selectedSchoolItemEntity.forEach {
                    if (it.code == (selectedSchoolEntity?.areas?.get(position)?.code ?: "")) {
                        flag = true
                    }
                }

                if (!flag) {
                    // A size above 2 means three areas are already chosen. For example, with three
                    // chips shown, a fourth tap only shows the limit message.
                    if (selectedSchoolItemEntity.size > 2) {
                        InMainUtil.showInMain(context, handler, "最多可选3个地点")
                    } else {
                        // The display entry is named region plus "-" plus area, so area "B" in
                        // group "A" is shown as "A-B".
                        selectSchool.add(GSAreas2().apply {
                            code = selectedSchoolEntity?.areas?.get(position)?.code ?: ""
                            name = selectedSchoolEntity?.regionalism + "-" + selectedSchoolEntity?.areas?.get(position)?.name
                            isSelected = selectedSchoolEntity?.areas?.get(position)?.isSelected == true
                        })
                        resetLocationText(selectSchool.size)

                        // The real area object is added right after its display entry, so the two
                        // parallel lists keep the same length and order.
                        selectedSchoolItemEntity.add(selectedSchoolEntity!!.areas!![position])
                        schoolItemAdapter?.selectedEntity = selectedSchoolItemEntity
                    }
                }
            } else {
                selectSchool.clear()
                resetLocationText(selectSchool.size)

                selectedSchoolItemEntity.clear()
                schoolItemAdapter?.selectedEntity = selectedSchoolItemEntity
            }

            // The chip grid gets a new adapter after every tap and is hidden when nothing is
            // chosen.
            if (selectSchool.size != 0) {
                gvAdapter = SchoolGVAdapter(context)
                findViewById<GridView>(R.id.gv_school_list).visibility = View.VISIBLE
                gvAdapter?.updateData(selectSchool)
                findViewById<GridView>(R.id.gv_school_list).adapter = gvAdapter
            } else {
                findViewById<GridView>(R.id.gv_school_list).visibility = View.GONE
            }
        }

        // Draws the chips restored from the committed selection when the panel opens.
        if (selectSchool.size != 0) {
            gvAdapter = SchoolGVAdapter(context)
            findViewById<GridView>(R.id.gv_school_list).visibility = View.VISIBLE
            gvAdapter?.updateData(selectSchool)
            findViewById<GridView>(R.id.gv_school_list).adapter = gvAdapter
        } else {
            findViewById<GridView>(R.id.gv_school_list).visibility = View.GONE
        }

        // The chip position matches the index in both parallel lists, so the same index is removed
        // from each.
        findViewById<GridView>(R.id.gv_school_list).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            selectSchool.removeAt(position)
            resetLocationText(selectSchool.size)

            selectedSchoolItemEntity.removeAt(position)
            if (selectSchool.size == 0) {
                findViewById<GridView>(R.id.gv_school_list).visibility = View.GONE
            }
            gvAdapter?.updateData(selectSchool)
            schoolItemAdapter?.selectedEntity = selectedSchoolItemEntity
        }
    }

    /**
     * Requires schoolAdapter to be set, which happens once the location panel has been opened; the
     * clear button sits inside that panel.
     */
    fun resetSchool() {
        selectedSchoolEntity = filterSchoolData[0]
        schoolAdapter!!.selectedEntity = selectedSchoolEntity
        findViewById<ListView>(R.id.lv_left_school).setSelection(0)

        schoolItemAdapter = SchoolRightAdapter(context, selectedSchoolEntity!!.areas)
        findViewById<ListView>(R.id.lv_right_school).adapter = schoolItemAdapter

        selectSchool.clear()
        resetLocationText(selectSchool.size)

        selectedSchoolItemEntity.clear()
        schoolItemAdapter?.selectedEntity = selectedSchoolItemEntity
        findViewById<ListView>(R.id.lv_right_school).setSelection(0)

        findViewById<GridView>(R.id.gv_school_list).visibility = View.GONE
        gvAdapter?.updateData(selectSchool)
    }

    /**
     * Sends an analytics event for the header type, then either closes the panel that is already
     * open or opens the requested one.
     */
    fun show(position: Int) {

        chooseCount++
        val hashMap = HashMap<String, String>()
        when (position) {
            POSITION_SUBJECT -> {
                hashMap["type"] = "日期"
            }
            POSITION_TERM -> {
                hashMap["type"] = "老师"
            }
            POSITION_SCHOOL -> {
                hashMap["type"] = "地点"
            }
        }

        // For example, the fourth tap or any later tap sends no selection-count event.
        when (chooseCount) {
            1 -> {
                Utils.sendBP("调课一选", hashMap)
            }
            2 -> {
                Utils.sendBP("调课二选", hashMap)
            }
            3 -> {
                Utils.sendBP("调课三选", hashMap)
            }
        }

        // A second tap on the header of the open panel closes it and restores the committed
        // location text.
        if (isShowing && lastFilterPosition == position) {
            resetSelectSchoolLocationTxt(selectSchoolCheck.size)
            hide()
            return
        }
        resetLocationText(selectSchoolCheck.size)
        // Opens a panel only after all three option lists have loaded. Before that, taps only
        // change the counters and the header text.
        if (filterSubjectData.size != 0 && filterTermData.size != 0 && filterSchoolData.size != 0) {
            isShowing = true

            resetViewStatus()

            // Turns the new arrow up and the previous one back down; when lastFilterPosition is
            // -1, no arrow matches.
            rotateArrow(position, true)
            rotateArrow(lastFilterPosition, false)
            lastFilterPosition = position

            when (lastFilterPosition) {
                POSITION_SUBJECT -> {
                    openFilterGroupLayout()
                    findViewById<TextView>(R.id.tv_subject_title).setTextColor(getCompatColor(R.color.new_green_color))
                    findViewById<ImageView>(R.id.iv_subject_arrow).setImageResource(R.drawable.btn_triangle_down)

                    setSubjectAdapter()
                    addViewTranslationY(findViewById<LinearLayout>(R.id.ll_content_list_view))
                }
                POSITION_TERM -> {
                    openFilterGroupLayout()
                    findViewById<TextView>(R.id.tv_term_title).setTextColor(getCompatColor(R.color.new_green_color))
                    findViewById<ImageView>(R.id.iv_term_arrow).setImageResource(R.drawable.btn_triangle_down)

                    setTermAdapter()
                    addViewTranslationY(findViewById<LinearLayout>(R.id.ll_content_list_view))
                }
                POSITION_SCHOOL -> {
                    // Rebuilds the working group from the committed one. If nothing was committed,
                    // the group has no areas, and setSchoolAdapter then falls back to the first
                    // group.
                    selectedSchoolEntity = GSRegionalism2()
                    selectedSchoolEntityCheck?.let {
                        if (null != it.areas) {
                            selectedSchoolEntity!!.apply {
                                areas = it.areas
                                regionalism = it.regionalism
                                isSelected = it.isSelected
                            }
                        }
                    }

                    // New lists filled from the committed copies, so edits from an earlier
                    // dismissed session are lost.
                    selectedSchoolItemEntity = arrayListOf()
                    selectedSchoolItemEntity.addAll(selectedSchoolItemEntityCheck)

                    selectSchool = arrayListOf()
                    selectSchool.addAll(selectSchoolCheck)

                    openFilterGroupLayout(true)
                    findViewById<TextView>(R.id.tv_school_title).setTextColor(getCompatColor(R.color.new_green_color))
                    findViewById<ImageView>(R.id.iv_school_arrow).setImageResource(R.drawable.btn_triangle_down)

                    setSchoolAdapter()
                    addViewTranslationY(findViewById<LinearLayout>(R.id.ll_content_school_view))
                }
            }
        }
    }

    /**
     * The location panel and the shared list panel are never shown together; the mask appears with
     * either one.
     */
    private fun openFilterGroupLayout(isFilterSchool: Boolean = false) {
        findViewById<View>(R.id.view_mask_bg).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_content_list_view).visibility = if (isFilterSchool) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_content_school_view).visibility = if (isFilterSchool) View.VISIBLE else View.GONE
    }

    /**
     * Waits for layout so the panel's height is known. The listener removes itself, so each call
     * measures and animates once.
     */
    private fun addViewTranslationY(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                panelHeight = view.height
                animatorTranslationY(view, false)
            }
        })
    }

    /**
     * Last measured height of an opened panel; it sets the slide distance for both show and hide.
     */
    var panelHeight: Int = 0

    /**
     * Closes any panel, resets the header styles and both arrow positions, and slides out the
     * panel named by lastFilterPosition.
     */
    fun hide() {
        isShowing = false

        resetViewStatus()

        rotateArrow(filterPosition, false)
        rotateArrow(lastFilterPosition, false)

        findViewById<View>(R.id.view_mask_bg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_list_view).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_school_view).visibility = View.GONE

        // This reads lastFilterPosition before it is reset below; reversing the order would stop
        // the slide-out animation.
        when (lastFilterPosition) {
            POSITION_SUBJECT, POSITION_TERM -> animatorTranslationY(findViewById<LinearLayout>(R.id.ll_content_list_view), true)
            POSITION_SCHOOL -> animatorTranslationY(findViewById<LinearLayout>(R.id.ll_content_school_view), true)
        }

        filterPosition = -1
        lastFilterPosition = -1
    }

    /**
     * Slides between off-screen and resting positions over 200 ms. For example, with panelHeight
     * 600 opening goes from -600 to 0 and closing from 0 to -600.
     */
    internal fun animatorTranslationY(target: View, isHide: Boolean) {
        val animatorSet = ObjectAnimator.ofFloat(target,
                "translationY",
                if (isHide) 0f else -panelHeight.toFloat(),
                if (isHide) -panelHeight.toFloat() else 0f
        )
        animatorSet.duration = 200
        animatorSet.start()
    }

    companion object {
        /**
         * Rotates around the view's centre, from 0 to 180 degrees when turning up and the reverse
         * when turning down. fillAfter keeps the final angle after the animation ends.
         */
        fun rotateArrowAnimation(iv: ImageView, up: Boolean) {
            val from = if (up) 0f else 180f
            val to = if (up) 180f else 0f
            val animation1 = RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation1.duration = 200
            animation1.fillAfter = true
            iv.startAnimation(animation1)
        }

        /**
         * Panel identifiers stored in filterPosition and lastFilterPosition; -1 means no panel.
         */
        const val POSITION_SUBJECT = 0
        const val POSITION_TERM = 1
        const val POSITION_SCHOOL = 3
    }

    /**
     * Any other value, such as -1, does nothing.
     */
    private fun rotateArrow(position: Int, rotateUp: Boolean) {
        when (position) {
            POSITION_SUBJECT -> {
                rotateArrowAnimation(findViewById<ImageView>(R.id.iv_subject_arrow), rotateUp)
            }
            POSITION_TERM -> {
                rotateArrowAnimation(findViewById<ImageView>(R.id.iv_term_arrow), rotateUp)
            }
            POSITION_SCHOOL -> {
                rotateArrowAnimation(findViewById<ImageView>(R.id.iv_school_arrow), rotateUp)
            }
        }
    }

    /**
     * First reloads page 1 of the class list, then asks for the options that fit the same date,
     * teacher and committed locations.
     */
    private fun getFilterData() {
        refreshUI()
        val map: HashMap<String, String> = hashMapOf<String, String>().apply {
            put("cardCode", cardCode)
            put("teacherCode", teacherId)
            put("timeQuanTum", dateId)
            put("lessonNo", lessonNo)
            if (selectedSchoolItemEntityCheck.size > 0) {
                // 多个地点编码以 & 连接
                var stringBuilder = StringBuilder()
                for (i in 0 until selectedSchoolItemEntityCheck.size) {
                    if (i != 0) stringBuilder.append("&")
                    stringBuilder.append(selectedSchoolItemEntityCheck[i].code)
                }
                put("areaCodes", stringBuilder.toString())
            }
        }
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V4/Class/AdjustFilter",
                map,
                object : GSOkHttpUtil.GSCallback {
                    override fun onResponse(call: Call, response: Response) {
                        // The body is read inside the callback, and dealData hands the UI work to
                        // the handler.
                        val httpData = response?.body!!.string()
                        dealData(httpData)
                    }

                    // On failure the previous option lists stay in place; pull-down retries while
                    // the location list is still empty.
                    override fun onFailed() {
                        InMainUtil.showInMain(context, handler, "筛选条件加载失败，请下拉刷新重试")
                    }
                }
        )
    }

    /**
     * Replaces the three option lists on the handler thread, puts the "no limit" entry first in
     * each, re-marks the current date and teacher, and maps the working area choices onto the new
     * options.
     */
    private fun dealData(httpData: String) {
        try {
            val jsonBase = GSRemoteDataUtil.parse(httpData, GSCourseFilter::class.java)
            if (jsonBase != null) {
                handler.post {
                    val gsData = jsonBase.getGSData() as GSCourseFilter

                    filterSubjectData = gsData.dates
                    // The entry with an empty value matches an empty dateId in the loop below, so
                    // it becomes the selection when no date filter is set.
                    filterSubjectData.add(0, FilterEntity().apply {
                        name = "不限日期"
                        value = ""
                    })
                    for (i in filterSubjectData.indices) {
                        if (filterSubjectData[i].value == dateId) {
                            selectedSubjectEntity = filterSubjectData[i]
                            // The header is rewritten only for a real date; the default text stays
                            // for the "no limit" entry.
                            if (filterSubjectData[i].value != "") {
                                findViewById<TextView>(R.id.tv_subject_title).text = ClassNatureUtil.riqiQiAndDay(filterSubjectData[i].value, filterSubjectData[i].name)
                            }
                        }
                    }

                    filterTermData = gsData.teachers
                    filterTermData.add(0, TeacherEntity().apply {
                        name = "不限老师"
                        code = ""
                    })
                    for (i in filterTermData.indices) {
                        if (filterTermData[i].code == teacherId) {
                            selectedTermEntity = filterTermData[i]
                            // As with dates, the header is rewritten only for a real teacher.
                            if (filterTermData[i].code != "") {
                                findViewById<TextView>(R.id.tv_term_title).text = filterTermData[i].name
                            }
                        }
                    }

                    filterSchoolData = gsData.areas

                    // An inserted group whose single area has an empty code and the "no limit"
                    // name, which the right-hand list treats as clear-all.
                    filterSchoolData.add(0, GSRegionalism2().apply {
                        regionalism = "不限地点"
                        areas = arrayListOf<GSAreas2>().apply {
                            add(GSAreas2().apply {
                                code = ""
                                name = "不限地点"
                            })
                        }
                    })

                    // Cleared so that setSchoolAdapter falls back to index 0 unless show restores
                    // a committed group. It is kept while the location panel is open.
                    if (lastFilterPosition != POSITION_SCHOOL) selectedSchoolEntity = null

                    // Re-matches working choices by area name across all groups. Areas no longer
                    // offered are dropped, and a name found in two groups yields two entries, for
                    // example "A-B" and "C-B". Only the working lists are rebuilt; the committed
                    // copies keep their objects.
                    val arr1 = arrayListOf<GSAreas2>()
                    val arr2 = arrayListOf<GSAreas2>()

                    for (n in selectedSchoolItemEntity.indices) {
                        for (i in filterSchoolData.indices) {
                            for (zz in filterSchoolData[i].areas!!.indices) {
                                if (filterSchoolData[i].areas!![zz].name == selectedSchoolItemEntity[n].name) {
                                    arr2.add(GSAreas2().apply {
                                        code = filterSchoolData[i].areas!![zz].code
                                        name = filterSchoolData[i].regionalism + "-" + filterSchoolData[i].areas!![zz].name
                                        isSelected = filterSchoolData[i].areas!![zz].isSelected
                                    })
                                    arr1.add(filterSchoolData[i].areas!![zz])
                                }
                            }
                        }
                    }
                    // Both lists are cleared and refilled together, so they stay parallel.
                    selectedSchoolItemEntity.clear()
                    selectSchool.clear()

                    selectedSchoolItemEntity.addAll(arr1)
                    selectSchool.addAll(arr2)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Sends only the non-empty filters. type counts how many of date, teacher and location are
     * active and picks the analytics event; for example, date and teacher without locations give
     * type 2.
     */
    fun getClassList() {
        val map: HashMap<String, String> = hashMapOf<String, String>().apply {
            if (!TextUtils.isEmpty(cardCode)) {
                put("cardCode", cardCode)
            }
        }
        var type = 0
        if (!TextUtils.isEmpty(dateId)) {
            map["timeQuanTum"] = dateId
            type++
        }
        if (!TextUtils.isEmpty(teacherId)) {
            map["teacherCode"] = teacherId
            type++
        }
        if (!TextUtils.isEmpty(lessonNo)) {
            map["lessonNo"] = lessonNo
        }
        if (selectedSchoolItemEntityCheck.size > 0) {
            // 多个地点编码以 & 连接
            var stringBuilder = StringBuilder()
            for (i in 0 until selectedSchoolItemEntityCheck.size) {
                if (i != 0) stringBuilder.append("&")
                stringBuilder.append(selectedSchoolItemEntityCheck[i].code)
            }
            map.put("areaCodes", stringBuilder.toString())
            type++
        }
        map.apply {
            put("pageIndex", page_num.toString())
            // Page size is fixed by Constants.PAGE_MAX_COUNT, and pageIndex is the page set by the
            // caller.
            put("pageSize", Constants.PAGE_MAX_COUNT.toString())
        }
        when (type) {
            0 -> {
                Utils.sendBP("调课选零", null)
            }
            1 -> {
                Utils.sendBP("调课选一", null)
            }
            2 -> {
                Utils.sendBP("调课选二", null)
            }
            3 -> {
                Utils.sendBP("调课选三", null)
            }
        }
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V4/Class/QueryForAdjust",
                map,
                object : GSOkHttpUtil.GSCallback {
                    override fun onResponse(call: Call, response: Response) {
                        val httpData = response?.body!!.string()
                        dealClassListHttpData(httpData)
                    }

                    override fun onFailed() {
                        handler.post {
                            // Rolls back the page advanced by pull-up, stops the spinner and shows
                            // the empty or network view based on what the adapter already holds.
                            if (page_num > 1) page_num--
                            findViewById<PullToRefreshListView>(R.id.course_ptrslv).onRefreshComplete()
                            EmptyViewUtils.dealNoDataNet(context, findViewById<ConstraintLayout>(R.id.con_no_data), noUsedAdapter?.count ?: 0, null)
                        }
                    }
                }
        )
    }

    /**
     * Applies a page on the handler thread. Page 1 replaces mData, and later pages are appended
     * only while they are within totalPageCount.
     */
    private fun dealClassListHttpData(httpData: String) {
        try {
            val jsonBase = GSRemoteDataUtil.parse(httpData, GSCourseListPar::class.java)
            if (jsonBase != null) {
                handler.post {
                    val gsData = jsonBase.getGSData() as GSCourseListPar?
                    if (null != gsData) {
                        val items = gsData.items as java.util.ArrayList<GSCourse>
                        if (page_num == 1) {
                            mData.clear()
                            mData.addAll(items)
                        } else if (page_num > 1 && page_num <= gsData.totalPageCount) {
                            mData.addAll(items)
                        }
                    }
                    if (mData.size != 0) {
                        // The hint appears whenever any class is listed, on every page load.
                        InMainUtil.showInMain("以上为可调入班级")
                    }
                    updateData(mData)
                }
            } else {
                // If the response cannot be parsed, the current data is shown again so the refresh
                // spinner still stops.
                handler.post { updateData(mData) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            handler.post { updateData(mData) }
        }
    }


    /**
     * Pushes the list to the adapter, toggles the empty view by size (null counts as 0) and ends
     * the pull-to-refresh. Every caller in this class posts it to the handler first.
     */
    fun updateData(beans: ArrayList<GSCourse>?) {
        noUsedAdapter?.updateData(beans)
        EmptyViewUtils.dealNoDataNet(context, findViewById<ConstraintLayout>(R.id.con_no_data), beans?.size ?: 0, null)
        findViewById<PullToRefreshListView>(R.id.course_ptrslv).onRefreshComplete()
    }

    /**
     * Resets the page before the request, so the response replaces mData instead of appending to
     * it.
     */
    fun refreshUI() {
        page_num = 1
        getClassList()
    }


    /**
     * get page name
     *
     * @return page name
     */
    override fun pageName(): String {
        // Same text as the title set in initView.
        return "选择调入课程"
    }
}
