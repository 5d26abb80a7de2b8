/*
 * Holds one task record for a lesson: class, lesson and student identifiers, the task type,
 * elapsed and total durations, an exit flag, the rule for counting duration, a focus flag, a
 * lesson id and a task name. Values are only stored and returned; no method computes or checks
 * anything. Its field names for type, durations, exit, counting rule and focus match those in
 * TasksEntity.
 */
package com.soldador.base.entity;

import java.io.Serializable;

/**
 * 任务详情
 */

public class TaskDetailEntity implements Serializable {

    private int TaskDetailId;
    private String ClassCode;
    private int LessonNo;
    private String StudentCode;
    private int Type; //1 直播 2 点播 3 完成作业 4 回复问题
    /**
     * Duration and TotalDuration are plain ints; nothing here keeps Duration within TotalDuration
     * or above zero.
     */
    private int Duration; //时长 秒
    private int TotalDuration; // 总时长时长 秒
    private boolean IsEnd; //是否已退出
    private int StatisticalType; //1 时长是读取用户表 2 时长是固定
    private boolean IsFocus; //是否是焦点

    private int LessonId; //	课次id
    private String FileName;// 任务名称

    public int getTaskDetailId() {
        return TaskDetailId;
    }

    public void setTaskDetailId(int taskDetailId) {
        TaskDetailId = taskDetailId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public int getLessonNo() {
        return LessonNo;
    }

    public void setLessonNo(int lessonNo) {
        LessonNo = lessonNo;
    }

    public String getStudentCode() {
        return StudentCode;
    }

    public void setStudentCode(String studentCode) {
        StudentCode = studentCode;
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

    /**
     * Named isEnd and setEnd, so bean-style tools see a property called end rather than IsEnd; the
     * same holds for isFocus and setFocus.
     */
    public boolean isEnd() {
        return IsEnd;
    }

    public void setEnd(boolean end) {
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

    public void setFocus(boolean focus) {
        IsFocus = focus;
    }

    public int getLessonId() {
        return LessonId;
    }

    public void setLessonId(int lessonId) {
        LessonId = lessonId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }
}
