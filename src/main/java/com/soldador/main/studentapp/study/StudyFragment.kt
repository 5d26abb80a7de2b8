/*
 * Runs the student study page: a paged course list filtered by status, subject, teaching method
 * and course type, plus a live-lesson float window, shortcut entries and QR code save and scan.
 * Every onResume first asks the course distribution endpoint. An empty teaching-ways answer shows
 * GuideDownXsmFragment over the page. Otherwise the guide is removed and loadPageData runs, which
 * does one full first load through the presenter and afterwards only reloads page 1. Filter taps
 * change the shared selection fields and coursePageIndex, then call loadClassList or
 * loadFreeCourseList. The presenter answers through the StudyContract.View overrides, which fill
 * courseList and the selector lists and switch between the list and empty layouts. Each filter
 * label has an inline copy and a floating copy, and the code updates both copies together.
 */
package com.soldador.main.studentapp.study

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bertsir.zbar.QrConfig
import cn.bertsir.zbar.QrManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.soldador.base.BXConfig
import com.soldador.base.adapter.PopSelectorAdapter
import com.soldador.base.entity.ClassQrCodeEntity
import com.soldador.base.entity.ClassRoomEntity
import com.soldador.base.entity.CourseEntity
import com.soldador.base.entity.GSSellTypeData
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.entity.ReportEntity
import com.soldador.base.entity.StudyItemEntity
import com.soldador.base.entity.TodayLessonEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.StudyCons
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.inter.AiXueXiService
import com.soldador.base.inter.TolService
import com.soldador.base.mvp.GSBaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.permission.PermissionRequestExtensions
import com.soldador.base.permission.PermissionScene
import com.soldador.base.ui.GuideDownXsmFragment
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.FileUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.PassportStatusHelper
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.utils.StatusBarUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.CourseListAdapter
import com.soldador.main.studentapp.course.QrCodeDialog
import com.soldador.routerservice.AxxRouterManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvadex.utils.ToastUtil
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_study.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response

/**
 * Serves as the MVP view for StudyPresenter and as the one click listener for every filter and
 * shortcut view; onClick picks the action by view id.
 */
class StudyFragment : GSBaseFragment<StudyPresenter>(), StudyContract.View, View.OnClickListener {

    /**
     * Handed to CourseListAdapter when the adapter is built. It is only changed in place with
     * clear, add and addAll, each time followed by notifyDataSetChanged. courseItemClick indexes
     * it with the adapter's positions, so rows and entries must stay in step.
     */
    private var courseList: ArrayList<CourseEntity> = ArrayList()
    private var courseAdapter: CourseListAdapter = CourseListAdapter(courseList)

    /**
     * Position 0 is the 'all' entry with id 0 from getAllStatusEntity(true), added by
     * initSubjectPopupWindow and again by setSubjectList; server subjects follow. Choosing
     * position 0 therefore sets selectSubjectId back to 0.
     */
    private val subjectList: ArrayList<StudyItemEntity> = ArrayList<StudyItemEntity>()
    private var subjectPopupWindow: PopupWindow? = null

    /**
     * Entries shown in the teaching-method popup. Whenever initTeachingMethodsPopupWindow,
     * setTeachingList or the free-class branch of resetRefreshTeachMethod fills it, position 0 is
     * the 'all' entry with id -1.
     */
    private val teachMethodsList: ArrayList<StudyItemEntity> = ArrayList<StudyItemEntity>()
    /**
     * Snapshot of the list that setTeachingList last built, including its 'all' entry.
     * resetRefreshTeachMethod uses it to restore the core-class methods after a switch to free
     * classes, which leaves teachMethodsList holding only 'all'.
     */
    private val networkTeachMethodList: ArrayList<StudyItemEntity> = ArrayList<StudyItemEntity>()
    private var teachMethodsPopupWindow: PopupWindow? = null

    private var courseTypePopupWindow: PopupWindow? = null
    /**
     * Holds two fixed entries built in initCourseTypePopupWindow: id 0 (core class) at position 0
     * and id 1, equal to FREE_CLASS, at position 1. resetCourseType relies on position 0 having id
     * 0.
     */
    private var courseTypeList: ArrayList<StudyItemEntity> = ArrayList<StudyItemEntity>()

    private var subjectSelectorAdapter: PopSelectorAdapter? = null
    private var teachingSelectorAdapter: PopSelectorAdapter? = null
    private var courseTypeAdapter: PopSelectorAdapter? = null

    /**
     * Sent with both list requests; the code only ever assigns STUDYING (1) or CLASS_END (4).
     */
    private var selectCourseStatus = STUDYING
    /**
     * 0 means no subject filter, the same id as the 'all' subject entry.
     */
    private var selectSubjectId = 0
    /**
     * -1 means no teaching-method filter, the same id as the 'all' teaching entry. Only
     * loadClassList sends it.
     */
    private var selectTeachingId = -1
    /**
     * Compared with FREE_CLASS at every load site to choose loadFreeCourseList over loadClassList.
     */
    private var selectCourseType = 0

    /**
     * Next page to request. First-page loads reset it to 1, and setCourseList or setFreeCourseList
     * add 1 after any result that leaves the list non-empty. E.g. a refresh sends page 1; 10 items
     * come back, the list is cleared and filled, and the index becomes 2, so the next load-more
     * asks for page 2.
     */
    private var coursePageIndex = 1

    /**
     * Cleared only by loadNetworkData, and only after a connection and a non-empty student code
     * are both found. Until then every loadPageData retries the full first load.
     */
    private var isFirstLoadData = true
    /**
     * Set by the scroll listener. controlTopSelectorPopupWindow and
     * getShowSelectorPopupWindowHeight read it to choose which bar the popups anchor to and
     * measure from.
     */
    private var selectorBarIsFloat = false

    /**
     * Lesson last given to setLivingEntity. requestLivingArgs and setLivingArgsEntity read
     * classCode and lessonNo from it and fall back to an empty string or 0 while it is null.
     */
    private var todayLivingEntity: TodayLessonEntity? = null
    private var currentQRUrl: String? = null
    private var classQRCodeDialog: AlertDialog? = null

    companion object {
        /**
         * Status for ended classes; selectedClassEnd and selectClassEnd store it in
         * selectCourseStatus.
         */
        private const val CLASS_END = 4
        /**
         * Same value as the id of the second courseTypeList entry, so choosing that entry switches
         * loading to loadFreeCourseList.
         */
        private const val FREE_CLASS = 1

        private const val STUDYING = 1

        private const val BI_TAG = "Study"

        /**
         * Page keys passed to BIServiceImpl. PAGE_LIVING_COLLECT is used for clicks that come from
         * the live-lesson float window.
         */
        private const val PAGE_COLLECT = "stu_page"
        private const val PAGE_LIVING_COLLECT = "stu_home_xd_vc"
    }


