package com.soldador.newgrouplive.config

import com.soldador.base.global.Variables

/**
 * The live room's state that its interactions read: whether the room is a playback, and the
 * opponent of an English dialog (picture and name); the student is the signed-in one.
 */
class RoomModel private constructor() {

    /** Whether the room plays a recorded lesson back rather than a live one. */
    var isShowPlayback = false

    var opponentAxgStudentUrl: String? = null

    var opponentAxgStudentName: String? = null

    /** The signed-in student's picture. */
    fun getStudentAvatar(): String? = Variables.gsStudentInfo?.headerImgUrl

    companion object {
        private val instance = RoomModel()

        @JvmStatic
        fun getInstance(): RoomModel = instance
    }
}
