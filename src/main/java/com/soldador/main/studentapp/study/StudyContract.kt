/*
 * Groups the model, view and presenter roles of a study screen into one contract. Model calls are
 * suspend functions that return HttpResult-wrapped BaseResponse data. Presenter methods take plain
 * arguments and return nothing, so their results can only come back through View callbacks such as
 * setCourseList or serverError.
 */
package com.soldador.main.studentapp.study

import com.soldador.base.entity.ClassRoomEntity
import com.soldador.base.entity.CourseEntity
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.entity.ReportEntity
import com.soldador.base.entity.StudyItemEntity
import com.soldador.base.entity.SubjectOrTeachingEntity
import com.soldador.base.entity.TodayLessonEntity
import com.soldador.base.entity.TodayLessonStatusEntity
import com.soldador.base.mvp.GSBaseView
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

interface StudyContract {
    /**
     * Network layer; each call is suspend, so it must run inside a coroutine.
     */
    interface Model {
        suspend fun getTourClassRoom(param:Map<String,Any>): HttpResult<BaseResponse<ClassRoomEntity>>
        suspend fun  getReport(studentCode:String): HttpResult<BaseResponse<ReportEntity>>
        suspend fun  getLivingArgs(param:HashMap<String,Any>): HttpResult<BaseResponse<LivingArgsEntity>>
        suspend fun getLivingLesson(studentCode:String,version:String): HttpResult<BaseResponse<TodayLessonStatusEntity>>
        /**
         * Course lists come wrapped in BaseListEntity, unlike the single-entity results above.
         */
        suspend fun getCourseList(param:Map<String,Any>):HttpResult<BaseResponse<BaseListEntity<CourseEntity>>>
        suspend fun getFreeCourseList(param:Map<String,Any>):HttpResult<BaseResponse<BaseListEntity<CourseEntity>>>
        suspend fun getSubjectOrTeachingList(param:Map<String,Any>):HttpResult<BaseResponse<SubjectOrTeachingEntity>>
    }

    /**
     * Extends GSBaseView, so implementers must also satisfy that interface.
     */
    interface View : GSBaseView {
        fun showReportDialog(reportEntity: ReportEntity)
        fun setLivingEntity(entity: TodayLessonEntity)
        fun setLivingArgsEntity(entity: LivingArgsEntity)
        fun controlLivingFloatWindow(isShow: Boolean)
        /**
         * The classroom data arrives with a class code, as does showTips.
         */
        fun setClassRoomEntity(classRoom: ClassRoomEntity, classCode: String)
        fun showTips(msg: String, classCode: String)

        fun setCourseList(courseList: List<CourseEntity>?)
        fun setCourseTotalPage(totalPage:Int,totalCount:Int)
        fun controlFreeFilterView(isShow: Boolean)
        /**
         * Unlike setCourseList, the list here is non-null and comes with a classStatus.
         */
        fun setFreeCourseList(courseData: List<CourseEntity>,
                              classStatus: Int)
        fun showCourseListLayout()

        fun showNoCourseLayout()
        fun showTrialLessonView(tips: String, isShowLayout: Boolean)
        fun hidRefreshLayout()
        fun setSubjectList(subjectList: List<StudyItemEntity>?)
        fun setTeachingList(teachingList: List<StudyItemEntity>?)
        fun dismissLoadingView()
        fun serverError()
        fun selectClassEnd()
    }

    /**
     * No method here returns a value, so every outcome must be reported through View.
     */
    interface Presenter {
        fun getClassList(classStatus:Int,teaching:Int,subject:Int,pageIndex:Int)
        fun getReportDesc()
        fun getTourClassRoom(classCode:String,lessonNo:String)
        /**
         * lessonNo is an Int here but a String in getTourClassRoom, so callers must convert
         * between the two.
         */
        fun getLivingArgs(classCode:String,lessonNo:Int)
        fun getLivingLesson()
        fun getFreeCourse(classStatus:Int,subject:Int,pageIndex:Int)
        fun getSubjectOrTeachingList(classStatus:Int)
        fun concurrentSubjectOrClassList()
    }
}
