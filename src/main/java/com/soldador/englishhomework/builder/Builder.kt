/*
 * Chained setters, each returning the same instance, gather what a VoiceControlPredView needs, and
 * apply hands over the instance itself. The view keeps this reference and reads the engine,
 * contentView, controlListener, players and optMode from it each time it acts, so later changes to
 * these fields show on its next read. The players get the view's status relay only inside setup,
 * so they are to be added before apply.
 */
package com.soldador.englishhomework.builder

import com.chivox.core.Engine
import com.gstudentlib.player.Player
import com.soldador.englishhomework.inter.IContentView
import com.soldador.englishhomework.inter.IControlListener
import com.soldador.englishhomework.view.VoiceControlPredView

/**
 * Collects what a question's controls need (the engine, the question, the players and the opt
 * mode: 1 answering, 2 committed, 4 committed with review) and hands it to the controls in
 * [apply].
 */
class Builder {
    var engine: Engine? = null
    var token = ""
    var pagerId = ""
    var version = ""
    var lessonId = ""
    var classId = ""
    var flag = 0
    var contentView: IContentView? = null
    var controlListener: IControlListener? = null
    var answerPlayer: Player? = null
    var studentAnswerPlayer: Player? = null
    var optMode = 1

    fun addEngine(engine: Engine?): Builder {
        this.engine = engine
        return this
    }

    fun setToken(token: String): Builder {
        this.token = token
        return this
    }

    fun setPagerId(pagerId: String): Builder {
        this.pagerId = pagerId
        return this
    }

    fun setVersion(version: String): Builder {
        this.version = version
        return this
    }

    fun setLessonId(lessonId: String): Builder {
        this.lessonId = lessonId
        return this
    }

    fun setClassId(classId: String): Builder {
        this.classId = classId
        return this
    }

    fun setFlag(flag: Int): Builder {
        this.flag = flag
        return this
    }

    fun setupWithContentView(contentView: IContentView): Builder {
        this.contentView = contentView
        return this
    }

    fun setControlListener(listener: IControlListener): Builder {
        this.controlListener = listener
        return this
    }

    fun addAnswerPlayer(player: Player): Builder {
        this.answerPlayer = player
        return this
    }

    fun addStudentAnswerPlayer(player: Player): Builder {
        this.studentAnswerPlayer = player
        return this
    }

    fun setOptMode(optMode: Int): Builder {
        this.optMode = optMode
        return this
    }


    /**
     * Call this after the setters: setup wires both players and refreshes the buttons at once, so
     * the contentView should already be set for the buttons to match the question.
     */
    fun apply(view: VoiceControlPredView) {
        view.setup(this)
    }
}
