/*
 * Presenter for the study screen. Each public method builds its parameter map, launches in
 * viewModelScope, calls the repository and drives mView. Because every view call is null-safe,
 * results that arrive after the view is gone are dropped. showClassPage and showFilters turn
 * replies into view calls, and are shared by the single requests and the first-load flow.
 * concurrentSubjectOrClassList is the first load: it fetches filters and classes together, and can
 * switch the screen to ended classes before anything is shown.
 */
package com.soldador.main.studentapp.study

import androidx.lifecycle.viewModelScope
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.ClassRoomEntity
import com.soldador.base.entity.CourseEntity
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.entity.ReportEntity
import com.soldador.base.entity.SubjectOrTeachingEntity
import com.soldador.base.entity.TodayLessonStatusEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.AppUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The study screen's presenter: asks the repository and hands each answer to the screen. The
 * repository's Success carries the payload itself (see BaseRepository), read here as the
 * payload type.
 */
@Suppress("UNCHECKED_CAST")
class StudyPresenter : GSBasePresenter<StudyContract.View>(), StudyContract.Presenter {

    /**
     * One repository per presenter, and so one service built when the presenter is.
     */
    private val model: StudyContract.Model = StudyRepository()

    /**
     * Read again on every request, so each request uses whichever student is current at that
     * moment.
     */
    private val studentCode: String
        get() = Variables.gsStudentInfo?.code ?: ""

    /**
     * One page of the student's classes of a status; teaching -1 and subject 0 mean any.
     */
    override fun getClassList(classStatus: Int, teaching: Int, subject: Int, pageIndex: Int) {
        // The coroutine is tied to viewModelScope, so it is cancelled once the presenter is
        // cleared.
        viewModelScope.launch {
            val result = model.getCourseList(classParams(classStatus, teaching, subject, pageIndex))
            showClassPage(result, pageIndex)
        }
    }

    /** Offers the newest lesson report once there is one. */
    override fun getReportDesc() {
        viewModelScope.launch {
            val result = model.getReport(studentCode)
            if (result is HttpResult.Success) {
                // Errors, a null payload and a report without content all stay silent; only a
                // report flagged as present opens the dialog.
                val report = result.data as ReportEntity?
                if (report != null && report.isHasReport) mView?.showReportDialog(report)
            }
        }
    }

    /** The live picture of a lesson in progress, or the server's reason why there is none. */
    override fun getTourClassRoom(classCode: String, lessonNo: String) {
        val param = HashMap<String, Any>()
        param["studentCode"] = studentCode
        param["classCode"] = classCode
        param["lessonNo"] = lessonNo
        viewModelScope.launch {
            when (val result = model.getTourClassRoom(param)) {
                is HttpResult.Success -> {
                    // A Success with no room only closes the loading view. An Error sends the
                    // server message, or an empty string, to showTips together with the class
                    // code.
                    val room = result.data as ClassRoomEntity?
                    if (room != null) mView?.setClassRoomEntity(room, classCode)
                    else mView?.dismissLoadingView()
                }
                is HttpResult.Error -> mView?.showTips(result.errorEntity.message ?: "", classCode)
            }
        }
    }

    /** What the live room needs to enter today's lesson. */
    override fun getLivingArgs(classCode: String, lessonNo: Int) {
        val param = HashMap<String, Any>()
        param["studentCode"] = studentCode
        param["classCode"] = classCode
        param["lessonNo"] = lessonNo
        viewModelScope.launch {
            when (val result = model.getLivingArgs(param)) {
                is HttpResult.Success -> {
                    val args = result.data as LivingArgsEntity?
                    if (args != null) mView?.setLivingArgsEntity(args) else mView?.dismissLoadingView()
                }
                is HttpResult.Error -> {
                    // Loading is closed before the toast, so the error never leaves a spinner up.
                    mView?.dismissLoadingView()
                    mView?.showToast(result.errorEntity.message)
                }
            }
        }
    }

    /**
     * Today's live lesson (the floating window shows its first lesson) and the trial-lesson
     * entry.
     */
    override fun getLivingLesson() {
        // Read before launching; a null version name is sent as an empty string.
        val version = AppUtils.getVersionName(BaseSdkConfig.baseContext) ?: ""
        viewModelScope.launch {
            when (val result = model.getLivingLesson(studentCode, version)) {
                is HttpResult.Success -> {
                    val status = result.data as TodayLessonStatusEntity?
                    val lesson = status?.todayLessons?.firstOrNull()
                    if (lesson != null) mView?.setLivingEntity(lesson)
                    mView?.controlLivingFloatWindow(lesson != null)
                    mView?.showTrialLessonView(status?.experienceTips ?: "", status?.isHasExperienceClass == true)
                }
                is HttpResult.Error -> mView?.controlLivingFloatWindow(false)
            }
        }
    }

