package com.soldador.englishhomework.event

/** Event codes (EventBean types) of the English homework. */
object EnglishHomeworkEventType {
    /** The English preview page reports its task done. */
    const val ENGLISH_PREVIEW_COMPLETE = 3001
}
