/*
 * Route path constants for study pages; studyCourseSchedule and studyCourseDetail also exist in
 * RoutePath under /app instead of /study.
 */
package com.soldador.base.global

/**
 * 路由器路径
 */
object StudyRoutePath {
    /**
     * Service paths use the /app group, not /study.
     */
    const val TOL_SERVICE = "/app/Tol"
    const val AIXUEXI_SERVICE = "/app/AiXueXi"
    /**
     * 在线课表
     */
    const val studyCourseSchedule = "/study/studyCourseSchedule"

    /**
     * 试听课课程详情
     */
    const val studyCourseDetail = "/study/studyCourseDetail"

    /**
     * 试听课追踪
     */
    const val trialLesson = "/study/trialLesson"
    /**
     * 视频播放器**/
    const val videoPlay = "/study/videoPlay"
    /**
     * 课堂习题
     */
    const val questionTips = "/study/questionTips"
}
