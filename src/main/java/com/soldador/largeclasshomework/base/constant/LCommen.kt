/*
 * Holds shared constants for question categories and types, answer status codes and cache key
 * names, and works out how many answers a question has from its category, type and detail data.
 * Subjective questions use answerSize, judge questions use the answerParsing list, and the English
 * multi-select, blank and reading types use their sub-question list.
 */
package com.soldador.largeclasshomework.base.constant

import com.soldador.largeclasshomework.mvp.model.entity.QuestionDetailEntity

object LCommen {
    /**
     * Category values that calculateQuestionSize compares with questionCategory.
     */
    const val SUBJECTIVE: Int = 2
    const val OBJECTIVE: Int = 1
    /** 选择题 */
    const val TYPE_CHOICE: Int = 1
    /** 填空题 */
    const val TYPE_BLANK: Int = 2
    /** 判断题 */
    const val TYPE_JUDGE: Int = 3
    /** 自由题/提问题 */
    const val TYPE_FREE: Int = 4
    /** 混合题型 */
    const val TYPE_MIX: Int = 5
    /** 填空语法题 */
    const val TYPE_EN_BLANK: Int = 6
    /** 阅读理解 */
    const val TYPE_EN_READ: Int = 7
    /** 多选 */
    const val TYPE_EN_MULTI: Int = 11

    /**
     * 作业状态：0|待批改（暂无对错）, 1|正确, 2|错误, 3|部分正确
     */
    const val STATUS_CHEKING: Int = 0
    const val STATUS_RIGHT: Int = 1
    const val STATUS_WRONG: Int = 2



    /**
     * 获取题目个数
     */
    fun calculateQuestionSize(questionType: Int, questionCategory: Int, data: QuestionDetailEntity?): Int {
        // A null data gives 0 here, so every path below returns 0 when data is null.
        val answerSize = try {
            data?.answerSize ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // Subjective questions always take answerSize, whatever their type.
        if (questionCategory == SUBJECTIVE) {
            return answerSize
        }
        when (questionType) {
            // For a judge question, the count is the number of answerParsing entries.
            TYPE_JUDGE -> {
                return try {
                    data?.answerParsing?.size ?: 0
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }
            // These types count sub-questions. For example, a reading question with 4
            // sub-questions gives 4.
            TYPE_EN_MULTI,TYPE_EN_BLANK, TYPE_EN_READ -> {
                return data?.subQuestionList?.size ?: 0
            }
            else -> return answerSize
        }
    }


    const val STATUS_CORRECTED: Int = 3 // 部分正确
    const val STATUS_REJECT: Int = 4 // 需订正
    const val STATUS_CHECKED: Int = 5 //订正提交

    //缓存
    const val SP_CACHE = "lc_cache_basic"
    /**
     * 播放进度
     */
    const val SP_VIDEO_PROGRESS = "lc_cache_video_progress"

    /**
     * 播放进度拖拽时间
     */
    const val SP_VIDEO_DRAGSEEK = "lc_cache_video_dragseek"
}
