package com.soldador.newgrouplive.contract

import com.soldador.newgrouplive.service.entity.EnglishEvaluateEntity

/** The live class's English evaluation: the student's reading is stored, then scored. */
interface IEnglishEvaluateContract {

    interface IView {
        /** The panel was closed: results that come later are dropped. */
        fun checkFragmentIsHide(): Boolean

        fun onError(code: Int, msg: String?)

        fun setAiScoreAndDiamond(entity: EnglishEvaluateEntity?)
    }

    interface IEnglishEvaluatePresenter {
        /** result: the speech engine's result (JSON); voiceUrl: the recording. */
        fun submitEvaluateData(result: String, voiceUrl: String?)
    }
}
