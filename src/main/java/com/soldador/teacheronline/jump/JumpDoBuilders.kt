package com.soldador.teacheronline.jump

/**
 * What each teacher-online page opens with, and the builders that fill it: setters write into
 * options and return the builder for chaining.
 */
class DoMainActivity {
    var userId: String? = null
}

class JumpDoMainActivityBuilder(val options: DoMainActivity = DoMainActivity()) {
    fun setUserId(userId: String?) = apply { options.userId = userId }
}

/** 预约老师: a class to book a teacher for. */
class DoAppointClass {
    var userId: String? = null
    var classId: String? = null
    var appointType: String? = null
    var appointTimeStamp: Long? = null
}

class JumpDoAppointClassBuilder(val options: DoAppointClass = DoAppointClass()) {
    fun setUserId(userId: String?) = apply { options.userId = userId }
    fun setClassId(classId: String?) = apply { options.classId = classId }
    fun setAppointType(appointType: String?) = apply { options.appointType = appointType }
    fun setAppointTimeStamp(appointTimeStamp: Long?) = apply { options.appointTimeStamp = appointTimeStamp }
}

/** A lesson's slides, with the gold coins that reading them earns. */
class DoShowPPT {
    var url: String? = null
    var classId: String? = null
    var lessonId: String? = null
    var gold: Int = 0
}

class JumpDoShowPPTBuilder(val options: DoShowPPT = DoShowPPT()) {
    fun setUrl(url: String?) = apply { options.url = url }
    fun setClassId(classId: String?) = apply { options.classId = classId }
    fun setLessonId(lessonId: String?) = apply { options.lessonId = lessonId }
    fun setGold(gold: Int) = apply { options.gold = gold }
}

/** The live room to enter; without params the engine joins the room it was last given. */
class DoEnterRoom {
    var params: MutableMap<String, Any>? = null
}

class JumpDoEnterRoomBuilder(val options: DoEnterRoom = DoEnterRoom()) {
    fun setParams(params: MutableMap<String, Any>?) = apply { options.params = params }
}

/** A recorded lesson to play back. */
class DoPlayBack {
    var url: String? = null
    var title: String? = null
    var classId: String? = null
    var lessonId: String? = null
    var playType: String? = null
}

class JumpDoPlayBackBuilder(val options: DoPlayBack = DoPlayBack()) {
    fun setUrl(url: String?) = apply { options.url = url }
    fun setTitle(title: String?) = apply { options.title = title }
    fun setClassId(classId: String?) = apply { options.classId = classId }
    fun setLessonId(lessonId: String?) = apply { options.lessonId = lessonId }
    fun setPlayType(playType: String?) = apply { options.playType = playType }
}
