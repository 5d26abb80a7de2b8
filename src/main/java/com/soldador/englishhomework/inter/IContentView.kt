package com.soldador.englishhomework.inter

import com.chivox.core.CoreType
import com.soldador.englishhomework.entity.SubmitEnglishStudentHomewrokDataBean
import com.soldador.englishhomework.entity.voice.EnglishVoiceQuestionsBean
import com.soldador.englishhomework.status.TYPE

/** A question's view as its controls see it: what to score, and where the result goes. */
interface IContentView {
    fun setResult(ms: SubmitEnglishStudentHomewrokDataBean?)
    fun getType(): TYPE?
    /** The text the engine scores the reading against. */
    fun getContent(): String
    fun getCoreType(): CoreType?
    fun isFinish(): Boolean
    fun destroy()
    fun getEnglishVoiceQuestionsBean(): EnglishVoiceQuestionsBean?
}
