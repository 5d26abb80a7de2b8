/*
 * Carries a student's answers to an interactive topic, with the same topic fields as the detail
 * entity and its own option bean, which has no sort, repeat flag or score key mapping. getTestData
 * fills a sample whose role depends on whether RoomModel is in playback.
 */
package com.soldador.newgrouplive.service.entity

import com.soldador.newgrouplive.config.RoomModel
import java.io.Serializable
import java.util.ArrayList

/**
 * 学生提交互动题目的作答信息
 */
class InteractTopicResultEntity : Serializable {
    /**
     * 话题类型
     */
    var topicType = 0

    /**
     * 话题子类型
     */
    var topicSubType: String? = null

    /**
     * 角色类型
     */
    var roleCode = 0

    /**
     * 话题内可选项
     */
    var voiceTopicOptions: ArrayList<VoiceTopicOptionsBean>? = null

    /**
     * 角色自己是否可以选择先后手时间
     */
    var canFirstRead = false

    class VoiceTopicOptionsBean : Serializable {
        /**
         * 评测类型
         */
        var evaluateType: String? = null

        /**
         * 播放时长
         */
        var followTime = 0

        /**
         * 播报语音
         */
        var recordUrl: String? = null

        /**
         * 展示的文本
         */
        var textContent: String? = null

        /**
         * 主题id
         */
        var topicId: String? = null

        /**
         * 角色
         */
        var roleCode = 0

        /**
         * 题目id
         */
        var id: String? = null

        /**
         * 是否已读
         */
        var isRead = false

        /**
         * 是否在左侧
         */
        var isLeft = false

        /**
         * AI 评测总分
         */
        var aiScore: String? = null
    }


    /**
     * Builds 11 sample options for i from 0 to 10 with the same texts as the detail sample, but
     * roleCode here is 1 for even i and 2 for odd i, the reverse of that sample, and neither
     * aiScore nor sort is set.
     */
    fun getTestData(): InteractTopicResultEntity? {
        val entity = InteractTopicResultEntity()
        // Role is 2 when RoomModel reports playback and 0 otherwise.
        entity.roleCode = if (RoomModel.getInstance().isShowPlayback) 2 else 0
        entity.topicSubType = "2"
        val list = ArrayList<VoiceTopicOptionsBean>()
        for (i in 0..10) {
            val bean = VoiceTopicOptionsBean()
            var str: String
            str = when (i % 3) {
                0 -> "第 $i 题：I want to sleep I want to sleep I want to sleepI want to sleepI want to sleepI want to sleep"
                1 -> "第 $i 题：sleepI want to sleep"
                else -> "第 $i 题：I want to sleep I want to sleep I want to sleepI "
            }
            if (i == 9) {
                str = "第 $i 题：I want to sleep I want to sleep I want to  to sleep I want to sleepI want to sleepI want to sleepI want to sleepsleep I want to sleepI want to sleepI want to sleepI want to sleep"
            }
            bean.textContent = str
            bean.id = "$i"
            bean.followTime = 10
            bean.roleCode = if (i % 2 == 0) {
                1
            } else {
                2
            }
            list.add(bean)

        }
        entity.voiceTopicOptions = list
        return entity
    }
}
