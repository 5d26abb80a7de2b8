/*
 * Holds the app's route path strings as compile-time constants, each written as a group segment
 * followed by a page name, with groups such as /user, /main, /app, /study and /grade. Two
 * constants with the same last segment but different groups, like ADJUST_CLASS_CHOOSE_LIST and
 * adjustClassChooseList, are distinct values. Several page names also appear in StudyRoutePath
 * under a different group.
 */
package com.soldador.base.global

/**
 * 路由器路径
 */
object RoutePath {
    /************************************* 启动页 **************************************/
    /**
     * 启动页
     */
    const val splash = "/user/splash"

    /************************************* 登录 **************************************/
    /**
     * 验证码登录
     */
    const val loginIC = "/user/loginIc"
    /**
     * Lives under the /app group although the surrounding login routes use /user.
     */
    const val resubmit="/app/resubmit"
    /**
     * 登录页
     */
    const val loginVideo = "/user/loginVideo"

    /**
     * 重置密码
     */
    const val resetPwd = "/user/resetPwd"

    /**
     * 选择孩子
     */
    const val UserListSwap = "/user/userListSwap"

    /**
     * 确认年级
     */
    const val perfectGrade = "/user/perfectGrade"

    /**
     * 孩子注册
     */
    const val perfectInfo = "/user/perfectInfo"

    /************************************* my **************************************/
    /**
     * 个人中心
     */
    const val personalInfo = "/main/personalInfo"

    /**
     * 班型列表
     */
    const val classTypeList = "/main/classTypeList"

    /**
     * 服务中心
     */
    const val serviceCenter = "/main/serviceCenter"
    /**
     * 消息中心
     */
    const val messageCenter = "/main/messageList"
    /**
     * 我的订单
     */
    const val orderList = "/main/orderList"
    /**
     * 订单详情
     */
    const val orderDetails = "/main/orderDetails"
    /**
     * 续费
     */
    const val renewal = "/main/renewal"

    /**
     * 换课
     */
    const val adjustClassList = "/main/adjustClassList"
    /**
     * The only route in the /grade group; it is a different string from adjustClassChooseList
     * further down, which uses /app.
     */
    const val ADJUST_CLASS_CHOOSE_LIST = "/grade/adjustClassChooseList"

    /**
     * 课程筛选
     */
    const val chooseCourseList = "/main/chooseCourseList"

    /**
     * 预约课程筛选
     */
    const val chooseCourseSheet = "/main/chooseCourseSheet"
    /**
     * 智能班型细节页
     */
    const val chooseCourseDetail = "/main/chooseCourseDetail"
    //调班
    /**
     * 滚动调班
     */
    const val transClassList = "/main/transClassList"
    /**
     * Shares the /main group with transClassList and the other trans-class routes, except
     * transClassConfirmPrice (/app) and transClassConfirmAddress (/user).
     */
    const val transClassChooseList = "/main/transClassChooseList"
    const val transClassConfirm = "/main/transClassConfirm"

    /**
     * 确定调班价格
     */
    const val transClassConfirmPrice2 = "/main/transClassConfirmPrice2"
    /**
     * Same page name as transClassConfirmPrice2 apart from the suffix, but in the /app group, so
     * the two constants name separate routes.
     */
    const val transClassConfirmPrice = "/app/transClassConfirmPrice"
    const val transClassSuccess = "/main/transClassSuccess"
    /**
     * 编辑地址
     */
    const val transClassConfirmAddress = "/user/transClassConfirmAddress"

    /**
     * 确定报名信息
     */
    const val confirmOrder = "/main/confirmOrder"

    /**
     * 确定价格信息
     */
    const val confirmPrice = "/main/confirmPrice"

    /**
     * 搜索课程
     */
    const val searchCourseList = "/main/searchCourseList"

    /**
     * 搜索页
     */
    const val search = "/main/search"

