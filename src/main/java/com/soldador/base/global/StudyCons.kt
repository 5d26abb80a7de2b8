package com.soldador.base.global

/**
 * 听课相关常量
 *
 */
object StudyCons {
    //在线课表用
    /**作业任务*/
    const val TASK_HOMEWORK = 1
    /**英语任务*/
    const val TASK_ENGLISH = 2
    /**特殊题型*/
    const val TASK_SPECIAL = 3
    /**预习任务*/
    const val TASK_PREVIEW = 4
    /**外语任务*/
    const val TASK_FOREIGN = 5
    /**图片任务*/
    const val TASK_PICTURE = 6

    ///以上支持状态
    ///以下不支持显示状态
    ///(-1 正在直播中, -2录播中, -3课程辅导中, -4课程开发中, -5 智能陪练中, -6探究纠错中,-7录播中,-8眼睛区中,-9思维拓展中)
    /**正在直播中 -1*/
    const val PLATFORM_TYPE_LIVING = -1
    /**录播中 -2*/
    const val PLATFORM_TYPE_RECODING = -2
    /**课程辅导中 -3*/
    const val PLATFORM_TYPE_TUTORIAL = -3
    /**课程开发中 -4*/
    const val PLATFORM_TYPE_PLACEHOLDER = -4
    /**智能陪练中 -5*/
    const val PLATFORM_TYPE_AICOMPANION = -5
    /** 探究纠错中 -6*/
    const val CLOUD_SOLIDIFY = -6
    /**录播中,*/
    const val CLOUD_RECODING = -7
    /**眼睛区中*/
    const val CLOUD_EYE_CATCH = -8
    /**思维拓展中*/
    const val THINK = -9

    //////

    ///直播列表用
    const val LIVE_WAITING = "wating" //等待上课
    const val LIVE_LIVING = "living" //上课中别动
    const val LIVE_COMPLETE = "complete" //已结课 别动
    const val LIVE_PLAYBACK = "playBackCreating"//回放生成中
    // 学生班型标识
    /**爱学习*/
    const val PLATFORM_TYPE_AIXUEXI = 0
    /**高思*/
    const val PLATFORM_TYPE_SOLDADOR = 1
    /**九义*/
    const val PLATFORM_TYPE_JIUYI = 2
    const val LIVE_TOL = 4 //tol直播 别动
    /** 摄像头或录音权限Request标记*/
    const val REQUEST_CAMERA_OR_AUDIO_CODE = 12288
    /** 摄像头权限Request标记*/
    const val REQUEST_CAMERA_CODE = 8192
    /** 录音权限Request标记*/
    const val REQUEST_AUDIO_CODE = 16384
    /** stroke 权限Request标记*/
    const val REQUEST_STROKE_CODE = 4096
    /** 摄像头或录音权限Request标记  权限存在且无法再次点击弹出*/
    const val REQUEST_NEVER_CAMERA_OR_AUDIO_CODE = 13056
    /** 摄像头权限Request标记  权限存在且无法再次点击弹出*/
    const val REQUEST_NEVER_CAMERA_CODE = 8704
    /** 录音权限Request标记 权限存在且无法再次点击弹出*/
    const val REQUEST_NEVER_AUDIO_CODE = 17408
    /** stroke 权限Request标记 权限存在且无法再次点击弹出*/
    const val REQUEST_NEVER_STROKE_CODE = 4352
    const val FILE_PDF="1"
    const val FILE_LINK="2"
    const val FILE_AUDIO="3"
    const val FILE_VIDEO="4"
    /**
     * 是否关闭浮窗
     */
    var closeLivingFloatWindow:Boolean=false

    /**
     *
     *课程类型 0 班课，1 tol
     */
    const val COURSE_TYPE_BX = "0"
    const val COURSE_TYPE_TOL = "1"
}
