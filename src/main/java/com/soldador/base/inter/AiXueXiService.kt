/*
 * Declares an ARouter provider of navigation calls that open homework, English homework,
 * exercises, courses, result pages, live rooms, playback and picture books. Every AiXueXiEntity
 * and LivingArgsEntity parameter is nullable, so implementations must handle a null entity.
 */
package com.soldador.base.inter

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.soldador.base.entity.AiXueXiEntity
import com.soldador.base.entity.LivingArgsEntity

import org.json.JSONException

interface AiXueXiService : IProvider {

    fun jumpToWrongBook(flag: String)

    fun jumpToHomework(entity: AiXueXiEntity?)

    fun jumpToEnglishHomeWork(entity: AiXueXiEntity?)

    fun jumpToPreExercise(entity: AiXueXiEntity?, isH5: Boolean)

    fun jumpToSpecialCourse(entity: AiXueXiEntity?)

    fun teacherOnlinePlayback(entity: AiXueXiEntity?)

    fun jumpToHomeworkResult(classId: String, lessonId: String, showReward: Boolean)

    fun jumpToEnglishHomeworkResult(classId: String, lessonId: String, showReward: Boolean)

    @Throws(JSONException::class)
    fun jumpToTeacherOnline(pageId: String, studentId: String)

    fun jumpLiving(entity: LivingArgsEntity?)

    fun jumpPlayBackActivity(context: Activity, url: String, title: String)

    @Throws(JSONException::class)
    fun jumpPictureBook(classId: String, lessonId: String)

    fun jumpToHomeworkAnswerSheet(entity: AiXueXiEntity?)
}
