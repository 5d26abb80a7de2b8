/*
 * Holds the relative endpoint paths for the parent app as compile-time string constants. Because
 * they are const, ApiService can use them inside @GET and @POST annotations, which accept only
 * constant expressions. None of the paths starts with a slash, so Retrofit appends each one to the
 * path of its base URL instead of replacing that path.
 */
package com.soldador.main.domain

/**
 * Paths are grouped by feature, and their first segment varies (reg, student, worksheet,
 * topicexam, util or api). Each string is sent exactly as written, so segment names and letter
 * casing must stay as the server expects.
 */
object ParentApi {

    /**
     * Member info path, used by ApiService.getVipStatus. The value is inlined into the annotation
     * at compile time, so editing it changes that request's URL only after a rebuild.
     */
    const val info = "reg/api/Member/Info"

    //个人中心
    const val statusInfo = "reg/api/V4/Student/StatusInfo"


    //首页
    const val index = "reg/api/30/App/Index"

    /**
     * Path for the advertise-label call. Unlike the other paths it sits under util, and
     * ApiService.getAdvertiseLab reads its response directly into AdvertisePackEntity instead of
     * the BaseResponse envelope.
     */
    const val advertiseLabel = "util/wechat-ban-tags"

    //-------  订单模块 ----------------
    //长期班
    const val LongTermClass = "api/30/Class/ZhuxianAggregations"

    //推荐 banner
    const val Recommends = "api/30/Class/Recommends"

    //申请请班列表
    const val classTypes = "api/30/Class/ClassTypes"

    //营销课列表页顶部筛选条件列表
    const val ClassTypeAggregationFilter = "api/30/Class/ClassTypeAggregationFilter"

    //是否需要选定水平测查询
    const val isrequirequalificationtest =
        "api/30/class/isrequirequalificationtest"

    // 获取订单列表
    const val Orders = "api/V5/WebOrder/Orders"

    // 查询学科
    const val Subjects = "api/30/Class/Subjects"

    // 配置
    const val configs = "api/30/app/configs"

    // 获取计费后价格
    const val CalcPrice = "api/v5/weborder/calcprice"

    // 创建订单
    const val PlaceOrder = "api/v5/weborder/placeorder"

    // 支付状态
    const val PaymentStatus = "api/weborder/paymentstatus"


    //课程及上课*********************
    // 获取直播间sdk参数
    const val getLivingArgs = "student/api/StudentClass/GetJiuYiSdkArgs"

    //获取当日是否有课信息
    const val getOnlineLessons =
        "student/api/StudentClass/OnlineLessons"

    //上课报告
    const val getStudyReport =
        "student/api/Certificate/GetCertificateInfo"

    //我的课程
    const val getClassList = "student/api/V2/StudentClass/ClassList"

    //公开课列表
    const val getFreeCoursesList = "student/api/V2/StudentClass/FreeCoursesList"

    //获取教室/回放
    const val getTourClassRoom = "student/api/V2/StudentClass/MonitorClass"

    //获取学科/教学方式
    const val getXueKeAndWayTeaching = "student/api/V2/StudentClass/XuekeAndWayTeachering"

    //*********************************

    // 支付宝支付
    const val AliPayment = "api/yinxingpay/alipayapp"

    // 快速下单
    const val FastOrder = "api/weborder/fastorder"


    //    -----我的AI钻石----------
    // 获取钻石
    const val GetNumberOfDiamond = "student/api/StudentCenter/GetNumberOfDiamond"

    //   反馈
    const val ReasonTypes = "worksheet/api/Worksheet/Types"

    // 消息数量
    const val messageCount = "api/V4/SelfService/UnreadMsgCount"

    //转班确认
    const val transClassConfirm = "api/V4/TransferClass/Confirmation"

    //转班确认
    const val tranClassConfirmation = "api/V4/TransferClass/Confirmation"

    // 取消订单
    const val SuspendPayment = "api/V3/WebOrder/SuspendPayment"

    // 加关注
    const val addFollow = "api/V3/WebOrder/AddToWishlist"

    // 取消关注
    const val cancelFollow = "api/V3/WebOrder/RemoveFromWishlist"

    // 购物车数量
    const val shoppingCartItemsCount = "api/V3/WebOrder/ShoppingCartItemsCount"

    // 退款订单详情
    const val RefundOrderDetail = "api/V5/WebOrder/RefundOrderDetail"

    // 注册
    const val SignUp = "api/WebOrder/SignUp"

    // 报告教材选择结果
    const val ReportTextbookSelectionResult = "api/bookbiz/ReportTextbookSelectionResult"

    //判断线下纸质教材是否已回收接口
    const val CheckOfflineTextBooks = "api/bookbiz/CheckOfflineTextbooks"

    //获取调课数据
    const val adjustLogs = "api/V4/AdjustLesson/AdjustLogs"

    //是否可以调换班
    const val canAdjustRosters = "api/V4/AdjustLesson/CanAdjustRosters"

    //取消调课
    const val cancelAdjustLesson = "api/V3/AdjustLesson/CancelAdjustLesson"

    //换班接口
    const val Transfer = "api/V4/TransferClass/Transfer"

    //试卷列表
    const val GetPapersList = "topicexam/api/V2/Papers/GetPapersList"

    //是非已关联的会员课程
    const val getRetiredLinkCourse = "reg/api/applywithdraw/checkapplywithdrawtogetherlimit"

    //获取身份
    const val getStudentTypes = "api/v4/student/getstudenttypes"

    //退课费用计算
    const val getRetiredClass = "reg/api/v4/applywithdraw/calcfee"

    //提交退课
    const val submitRetired = "api/V4/ApplyWithdraw/Submit"
}
