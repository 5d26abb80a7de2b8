/*
 * Holds the details of an interactive voice topic: its type and subtype, the reader's role, the
 * list of lines to read with their scores, and per-student avatars and role names, all
 * Serializable so they can be passed whole. getTestData builds a filled sample in code instead of
 * from a reply. The nested beans are the element types of the three lists.
 */
package com.soldador.newgrouplive.service.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * 查询互动话题详细内容
 */
class InteractTopicDetailEntity : Serializable {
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

    /**
     * AI 评测总分
     */
    var voiceTalkAvgScore: String? = null

    /**
     * 头像链接
     */
    var avatars: ArrayList<Avatars>? = null

    /**
     * 角色名字
     */
    var playerNames: ArrayList<PlayerNames>? = null

    /**
     * Builds a new sample rather than touching this instance: 11 options for i from 0 to 10, each
     * with aiScore i*4 (so 0 up to 40), followTime 10, sort i, and roleCode 2 for even i and 1 for
     * odd i.
     */
    fun getTestData(): InteractTopicDetailEntity? {
        val entity = InteractTopicDetailEntity()
        entity.voiceTalkAvgScore = "90"
        entity.roleCode = 1
        entity.topicSubType = "2"
        val list = ArrayList<VoiceTopicOptionsBean>()
        for (i in 0..10) {
            val bean = VoiceTopicOptionsBean()
            bean.aiScore = (i * 4).toString()
            var str: String
            // Text length varies with i mod 3, so long, short and medium lines alternate; i = 9
            // falls in the mod 0 case but is then replaced by the longest text below.
            str = when (i % 3) {
                0 -> "第 $i 题：I want to sleep I want to sleep I want to sleepI want to sleepI want to sleepI want to sleep"
                1 -> "第 $i 题：sleepI want to sleep"
                else -> "第 $i 题：I want to sleep I want to sleep I want to sleepI "
            }
            if (i == 9) {
                str = "第 $i 题：I want to sleep I want to sleep I want to  to sleep I want to sleepI want to sleepI want to sleepI want to sleepsleep I want to sleepI want to sleepI want to sleepI want to sleep"
            }
            bean.textContent = str
            bean.id = i.toString()
            bean.sort = i
            bean.followTime = 10
            bean.roleCode = if (i % 2 == 0) 2 else 1

            list.add(bean)

        }

        entity.voiceTopicOptions = list

        return entity
    }

    class VoiceTopicOptionsBean : Serializable {
        /**
         * 评测类型
         */
        var evaluateType: String? = null

        /**
         * 播报伴音时长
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
        @SerializedName("score")
        var aiScore: String? = null

        /**
         * 该题是否重复答题
         */
        var isRepeat = false

        var sort: Int = 0

        /**
         * Lists every field except sort.
         */
        override fun toString(): String {
            return "VoiceTopicOptionsBean(evaluateType=$evaluateType, followTime=$followTime, recordUrl=$recordUrl, textContent=$textContent" +
                    ", topicId=$topicId, roleCode=$roleCode, id=$id, isRead=$isRead, isLeft=$isLeft, aiScore=$aiScore" +
                    ", isRepeat=$isRepeat)"
        }

    }

    /**
     * Avatars and PlayerNames both key their value by axgStudentId and default their strings to
     * empty rather than null.
     */
    class Avatars : Serializable {
        /**
         * 学生id
         */
        var axgStudentId: String? = ""

        /**
         * 头像链接
         */
        var avatar: String? = ""

    }

    class PlayerNames : Serializable {
        /**
         * 学生id
         */
        var axgStudentId: String? = ""

        /**
         * 角色名字
         */
        var playerName: String? = ""
    }

    /**
     * Prints only the topic fields and the options list; voiceTalkAvgScore, avatars and
     * playerNames are left out.
     */
    override fun toString(): String {
        return "InteractTopicDetailEntity(topicType=$topicType, topicSubType=$topicSubType, roleCode=$roleCode, voiceTopicOptions=$voiceTopicOptions" +
                ", canFirstRead=$canFirstRead)"
    }
}