    /**
     * 支付
     */
    const val shopPay = "/main/shoppingPay"
    /**
     * 学生证
     */
    const val studentCard="/main/studentCard"
    /** 我的收藏 **/
    const val myFollowed="/user/followedClass"
    /** 我的优惠券 **/
    const val myCoupon="/user/myCoupon"
    /**
     * 订单可用优惠券
     */
    const val orderCouponParents = "/user/orderCouponParents"
    /**
     * 非自有班型购买
     */
    const val qyBuyLesson = "/main/qyBuyLessons"
    /**
     * 非自有班型预约上课
     */
    const val  qyFollowLesson = "/main/qyFollowLessons"
    /**
     * 付费领取优惠券
     */
    const val  qyShoppingLesson = "/main/qyShoppingLesson"
    /** 设置 **/
    const val setting = "/user/setting"
    /**
     * A separate /user route from resetPwd; the two differ only by the Tips suffix.
     */
    const val resetPwdTips = "/user/resetPwdTips"
    /** 修改头像 **/
    const val changeAvatar = "/user/changeAvatar"
    /**
     * Uses /main while the neighbouring avatar and address routes use /user.
     */
    const val changeInfo = "/main/changeInfo"
    /** 地址管理 **/
    const val addressList = "/user/addressList"
    /**
     * Its page segment is written with capitals and an Activity suffix, unlike the lower-camel
     * names around it.
     */
    const val addressEdit = "/user/AddressEditActivity"
    /** 自定义Web**/
    const val web = "/base/GSWeb"
    /** 视频播放器**/
    const val videoPlay = "/user/videoPlayer"
    /** 主页面 **/
    const val main = "/main/main"
    /** 选择校区**/
    const val chooseSchool = "/user/chooseSchool"

    /**************** 退费接口路由地址 ********************/
    /**
     * 申请退费筛选
     */
    const val selectRefundOrder = "/main/selectRefundOrder"
    /**
     * 申请退费
     */
    const val manualReview = "/main/manualReview"
    /**
     * 退费到帐号
     */
    const val refundAccountInfo = "/main/refundAccountInfo"

    /**
     * 退费完成
     */
    const val refundComplete = "/main/refundComplete"

    /**
     * 退费原因 反馈页面
     */
    const val feedBackReason="/app/feedBackReason"

    /**
     * Like newQuitClassDetailActivity below, the page segment is a capitalised name ending in
     * Activity, under /app.
     */
    const val newFeedBackActivity = "/app/NewFeedBackActivity"

    const val newQuitClassDetailActivity = "/app/NewQuitClassDetailActivity"

    /**
     * 在线课表
     */
    const val studyCourseSchedule="/app/studyCourseSchedule"
    /**
     * 直播间
     */
    const val tolLiveRoom="/app/tolLiveRoom"
    /**
     * 课程详情
     */
    const val studyCourseDetail="/app/studyCourseDetail"
    /**
     * 七鱼服务
     */

    const val STUDENT_LIB_QIYU_SERVICE = "/app/STUDENT_LIB_QIYU_SERVICE"

    /**
     * Differs from ADJUST_CLASS_CHOOSE_LIST only in its group, /app instead of /grade, so the two
     * are not interchangeable.
     */
    const val adjustClassChooseList="/app/adjustClassChooseList"
    /**
     * 测试课首页/追踪首页/报告详情
     */
    const val studyReport = "/study/report"
    /**
     * 讲义
     */
    const val  handoutList ="/study/handoutList"

    /**
     * Placed in the /study group alongside the handout and report routes.
     */
    const val pdf ="/study/pdf"

    /** 场导航页面 */
    const val navigation = "/study/navigation"
    /**
     * 报告
     */
    const val giveLessonDetails="/study/GiveLessonDetails"
    /**
     * 报告
     */
    const val giveLessonDetail="/study/giveLessonDetail"
    /**
     * 测试课/评测 信息完善页
     */
    const val schoolList = "/study/schoolList"
    /** 金币记录 **/
    const val goldList = "/user/goldList"

    /** 我的高思币 **/
    const val soldadorCoins = "/user/gaosinCoins"

    /** 余额 **/
    const val balance = "/user/balance"

    /**退役成功**/
    const val retired = "/main/Retired"

    /**
     * 发票中心
     */
    const val invoiceActivity="/app/InvoiceActivity"

    /**
     * 选择老师
     */
    const val chooseTeacher = "/main/chooseTeacher"

    /**
     * 诊断题
     */
    const val diagnosis = "/main/diagnosisList"
    /**
     * 选择诊断题班型
     */
    const val chooseDiagnosis = "/main/chooseDiagnosis"

    /**
     * 预约
     */
    const val appointmentRecord = "/main/appointmentRecord"

    /**
     * 爱学习sdk配置
     */
    const val  AIXUEXI_SDK_CONFIG = "/app/aixuexiSdkConfig"

    /**
     * 密码登录
     */
    const val loginBind = "/user/loginBind"

}