    /** One page of the free (public) lessons of a status. */
    override fun getFreeCourse(classStatus: Int, subject: Int, pageIndex: Int) {
        // Unlike classParams, this map has no wayOfTeaching; free lessons are filtered by status
        // and subject only.
        val param = HashMap<String, Any>()
        param["studentCode"] = studentCode
        param["classStatus"] = classStatus
        param["subject"] = subject
        param["pageIndex"] = pageIndex
        param["pageSize"] = Constants.PAGE_MAX_COUNT
        viewModelScope.launch {
            when (val result = model.getFreeCourseList(param)) {
                is HttpResult.Success -> {
                    val page = result.data as BaseListEntity<CourseEntity>?
                    val items = page?.items ?: emptyList()
                    mView?.hidRefreshLayout()
                    // Only an empty first page switches to the no-course layout. An empty later
                    // page keeps the list layout and still reports the page: page 3 of 2 gives
                    // setCourseTotalPage(3, 2).
                    if (pageIndex == 1 && items.isEmpty()) {
                        mView?.setFreeCourseList(items, classStatus)
                        mView?.showNoCourseLayout()
                    } else {
                        mView?.showCourseListLayout()
                        mView?.setFreeCourseList(items, classStatus)
                        mView?.setCourseTotalPage(pageIndex, page?.totalPageCount ?: 0)
                    }
                }
                is HttpResult.Error -> mView?.serverError()
            }
        }
    }

    /** The subjects and teaching ways that the student's classes of a status have. */
    override fun getSubjectOrTeachingList(classStatus: Int) {
        viewModelScope.launch {
            showFilters(model.getSubjectOrTeachingList(filterParams(classStatus)))
        }
    }

    /**
     * The first load: the filters and the first page of current classes, asked for together.
     * When the student has no current classes but ended ones, the screen turns to the ended
     * classes, with their filters.
     */
    override fun concurrentSubjectOrClassList() {
        viewModelScope.launch {
            // Both requests start at once; classes are awaited first because their result decides
            // which filters are shown.
            val filters = async { model.getSubjectOrTeachingList(filterParams(STUDYING)) }
            val classes = async { model.getCourseList(classParams(STUDYING, -1, 0, 1)) }
            // typed loosely: a Success carries the payload, not the declared envelope
            val classResult: HttpResult<*> = classes.await()
            val studying = (classResult as? HttpResult.Success<*>)?.data as BaseListEntity<CourseEntity>?
            if (classResult is HttpResult.Success && studying?.items.isNullOrEmpty()) {
                val ended: HttpResult<*> = model.getCourseList(classParams(CLASS_END, -1, 0, 1))
                val endedPage = (ended as? HttpResult.Success<*>)?.data as BaseListEntity<CourseEntity>?
                if (!endedPage?.items.isNullOrEmpty()) {
                    // The current-class filters are no longer needed. Returning here matters:
                    // awaiting a cancelled Deferred would throw.
                    filters.cancel()
                    mView?.selectClassEnd()
                    // The ended filters are fetched one after the other here, and shown before the
                    // ended page, the same order as the normal path.
                    showFilters(model.getSubjectOrTeachingList(filterParams(CLASS_END)))
                    showClassPage(ended, 1)
                    return@launch
                }
            }
            showFilters(filters.await())
            showClassPage(classResult, 1)
        }
    }

    /**
     * Shared by getClassList and the first load. Each call asks for one page of PAGE_MAX_COUNT
     * classes.
     */
    private fun classParams(classStatus: Int, teaching: Int, subject: Int, pageIndex: Int): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        param["studentCode"] = studentCode
        param["classStatus"] = classStatus
        param["wayOfTeaching"] = teaching
        param["subject"] = subject
        param["pageIndex"] = pageIndex
        param["pageSize"] = Constants.PAGE_MAX_COUNT
        return param
    }

    private fun filterParams(classStatus: Int): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        param["studentCode"] = studentCode
        param["classStatus"] = classStatus
        return param
    }

    /**
     * An Error leaves the filters as they were. A missing subject list becomes empty, the teaching
     * list may be passed as null, and the free-lesson filter shows only when the flag is true.
     */
    private fun showFilters(result: HttpResult<*>) {
        if (result is HttpResult.Success) {
            val filters = result.data as SubjectOrTeachingEntity?
            mView?.setSubjectList(filters?.xueKeList ?: emptyList())
            mView?.setTeachingList(filters?.wayOfTeachingList)
            mView?.controlFreeFilterView(filters?.isHasFreeCourse == true)
        }
    }

    /**
     * The refresh layout is hidden before the empty check, so a pull ends either way.
     */
    private fun showClassPage(result: HttpResult<*>, pageIndex: Int) {
        when (result) {
            is HttpResult.Success -> {
                val page = result.data as BaseListEntity<CourseEntity>?
                val items = page?.items ?: emptyList()
                mView?.hidRefreshLayout()
                if (pageIndex == 1 && items.isEmpty()) {
                    mView?.setCourseList(items)
                    mView?.showNoCourseLayout()
                } else {
                    mView?.showCourseListLayout()
                    mView?.setCourseList(items)
                    mView?.setCourseTotalPage(pageIndex, page?.totalPageCount ?: 0)
                }
            }
            is HttpResult.Error -> mView?.serverError()
        }
    }

    companion object {
        /** Class statuses as the study screen sends them. */
        private const val STUDYING = 1
        private const val CLASS_END = 4
    }
}
