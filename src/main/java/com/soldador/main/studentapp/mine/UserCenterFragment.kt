/*
 * Runs the user center screen: a title bar that fades in while the page scrolls, a profile header,
 * a banner, and a list of module rows whose items carry red-dot badges. loadPageData asks
 * UserCenterPresenter for the banner, diamond count and per-user counts. Each LiveData result is
 * observed here and written into moduleList by fixed row and item indices, and then the adapter
 * redraws that row. The count result drives the renewal badge, the verify state, the grade-upgrade
 * dialog and possibly a VIP level request. Taps pass a repeat-click check and a login check before
 * ARouter navigation, and EventBus messages of "mine_num" refresh the message badge.
 */
package com.soldador.main.studentapp.mine

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.axx.axxkibana.init.ReportLog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soldador.base.entity.AccountInfo
import com.soldador.base.entity.GSCoupon
import com.soldador.base.entity.GSEvaluationInfo
import com.soldador.base.entity.GSHomeADV
import com.soldador.base.entity.GSUpgradeState
import com.soldador.base.entity.GSVIPInfo
import com.soldador.base.entity.GoldCoinInfo
import com.soldador.base.entity.HomeRecommendInfo
import com.soldador.base.entity.MessageEvent
import com.soldador.base.entity.MineCountInfo
import com.soldador.base.entity.MineModuleActionInfo
import com.soldador.base.entity.MineModuleInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.ui.widget.MyPointView
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.NetworkTools
import com.soldador.base.web.core.NativeManager
import com.soldador.main.R
import com.soldador.main.base.NewBaseFragment
import com.soldador.main.studentapp.adapter.MineModuleAdapter
import com.soldador.main.util.Utils
import com.solvadex.utils.ToastUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.fragment_mine_center_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserCenterFragment : NewBaseFragment(), View.OnClickListener {
    /**
     * Badge that displayRenewal configures and binds to resubmit_tv; it is created on first use.
     */
    private val resubmitPoint by lazy {
        MyPointView(activity)
    }
    /**
     * Badge for the message icon in the title bar; onEvent configures it and binds it.
     */
    private val msgBadge by lazy {
        MyPointView(activity)
    }
    /**
     * Screen height in pixels, read once in setSecTitle; the scroll listener uses it to size the
     * fade range.
     */
    private var deviceHeight: Int = 0
    private var gradeAlertDialog: AlertDialog? = null
    /**
     * Last count result from displayPointCount; displayCertification reads its upgradeState to
     * decide whether to request VIP status.
     */
    var appendData:MineCountInfo? = null

    private val presenter by lazy {
        UserCenterPresenter()
    }

    override fun getLayoutId(): Int {
        // Registers for the messages handled by onEvent; onDestroyView does the matching
        // unregister.
        EventBus.getDefault().register(this)
        return R.layout.fragment_mine_center_new
    }

    /**
     * The module list gets its default rows before the adapter is attached, so the first layout
     * already has three rows.
     */
    override fun initView() {
        initTitle()
        bindViewClicked()
        setSecTitle()
        initModuleList()
    }

    private fun initTitle() {
        tv_title_text.text = "我的"
        iv_title_left.visibility = View.INVISIBLE
        iv_title_right.visibility = View.VISIBLE
        iv_title_right.setImageResource(R.drawable.mine_setting_new)
        iv_title_right_sec.visibility = View.VISIBLE
        iv_title_right_sec.setImageResource(R.drawable.new_mine_xx)
    }

    private fun bindViewClicked() {
        quit_tv.setOnClickListener(this)
        banner_iv.setOnClickListener { deployAdvertise() }
        iv_title_left.setOnClickListener(this)
        iv_title_right_sec.setOnClickListener(this)
        iv_title_right.setOnClickListener { jump("/user/setting") }
        login_linear.setOnClickListener(this)
        trans_tv.setOnClickListener(this)
        change_tv.setOnClickListener(this)
        resubmit_tv.setOnClickListener(this)
        iv_goldCoins.setOnClickListener(this)
        vip_tag_iv.setOnClickListener(this)
    }


    /**
     * One drawable is shared by the title background and the scroll listener, so changing its
     * alpha repaints the bar without assigning a new background.
     */
    private val titleBgColor: Drawable by lazy {
        ColorDrawable(Color.rgb(253, 253, 255))
    }

    private fun setSecTitle() {
        rl_title.background = titleBgColor
        // Both the bar and its text start fully transparent, and the listener in displayTitleBar
        // raises them as the page scrolls.
        titleBgColor.alpha = 0
        tv_title_text.alpha = 0F
        if (deviceHeight == 0) {
            val manager = activity?.windowManager
            val outMetrics = DisplayMetrics()
            manager?.defaultDisplay?.getMetrics(outMetrics)
            deviceHeight = outMetrics.heightPixels
        }
        displayTitleBar()
    }

    private fun displayTitleBar() {
        main_scv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val ratio = computeRatio(scrollY, deviceHeight - rl_title.height)
            // The 0..1 ratio maps to a 0..255 alpha for the background, and the text alpha uses
            // the ratio directly.
            titleBgColor.alpha = (255 * ratio).toInt()
            tv_title_text.alpha = ratio
        })
    }

    /**
     * Scroll is scaled by 2.5, clamped to [0, headerHeight], divided by headerHeight, multiplied
     * by 5 and capped at 1. With headerHeight 2000, scrollY 100 gives 250 / 2000 * 5 = 0.625, and
     * any scrollY from 160 on gives 1, so the bar is opaque after headerHeight / 12.5 pixels.
     */
    private fun computeRatio(scrollY: Int, headerHeight: Int): Float {
        val scrollYNoiseReduction: Float =
            Math.min(Math.max(scrollY * 2.5, 0.0), headerHeight.toDouble()).toFloat()
        var ratio = scrollYNoiseReduction / headerHeight
        ratio *= 5
        //保证比例在0-1之间
        if (ratio > 1f) {
            ratio = 1f
        } else if (ratio < 0f) {
            ratio = 0f
        }
        return ratio
    }

    /**
     * Rows of the module RecyclerView in the order initDefaultModule adds them: orders at 0,
     * wallet at 1, service center at 2. The display methods address rows and items by these fixed
     * indices.
     */
    private val moduleList = ArrayList<MineModuleInfo>()
    private val moduleAdapter by lazy {
        MineModuleAdapter(
            moduleList
        ) {
            onActionItemClick(it)
        }
    }


    private fun initModuleList() {
        initDefaultModule()
        // Without an item animator, notifyItemChanged redraws a row with no change animation.
        rv_moduleList.itemAnimator = null
        rv_moduleList.adapter = moduleAdapter
    }

    private fun initDefaultModule() {
        moduleList.add(MineModelHelper.createOrderModule())
        moduleList.add(MineModelHelper.createWalletModule())
        moduleList.add(MineModelHelper.createServiceCenterModule())

    }

    /**
     * Tries four gates in order: a repeat click keyed by the item's hash, the login check, and an
     * empty route, any of which returns; then a click event only when eventId is positive. After
     * the gates it navigates, copying param into the postcard when param is present.
     */
    internal fun onActionItemClick(entity: MineModuleActionInfo) {
        //重复点击校验
        if (!ClickUtils.isNotRepeatClick(
                entity.hashCode()
            )
        ) {
            return
        }
        //是否登录
        if (!isLogin("5")) return
        if (TextUtils.isEmpty(entity.routePath)) return
        if (entity.eventId > 0) {
            sendClickBp(entity.eventId)
        }
        val param = entity.param
        val postcard = ARouter.getInstance().build(entity.routePath)
        //跳转
        if (param == null) {
            postcard.navigation()
        } else {
            transformParam(param, postcard)
            postcard.navigation()
        }

    }

    /**
     * 信息转向
     */
    private fun transformParam(param: HashMap<String, Any>, postCard: Postcard) {
        //加载数据
        for (entry in param.entries) {
            val value = entry.value
            if (value is String) {
                postCard.withString(entry.key, value)
            }

            if (value is Int) {
                postCard.withInt(entry.key, value)
            }

            if (value is Boolean) {
                postCard.withBoolean(entry.key, value)
            }
        }
    }

    /**
     * Only displayTopLayout leads to the count request, and only when a student code is present.
     */
    override fun loadPageData() {
        BIServiceImpl.getInstance().collectPage("mine", 80)
        displayEmptyStatus()
        displayTopLayout()
        requestAdvertise()
        requestDiamond()
    }

    private fun displayEmptyStatus() {
        // The no-network view is set up only when no cached homeSubjects string exists; its retry
        // callback hides it once NetworkTools reports a connection.
        if (TextUtils.isEmpty(getUserInfo().getString("homeSubjects", ""))) {
            EmptyViewUtils.dealNoDataNetBtn(context, con_no_data, 1, "网络未连接，请检查网络设置", null) {
                if (NetworkTools.isConnected(context)) {
                    //如果有网络则隐藏无网络视图
                    con_no_data.visibility = View.GONE
                }
            }
        }
    }

    private fun displayTopLayout() {
        // Without a student code the header keeps its layout defaults and no count request is
        // made, so no badge is updated.
        if (Variables.getGsStudentInfo()?.code.isNullOrEmpty()) return
        //Istudent 头像
        val mIIcon = Variables.getGsStudentInfo()?.icon
        Utils.setAvatar(context, mIIcon, headIcon, Variables.getGsStudentInfo()?.gender)
        //姓名
        if (Variables.getGsStudentInfo()?.name.isNullOrEmpty())
            // A missing name changes the page title text, while the name field falls back to its
            // own default below.
            tv_title_text.text = "未登录"
        user_name_tv.text = Variables.getGsStudentInfo()?.name ?: "点击登录"
        //年级
        val grade = Variables.getGsStudentInfo()?.gradeName
        user_info_tv.text = grade ?: "年级待完善"
        // Reset before the count request; displayRenewal, displayServiceCenterModule and onEvent
        // may set it back to true.
        Constants.is_has_point = false
        //获取小红点信息
        requestMineCount()
    }

    private fun requestAdvertise() {
        presenter.getAdvertise()
        // The result arrives through presenter.advertise and goes to displayAdvertise.
        presenter.advertise.observe(this, Observer {
            GSLog.d(TAG, "requestAdvertise()--->" + it)
            displayAdvertise(it)
        })
    }

    private fun displayAdvertise(entity: HomeRecommendInfo?) {
        // Stored globally because deployAdvertise, collectAdvertise and loadAdvertisePic read the
        // banner from Constants, not from the entity.
        Constants.mine_banner = entity?.myPageBanner
        if (checkAdvertiseIsEmpty(entity?.myPageBanner)){
            banner_iv.visibility = View.GONE
        } else {
            banner_iv.visibility = View.VISIBLE
            loadAdvertisePic()
        }
    }

    private var diamonds: String = "0"
    private fun requestDiamond() {
        // Without a userId the wallet item keeps its previous param.
        if (Variables.getGsStudentInfo()?.userId.isNullOrEmpty()) return
        GSLog.d(TAG, "requestDiamond()---start-->")
        presenter.getDiamond()
        presenter.diamond.observe(this, Observer { displayDiamond(it) })
    }


    private fun displayDiamond(data: String?) {
        GSLog.d(TAG, "requestDiamond()--->" + data)

        diamonds = data!!

        val param = HashMap<String, Any>()
        // The count and GS_ID go into the H5 URL as query values: with diamonds "12" the URL ends
        // in myDiamond.html?diamonds=12&GsId= followed by the id.
        param["url"] =
            Constants.BASE_H5URL + "myDiamond.html?diamonds=" + diamonds + "&GsId=" + Constants.GS_ID
        param["type"] = "0"
        param["isDarkMode"] = false
        param["statusBarColor"] = "#2DCB73"
        // Replaces the param of the wallet row's first item, so onActionItemClick forwards url,
        // type and statusBarColor as strings and isDarkMode as a boolean.
        moduleList[1].listItem?.get(0)?.param = param
        moduleAdapter.notifyItemChanged(1)
    }

    private fun requestMineCount() {
        presenter.getMineCountInfo()
        presenter.mineCountInfo.observe(this, Observer { displayPointCount(it) })
    }

    private fun displayPointCount(entity: MineCountInfo?) {
        GSLog.d(TAG, "displayStatusInfo()--->" + entity)
        appendData = entity
        entity?.let {
            // The helpers run only for a non-null result, while the event below is posted either
            // way.
            Constants.NeedToCompleteRefundAccount = if (it.isNeedToCompleteRefundAccount) 1 else 0
            displayRenewal(it.promoteState.count) //续费小红点
            displayOderModule(it.cartItemCount, it.payingOrderState.count, it.isRefundStateChanged)
            displayMinePurseModule(it.account, it.coin, it.coupon)
            displayServiceCenterModule(it.evaluation, it.verifyState)
            displayUpgradeDialog(it.upgradeState)
        }

        // Lets other EventBus subscribers know the mine counts have been processed.
        EventBus.getDefault().post(MessageEvent("mine"))
    }

    private fun displayRenewal(count: String?) {
        // A null count becomes -1, and a non-numeric string makes parseInt throw. Only 0 hides the
        // badge: a count of "3" binds a badge showing 3 and sets is_has_point.
        Variables.serNum = if (count != null) Integer.parseInt(count) else -1
        setBadgeAttributes(
            12F, resubmitPoint, Variables.serNum, 20F
        )
        if (Variables.serNum == 0) {
            resubmitPoint.hide(false)
        } else {
            resubmitPoint.bindTarget(resubmit_tv)
            Constants.is_has_point = true
        }
    }

    private fun displayOderModule(cartItemCount: String?, unPayItemCount: String?, isRefundClass: Boolean) {
        // Missing counts become -1 and show no point; a cart count of "2" shows a point numbered 2
        // on item 0. Item 1 takes the unpaid count, item 3 the refund flag, and item 2 is left as
        // is.
        val cartCount = Integer.parseInt(cartItemCount ?: "-1")
        moduleList[0].listItem?.get(0)?.isShowPoint = cartCount > 0
        moduleList[0].listItem?.get(0)?.pointCount = cartCount
        val payCount = Integer.parseInt(unPayItemCount ?: "-1")
        moduleList[0].listItem?.get(1)?.isShowPoint = payCount > 0
        moduleList[0].listItem?.get(1)?.pointCount = payCount
        moduleList[0].listItem?.get(3)?.isShowPoint = isRefundClass
        moduleAdapter.notifyItemChanged(0)
    }

    private fun displayMinePurseModule(account: AccountInfo?, coin: GoldCoinInfo?, coupon: GSCoupon?) {
        // A null account turns the balance into "0", so the check is false; balance "12.5" with
        // isHaveNew true shows the point.
        val showBalancePoint =
            (account?.balance ?: "0").toFloat() > 0 && account != null && account.isHaveNew
        GSLog.d(TAG, "displayMinePurseModule()--showBalancePoint->$showBalancePoint")
        GSLog.d(TAG, "displayMinePurseModule() ---Module size:" + moduleList[1].listItem?.size)
        // The wallet module has the balance item at index 1 while it holds more than three items.
        // When no balance point is shown and that size still holds, the balance item is removed,
        // so coin and coupon move from indices 2 and 3 to 1 and 2. The branches below choose their
        // index from the list size for that reason.
        if (showBalancePoint && (moduleList[1].listItem?.size ?: 0) > 3) {
            //如果余额可提现
            moduleList[1].listItem?.get(1)?.isShowPoint = true
            val param = HashMap<String, Any?>()
            param["data"] = account?.balance?.toFloat()
            moduleList[1].listItem?.get(1)?.param = param
        } else {
            if ((moduleList[1].listItem?.size ?: 0) > 3) {
                moduleList[1].listItem?.removeAt(1)
            }
        }
        moduleAdapter.notifyItemChanged(1)
        GSLog.d(TAG, "displayMinePurseModule() - remove--Module size:" + moduleList[1].listItem?.size)
        val showCoinPoint =
            (coin != null && coin.isHaveNew && coin.giftBagNum > 0)

        GSLog.d(TAG, "displayMinePurseModule()-showCoinPoint-->$showCoinPoint")

        if ((moduleList[1].listItem?.size ?: 0) > 3) {
            //如果show余额item 则直接对index进行操作
            moduleList[1].listItem?.get(2)?.isShowPoint = showCoinPoint
            val param = HashMap<String, Any?>()
            // The whole coin object is passed on as a JSON string.
            param["data"] = JSON.toJSONString(coin)
            moduleList[1].listItem?.get(2)?.param = param
        } else {
            moduleList[1].listItem?.get(1)?.isShowPoint = showCoinPoint
            val param = HashMap<String, Any?>()
            param["data"] = JSON.toJSONString(coin)
            moduleList[1].listItem?.get(1)?.param = param
        }

        val showCouponPoint = coupon != null && coupon.isHaveNew

        GSLog.d(TAG, "displayMinePurseModule()-showCouponPoint-->$showCouponPoint")

        if ((moduleList[1].listItem?.size ?: 0) > 3) {
            //如果show余额item 则直接对index进行操作
            moduleList[1].listItem?.get(3)?.isShowPoint = showCouponPoint
        } else {
            moduleList[1].listItem?.get(2)?.isShowPoint = showCouponPoint
        }
        moduleAdapter.notifyItemChanged(1)
    }

    private fun displayServiceCenterModule(
        evaluation: GSEvaluationInfo?,
        verifyState: String?
    ) {
        // Item 2 of the service center row carries the evaluation point.
        val showCourseEvaluate = evaluation != null && evaluation.isHaveNew
        moduleList[2].listItem?.get(2)?.isShowPoint = showCourseEvaluate
        if (verifyState != null) {
            // The verify state is saved into the cached student info first, because
            // displayCertification reads it back from there.
            refreshUserVerifyState(verifyState)
            // This keeps whatever displayRenewal set earlier in the same refresh, and raises the
            // flag for states 1, 2, 4 and 6.
            if (verifyState in listOf("1", "2", "4", "6")) Constants.is_has_point = true
            displayCertification()
        }

        moduleAdapter.notifyItemChanged(2)
    }

    /**
     * Updates the in-memory student info, its JSON copy in Variables and the "data" preference, in
     * that order.
     */
    private fun refreshUserVerifyState(verifyState: String) {
        var userInfo = Variables.getGsStudentInfo()
        userInfo?.verifyState = verifyState
        Variables.setGsStudentInfo(userInfo)
        Variables.setUserInfo(JSON.toJSONString(userInfo))
        getUserInfo().edit().putString("data", Variables.getUserInfo()).apply()
    }

    /**
     * 已失效
     */
    @Deprecated("废弃了,学籍卡功能不用了")
    private fun refreshActionItem(verifyState: String) {
        when (verifyState) {
            //学籍卡
            "2" -> {
                val userInfo = Variables.getGsStudentInfo()
                if (TextUtils.isEmpty(userInfo?.schoolCardNo)) {
                    moduleList[2].listItem?.get(4)?.routePath = "/main/changeInfo"
                } else {
                    //修改成学籍卡功能
                    val param = HashMap<String, Any?>()
                    val userInfo = Variables.getGsStudentInfo()
                    param["stuID"] = userInfo?.schoolCardNo
                    //刷新module
                    moduleList[2].listItem?.get(4)?.param = param
                    moduleList[2].listItem?.get(4)?.routePath = "/main/studentCard"
                }
            }
            "3" -> {
                moduleList[2].listItem?.get(4)?.routePath = null
            }
            //人工审核
            "5", "6" -> {
                val param = HashMap<String, Any?>()
                param[Constants.EXTR_REVIEW] = "1"
                //刷新module
                moduleList[2].listItem?.get(4)?.param = param
                moduleList[2].listItem?.get(4)?.routePath = "/main/manualReview"
            }
            //修改资料
            else -> {
                moduleList[2].listItem?.get(4)?.routePath = "/main/changeInfo"
            }
        }
    }

    private fun displayCertification(){
        GSLog.d(TAG, "displayCertification()--->" + Variables.getGsStudentInfo()?.verifyState)
        // Returns when there is no verify state. Only state "3" acts: it requests VIP status when
        // the last count result has an upgrade state not marked as upgraded.
        when (Variables.getGsStudentInfo()?.verifyState ?: return) {
            "1" -> {

            }
            "6" -> {

            }

            "2" -> {

            }
            "3" -> {

                GSLog.d(TAG, "displayCertification()--->" + appendData?.upgradeState)
                if (appendData?.upgradeState != null && appendData?.upgradeState?.isHasBeenUpgraded != true)
                    requestVipStatus()
            }
            "4" -> {
            }

        }
    }

    /**
     * One shared instance, because LiveData ignores a second observe call with the same observer
     * and owner, so repeated requestVipStatus calls do not stack observers.
     */
    private val vipStatusObserver = Observer<GSVIPInfo?> { displayVIPStatus(it) }

    private fun requestVipStatus() {
        presenter.getVipStatus()
        presenter.vipStatus.observe(this, vipStatusObserver)
    }

    private fun displayVIPStatus(entity: GSVIPInfo?) {
        GSLog.d(TAG, "displayVIPStatus()--->" + entity)
        // A null result leaves the tag and the cached level unchanged.
        if (entity != null) {
            setVipLevelTag(entity.level)
            //vip等级
            val userInfo = Variables.getGsStudentInfo()
            userInfo?.memberLevel = entity.level
            Variables.setGsStudentInfo(userInfo)
            Variables.setUserInfo(JSON.toJSONString(userInfo))
            getUserInfo().edit().putString("data", Variables.getUserInfo()).apply()
        }
    }

    /**
     * Levels "0" to "6" each pick a tag drawable; any other value leaves the background unchanged.
     */
    private fun setVipLevelTag(level: String?) {
        GSLog.d(TAG, "setVipSta()--->" + level)
        when (level) {
            "0" -> vip_tag_iv.background =
                getCompatDrawable(R.drawable.vip_tag_bronze)
            "1" -> vip_tag_iv.background =
                getCompatDrawable(R.drawable.vip_tag_silver)
            "2" -> vip_tag_iv.background =
                getCompatDrawable(R.drawable.vip_tag_gold)
            "3" -> vip_tag_iv.background =
                getCompatDrawable(R.drawable.vip_tag_platinum)
            "4" -> vip_tag_iv.background =
                getCompatDrawable(R.drawable.vip_tag_blackgold)
            "5" -> vip_tag_iv.background =
                getCompatDrawable(R.drawable.vip_tag_diamond)
            "6" -> vip_tag_iv.background =
                getCompatDrawable(R.drawable.vip_tag_supervip)
            else -> if (level != null) GSLog.d(TAG, "setVipLevelTag()--->" + "用户未认证")
        }
    }

    /**
     * Preference key that keeps a pending upgrade dialog across refreshes.
     */
    private val showUpGradeDialog = "showUpGradeDialog"
    private fun displayUpgradeDialog(upgradeState: GSUpgradeState?) {

        //显示升级弹窗
        if ((upgradeState != null && upgradeState.isHasBeenUpgraded) || getUserInfo().getBoolean(showUpGradeDialog, false)) {
            getUserInfo().edit().putBoolean(showUpGradeDialog, true).apply()
            upgradeState?.let { showGradeDialog(it) }
        }

    }

    private fun showGradeDialog(upgradeState: GSUpgradeState) {
        // Clearing the flag first means a later refresh shows the dialog again only if the server
        // reports the upgrade again.
        getUserInfo().edit().putBoolean(showUpGradeDialog, false).apply()
        gradeAlertDialog = AlertDialog.Builder(context, R.style.WinDialog).create()
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_gradeup, null)
        val gradeView = view.findViewById<TextView>(R.id.tv_grade)
        val knowView = view.findViewById<TextView>(R.id.tv_know)
        gradeView.text = ClassNatureUtil.getGrade(upgradeState.grade)
        knowView.setOnClickListener {
            gradeAlertDialog?.dismiss()
            // Dismissing the dialog also requests the VIP status.
            requestVipStatus()
        }
        gradeAlertDialog?.run {
            setView(view)
            setCancelable(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // The width is applied after show(), when the window is in use: 85% of the display
            // width, so a 1080 px screen gives 918 px. The context is cast to Activity here.
            show()
            val display = (this@UserCenterFragment.context as Activity).windowManager.defaultDisplay
            val dialogWindow: WindowManager.LayoutParams? = window?.attributes
            val size = Point()
            display.getSize(size)
            dialogWindow?.width = (size.x * 0.85).toInt()
            window?.attributes = dialogWindow
        }
    }

    /**
     * x and y become the gravity offset, and each setter is chained with a safe call, so a null
     * pointView does nothing.
     */
    private fun setBadgeAttributes(
        x: Float,
        pointView: MyPointView?,
        num: Int,
        y: Float
    ) {
        pointView
            ?.setBadgeGravity(1)
            ?.setBadgeNumber(num)
            ?.setBadgeTextSize(10F, true)
            ?.setBadgePadding(4F, true)
            ?.setBadgeBackground(getCompatDrawable(R.drawable.point_bg))
            ?.setGravityOffset(x, y, true)
            ?.setShowShadow(false)
    }

    private fun deployAdvertise() {
        // Acts only when the first banner has a link. The tracking globals bp_ac_id and
        // bp_ac_place are set before the report and the navigation.
        if (Constants.mine_banner?.size ?: 0 > 0
            && !TextUtils.isEmpty(Constants.mine_banner?.get(0)?.linkUrl)
        ) {
            Constants.bp_ac_id = Constants.mine_banner?.get(0)?.id ?: ""
            Constants.bp_ac_place = "个人主页广告位"
            collectAdvertise()
            advertiseJump()
        }
    }

    private fun collectAdvertise(){
        val bpHashMap = HashMap<String, String>()
        bpHashMap["place"] = "个人主页广告位"
        bpHashMap["act_id"] = Constants.mine_banner?.get(0)?.id ?: ""
        BIServiceImpl.getInstance().collectClick("adv_mine", 153, bpHashMap)
    }

    private fun advertiseJump(){
        // NativeManager.isJump2Web decides whether the link opens in the in-app web page; when it
        // returns false nothing here navigates.
        if (checkIsJumpWeb(Constants.mine_banner?.get(0)!!.linkUrl)) {
            val postcard = ARouter.getInstance().build("/base/GSWeb")
                .withString("url", Constants.mine_banner?.get(0)?.linkUrl)
            if (Constants.mine_banner?.get(0)!!.enableCall)
                postcard.withString(
                    Constants.WEB_CALL_NUMBER,
                    Constants.mine_banner?.get(0)?.calledNumber
                )
            if (Constants.mine_banner?.get(0)?.isSharable == true) {
                // A sharable banner adds type "2" and its share config under the key "3".
                postcard.withString("type", "2")
                postcard.withSerializable("3", Constants.mine_banner?.get(0)?.shareCfg)
            }
            postcard.navigation()
            Constants.EVENT_NAME = "腰部banner落地页"
            Constants.TYPE_NAME = "wd_banner"
            Constants.SHARE_TYPE_VALUE = "wd_banner_share"
        }
    }

    private fun checkIsJumpWeb(url: String): Boolean {
        return NativeManager.isJump2Web(
            url,
            activity,
            "腰部banner落地页",
            "wd_banner"
        )
    }

    /**
     * Uses the same gates as onActionItemClick, but the repeat-click check is keyed by the view
     * id.
     */
    override fun onClick(v: View) {
        //校验重复点击
        if (!ClickUtils.isNotRepeatClick(
                v.id
            )
        ) {
            return
        }
        if (!isLogin("5")) return
        val bpHashMap = HashMap<String, String>()
        when (v.id) {
            // When BaseUtils.isQuality() is true, transfer and change open the WeChat mini
            // program; otherwise navigation also needs isComplete().
            R.id.trans_tv -> if (BaseUtils.isQuality()) {
                startMyMiniProgram(requireActivity())
            } else {
                sendClickBp(88)
                if (isComplete()) jump("/main/transClassList")
            }
            R.id.change_tv -> if (BaseUtils.isQuality()) {
                startMyMiniProgram(requireActivity())
            } else {
                sendClickBp(89)
                if (isComplete()) jump("/main/adjustClassList")
            }
            R.id.resubmit_tv -> {
                sendClickBp(90)
                if (isComplete()) jump("/main/renewal")
            }
            R.id.login_linear -> {
                sendClickBp(86)
                jump("/main/personalInfo")
            }
            R.id.iv_goldCoins -> {
                bpHashMap.clear()
                bpHashMap["event"] = "click_gold"
                Utils.sendBP("我的页面", bpHashMap)
                jump("/user/goldList")
            }
            R.id.iv_title_right_sec -> jump("/main/messageList")
            R.id.vip_tag_iv -> jumpWeb(
                "0",
                "memberLevel.html?studentCode=" + Variables.getGsStudentInfo()
                    ?.code + "&verifyState=" + Variables.getGsStudentInfo()?.verifyState
            )
        }
    }

    private fun jump(path: String) {
        buildPostcard(path).navigation()
    }

    private fun jumpWeb(type: String, path: String) {
        // Web pages here use the H5FileHttpString base, unlike the diamond page, which uses
        // BASE_H5URL.
        buildPostcard("/base/GSWeb")
            .withString("type", type)
            .withString("url", Constants.H5FileHttpString + path)
            .navigation()
    }

    private fun buildPostcard(path: String): Postcard {
        return ARouter.getInstance().build(path)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        GSLog.d(TAG, "messageEvent()--->" + messageEvent)
        if ("mine_num" == messageEvent.message) {
            msgBadge.setBadgeGravity(1)
                ?.setBadgeTextSize(10F, true)
                ?.setBadgePadding(4F, true)
                ?.setBadgeBackground(getCompatDrawable(R.drawable.point_bg))
                ?.setGravityOffset(10F, 5F, true)
                ?.setShowShadow(false)
            if (Variables.sysMsg + Variables.serMsg + Variables.classMsg == 0) {
                msgBadge.hide(false)
            } else {
                if (Variables.getGsStudentInfo()?.code != null) {
                    msgBadge.setBadgeNumber(Variables.sysMsg + Variables.serMsg + Variables.classMsg)
                    if (iv_title_right_sec != null) msgBadge.bindTarget(
                        iv_title_right_sec
                    )
                    Constants.is_has_point = true
                } else {
                    msgBadge.hide(false)
                }
            }
            // Runs only while the wallet row still has its balance item. Item 3 is then marked
            // when service messages exist, and nothing here clears that mark.
            if ((moduleList[1].listItem?.size ?: 0) > 3) {
                var serMsgBalance = false
                if ((Variables.serMsg > 0) && !Variables.getGsStudentInfo()?.code.isNullOrEmpty()) {
                    serMsgBalance = true
                }
                if (serMsgBalance) {
                    val position = 3
                    moduleList[1].listItem?.get(position)?.isShowPoint = true
                    moduleAdapter.notifyItemChanged(1)
                }
            }
        }
    }


    private fun checkAdvertiseIsEmpty(data: List<GSHomeADV>?): Boolean {
        // A null list, an empty list, or a first banner without picUrl all count as empty; a null
        // list reaches TextUtils.isEmpty with null, which returns true.
        return if (data != null && data.isEmpty()) {
            true
        } else {
            TextUtils.isEmpty(data?.get(0)?.picUrl)
        }
    }

    private fun loadAdvertisePic() {
        // A page view is reported each time the banner picture is loaded.
        collectPage()
        val options = RequestOptions()
            .placeholder(R.drawable.banner_loading)
            .error(R.drawable.banner_loading)
        // The Glide request is tied to the fragment's lifecycle, and both the placeholder and the
        // error image use the loading drawable.
        if (banner_iv != null) Glide.with(this).load(Constants.mine_banner?.get(0)?.picUrl).apply(options)
            .into(banner_iv)
    }

    private fun collectPage(){
        val bpHashMap = HashMap<String, String>()
        bpHashMap["place"] = "个人主页广告位"
        bpHashMap["act_id"] = Constants.mine_banner?.get(0)?.id ?: ""
        BIServiceImpl.getInstance().collectPage("adv_mine", 152, bpHashMap)
    }

    private fun sendClickBp(eventId:Int){
        BIServiceImpl.getInstance().collectClick("mine", eventId)
    }

    private fun startMyMiniProgram(context: Context) {
        // Any exception while launching is caught and reported through ReportLog, so the tap does
        // not crash the screen.
        try {
            val api =
                WXAPIFactory.createWXAPI(context, StudyVariables.WX_APP_ID)
            if (!api.isWXAppInstalled) {
                ToastUtil.show(context, "您未安装微信")
                return
            }
            val req = WXLaunchMiniProgram.Req()
            req.userName = "MINI_PROGRAM_ORIGINAL_ID"
            val path =
                "pages/my/index/index?transferShow=true&studentCode=" + (Variables.getGsStudentInfo()?.code
                    ?: "") + "&token=" + (Variables.getGsStudentInfo()?.loginToken ?: "")
            req.path = path
            req.miniprogramType = 0
            val result = api.sendReq(req)
            // the login token is left out of the log
            ReportLog.method(TAG, "startMyMiniProgram", "跳转到think小程序,path:${path.substringBefore("&token=")},result:$result")
        } catch (e: Exception) {
            e.printStackTrace()
            ReportLog.method(TAG, "startMyMiniProgram", "跳转到think小程序,失败:" + Log.getStackTraceString(e))
        }
    }

    /**
     * Pairs with the register call in getLayoutId.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
