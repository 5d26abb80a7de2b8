/*
 * Holds the study-center endpoint URLs as strings joined from one base URL, plus a list of five of
 * them.
 */
package com.soldador.studycenter

import com.gstudentlib.base.STBaseConstants

object StudyCenterApi {
     var SDK_DEBUG_STUDY_CENTER = "https://learning.example/"

    /**
     * The URLs below are concatenated once, when the object initialises, so reassigning this base
     * afterwards leaves them unchanged.
     */
    var SDK_AXX_BASE_URL = if (STBaseConstants.isDebug) SDK_DEBUG_STUDY_CENTER else "https://learning.example/"
    var course_list = SDK_AXX_BASE_URL + "lol/learning/studentApp/user/course/page"
    var course_detailed = SDK_AXX_BASE_URL + "lol/learning/studentApp/user/course/detail"

    var preload_url = SDK_AXX_BASE_URL + "lol/learning/studentApp/user/live/interact/topic/preLoad/course"
    var study_res_list = SDK_AXX_BASE_URL + "lol/learning/studentApp/material/learningMaterial"

    //添加老师微信
    var add_teacher_wechat = SDK_AXX_BASE_URL + "lol/learning/studentApp/user/course/addTeacherWechat"
    var game_preload_url = SDK_AXX_BASE_URL + "lol/learning/studentApp/user/interact/game/preload"

    /**
     * Contains every endpoint here except course_list, in declaration order.
     */
    var arrayList:List<String> = ArrayList<String>()
            .apply {
                add(course_detailed)
                add(preload_url)
                add(study_res_list)
                add(add_teacher_wechat)
                add(game_preload_url)
            }

}
