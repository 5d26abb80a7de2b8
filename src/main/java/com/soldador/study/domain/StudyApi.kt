/*
 * Holds the relative endpoint paths of the study module as compile-time constants, which
 * StudyApiService's Retrofit method annotations reference; annotation arguments must be constants,
 * so these are const val and not computed. The paths have no leading slash, so Retrofit resolves
 * each one against the path of the base URL the service is built with.
 */
package com.soldador.study.domain

object StudyApi {
    const val getClassQRCode = "useractivity/api/ClassQR/GetQRsByClassLesson"
    const val getClassSchedule = "student/api/StudentClass/ClassTimetable"
    const val getAllExperienceClass = "student/api/StudentClass/GetAllExperienceClass"
    const val getLearningMessageList = "student/api/Report/GetLearningMessageList"
    const val getReportDetails = "student/api/Certificate/GetCertificateInfoDetails"
    const val getEscortMaterialList = "student/api/StudentClass/EscortMaterialList"
    const val getLearnData = "student/api/StudentClass/LearnData"
    /**
     * Unlike most paths here, this one sits under reg/api/v4 in lowercase and is called with POST
     * and a map body, not query parameters.
     */
    const val getStudentTypes="reg/api/v4/student/getstudenttypes"
    const val getLessonByDay = "student/api/StudentClass/LessonByDay"
    const val getStudyLessonList = "student/api/V2/StudentClass/LessonList"
    const val getValidExperienceClass = "student/api/StudentClass/GetValidExperienceClass"
    const val getLivingArgs = "student/api/StudentClass/GetJiuYiSdkArgs"
    const val getHomeWorkDetail = "student/api/V2/StudentTasks/HomeWorkDetail"
    const val getLearnTaskDetail = "student/api/V2/StudentTasks/ConfigLearnTaskDetail"
    const val getFreeLessonDetail = "student/api/V2/StudentClass/FreeLessonDetail" // 免费直播课
    const val getFreeLessonList = "student/api/V2/StudentClass/FreeLessonList"     //免费直播课列表
    const val exerciseSubmit = "student/api/V2/StudentTasks/ExerciseSubmit"
    const val getLessonDetail = "student/api/StudentClass/LessonDetail"
    const val getLessonTasks = "student/api/V2/StudentTasks/LessonTasks"
    const val getClassDetail = "student/api/V2/StudentClass/ClassDeatil"
    /**
     * Read by sendSeepCode, which posts a RequestBody here and gets a QRParEntity back.
     */
    const val postSweepCode = "student/api/StudentCenter/SweepCode"
    /** The after-class practice (思维拓展) of a class: the WeChat mini program that holds it. */
    const val getAllThinkData = "student/api/StudentClass/AllThinkData"



}