    /**
     * Returns a new StudyPresenter each time it is called.
     */
    override fun getPresenter(): StudyPresenter {
        return StudyPresenter()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_study, container, false)
    }

    /**
     * The distribution check runs on every resume. After the first load has happened, returning to
     * this page therefore reloads page 1 of the current list.
     */
    override fun onResume() {
        super.onResume()
        requestSellType()
    }

    /**
     * Shows the progress dialog and asks the distribution endpoint for this app. The answer
     * decides whether the guide fragment or the study content is shown.
     */
    private fun requestSellType() {
        showProgressDialog()
        val params = hashMapOf<String, Any>().also {
            // The id is BXConfig.APP_NAME followed by the literal suffix "App".
            it["id"] = "${BXConfig.APP_NAME}App"
        }
        GSOkHttpUtil.requestGET("${Constants.bxStuBaseUrl}api/courseDist/v1/detail", params,
            object : GSOkHttpUtil.GSCallback {
                override fun onResponse(call: Call, response: Response) {
                    // The as? cast yields null when the parsed data is not a GSSellTypeData. A
                    // null result then counts as empty in the check below.
                    val result = GSRemoteDataUtil.parse2(
                        response?.body?.string(), GSSellTypeData::class.java
                    ).data as? GSSellTypeData
                    // Looked up by tag so the guide is added at most once and can be found again
                    // to remove it.
                    val fragment =
                        childFragmentManager.findFragmentByTag("GuideDownXsmFragment")
                    // A missing or empty teaching-ways list puts the guide over fragContainer. The
                    // progress dialog is closed here because loadPageData will not run to close
                    // it.
                    if (result?.studyBusinessFlagTeachingWays.isNullOrEmpty()) {
                        dismissProgressDialog()
                        if (fragment == null) {
                            val guideDownXsmFragment = GuideDownXsmFragment()
                            childFragmentManager.beginTransaction().run {
                                replace(
                                    R.id.fragContainer, guideDownXsmFragment,
                                    "GuideDownXsmFragment"
                                )
                                // commitAllowingStateLoss lets the transaction go through even
                                // when the network callback arrives after the fragment's state has
                                // been saved.
                                commitAllowingStateLoss()
                            }
                        }
                    } else {
                        // When teaching ways exist, any guide shown by an earlier resume is
                        // removed before the page data loads.
                        fragment?.apply {
                            this@StudyFragment.childFragmentManager.beginTransaction().run {
                                remove(this@apply)
                                commitAllowingStateLoss()
                            }
                        }
                        loadPageData()
                    }
                }

                // Closes the dialog and shows a toast; nothing is loaded, and the next onResume
                // asks again.
                override fun onFailed() {
                    dismissProgressDialog()
                    showToast("获取数据失败，请稍候重试~")
                }
            })
    }

    /**
     * Logs the page view, then fetches the live lesson unless the user closed its window.
     */
    private fun loadPageData() {
        BIServiceImpl.getInstance().collectPage(PAGE_COLLECT, "GSJYXSD_61")
        if (!StudyCons.closeLivingFloatWindow) {
            presenter?.getLivingLesson()
        }
        // Calls go through loadNetworkData until it clears the flag. After that, page 1 of the
        // list matching the current course type is reloaded.
        if (isFirstLoadData) {
            loadNetworkData()
        } else {
            GSLog.d(TAG, "load classList....")
            if (selectCourseType == FREE_CLASS) {
                loadFreeCourseList(true)
            } else {
                loadClassList(true)
            }
        }
    }

    /**
     * Creates the three popup windows and their adapters, which later code dereferences with !!.
     * initView must therefore run before any click or presenter callback that touches them.
     */
    override fun initView() {
        initRefreshLayout()
        initScrollChange()
        initCourseRecyclerView()
        initSubjectPopupWindow()
        initTeachingMethodsPopupWindow()
        initCourseTypePopupWindow()
        initLivingFloatWindow()
        bindViewOnClick()

        // Starts with the studying tab marked, matching the initial selectCourseStatus of
        // STUDYING.
        tv_learning.isSelected = true
        tv_floatLearning.isSelected = true
        tv_tips.visibility = if (BXConfig.STUDY_TIPS_TOP_SHOW) View.VISIBLE else View.GONE
    }

    /**
     * Needs both a connection and a non-empty student code. With a connection but no code nothing
     * happens and isFirstLoadData stays true, so a later call tries again. Without a connection,
     * the empty layout is shown in its offline form.
     */
    private fun loadNetworkData() {
        if (isNetwork()) {
            val gsStudentInfo = Variables.getGsStudentInfo()
            if (!TextUtils.isEmpty(gsStudentInfo?.code)) {
                isFirstLoadData = false
                GSLog.i(TAG, "getSubjectOrTeachingList()---")
                showProgressDialog()
                // Starts the first full load and the report request through the presenter. The
                // progress dialog shown just before stays up until a View callback that calls
                // dismissProgressDialog runs.
                presenter?.concurrentSubjectOrClassList()
                presenter?.getReportDesc()
            }
        } else {
            showNoCourseLayout()
        }
    }

    private fun initRefreshLayout() {
        // Pull-to-refresh reloads page 1 for the current course type, and the live lesson unless
        // its window was closed. When offline it shows a toast and only ends the refresh
        // animation.
        srl_studyRefresh.setOnRefreshListener {
            if (NetworkTools.isNetworkConnected(activity)) {
                if (!StudyCons.closeLivingFloatWindow) {
                    presenter?.getLivingLesson()
                }
                if (selectCourseType == FREE_CLASS) {
                    loadFreeCourseList(true)
                } else {
                    loadClassList(true)
                }
            } else {
                showToast(getString(R.string.network_error_please_check))
                hidRefreshLayout()
            }
        }
        // Load-more starts disabled. setCourseTotalPage turns it on, and showNoCourseLayout turns
        // it off again.
        srl_studyRefresh.setEnableLoadMore(false)
        // Passes false so the request uses the page number that setCourseList or setFreeCourseList
        // advanced.
        srl_studyRefresh.setOnLoadMoreListener {
            if (selectCourseType == FREE_CLASS) {
                loadFreeCourseList(false)
            } else {
                loadClassList(false)
            }
        }
    }

    private fun initScrollChange() {
        // Shows the floating selector once scrollY passes the inline bar's top. E.g. with
        // cl_selector.top at 600, scrollY 601 shows it and scrollY 600 hides it.
        nsv_studyContent.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                if (scrollY > cl_selector.top) {
                    selectorBarIsFloat = true
                    cl_floatSelector.visibility = View.VISIBLE
                } else {
                    selectorBarIsFloat = false
                    cl_floatSelector.visibility = View.GONE
                }
            })
    }

    private fun initCourseRecyclerView() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.VERTICAL
        rv_courseList.layoutManager = manager
        rv_courseList.isFocusable = false
        rv_courseList.adapter = courseAdapter
        courseAdapter.setOnItemClickListener(courseItemClick())
        addCourseBottomSpace()
    }

    /**
     * Adds 8dp below the last row only. The row's adapter position is compared with itemCount - 1,
     * so with 5 items only position 4 gets the bottom offset.
     */
    private fun addCourseBottomSpace() {
        rv_courseList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                var count = 0
                if (parent.adapter != null && parent.adapter is RecyclerView.Adapter<*>) {
                    count = (parent.adapter as RecyclerView.Adapter<*>).itemCount
                }
                val lastItemPosition = count - 1
                if (position == lastItemPosition) {
                    outRect.bottom = ScreenUtils.dip2px(activity, 8f)
                }
            }
        })
    }

    private fun courseItemClick(): CourseListAdapter.OnItemClickListener {
        return object : CourseListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Navigates only when ClickUtils.isNotRepeatClick returns true; the same id,
                // R.id.rv_courseList, is used for every row.
                if (ClickUtils.isNotRepeatClick(R.id.rv_courseList)) {
                    // The adapter decides by position whether the row is a core course or a free
                    // course, and each kind opens a different detail page.
                    if (courseAdapter.isCoreCourse(position)) {
                        jumpToCourseDetails(position)
                    } else {
                        jumpToFreeCourseDetails(position)
                    }
                }
            }

            /**
             * Logs the click with the row's class code under the fixed path value, then opens the
             * QR dialog built from the same course.
             */
            override fun addTeacherWeChat(position: Int) {
                val map = HashMap<String, String>()
                map["class_id"] = courseList[position].classCode
                map["path"] = "学习主页"
                BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, "GSJYXSD_157", map)
                showTeacherWeChatDialog(courseList[position])
            }

            /**
             * Does nothing unless both nextClassCode and nextLessonNo are non-empty.
             */
            override fun tourClassroom(position: Int) {
                courseList[position].also {
                    if (!TextUtils.isEmpty(it.nextClassCode) && !TextUtils.isEmpty(it.nextLessonNo)) {
                        showProgressDialog()
                        // The ?: "" fallbacks only satisfy the non-null parameters; the check
                        // above has already ruled out null and empty values.
                        presenter?.getTourClassRoom(
                            it.nextClassCode ?: "", it.nextLessonNo ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * coursePlatformType "1" goes to the TolService course page. Any other value, null included,
     * logs the click and opens /study/studyCourseDetail with the class code, card code and BI_TAG.
     */
    private fun jumpToCourseDetails(position: Int) {
        courseList[position].also {
            if (it.coursePlatformType == "1") {
                jumpTOLCourseDetails(it)
            } else {
                val map = hashMapOf<String, String>().also { map ->
                    map["class_id"] = courseList[position].classCode
                    map["path"] = "学习主页"
                }
                BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, "GSJYXSD_62", map)
                ARouter.getInstance().build("/study/studyCourseDetail")
                    .withString("classCode", courseList[position].classCode)
                    .withString("cardCode", courseList[position].cardCode)
                    .withString("pageTag", BI_TAG)
                    .navigation()
            }
        }
    }

    /**
     * Checks the connection first. The click is logged before the liveId check, so it is recorded
     * even when an empty liveId stops the jump with a toast.
     */
    private fun jumpTOLCourseDetails(it: CourseEntity) {
        if (NetworkTools.isConnected(activity)) {
            collectTOLClick(PAGE_COLLECT, it.classCode)
            if (it.liveId.isNullOrEmpty()) {
                showToast("liveId不能为空")
                return
            }
            // TolService is looked up as an ARouter service; the five lecture fields are passed to
            // it as they are.
            val myService: TolService =
                ARouter.getInstance().navigation(TolService::class.java)
            myService.jumpCourseDetail(
                it.liveId, it.courseTypeFlag, it.lectureId, it.lecturePackageId, it.lectureType
            )
        } else {
            showToast(getString(R.string.network_error_please_check))
        }
    }


    /**
     * Sends the free course's id, name and printTime, which are among the fields that
     * setFreeCourseList copies into each row.
     */
    private fun jumpToFreeCourseDetails(position: Int) {
        val courseEntity = courseList[position]
        AxxRouterManager.getInstance().getInstance().build("/study/giveLessonDetail")
            .withString("classId", courseEntity.id)
            .withString("courseName", courseEntity.name)
            .withString("courseTime", courseEntity.printTime)
            .navigation()
    }

    /**
     * Copies the course's class and QR fields into a ClassQrCodeEntity for QrCodeDialog.
     */
    private fun showTeacherWeChatDialog(courseEntity: CourseEntity) {
        BIServiceImpl.getInstance().collectPage(PAGE_COLLECT, "GSJYXSD_67")
        activity?.also { ativity ->
            val classQrCode = ClassQrCodeEntity().apply {
                className = courseEntity.className
                classCode = courseEntity.classCode
                qrUrl = courseEntity.qrCodeUrl
                qrType = courseEntity.qrType
                startLessonNo = courseEntity.startLessonNo
                teacherWeChat = courseEntity.weChatCode
            }
            QrCodeDialog(ativity, classQrCode).run {
                // The dialog is shown only while the activity is neither finishing nor destroyed,
                // but the save listener is attached in either case.
                if (!ativity.isFinishing && !ativity.isDestroyed) {
                    dialogShow()
                }
                setClickListener {
                    // Saving uses the course's qrCodeUrl, the same URL given to the dialog as
                    // qrUrl.
                    showSaveDialog(courseEntity.qrCodeUrl)
                }
            }
        }
    }

    /**
     * Both buttons dismiss the bottom sheet first; save then goes on to the image permission
     * request.
     */
    private fun showSaveDialog(qrUrl: String) {
        activity?.also { activity ->
            val bottomSheetDialog = BottomSheetDialog(activity)
            val view: View = View.inflate(activity, R.layout.dialog_save_image_layout, null)
            view.findViewById<StrokeTextView>(R.id.stv_saveImage).setOnClickListener {
                bottomSheetDialog.dismiss()
                requestSaveImagePermission(qrUrl)
            }
            view.findViewById<StrokeTextView>(R.id.stv_cancel).setOnClickListener {
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.setContentView(view)
            // design_bottom_sheet is the sheet container inside BottomSheetDialog. Making it
            // transparent lets the inflated layout's own background show.
            val mDialogView = bottomSheetDialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
            if (mDialogView != null) {
                mDialogView.setBackgroundColor(
                    ContextCompat.getColor(activity, android.R.color.transparent)
                );
            }
            bottomSheetDialog.window?.setWindowAnimations(R.style.NullAnimationDialog)
            bottomSheetDialog.show()
        }
    }

    /**
     * An empty URL stops with a toast before any permission prompt. The denial callback is empty,
     * so a refusal produces no message.
     */
    private fun requestSaveImagePermission(qrUrl: String) {
        if (!TextUtils.isEmpty(qrUrl)) {
            currentQRUrl = qrUrl
            PermissionRequestExtensions.requestPermission(
                this,
                PermissionScene.SAVE_IMAGE,
                { saveQRImage(qrUrl) },
                { _, _ -> }
            )
        } else {
            showToast("二维码图片链接为空,保存失败")
        }
    }

    private fun saveQRImage(qrcode: String) {
        showProgressDialog()
        // lifecycleScope ties the coroutine to the fragment's lifecycle, so destroying the
        // fragment cancels a download still in progress.
        lifecycleScope.launch {
            var file: File? = null
            // Download the QR image on the IO dispatcher, then save it on the main thread
            withContext(Dispatchers.IO) {
                // downloadOnly(100, 100) returns a future, and the indexed get waits up to 100
                // seconds on the IO thread. Any exception, a timeout included, leaves file null,
                // and saveImageToLocal then reports failure.
                file = try {
                    Glide.with(this@StudyFragment)
                        .load(qrcode)
                        .downloadOnly(100, 100)[100, TimeUnit.SECONDS]
                } catch (e: Exception) {
                    null
                }
            }
            withContext(Dispatchers.Main) {
                saveImageToLocal(file)
            }
        }
    }

    /**
     * Closes the progress dialog on both branches. Success needs a non-null file that still exists
     * on disk.
     */
    private fun saveImageToLocal(file: File?) {
        if (file != null && file.exists()) {
            FileUtils.saveImageToGallery(requireContext(), file)
            dismissProgressDialog()
            showToast("保存成功")
            classQRCodeDialog?.dismiss()
        } else {
            dismissProgressDialog()
            showToast("保存失败")
        }
    }

    /**
     * Adds the 'all' entry before the adapter is built, so position 0 exists before setSubjectList
     * runs. The dismiss listener clears the selected state that controlSubjectPopupWindow sets on
     * both labels.
     */
    private fun initSubjectPopupWindow() {
        subjectPopupWindow = PopupWindow(requireActivity())
        subjectList.add(getAllStatusEntity(true))
        subjectSelectorAdapter = PopSelectorAdapter(subjectList)
        initSelectorPopupWindow(subjectPopupWindow!!, subjectSelectorAdapter!!)
        subjectPopupWindow!!.setOnDismissListener {
            tv_subject.isSelected = false
            tv_floatSubject.isSelected = false
        }
        addSubjectItemClick()
    }

    /**
     * Returns id 0 for subjects and -1 for teaching methods, the same no-filter values that the
     * refresh filter methods and resetSelectorStatusAndLoadData use.
     */
    private fun getAllStatusEntity(isSubject: Boolean): StudyItemEntity {
        val itemEntity = StudyItemEntity()
        itemEntity.id = if (isSubject) 0 else -1
        itemEntity.name = getString(R.string.all)
        return itemEntity
    }

    /**
     * Unlike the teaching and course-type pickers, tapping the subject that is already selected
     * still reloads page 1.
     */
    private fun addSubjectItemClick() {
        subjectSelectorAdapter?.setOnItemClickListener(object : PopSelectorAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (isNetwork()) {
                    subjectSelectorAdapter?.setSelectedPos(position)
                    subjectSelectorAdapter?.notifyDataSetChanged()
                    // The id is read from subjectList at the adapter position, so the list and the
                    // adapter must change together, as setSubjectList does.
                    selectSubjectId = subjectList[position].id
                    refreshSubjectFilter(selectSubjectId, subjectList[position].name)
                    subjectPopupWindow?.dismiss()
                    // The subject filter applies to both kinds of list, since loadFreeCourseList
                    // also sends selectSubjectId.
                    if (selectCourseType == FREE_CLASS) {
                        loadFreeCourseList(true)
                    } else {
                        loadClassList(true)
                    }
                } else {
                    showToast(getString(R.string.network_error_please_check))
                }
            }
        })
    }

    /**
     * Id 0 shows the default subject label with the grey-to-green colour state. Any other id shows
     * the given name in green, cut to two characters plus "..." when it is longer. E.g. a
     * four-character name shows its first two characters followed by "...", while a two-character
     * name is shown whole.
     */
    private fun refreshSubjectFilter(subjectId: Int, subjectName: String) {
        val selectorIconRes =
            if (subjectId == 0) R.drawable.selector_study_arrow_control else R.drawable.selector_study_green_arrow_control
        refreshFilterIcon(tv_subject, selectorIconRes)
        refreshFilterIcon(tv_floatSubject, selectorIconRes)
        val selectorTextColorRes =
            if (subjectId == 0) R.color.txt_323a43_4dca10 else R.color.txt_4dca10_4dca10

        var subjectName = if (subjectId == 0) getString(R.string.subject) else subjectName
        if (subjectName.length > 2) {
            subjectName = subjectName.substring(0, 2) + "..."
        }
        tv_subject.text = subjectName
        tv_subject.setTextColor(
            ContextCompat.getColorStateList(requireActivity(), selectorTextColorRes)
        )
        tv_floatSubject.text = subjectName
        tv_floatSubject.setTextColor(
            ContextCompat.getColorStateList(requireActivity(), selectorTextColorRes)
        )
    }

    /**
     * Marks both subject labels selected; the popup's dismiss listener unmarks them. The teaching
     * popup is passed as the window to hide, so these two popups are not open at the same time.
     */
    private fun controlSubjectPopupWindow() {
        if (subjectList.size > 0) {
            tv_subject.isSelected = true
            tv_floatSubject.isSelected = true
            BIServiceImpl.getInstance()
                .collectClick("StudyFragment", "GSJYXSD_5", "学习_学科筛选")
            controlTopSelectorPopupWindow(subjectPopupWindow!!, teachMethodsPopupWindow!!)
        } else {
            showToast("暂时没有可学课程！")
        }
    }

    /**
     * Same setup as initSubjectPopupWindow, but the 'all' entry here has id -1.
     */
    private fun initTeachingMethodsPopupWindow() {
        teachMethodsPopupWindow = PopupWindow(requireActivity())
        teachMethodsList.add(getAllStatusEntity(false))
        teachingSelectorAdapter = PopSelectorAdapter(teachMethodsList)
        initSelectorPopupWindow(teachMethodsPopupWindow!!, teachingSelectorAdapter!!)
        teachMethodsPopupWindow?.setOnDismissListener {
            tv_teachingMethods.isSelected = false
            tv_floatTeachingMethods.isSelected = false
        }
        addTeachingItemClick()
    }

    /**
     * Tapping the method already selected only closes the popup. A new choice stores its id,
     * updates both labels and reloads page 1 of the core list through loadClassList, never the
     * free list.
     */
    private fun addTeachingItemClick() {
        teachingSelectorAdapter?.setOnItemClickListener(object : PopSelectorAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (isNetwork()) {
                    if (teachingSelectorAdapter?.selectedPos != position) {
                        teachingSelectorAdapter?.setSelectedPos(position)
                        teachingSelectorAdapter?.notifyDataSetChanged()
                        teachMethodsPopupWindow?.dismiss()
                        selectTeachingId = teachMethodsList[position].id
                        refreshTeachingMethodsFilter(selectTeachingId, teachMethodsList[position].name)
                        loadClassList(true)
                    } else {
                        teachMethodsPopupWindow!!.dismiss()
                    }
                } else {
                    showToast(getString(R.string.network_error_please_check))
                }
            }
        })
    }

    /**
     * An id of -1 shows the default label from R.string.teaching_methods and ignores teachingName,
     * so callers pass a fixed placeholder name along with -1.
     */
    private fun refreshTeachingMethodsFilter(id: Int, teachingName: String) {
        val selectorImagerRes =
            if (id == -1) R.drawable.selector_study_arrow_control else R.drawable.selector_study_green_arrow_control
        refreshFilterIcon(tv_teachingMethods, selectorImagerRes)
        refreshFilterIcon(tv_floatTeachingMethods, selectorImagerRes)

        val teachingName = if (id == -1) {
            getString(R.string.teaching_methods)
        } else {
            teachingName
        }
        val selectorTextColorRes = if (id == -1) R.color.txt_323a43_4dca10 else R.color.txt_4dca10_4dca10
        tv_teachingMethods.text = teachingName
        tv_teachingMethods.setTextColor(
            ContextCompat.getColorStateList(requireActivity(), selectorTextColorRes)
        )
        tv_floatTeachingMethods.text = teachingName
        tv_floatTeachingMethods.setTextColor(
            ContextCompat.getColorStateList(requireActivity(), selectorTextColorRes)
        )
    }

    /**
     * Mirrors controlSubjectPopupWindow with the two popups' roles swapped.
     */
    private fun controlTeachingPopupWindow() {
        if (teachMethodsList.size > 0) {
            tv_teachingMethods.isSelected = true
            tv_floatTeachingMethods.isSelected = true
            BIServiceImpl.getInstance()
                .collectClick("StudyFragment", "GSJYXSD_6", "学习_授课筛选")
            controlTopSelectorPopupWindow(
                teachMethodsPopupWindow!!, subjectPopupWindow!!
            )
        } else {
            showToast("暂时没有可学课程！")
        }
    }

    private fun initCourseTypePopupWindow() {
        courseTypePopupWindow = PopupWindow(requireActivity())
        val courseEntity = StudyItemEntity()
        courseEntity.id = 0
        courseEntity.name = getString(R.string.core_class)
        courseTypeList.add(courseEntity)
        val freeEntity = StudyItemEntity()
        // 1 equals FREE_CLASS, which is what makes this entry switch loading to
        // loadFreeCourseList.
        freeEntity.id = 1
        freeEntity.name = getString(R.string.give_lesson)
        courseTypeList.add(freeEntity)
        courseTypeAdapter = PopSelectorAdapter(courseTypeList)
        initSelectorPopupWindow(courseTypePopupWindow!!, courseTypeAdapter!!)
        courseTypePopupWindow!!.setOnDismissListener {
            tv_courseType.isSelected = false
            tv_floatCourseType.isSelected = false
        }
        addCourseTypeItemClick()
    }

    /**
     * Tapping the type already selected only closes the popup. A new type stores its id, updates
     * the labels and resets the teaching filter before loading page 1 of the matching list.
     */
    private fun addCourseTypeItemClick() {
        courseTypeAdapter?.setOnItemClickListener(object : PopSelectorAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (isNetwork()) {
                    if (position != courseTypeAdapter?.selectedPos) {
                        courseTypeAdapter?.setSelectedPos(position)
                        selectCourseType = courseTypeList[position].id
                        courseTypeAdapter?.notifyDataSetChanged()
                        courseTypePopupWindow?.dismiss()
                        refreshCourseTypeFilter(selectCourseType, courseTypeList[position].name)

                        showProgressDialog()
                        // Free classes get only the 'all' method; core classes get
                        // networkTeachMethodList back. In both cases selectTeachingId returns to
                        // -1.
                        resetRefreshTeachMethod()
                        if (selectCourseType == FREE_CLASS) {
                            loadFreeCourseList(true)
                        } else {
                            loadClassList(true)
                        }
                    } else {
                        courseTypePopupWindow?.dismiss()
                    }
                } else {
                    showToast(getString(R.string.network_error_please_check))
                }
            }
        })
    }

    /**
     * Resets the teaching selection to position 0 and id -1. The name passed to
     * refreshTeachingMethodsFilter is ignored because the id is -1.
     */
    private fun resetRefreshTeachMethod() {
        teachMethodsList.clear()
        if (selectCourseType == FREE_CLASS) {
            teachMethodsList.add(getAllStatusEntity(false))
        } else {
            teachMethodsList.addAll(networkTeachMethodList)
        }
        selectTeachingId = -1
        teachingSelectorAdapter?.setSelectedPos(0)
        teachingSelectorAdapter?.notifyDataSetChanged()
        refreshTeachingMethodsFilter(selectTeachingId, "授课方式")
    }

    /**
     * Sends status, subject and page; the teaching method is not part of this request. Unlike
     * loadClassList, it shows no progress dialog itself.
     */
    private fun loadFreeCourseList(isFirstPageLoad: Boolean) {
        if (isFirstPageLoad) {
            coursePageIndex = 1
        }
        presenter?.getFreeCourse(selectCourseStatus, selectSubjectId, coursePageIndex)
    }

    /**
     * Id 0 (core class) shows the generic R.string.course label in default colours. Id 1 shows the
     * given type name in green.
     */
    private fun refreshCourseTypeFilter(id: Int, courseType: String) {
        val selectorImagerRes =
            if (id == 0) R.drawable.selector_study_arrow_control else R.drawable.selector_study_green_arrow_control
        refreshFilterIcon(tv_courseType, selectorImagerRes)
        refreshFilterIcon(tv_floatCourseType, selectorImagerRes)

        val courseType = if (id == 0) {
            getString(R.string.course)
        } else {
            courseType
        }
        val selectorTextColorRes = if (id == 0) R.color.txt_323a43_4dca10 else R.color.txt_4dca10_4dca10
        tv_courseType.text = courseType
        tv_courseType.setTextColor(
            ContextCompat.getColorStateList(requireActivity(), selectorTextColorRes)
        )
        tv_floatCourseType.text = courseType
        tv_floatCourseType.setTextColor(
            ContextCompat.getColorStateList(requireActivity(), selectorTextColorRes)
        )
    }

    /**
     * Opens only while the current list has items. Both other popups are closed first, then the
     * course-type popup toggles under whichever bar is visible.
     */
    private fun controlCourseType() {
        if (courseList.size > 0) {
            tv_courseType.isSelected = true
            tv_floatCourseType.isSelected = true
            teachMethodsPopupWindow?.dismiss()
            subjectPopupWindow?.dismiss()
            controlTopSelectorPopupWindow(courseTypePopupWindow!!, subjectPopupWindow!!)
        } else {
            showToast("暂时没有可学课程！")
        }
    }


    /**
     * Loads the live tag drawable with Glide's RESOURCE disk cache. The close button sets
     * StudyCons.closeLivingFloatWindow, which loadPageData and the refresh listener check before
     * fetching the live lesson.
     */
    private fun initLivingFloatWindow() {
        val requestOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(requireActivity())
            .load(R.drawable.ic_living_status_tag)
            .apply(requestOptions)
            .into(iv_living)
        btn_closeLiving.setOnClickListener {
            StudyCons.closeLivingFloatWindow = true
            cl_livingWindow.visibility = View.GONE
        }
    }

    /**
     * Each inline label has a floating twin wired to the same listener, and onClick treats both
     * ids alike.
     */
    private fun bindViewOnClick() {
        tv_subject.setOnClickListener(this)
        tv_floatSubject.setOnClickListener(this)
        tv_teachingMethods.setOnClickListener(this)
        tv_floatTeachingMethods.setOnClickListener(this)
        tv_learning.setOnClickListener(this)
        tv_floatLearning.setOnClickListener(this)
        tv_courseType.setOnClickListener(this)
        tv_floatCourseType.setOnClickListener(this)
        tv_classEnd.setOnClickListener(this)
        tv_floatClassEnd.setOnClickListener(this)
        cl_calender.setOnClickListener(this)
        cl_wrongBook.setOnClickListener(this)
        iv_scan.setOnClickListener(this)
        tv_goToClass.setOnClickListener(this)
        cl_trialLesson.setOnClickListener(this)
    }

    /**
     * Chooses the action by view id; any other id does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_subject || v.id == R.id.tv_floatSubject) {
            controlSubjectPopupWindow()
        } else if (v.id == R.id.tv_teachingMethods || v.id == R.id.tv_floatTeachingMethods) {
            controlTeachingPopupWindow()
        } else if (v.id == R.id.tv_courseType || v.id == R.id.tv_floatCourseType) {
            controlCourseType()
        } else if (v.id == R.id.tv_learning || v.id == R.id.tv_floatLearning) {
            selectedLearning()
        } else if (v.id == R.id.tv_classEnd || v.id == R.id.tv_floatClassEnd) {
            selectedClassEnd()
        } else if (v.id == R.id.iv_scan) {
            requestScanPermission()
        } else if (v.id == R.id.cl_calender) {
            jumpToClassSchedulePage()
        } else if (v.id == R.id.cl_wrongBook) {
            jumpToWrongBookPage()
        } else if (v.id == R.id.tv_goToClass) {
            jumpToChooseClassPage()
        } else if (v.id == R.id.cl_trialLesson) {
            jumpToTrialLessonPage()
        }
    }

    /**
     * Switching to the studying tab clears the subject and teaching filters, fetches the subject
     * and teaching lists for the new status, reloads page 1, and then sets the course type back to
     * core.
     */
    private fun selectedLearning() {
        if (isNetwork()) {
            tv_learning.isSelected = true
            tv_floatLearning.isSelected = true
            tv_floatClassEnd.isSelected = false
            tv_classEnd.isSelected = false
            selectCourseStatus = STUDYING
            resetSelectorStatusAndLoadData()
            resetCourseType()
        } else {
            showToast(getString(R.string.network_error_please_check))
        }
    }

    /**
     * Always loads through loadClassList, the core list, whatever selectCourseType holds; both
     * callers also reset the type to core through resetCourseType.
     */
    private fun resetSelectorStatusAndLoadData() {
        subjectPopupWindow!!.dismiss()
        teachMethodsPopupWindow!!.dismiss()
        selectSubjectId = 0
        selectTeachingId = -1
        presenter?.getSubjectOrTeachingList(selectCourseStatus)
        loadClassList(true)
    }

    /**
     * Same as selectedLearning but with CLASS_END, and the course type is reset before the load
     * instead of after.
     */
    private fun selectedClassEnd() {
        if (isNetwork()) {
            tv_learning.isSelected = false
            tv_floatLearning.isSelected = false
            tv_floatClassEnd.isSelected = true
            tv_classEnd.isSelected = true
            selectCourseStatus = CLASS_END
            resetCourseType()
            resetSelectorStatusAndLoadData()
        } else {
            showToast(getString(R.string.network_error_please_check))
        }
    }

    /**
     * Selects position 0, whose id is 0 (core), and restores the default course label; the name
     * argument is not used for id 0.
     */
    private fun resetCourseType() {
        courseTypeAdapter?.setSelectedPos(0)
        selectCourseType = courseTypeList[0].id
        courseTypeAdapter?.notifyDataSetChanged()
        refreshCourseTypeFilter(selectCourseType, "正课")
    }

    /**
     * Logs the click, builds the scanner settings and starts scanning; the scanned text is handed
     * to checkQR.
     */
    private fun jumpToScanPage() {
        BIServiceImpl.getInstance()
            .collectClick("StudyFragment", "GSJYXSD_2", "学习_扫码")

        val qrConfig = QrConfig.Builder()
            .setDesText("请将二维码放入扫描区域内")
            .setShowDes(true)
            .setShowLight(true)
            .setShowTitle(true)
            .setShowAlbum(false) //是否显示从相册选择图片
            .setCornerColor(Color.GREEN) //设置扫描框颜色
            .setLineColor(Color.GREEN)//设置扫描线颜色
            .setLineSpeed(3000) //设置扫描线速度 3000
            .setScanType(1) //设置扫码类型
            .setScanViewType(1) //设置扫描框类型
            .setCustombarcodeformat(25) //设置扫码的条码格式
            .setPlaySound(true) //是否扫码成功后播放声音
            .setIsOnlyCenter(false) //是否只识别框内区域
            .setTitleText("扫一扫") //设置Tilte文字
            .create()
        val manager = QrManager.getInstance().init(qrConfig)
        manager.startScan(activity) { s: String ->
            checkQR(
                s
            )
        }
    }

    private fun checkQR(result: String) {
        GSLog.d(TAG, "checkQR()--->>>$result")
    }

    /**
     * Opens the schedule only when ClickUtils.isNotRepeatClick passes for the calendar view's id.
     */
    private fun jumpToClassSchedulePage() {
        if (ClickUtils.isNotRepeatClick(R.id.cl_calender)) {
            GSLog.d(TAG, "jumpToClassSchedulePage()")
            BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, "GSJYXSD_63")
            ARouter.getInstance().build("/study/studyCourseSchedule").navigation()
        }
    }

    /**
     * When StudyVariables.PASSPORT_OPEN is false, PassportStatusHelper.checkPassportStatus runs
     * instead, and no click is logged.
     */
    private fun jumpToWrongBookPage() {
        if (StudyVariables.PASSPORT_OPEN) {
            BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, "GSJYXSD_64")
            if (activity != null) {
                val aiXueXiService =
                    ARouter.getInstance().navigation(AiXueXiService::class.java)
                aiXueXiService.jumpToWrongBook("StudyFragment")
            }
        } else {
            activity?.also {
                PassportStatusHelper.checkPassportStatus(it)
            }
        }
    }

    /**
     * Passes the stored student's grade; when the student info is null, the Grade extra is null.
     */
    private fun jumpToChooseClassPage() {
        val gsStudentInfo = Variables.getGsStudentInfo()
        ARouter.getInstance().build("/main/chooseCourseList")
            .withString("Grade", gsStudentInfo?.grade)
            .navigation()
    }

    private fun jumpToTrialLessonPage() {
        ARouter.getInstance().build("/study/trialLesson").navigation()
    }

    /**
     * A first-page load resets the index to 1; otherwise it uses the page that setCourseList last
     * advanced to.
     */
    private fun loadClassList(isFirstPageLoad: Boolean) {
        if (isFirstPageLoad) {
            coursePageIndex = 1
        }
        showProgressDialog()
        presenter?.getClassList(
            selectCourseStatus, selectTeachingId, selectSubjectId, coursePageIndex
        )
    }

    /**
     * Rebuilds the list as 'all' plus the server entries, copies it into networkTeachMethodList,
     * and resets the selection and label to 'all'. selectTeachingId itself is not changed here.
     */
    override fun setTeachingList(teachingList: List<StudyItemEntity>?) {
        cl_selector.visibility = View.VISIBLE
        teachMethodsList.clear()
        teachMethodsList.add(getAllStatusEntity(false))
        teachingList?.let {
            teachMethodsList.addAll(it)
        }
        networkTeachMethodList.clear()
        networkTeachMethodList.addAll(teachMethodsList)
        teachingSelectorAdapter!!.setSelectedPos(0)
        teachingSelectorAdapter!!.notifyDataSetChanged()
        refreshTeachingMethodsFilter(-1, "授课方式")
    }

    /**
     * Shows or hides both course-type labels together.
     */
    override fun controlFreeFilterView(isShow: Boolean) {
        if (isShow) {
            tv_floatCourseType.visibility = View.VISIBLE
            tv_courseType.visibility = View.VISIBLE
        } else {
            tv_floatCourseType.visibility = View.GONE
            tv_courseType.visibility = View.GONE
        }
    }

    /**
     * Clears any earlier no-more-data state and enables load-more. It then ends load-more as
     * no-more-data when the first value is at least the second. E.g. (3, 3) or (4, 3) offers no
     * more pages, while (1, 3) keeps load-more available.
     */
    override fun setCourseTotalPage(totalPage: Int, totalCount: Int) {
        dismissProgressDialog()
        GSLog.d(TAG, "setCourseTotalPage()--totalPage:$totalPage--totalCount:$totalCount")
        srl_studyRefresh.resetNoMoreData()
        srl_studyRefresh.setEnableLoadMore(true)
        if (totalPage >= totalCount) {
            srl_studyRefresh.finishLoadMoreWithNoMoreData()
        } else {
            srl_studyRefresh.finishLoadMore()
        }
    }

    /**
     * Stops the refresh and shows the empty layout, whose text depends on the connection.
     */
    override fun serverError() {
        hidRefreshLayout()
        showNoCourseLayout()
    }

    override fun hidRefreshLayout() {
        dismissProgressDialog()
        srl_studyRefresh.finishRefresh(true)
    }

    /**
     * Marks the ended tab, stores CLASS_END and clears the subject and teaching ids. Unlike
     * selectedClassEnd, it neither fetches the filter lists nor loads the course list.
     */
    override fun selectClassEnd() {
        tv_learning.isSelected = false
        tv_floatLearning.isSelected = false
        tv_floatClassEnd.isSelected = true
        tv_classEnd.isSelected = true
        selectCourseStatus = CLASS_END
        selectSubjectId = 0
        selectTeachingId = -1
        resetCourseType()
    }

    /**
     * Hides the list and disables load-more so the empty page cannot request more pages.
     */
    override fun showNoCourseLayout() {
        dismissProgressDialog()
        ll_emptyView.visibility = View.VISIBLE
        rv_courseList.visibility = View.GONE
        srl_studyRefresh.setEnableLoadMore(false)
        controlPageEmpty()
    }

    /**
     * Online, it shows the go-to-class button and the no-lesson text. Offline, it shows the retry
     * text and makes the whole empty view a button that reruns the full load through
     * loadNetworkData.
     */
    private fun controlPageEmpty() {
        if (isNetwork()) {
            tv_goToClass.visibility = View.VISIBLE
            tv_status_tips.text = getString(R.string.no_have_lesson_please_select)
            iv_status_icon.isSelected = false
        } else {
            tv_goToClass.visibility = View.GONE
            tv_status_tips.text = getString(R.string.network_error_please_retry)
            iv_status_icon.isSelected = true
            ll_emptyView.setOnClickListener {
                if (isNetwork()) {
                    loadNetworkData()
                } else {
                    showToast(getString(R.string.network_error_please_check))
                }
            }
        }
    }

    override fun controlLivingFloatWindow(isShow: Boolean) {
        dismissProgressDialog()
        cl_livingWindow.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Stores the lesson for requestLivingArgs and binds the enter button to this entity. The title
     * shows lessonNo and lessonName, with nothing after the lesson number when the name is null.
     */
    override fun setLivingEntity(entity: TodayLessonEntity) {
        todayLivingEntity = entity
        tv_livingName.text = "第 ${entity.lessonNo} 讲 ${entity.lessonName ?: ""}"
        btn_enterLiving.setOnClickListener {
            enterLiving(entity)
        }
    }

    /**
     * liveChannel 4 goes straight to the TolService course page. Any other channel first needs the
     * camera, microphone and storage permissions, plus Bluetooth on Android 12 and above, before
     * the live arguments are requested.
     */
    private fun enterLiving(lesson: TodayLessonEntity) {
        if (NetworkTools.isConnected(activity)) {
            if (lesson.liveChannel == 4) {
                collectTOLClick(PAGE_LIVING_COLLECT, lesson.classCode)
                val myService: TolService =
                    ARouter.getInstance().navigation(TolService::class.java)
                myService.jumpCourseDetail(
                    lesson.liveId,
                    lesson.courseTypeFlag,
                    lesson.lectureId,
                    lesson.lecturePackageId,
                    lesson.lectureType
                )
            } else {
                checkHasCameraOrAudioPermission()
            }
        } else {
            showToast(getString(R.string.network_error_please_check))
        }
    }

    /**
     * Logs a click with the class code and the fixed path value under the page key passed in as
     * pad.
     */
    private fun collectTOLClick(pad: String, classCode: String) {
        val map = hashMapOf<String, String>()
        map["class_id"] = classCode
        map["path"] = "学习主页"
        BIServiceImpl.getInstance().collectClick(pad, 74, map)
    }

    private fun checkHasCameraOrAudioPermission() {
        val permissions = arrayListOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        var permission = ""
        // On API 31 (Android 12, S) and above, BLUETOOTH_CONNECT is requested too, and its label
        // is spliced into the reason message; on older versions the message names only the other
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(android.Manifest.permission.BLUETOOTH_CONNECT)
            permission = "、蓝牙"
        }
        // Explains the reason before asking and offers to open Settings for permanently denied
        // permissions. requestLivingArgs runs only when all of them are granted.
        PermissionX.init(this)
            .permissions(
                permissions
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "为了能够正常上课，需要申请访问相机、麦克风" + permission + "和存储卡权限",
                    "同意",
                    "取消"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "你需要在“设置”中手动开启必要的权限",
                    "去开启",
                    "取消"
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    requestLivingArgs()
                } else {
                    ToastUtil.showToast("未开启相关权限")
                }
            }
    }

    /**
     * Falls back to an empty class code and lesson 0 when no live lesson has been stored.
     */
    private fun requestLivingArgs() {
        showProgressDialog()
        presenter?.getLivingArgs(
            todayLivingEntity?.classCode ?: "", todayLivingEntity?.lessonNo ?: 0
        )
    }

    /**
     * Logs the entry with the stored lesson's ids and the channel from the returned arguments.
     * While the fragment still has an activity, it then hands the arguments to
     * AiXueXiService.jumpLiving.
     */
    override fun setLivingArgsEntity(entity: LivingArgsEntity) {
        dismissProgressDialog()
        val map = hashMapOf<String, Any>()
        map["class_id"] = todayLivingEntity?.classCode ?: ""
        map["plan_id"] = todayLivingEntity?.lessonNo ?: ""
        map["system"] = entity.liveChannel
        map["path"] = "学习主页"
        BIServiceImpl.getInstance().collectClick(PAGE_LIVING_COLLECT, 71, map)
        if (activity != null) {
            val aiXueXiService =
                AxxRouterManager.getInstance()
                    .getService(AiXueXiService::class.java)
            aiXueXiService.jumpLiving(entity)
        }
    }

    /**
     * Shows the course name and a detail button that closes the dialog and opens the report page.
     * The width is changed after show(), using 265dp converted to pixels by ScreenUtils.dip2px.
     */
    override fun showReportDialog(reportEntity: ReportEntity) {
        val alertDialog = AlertDialog.Builder(activity, R.style.WinDialog).create()
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_study_report, null)
        val courseName = rootView.findViewById<TextView>(R.id.tvReportCourseName)
        courseName.text = reportEntity.className

        rootView.findViewById<Button>(R.id.btnSawDetail).setOnClickListener {
            alertDialog.dismiss()
            jumpToReportDetails(reportEntity)
        }
        alertDialog.setView(rootView)
        alertDialog.show()

        alertDialog.window?.setBackgroundDrawableResource(R.color.transparent)

        val params: WindowManager.LayoutParams? = alertDialog.window?.attributes
        params?.width = ScreenUtils.dip2px(activity, 265F)
        alertDialog.window?.attributes = params
    }

    /**
     * Null class or card codes are sent as empty strings.
     */
    private fun jumpToReportDetails(reportEntity: ReportEntity) {
        AxxRouterManager.getInstance()
            .getInstance()
            .build("/study/report")
            .withString("classCode", reportEntity.classCode ?: "")
            .withString("cardCode", reportEntity.cardCode ?: "")
            .navigation()
    }

    /**
     * Rebuilds the list as 'all' plus the given subjects, resets the selection to position 0 and
     * the label to its default; selectSubjectId is not changed here.
     */
    override fun setSubjectList(subjectList: List<StudyItemEntity>?) {
        GSLog.d(TAG, "setSubjectList()---subjectList:" + subjectList!!.size)
        cl_selector.visibility = View.VISIBLE
        this.subjectList.clear()
        this.subjectList.add(getAllStatusEntity(true))
        if (subjectList.isNotEmpty()) {
            this.subjectList.addAll(subjectList)
        }
        subjectSelectorAdapter!!.setSelectedPos(0)
        subjectSelectorAdapter!!.notifyDataSetChanged()
        refreshSubjectFilter(0, "学科")
    }

    /**
     * Page 1 clears the list before appending; later pages only append. The index moves forward
     * whenever the combined list is non-empty. E.g. page 2 returning 0 items after 10 still
     * advances the index to 3.
     */
    override fun setCourseList(courseList: List<CourseEntity>?) {
        dismissProgressDialog()
        if (coursePageIndex == 1) {
            this.courseList.clear()
        }
        courseList?.let {
            this.courseList.addAll(it)
        }
        courseAdapter.notifyDataSetChanged()
        if (this.courseList.isNotEmpty()) {
            coursePageIndex++
        }
    }

    private fun diffCallback(newList: List<CourseEntity>, oldList: List<CourseEntity>) =
        object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition].id == newList[newItemPosition].id

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newList[newItemPosition]
        }

    /**
     * A non-empty mediaUrl logs status "1" and the monitor page, then opens the video player in
     * monitor mode. An empty mediaUrl only logs status "2".
     */
    override fun setClassRoomEntity(classRoom: ClassRoomEntity, classCode: String) {
        dismissProgressDialog()
        if (!TextUtils.isEmpty(classRoom.mediaUrl)) {
            collectMonitorStatus(classCode, "1")
            collectMonitorPage(classCode)
            AxxRouterManager.getInstance()
                .getInstance()
                .build("/study/videoPlay")
                .withString("url", classRoom.mediaUrl)
                .withBoolean("isMonitor", true)
                .navigation()
        } else {
            collectMonitorStatus(classCode, "2")
        }
    }

    /**
     * pp1 holds a JSON object string; fastjson turns the map into {"refer":"1"}.
     */
    private fun collectMonitorPage(classCode: String) {
        val map = hashMapOf<String, String>()
        map["class_id"] = classCode
        map["path"] = "学习主页"
        map["pp1"] = JSON.toJSONString(hashMapOf("refer" to "1"))
        BIServiceImpl.getInstance().collectPage("page_classlive", "GSJYXSD_160", map)
    }

    /**
     * Logs the monitor result under PAGE_COLLECT with pp1 set to {"status":"<status>"}.
     */
    private fun collectMonitorStatus(classCode: String, status: String) {
        val map = hashMapOf<String, String>()
        map["class_id"] = classCode
        map["path"] = "学习主页"
        map["pp1"] = JSON.toJSONString(hashMapOf("status" to status))
        BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, 159, map)
    }

    /**
     * Logs status "2", as an empty mediaUrl does, then shows the message with a single button.
     * Both callbacks only dismiss the dialog, and it is shown only while the activity is alive.
     */
    override fun showTips(msg: String, classCode: String) {
        dismissProgressDialog()
        collectMonitorStatus(classCode, "2")
        CustomDialogZX(activity, "", msg, "", "知道了").run {
            setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                override fun onLeftClick() {
                    dialogDismiss()
                }

                override fun onRightClick() {
                    dialogDismiss()
                }
            })
            activity?.apply {
                if (!isFinishing && !isDestroyed) {
                    dialogShow()
                }
            }
        }
    }

    /**
     * The title text is set even when the layout is hidden.
     */
    override fun showTrialLessonView(tips: String, isShowLayout: Boolean) {
        cl_trialLesson.visibility = if (isShowLayout) View.VISIBLE else View.GONE
        tv_trialTitle.text = tips
    }

    override fun dismissLoadingView() {
        dismissProgressDialog()
    }

    /**
     * Wraps each item in a new CourseEntity with itemType 1 and the given status, copying only the
     * listed fields. Paging works as in setCourseList: page 1 clears first, and a non-empty list
     * advances the index.
     */
    override fun setFreeCourseList(courseData: List<CourseEntity>, classStatus: Int) {
        GSLog.d(TAG, "setFreeCourseList()---courseList:" + courseData.size)
        dismissProgressDialog()
        if (coursePageIndex == 1) {
            this.courseList.clear()
        }
        courseData.forEach {
            val courseEntity = CourseEntity()
            courseEntity.itemType = 1
            courseEntity.id = it.id
            courseEntity.name = it.name
            courseEntity.des = it.des
            courseEntity.beginTime = it.beginTime
            courseEntity.endTime = it.endTime
            courseEntity.printTime = it.printTime
            courseEntity.createTime = it.createTime
            courseEntity.freeClassStatus = classStatus
            this.courseList.add(courseEntity)
        }

        if (this.courseList.isNotEmpty()) {
            coursePageIndex++
        }
        courseAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the list and the inline selector and hides the empty view.
     */
    override fun showCourseListLayout() {
        GSLog.d(TAG, "showCourseListLayout()")
        dismissProgressDialog()
        ll_emptyView.visibility = View.GONE
        rv_courseList.visibility = View.VISIBLE
        cl_selector.visibility = View.VISIBLE
    }

    /**
     * Builds a full-width popup around a 3-column grid. Tapping the outer area or touching outside
     * dismisses it, and the background is black at alpha 99 of 255.
     */
    private fun initSelectorPopupWindow(
        selectorPop: PopupWindow,
        adapter: PopSelectorAdapter
    ) {
        selectorPop.width = ViewGroup.LayoutParams.MATCH_PARENT
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.pop_study_recyclerview, null)
        val llOutSide = contentView.findViewById<LinearLayout>(R.id.ll_popOutSide)
        llOutSide.setOnClickListener { selectorPop.dismiss() }

        val verticalHomeAdvice1RecyclerView = contentView.findViewById<RecyclerView>(R.id.rv_popupView)
        val gridLayoutManager = GridLayoutManager(activity, 3)
        verticalHomeAdvice1RecyclerView.layoutManager = gridLayoutManager
        verticalHomeAdvice1RecyclerView.adapter = adapter
        addSelectorViewSpace(verticalHomeAdvice1RecyclerView)

        selectorPop.contentView = contentView
        selectorPop.setBackgroundDrawable(ColorDrawable(Color.argb(99, 0, 0, 0)))
        selectorPop.isOutsideTouchable = true
        selectorPop.isFocusable = true
        selectorPop.isTouchable = true
    }

    /**
     * With 3 columns, column 0 gets 8dp on the left, column 2 gets 8dp on the right, and the
     * middle column gets none. Only the first row gets a 4dp bottom gap. E.g. position 4 has span
     * index 1 in group 1, so it gets no offsets.
     */
    private fun addSelectorViewSpace(rvPopupView: RecyclerView) {
        val marginLeftOrRight = ScreenUtils.dip2px(activity, 8f)
        val vMargin = ScreenUtils.dip2px(activity, 4f)
        rvPopupView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val layoutManager = parent.layoutManager as? GridLayoutManager
                val spanSizeLookup = layoutManager?.spanSizeLookup
                spanSizeLookup?.also {
                    val spanIndex = spanSizeLookup.getSpanIndex(
                        position,
                        layoutManager.spanCount
                    )
                    if (spanIndex == 0) {
                        outRect.left = marginLeftOrRight
                        outRect.right = 0
                    } else if (spanIndex == 1) {
                        outRect.left = 0
                        outRect.right = 0
                    } else {
                        outRect.left = 0
                        outRect.right = marginLeftOrRight
                    }
                    if (spanSizeLookup.getSpanGroupIndex(
                            position, layoutManager.spanCount
                        ) == 0
                    ) {
                        outRect.top = 0
                        outRect.bottom = vMargin
                    }
                }
            }
        })
    }

    /**
     * Works as a toggle, so a second tap on the same label closes the popup. Its height reaches
     * from the bar's bottom to the bottom of the screen, plus the system bar height on screens
     * with a notch.
     */
    private fun controlTopSelectorPopupWindow(showWindow: PopupWindow, hideWindow: PopupWindow) {
        hideWindow.dismiss()
        if (showWindow.isShowing) {
            showWindow.dismiss()
        } else {
            val showPopupWindowHeight = getShowSelectorPopupWindowHeight()
            showWindow.height =
                if (StatusBarUtil.hasNotchInScreen(activity)) showPopupWindowHeight + StatusBarUtil.getSystemBarHeight(
                    activity
                ) else showPopupWindowHeight

            if (selectorBarIsFloat) {
                showWindow.showAsDropDown(cl_floatSelector)
            } else {
                showWindow.showAsDropDown(cl_selector)
            }
        }
    }

    /**
     * E.g. a 2340px screen with the visible bar ending at 540 gives 1800px. Each branch measures
     * the bar that the popup will be anchored to.
     */
    private fun getShowSelectorPopupWindowHeight(): Int {
        val rect = Rect()
        return if (selectorBarIsFloat) {
            cl_floatSelector.getGlobalVisibleRect(rect)
            cl_floatSelector.resources.displayMetrics.heightPixels - rect.bottom
        } else {
            cl_selector.getGlobalVisibleRect(rect)
            cl_selector.resources.displayMetrics.heightPixels - rect.bottom
        }
    }

    /**
     * setCompoundDrawables needs explicit bounds, so the arrow is sized to 20dp square before it
     * is placed as the right-hand drawable.
     */
    private fun refreshFilterIcon(filterView: TextView, drawableId: Int) {
        val drawable = getCompatDrawable(drawableId)
        val imageSize = ScreenUtils.dip2px(activity, 20F)
        drawable?.setBounds(0, 0, imageSize, imageSize)
        filterView.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * The scanner opens from the first callback; the denial callback is empty.
     */
    private fun requestScanPermission() {
        PermissionRequestExtensions.requestPermission(
            this,
            PermissionScene.QR_SCAN,
            { jumpToScanPage() },
            { _, _ -> }
        )
    }
}
