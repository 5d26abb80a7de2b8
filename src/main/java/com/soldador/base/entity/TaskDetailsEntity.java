/*
 * Describes one task as read back from the server: its id, name, URL, ended flag, last consumed
 * duration, counting rule, focus flag and total duration. Fields are set through setters and read
 * through getters, and toString prints all eight.
 */
package com.soldador.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 任务详情
 */

public class TaskDetailsEntity implements Serializable {
    /**
     *  Id : 111
     *  TaskName : 随堂练
     *  TaskUrl : https://www.baidu.com
     * IsEnd : true
     * LastDuration : 111
     * Rule : 1
     * IsFocus : true
     * TotalDuration : 111
     */


    private int Id;//任务ID
    private String TaskName;//任务名称
    private String TaskUrl;//任务URL
    /**
     * The getter isEnd would map to a property called end under bean naming; fastjson's JSONField
     * pins the key to IsEnd instead, so input and output keep the capitalised name, and renaming
     * the accessors does not change the key while the annotation stays.
     */
    @JSONField(name = "IsEnd")
    private boolean IsEnd;//是否结束
    /**
     * Id, LastDuration, Rule and TotalDuration carry no annotation, so when fastjson writes this
     * object their keys come from the getter names, for example lastDuration.
     */
    private int LastDuration;//上次任务消耗时长
    private int Rule;//任务统计规则:1按用户表时长，2按任务表时长
    /**
     * Same reason as IsEnd: isFocus and setIsFocus alone would not yield the key IsFocus.
     */
    @JSONField(name = "IsFocus")
    private boolean IsFocus;//是否有焦点
    private int TotalDuration;//任务总时长

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getTaskUrl() {
        return TaskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        TaskUrl = taskUrl;
    }

    public boolean isEnd() {
        return IsEnd;
    }

    public void setIsEnd(boolean end) {
        IsEnd = end;
    }

    public int getLastDuration() {
        return LastDuration;
    }

    public void setLastDuration(int lastDuration) {
        LastDuration = lastDuration;
    }

    public int getRule() {
        return Rule;
    }

    public void setRule(int rule) {
        Rule = rule;
    }

    public boolean isFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean focus) {
        IsFocus = focus;
    }

    public int getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        TotalDuration = totalDuration;
    }

    @Override
    public String toString() {
        return "TaskDetailsEntity{" +
                "Id=" + Id +
                ", TaskName='" + TaskName + '\'' +
                ", TaskUrl='" + TaskUrl + '\'' +
                ", IsEnd=" + IsEnd +
                ", LastDuration=" + LastDuration +
                ", Rule=" + Rule +
                ", IsFocus=" + IsFocus +
                ", TotalDuration=" + TotalDuration +
                '}';
    }
}
