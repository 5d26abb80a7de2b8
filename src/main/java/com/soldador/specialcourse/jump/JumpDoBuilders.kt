/*
 * Carries the options a special-course page or a playback opens with. Each builder wraps one
 * options object, and each setter writes one field and returns the same builder. A caller chains
 * the setters and then reads options.
 */
package com.soldador.specialcourse.jump

/**
 * What a special-course (专项课) page opens with, and the builders that fill it: setters write
 * into options and return the builder for chaining.
 */
class DoSpecialCourse {
    /**
     * Every field starts null, so a field that no setter touched stays unset.
     */
    var studentId: String? = null
    var classId: String? = null
    var lessonId: String? = null
    var actionType: String? = null
    var useNewVersion: Boolean? = null
    var newDiyFlag: String? = null
}

/**
 * When given an existing DoSpecialCourse, the setters change that same object in place.
 */
class JumpDoSpecialCourseBuilder(val options: DoSpecialCourse = DoSpecialCourse()) {
    fun setStudentId(studentId: String?) = apply { options.studentId = studentId }
    fun setClassId(classId: String?) = apply { options.classId = classId }
    fun setLessonId(lessonId: String?) = apply { options.lessonId = lessonId }
    fun setActionType(actionType: String?) = apply { options.actionType = actionType }
    fun setUseNewVersion(useNewVersion: Boolean?) = apply { options.useNewVersion = useNewVersion }
    fun setNewDiyFlag(newDiyFlag: String?) = apply { options.newDiyFlag = newDiyFlag }
}

/** A special-course video to play back. */
class DoPlayBack {
    var url: String? = null
    var title: String? = null
    var classId: String? = null
    var lessonId: String? = null
    var playType: String? = null
}

/**
 * The builder defaults to a new DoPlayBack, and setting a field twice keeps the last value.
 */
class JumpDoPlayBackBuilder(val options: DoPlayBack = DoPlayBack()) {
    fun setUrl(url: String?) = apply { options.url = url }
    fun setTitle(title: String?) = apply { options.title = title }
    fun setClassId(classId: String?) = apply { options.classId = classId }
    fun setLessonId(lessonId: String?) = apply { options.lessonId = lessonId }
    fun setPlayType(playType: String?) = apply { options.playType = playType }
}
