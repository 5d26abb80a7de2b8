/*
 * Carries one score-card entry, made of question index, type, category, status and id, and lets it
 * pass through a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.soldador.largeclasshomework.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能描述: 大班 成绩单和答题卡 数据模型
 */
data class ScoreCardEntity(

    /**
     * 题序（这道题列表中的位置）
     */
    var questionIndex: Int? = 0,

    /**
     * 题目类型: 1|选择题, 2|填空题,3|判断题,4|提问题(自由文本)
     */
    var questionType: Int? = 0,

    /**
     * 题目大类:1|客观题，2|主观题
     */
    var questionCategory: Int? = 0,

    /**
     * 0 批改中
     * 1 对
     * 2 错
     * 3 部分对
     * 4 未提交
     * 5 已批改
     */
    var status: Int? = 0,

    /**
     * 题目ID
     */
    var questionId: Long? = 0,

    ) : Parcelable {
    /**
     * Fields are read in the same order they are written: four Ints, then one Long.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Nulls are written as 0, so a null field comes back as 0 after a round trip.
        writeInt(questionIndex?:0)
        writeInt(questionType?:0)
        writeInt(questionCategory?:0)
        writeInt(status?:0)
        writeLong(questionId?:0L)
    }

    /**
     * Returns 0 because the entry writes only primitive values.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScoreCardEntity> = object : Parcelable.Creator<ScoreCardEntity> {
            override fun createFromParcel(source: Parcel): ScoreCardEntity = ScoreCardEntity(source)
            // newArray gives an array of nulls of the requested size.
            override fun newArray(size: Int): Array<ScoreCardEntity?> = arrayOfNulls(size)
        }
    }

}
