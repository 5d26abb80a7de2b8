/*
 * Carries one progress report for a task detail: the activity type, duration figures, an end flag,
 * the counting rule and a focus flag. Fastjson JSONField annotations fix the capitalised keys for
 * seven of the eight fields, so written output keeps names such as TaskDetailId whatever the
 * accessors are called.
 */
package com.soldador.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 上报的实体
 */

public class TasksEntity implements Serializable {

    /**
     * TaskDetailId : 0
     * Duration : 0
     * Type : 0
     */

    @JSONField(name = "TaskDetailId")
    private int TaskDetailId;  //知识点id
    @JSONField(name = "Type")
    private int Type; //1直播上报，2点播，3已提交一次，4解答一次
    @JSONField(name = "Duration")
    private int Duration;
    /**
     * Duration and TotalDuration are independent ints; nothing here relates one to the other or
     * limits either.
     */
    @JSONField(name = "TotalDuration")
    private int TotalDuration; // 时长总共 直播不用，点播，提交 回复 使用
    /**
     * Without an annotation, fastjson takes this key from getLastDuration, so it is written as
     * lastDuration, not LastDuration.
     */
    private int LastDuration; //结束时间 接口返回使用 未结束 是返回的 剩余时间
    /**
     * Here the annotation matters most: the getter isEnd alone would give the key end.
     */
    @JSONField(name = "IsEnd")
    private boolean IsEnd; //IsEnd为false和Duration>0 才上报，数据时0，1，2，3，4，状态值：
    @JSONField(name = "StatisticalType")
    private int StatisticalType; //1 时长是读取用户表 2 时长是固定

    @JSONField(name = "IsFocus")
    private boolean IsFocus; //是否是焦点

    public int getTaskDetailId() {
        return TaskDetailId;
    }

    public void setTaskDetailId(int taskDetailId) {
        TaskDetailId = taskDetailId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        TotalDuration = totalDuration;
    }

    public boolean isEnd() {
        return IsEnd;
    }

    public void setIsEnd(boolean end) {
        IsEnd = end;
    }

    public int getStatisticalType() {
        return StatisticalType;
    }

    public void setStatisticalType(int statisticalType) {
        StatisticalType = statisticalType;
    }

    public boolean isFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean focus) {
        IsFocus = focus;
    }

    public int getLastDuration() {
        return LastDuration;
    }

    public void setLastDuration(int lastDuration) {
        LastDuration = lastDuration;
    }

    @Override
    public String toString() {
        // LastDuration appears here too, so printed output shows all eight fields even though only
        // seven are annotated.
        return "TasksEntity{" +
                "TaskDetailId=" + TaskDetailId +
                ", Type=" + Type +
                ", Duration=" + Duration +
                ", TotalDuration=" + TotalDuration +
                ", LastDuration=" + LastDuration +
                ", IsEnd=" + IsEnd +
                ", StatisticalType=" + StatisticalType +
                ", IsFocus=" + IsFocus +
                '}';
    }
}
