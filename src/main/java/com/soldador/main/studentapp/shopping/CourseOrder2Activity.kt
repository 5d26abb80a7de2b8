/*
 * Shows an order-confirmation screen for a set of courses and turns it into a submitted order.
 * initView reads the price snapshot from Constants.gsCalcPrice, and initData draws it.
 * dealCalculateData replaces the snapshot, and initData then redraws every section from the new
 * one. Account balance and gold coins are fetched once in onCreate and deducted from the payable
 * amount in that order; the results sit in the realUse fields, which the checkbox handlers and
 * submitOrder both read. Coupon choice goes through a routed screen and the shared
 * Constants.checkList, and coming back from that screen starts a price recalculation request.
 * dealContract takes the submitted order on to contract signing, a success screen or the payment
 * screen.
 */
package com.soldador.main.studentapp.shopping

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.classic.adapter.CommonAdapter
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.GSAddress
import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.entity.GSCalcPriceItems
import com.soldador.base.entity.GSCalcPriceSysCouponsItems
import com.soldador.base.entity.GSShoppingDivClassItem
import com.soldador.base.entity.GSShoppingDivClassUP
import com.soldador.base.entity.GSShoppingOrder
import com.soldador.base.entity.MyAccountInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import com.soldador.main.studentapp.contract.ContractDialog
import com.soldador.routerservice.AxxRouterManager
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

/**
 * State is split between the fields below and shared values in Constants. initData replaces the
 * three lists as a whole rather than changing them in place, and the adapters are refilled from
 * them.
 */
@Route(path = "/main/confirmOrder")
class CourseOrder2Activity : BaseActivity() {
    companion object {
        /**
         * Intent extra key; gotoContractH5 puts its value unchanged into the contract page URL.
         */
        const val INTENT_KEY_BACKMODEL = "backModel"
    }

    //价格计算信息
    var gsCalcPrice: GSCalcPrice? = null

    //课程科目
    var subjectList: List<GSCalcPriceItems> = ArrayList()
    /**
     * Lists subjectList; initData gives it at most two entries until the see-more box is tapped.
     */
    var subjectAdapter: CommonAdapter<GSCalcPriceItems>? = null

    //优惠信息
    var sysPreferentialList: List<GSCalcPriceSysCouponsItems> = ArrayList()
    /**
     * Filled by initData from the items of cdAndSysCoupons.
     */
    var preferentialAdapter: CommonAdapter<GSCalcPriceSysCouponsItems>? = null

    //会员优惠信息
    var memberPreferentialList: List<GSCalcPriceSysCouponsItems> = ArrayList()
    /**
     * Filled by initData from the items of memberCoupons.
     */
    var memberAdapter: CommonAdapter<GSCalcPriceSysCouponsItems>? = null

    /**
     * Read once, on first use; when the extra is missing, the contract page URL gets backModel=0.
     */
    private val backModel: String by lazy {
        intent.getStringExtra(INTENT_KEY_BACKMODEL) ?: "0"
    }

    // 是否已从优惠券页面选择过优惠券
    var chooseCoupon = false

    //账户余额信息
    var remainSurplus = 0f

    //本次订单实际使用的余额信息
    var realUseSurplus = 0f

    //金币信息
    var remainGoldCoin = 0f

    /**
     * Gold coins deducted from this order. The amount is capped by payable minus realUseSurplus,
     * by remainGoldCoin and by canUseGoldCoin, and is sent as GoldCoinAmount on submit.
     */
    var realUseGoldCoin = 0f

    /**
     * Per-order coin ceiling, re-read from maxGoldCoinAmount each time the coin deduction is
     * recomputed.
     */
    var canUseGoldCoin = 0f

    // 地址数据
    var gsAddress: GSAddress? = GSAddress()

    /**
     * Order matters. initView loads the snapshot and creates the adapters, which initData then
     * uses with !!. getCoinInfo runs last, so on the first render remainSurplus and remainGoldCoin
     * are still 0 and both deduction rows stay hidden until dealCoinData recomputes them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_order2)
        initView()
        initData()
        getCoinInfo()
        findViewById<LinearLayout>(R.id.ll_address_con).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    override fun pageName(): String {
        return "确认订单"
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        onViewClicked()
        findViewById<TextView>(R.id.tv_title_text).text = "确认订单"
        // The shared snapshot may be null; initData then returns early. The click handlers still
        // use gsCalcPrice with !!, so they expect a non-null value.
        gsCalcPrice = Constants.gsCalcPrice
        // Page event for BI collection. pp1 is a JSON object holding the serialized item list and,
        // when bp_ac_place is non-empty, the refer place and act_id; in that case bp_ac_id must
        // also be non-null because of !!.
        val map = HashMap<String, String>()
        map["pad"] = "pay_detail"
        map["aad"] = "GSJYJZD_55"
        if (null != gsCalcPrice) {
            if (gsCalcPrice?.items != null) {
                val pp1Params: MutableMap<String, String> = HashMap()
                pp1Params["class_id"] = JSON.toJSONString(gsCalcPrice?.items)
                if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
                    pp1Params["refer"] = Constants.bp_ac_place!!
                    pp1Params["act_id"] = Constants.bp_ac_id!!
                }
                map["pp1"] = JSON.toJSONString(pp1Params)
            }
        }
        BIServiceImpl.getInstance().collectPage(map)
        // Clears the shared coupon selection on entry; initData refills it from selectedCouponIds
        // when coupons are usable.
        Constants.checkList.clear()
        //科目课程列表
        subjectAdapter = PriceItemAdapter(this, R.layout.item_course_order_subject, subjectList)
        findViewById<ListViewForScrollView>(R.id.lv_class_info).adapter = subjectAdapter
        //优惠列表
        preferentialAdapter = CouponAdapterFirst(context, R.layout.item_course_order_preferential, sysPreferentialList)
        findViewById<ListViewForScrollView>(R.id.lv_preferential).adapter = preferentialAdapter
        //会员优惠列表
        memberAdapter = CouponAdapterSecond(context, R.layout.item_course_order_preferential, memberPreferentialList)
        findViewById<ListViewForScrollView>(R.id.lv_member).adapter = memberAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // Redraws every section from gsCalcPrice and recomputes both deductions from the current
        // remainSurplus and remainGoldCoin. It runs on first load and again from
        // dealCalculateData.
        if (gsCalcPrice == null) {
            return
        }
        gsAddress = gsCalcPrice?.deliveryAddress
        //科目课程列表
        subjectList = gsCalcPrice!!.items
        // With three or more subjects, only the first two are listed and the see-more box appears.
        // For example, 5 subjects show 2 and 3 subjects also show 2, while 2 subjects show both
        // with no box.
        findViewById<CheckBox>(R.id.cb_see_more).isVisible = subjectList.size >= 3
        subjectAdapter!!.clear()
        subjectAdapter!!.addAll(if (subjectList.size >= 3) subjectList.subList(0, 2) else subjectList)
        //本次购买课程总数
        findViewById<StrokeTextView>(R.id.tv_class_num).text = "${gsCalcPrice!!.classNum}个"
        //管理费
        findViewById<LinearLayout>(R.id.ll_manage_fee).isVisible = gsCalcPrice!!.totalManageFee > 0
        findViewById<StrokeTextView>(R.id.tv_manage_fee)
                .text = "¥" + AmountUtils.convert(gsCalcPrice!!.totalManageFee)
        //综合服务费
        findViewById<LinearLayout>(R.id.ll_deposit_fee).isVisible = gsCalcPrice!!.totalDeposit > 0
        findViewById<StrokeTextView>(R.id.tv_deposit_fee)
                .text = "¥" + AmountUtils.convert(gsCalcPrice!!.totalDeposit)

        //赠送数量
        if (gsCalcPrice!!.complimentaryCoursesNum > 0) {
            findViewById<LinearLayout>(R.id.llCompPar).isVisible = true
            findViewById<StrokeTextView>(R.id.tvCompNum).isVisible = true
            findViewById<StrokeTextView>(R.id.tvCompNum).text = "" + gsCalcPrice!!.complimentaryCoursesNum
        } else {
            findViewById<LinearLayout>(R.id.llCompPar).isVisible = false
            findViewById<StrokeTextView>(R.id.tvCompNum).isVisible = false
        }

        //本次购买课程价格（总价）
        findViewById<StrokeTextView>(R.id.tv_class_price)
                .text = "¥" + AmountUtils.convert(gsCalcPrice!!.totalPrice)


        //优惠
        if (null != gsCalcPrice!!.cdAndSysCoupons) {
            sysPreferentialList = gsCalcPrice!!.cdAndSysCoupons.items
            preferentialAdapter!!.clear()
            preferentialAdapter!!.addAll(sysPreferentialList)
            //优惠价
            findViewById<StrokeTextView>(R.id.tv_preferential_price)
                    .text = "-¥" + AmountUtils.convert(gsCalcPrice!!.cdAndSysCoupons.amount)
            //有多少种优惠
            findViewById<TextView>(R.id.tv_has_preferential)
                    .text = "已享" + gsCalcPrice!!.cdAndSysCoupons.items.size + "种优惠"
            // Even when the discount block exists, the row and its expander stay hidden if it has
            // no items.
            val isFlag = sysPreferentialList.isNotEmpty()
            findViewById<LinearLayout>(R.id.ll_preferential).isVisible = isFlag
            findViewById<LinearLayout>(R.id.ll_preferential_expand).isVisible = isFlag
        } else {
            findViewById<LinearLayout>(R.id.ll_preferential).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_preferential_expand).visibility = View.GONE
        }

        //会员优惠
        if (null != gsCalcPrice!!.memberCoupons) {
            memberPreferentialList = gsCalcPrice!!.memberCoupons.items
            memberAdapter!!.clear()
            memberAdapter!!.addAll(memberPreferentialList)
            //优惠价
            findViewById<StrokeTextView>(R.id.tv_member_deprice)
                    .text = "-¥" + AmountUtils.convert(gsCalcPrice!!.memberCoupons.amount)
            //有多少种优惠
            findViewById<TextView>(R.id.tv_has_member)
                    .text = "已享" + gsCalcPrice!!.memberCoupons.items.size + "种优惠"
            // Same rule as the system discounts: an empty member list hides both the row and the
            // expander.
            val isFlag = memberPreferentialList.isNotEmpty()
            findViewById<LinearLayout>(R.id.ll_member).isVisible = isFlag
            findViewById<LinearLayout>(R.id.ll_member_expand).isVisible = isFlag
        } else {
            findViewById<LinearLayout>(R.id.ll_member).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_member_expand).visibility = View.GONE
        }


        //优惠券
        gsCalcPrice!!.couponUsedStatus?.let { couponUsedStatus ->
            if (couponUsedStatus.useableNum != 0) {
                // Replaces the shared selection with the server's selectedCouponIds, so the coupon
                // page and the next recalculation start from what the server applied.
                Constants.checkList.clear()
                Constants.checkList.addAll(couponUsedStatus.selectedCouponIds)
                if (chooseCoupon) {
                    findViewById<StrokeTextView>(R.id.tv_coupon_price)
                            .text = "-¥" + AmountUtils.convert(couponUsedStatus.amount)
                    findViewById<StrokeTextView>(R.id.tv_coupon_price).isVisible = couponUsedStatus.amount > 0f
                    if (couponUsedStatus.selectedNum > 0) {
                        findViewById<TextView>(R.id.tv_coupon_status_left).text = "已选" + couponUsedStatus.selectedNum + "张"
                        findViewById<TextView>(R.id.tv_coupon_status_left).isVisible = true
                        findViewById<TextView>(R.id.tv_coupon_status_right).isVisible = false
                    } else {
                        //暂不使用优惠券
                        findViewById<TextView>(R.id.tv_coupon_status_right).text = couponUsedStatus.useableNum.toString() + "张可用"
                        findViewById<TextView>(R.id.tv_coupon_status_right).isVisible = true
                        findViewById<TextView>(R.id.tv_coupon_status_right)
                                .setBackgroundColor(Color.parseColor("#FFAC35"))
                        findViewById<TextView>(R.id.tv_coupon_status_left).isVisible = false
                    }
                } else {
                    findViewById<StrokeTextView>(R.id.tv_coupon_price)
                            .text = "-¥" + AmountUtils.convert(couponUsedStatus.amount)
                    findViewById<StrokeTextView>(R.id.tv_coupon_price).isVisible = true
                    findViewById<TextView>(R.id.tv_coupon_status_left).text = couponUsedStatus.tips
                    findViewById<TextView>(R.id.tv_coupon_status_right).isVisible = false
                }
            } else {
                findViewById<StrokeTextView>(R.id.tv_coupon_price).isVisible = false
                findViewById<TextView>(R.id.tv_coupon_status_left).isVisible = false
                // 无可用优惠券
                findViewById<TextView>(R.id.tv_coupon_status_right).isVisible = true
                findViewById<TextView>(R.id.tv_coupon_status_right).text = "无可用"
                findViewById<TextView>(R.id.tv_coupon_status_right)
                        .setBackgroundColor(Color.parseColor("#CCCCCC"))
            }
        }

        val amountPayable = gsCalcPrice!!.amountPayable.toFloat()

        //---------关于余额-----------
        realUseSurplus = if (remainSurplus > amountPayable) amountPayable else remainSurplus
        findViewById<CheckBox>(R.id.cb_surplus).isChecked = true
        findViewById<StrokeTextView>(R.id.tv_surplus_use)
                .text = "-¥" + AmountUtils.convert(realUseSurplus)
        findViewById<LinearLayout>(R.id.ll_surplus).isVisible = realUseSurplus > 0f

        //---------关于金币-----------
        canUseGoldCoin = gsCalcPrice!!.maxGoldCoinAmount.toFloat()
        //构造一个最大使用金币数量
        var tempUseGoldCoin = amountPayable - realUseSurplus
        if (remainGoldCoin <= tempUseGoldCoin) {
            tempUseGoldCoin = remainGoldCoin
        }
        //从最大使用金币数量 与 可用金币数量 中选择一小值作为最大值
        realUseGoldCoin = if (tempUseGoldCoin > canUseGoldCoin) canUseGoldCoin else tempUseGoldCoin
        findViewById<CheckBox>(R.id.cb_coin).isChecked = true
        findViewById<StrokeTextView>(R.id.tv_coin_all).text = "共" + (AmountUtils.convert(remainGoldCoin)) +
                if (realUseGoldCoin > 0) "个，可抵扣¥" + AmountUtils.convert(realUseGoldCoin) else "个"
        findViewById<LinearLayout>(R.id.ll_coin).isVisible = realUseGoldCoin > 0
        // Amount due after both deductions; with the numbers above, 100 - 30 - 50 = 20.
        findViewById<TextView>(R.id.tv_price_all).text = AmountUtils.convert(amountPayable - realUseSurplus - realUseGoldCoin)
        showAddress()
    }

    private fun showAddress() {
        // 需要配送地址时显示地址区域
        if (gsCalcPrice!!.setNeedDeliveryAddress()) {
            findViewById<LinearLayout>(R.id.ll_address_con).visibility = View.VISIBLE
            // A null address, or one with an empty address line, shows the add-address prompt
            // instead of the address card.
            if (gsAddress == null || TextUtils.isEmpty(gsAddress!!.address)) {
                findViewById<ConstraintLayout>(R.id.ll_address_have).visibility = View.GONE
                findViewById<TextView>(R.id.tv_add_address).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.ll_address_have).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_add_address).visibility = View.GONE
                findViewById<StrokeTextView>(R.id.tv_address_name).text = gsAddress!!.contacts
                findViewById<StrokeTextView>(R.id.tv_address_phone).text = gsAddress!!.contactNumber
                findViewById<TextView>(R.id.tv_address_ad).text = gsAddress!!.province + gsAddress!!.city +
                        gsAddress!!.area + gsAddress!!.address
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_address_con).isVisible = false
        }
    }

    /**
     * 获取金币信息
     */
    private fun getCoinInfo() {
        val paramMap = HashMap<String, String?>()
        paramMap["studentCode"] = Variables.getGsStudentInfo()?.code
        lifecycleScope.launch {
            // Launched in the activity's lifecycle scope. The last argument is a lambda that
            // forwards its result to dealCoinData. studentCode is null when no student info is
            // stored.
            AccountBalanceRequest("api/V4/Student/AccountBalance", paramMap, this@CourseOrder2Activity, { dealCoinData(it) })
        }
    }

    @SuppressLint("SetTextI18n")
    fun dealCoinData(httpData: MyAccountInfo?) {
        // Without a snapshot nothing is stored, not even the balance. A null response or null
        // fields count as 0. The deduction steps that follow repeat those in initData.
        if (gsCalcPrice == null) {
            return
        }
        //可用余额
        remainSurplus = httpData?.balance?.toFloat() ?: 0f
        findViewById<StrokeTextView>(R.id.tv_surplus_all).text = "账户余额 ¥" + AmountUtils.convert(httpData?.balance?.toFloat())

        // 课程价钱的总额度
        val amountPayable = gsCalcPrice!!.amountPayable.toFloat()

        //---------关于余额-----------
        realUseSurplus = if (remainSurplus > amountPayable) amountPayable else remainSurplus
        findViewById<CheckBox>(R.id.cb_surplus).isChecked = true
        findViewById<StrokeTextView>(R.id.tv_surplus_use)
                .text = "-¥" + AmountUtils.convert(realUseSurplus)
        findViewById<LinearLayout>(R.id.ll_surplus).isVisible = realUseSurplus > 0f

        //---------关于金币-----------
        remainGoldCoin = httpData?.goldCoin?.toFloat() ?: 0f
        canUseGoldCoin = gsCalcPrice!!.maxGoldCoinAmount.toFloat()
        //剩下未用余额的价钱
        var tempUseGoldCoin = amountPayable - realUseSurplus
        if (remainGoldCoin <= tempUseGoldCoin) {
            tempUseGoldCoin = remainGoldCoin
        }
        //从最大使用金币数量 与 可用金币数量 中选择一小值作为最大值
        realUseGoldCoin = if (tempUseGoldCoin > canUseGoldCoin) canUseGoldCoin else tempUseGoldCoin
        findViewById<CheckBox>(R.id.cb_coin).isChecked = true
        findViewById<StrokeTextView>(R.id.tv_coin_all).text = "共" + (AmountUtils.convert(remainGoldCoin)) +
                if (realUseGoldCoin > 0) "个，可抵扣¥" + AmountUtils.convert(realUseGoldCoin) else "个"
        findViewById<LinearLayout>(R.id.ll_coin).isVisible = realUseGoldCoin > 0
        findViewById<TextView>(R.id.tv_price_all).text = AmountUtils.convert(amountPayable - realUseSurplus - realUseGoldCoin)
    }

    /**
     * Called from initView before any data is loaded. Most handlers read gsCalcPrice and the
     * realUse fields at click time, not at registration time.
     */
    fun onViewClicked() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            //点击返回
            finish()
        }
        findViewById<CheckBox>(R.id.cb_open_preferential).setOnClickListener {
            //优惠--展开折叠
            if (!ClickUtils.isNotRepeatClick(R.id.cb_open_preferential)) {
                findViewById<CheckBox>(R.id.cb_open_preferential).isChecked = !findViewById<CheckBox>(R.id.cb_open_preferential).isChecked
            }
            findViewById<CheckBox>(R.id.cb_open_preferential).text = if (findViewById<CheckBox>(R.id.cb_open_preferential).isChecked) "收起" else "展开"
            if (findViewById<CheckBox>(R.id.cb_open_preferential).isChecked) {
                findViewById<ListViewForScrollView>(R.id.lv_preferential).visibility = View.VISIBLE
            } else {
                findViewById<ListViewForScrollView>(R.id.lv_preferential).visibility = View.GONE
            }
        }
        findViewById<CheckBox>(R.id.cb_open_member).setOnClickListener {
            //会员优惠--展开折叠
            if (!ClickUtils.isNotRepeatClick(R.id.cb_open_member)) {
                findViewById<CheckBox>(R.id.cb_open_member).isChecked = !findViewById<CheckBox>(R.id.cb_open_member).isChecked
            }
            findViewById<CheckBox>(R.id.cb_open_member).text = if (findViewById<CheckBox>(R.id.cb_open_member).isChecked()) "收起" else "展开"
            if (findViewById<CheckBox>(R.id.cb_open_member).isChecked()) {
                findViewById<ListViewForScrollView>(R.id.lv_member).visibility = View.VISIBLE
            } else {
                findViewById<ListViewForScrollView>(R.id.lv_member).visibility = View.GONE
            }
        }
        findViewById<ConstraintLayout>(R.id.consl_coupon).setOnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.consl_coupon)) {
                // Copies the current selection into lastCheckList before leaving. The coupon page
                // opens with request code 111, which onActivityResult matches.
                Constants.lastCheckList.clear()
                Constants.lastCheckList.addAll(Constants.checkList)
                AxxRouterManager.getInstance().getInstance().build("/user/orderCouponParents")
                        .navigation(this@CourseOrder2Activity, 111)
            }
        }
        findViewById<CheckBox>(R.id.cb_surplus).setOnClickListener {
            val amountPayable = gsCalcPrice!!.amountPayable.toFloat()
            // Re-checking the balance box restores min(payable, balance) but not the coin
            // deduction; the coin box stays unchecked until tapped again.
            if (findViewById<CheckBox>(R.id.cb_surplus).isChecked) {
                realUseSurplus = if (amountPayable > remainSurplus) remainSurplus else amountPayable
                findViewById<StrokeTextView>(R.id.tv_surplus_use)
                        .text = "-¥" + AmountUtils.convert(realUseSurplus)
                findViewById<StrokeTextView>(R.id.tv_surplus_use).visibility = View.VISIBLE
            } else {
                // Unchecking the balance also clears the coin deduction and unchecks the coin box,
                // because coins only apply after the balance.
                realUseSurplus = 0f
                realUseGoldCoin = 0f
                findViewById<CheckBox>(R.id.cb_coin).isChecked = false
                findViewById<StrokeTextView>(R.id.tv_coin_all).text = "共" + (AmountUtils.convert(remainGoldCoin)) + "个"
                findViewById<StrokeTextView>(R.id.tv_surplus_use).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_price_all).text = AmountUtils.convert(amountPayable - realUseSurplus - realUseGoldCoin)
        }
        findViewById<CheckBox>(R.id.cb_coin).setOnClickListener {
            val amountPayable = gsCalcPrice!!.amountPayable.toFloat()
            // Uses the current realUseSurplus, so the coin cap depends on the balance state at
            // click time.
            var tempUseGoldCoin = amountPayable - realUseSurplus
            canUseGoldCoin = gsCalcPrice!!.maxGoldCoinAmount.toFloat()
            // If the balance is unchecked while its row is visible, the coin toggle is undone and
            // a toast asks for the balance first. The total is then redrawn with unchanged values.
            if (!findViewById<CheckBox>(R.id.cb_surplus).isChecked && findViewById<LinearLayout>(R.id.ll_surplus).isVisible) {
                findViewById<CheckBox>(R.id.cb_coin).isChecked = !findViewById<CheckBox>(R.id.cb_coin).isChecked
                ToastUtil.show(context, "请先选择使用余费支付")
            } else {
                if (findViewById<CheckBox>(R.id.cb_coin).isChecked) {
                    if (remainGoldCoin <= tempUseGoldCoin) {
                        tempUseGoldCoin = remainGoldCoin
                    }
                    realUseGoldCoin = if (tempUseGoldCoin > canUseGoldCoin) canUseGoldCoin else tempUseGoldCoin
                    findViewById<StrokeTextView>(R.id.tv_coin_all).text = "共" + (AmountUtils.convert(remainGoldCoin)) + "个，可抵扣¥" + AmountUtils.convert(realUseGoldCoin)
                } else {
                    realUseGoldCoin = 0f
                    findViewById<StrokeTextView>(R.id.tv_coin_all).text = "共" + (AmountUtils.convert(remainGoldCoin)) + "个"
                }
            }
            findViewById<TextView>(R.id.tv_price_all).text = AmountUtils.convert(amountPayable - realUseSurplus - realUseGoldCoin)
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener { onSubmitOrderClick() }

        findViewById<CheckBox>(R.id.cb_see_more).setOnClickListener {
            // Expands to the full subject list once; the box is hidden, so the list cannot be
            // collapsed again.
            findViewById<CheckBox>(R.id.cb_see_more).isVisible = false
            subjectAdapter!!.clear()
            subjectAdapter!!.addAll(subjectList)
            subjectAdapter!!.notifyDataSetChanged()
        }

        // 点击地址
        findViewById<ConstraintLayout>(R.id.ll_address_have).setOnClickListener {
            // An empty GSAddress is created when none exists, because putSerializable is given
            // gsAddress with !!.
            if (gsAddress == null) {
                gsAddress = GSAddress()
            }
            val bundle = Bundle()
            bundle.putSerializable(Constants.EXTR_ADDRESS, gsAddress!!)
            AxxRouterManager.getInstance().getInstance().build("/user/addressList")
                    .with(bundle).navigation(this@CourseOrder2Activity, Constants.REQUEST_CODE_CT);

        }
        //无地址时
        findViewById<TextView>(R.id.tv_add_address).setOnClickListener {
            // Opens the edit screen in choose mode. Both address routes use REQUEST_CODE_CT, so
            // their results are handled the same way.
            AxxRouterManager.getInstance().getInstance().build("/user/AddressEditActivity")
                    .withBoolean(Constants.EXTR_EDIT_ADD_CHOOSE, true)
                    .navigation(this@CourseOrder2Activity, Constants.REQUEST_CODE_CT)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //优惠券返回
        if (requestCode == 111 && gsCalcPrice?.couponUsedStatus != null) {
            chooseCoupon = true
            val couponStatus = gsCalcPrice!!.couponUsedStatus!!
            findViewById<StrokeTextView>(R.id.tv_coupon_price).isVisible = false
            findViewById<TextView>(R.id.tv_coupon_status_left).isVisible = false
            findViewById<TextView>(R.id.tv_coupon_status_right).isVisible = false
            for (i in 0 until couponStatus.ownedCoupons.size) {
                couponStatus.ownedCoupons[i].isSelected = false
            }
            if (Constants.checkList.size > 0) {
                for (i in 0 until Constants.checkList.size) {
                    for (j in 0 until couponStatus.ownedCoupons.size) {
                        val coupon = couponStatus.ownedCoupons[j]
                        if (coupon.couponId == Constants.checkList[i]) {
                            coupon.isSelected = true
                        }
                    }
                }
            } else {
                for (i in 0 until couponStatus.ownedCoupons.size) {
                    couponStatus.ownedCoupons[i].isSelected = false
                }
            }
            // Every return from the coupon page starts a new price request, even when the
            // selection is unchanged.
            calculatePriceCouponChange()
        }

        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_CT) { //修改、选择、添加返回
            // Here data must be non-null. A returned address replaces the current one only when
            // its address line is non-empty, but showAddress redraws in either case.
            val bundle = data!!.extras
            if (bundle != null) {
                val address: GSAddress? = bundle.getSerializable(Constants.EXTR_ADDRESS) as GSAddress?
                if (address != null && !TextUtils.isEmpty(address.address)) {
                    gsAddress = address
                }
                showAddress()
            }
        }
    }


    //重新计算订单，选择不同的优惠券
    private fun calculatePriceCouponChange() {
        // Builds one entry per subject that has at least one item. Each entry holds the classCode,
        // the first item's startLessonNo and the sum of all lessonNum values. Example: items with
        // lessonNum 4 and 6, the first starting at lesson 1, give start 1 and lessonNum 10; a
        // subject with no items is skipped.
        val temp = ArrayList<GSShoppingDivClassUP>()
        for (i in subjectList.indices) {
            var hasStartLessonNo = false
            var lessonNum = 0
            val divClass = subjectList[i]
            val up = GSShoppingDivClassUP()
            for (j in divClass.items.indices) {
                // Each element of items is cast to GSShoppingDivClassItem; any other type throws
                // ClassCastException.
                val item = divClass.items[j] as GSShoppingDivClassItem
                if (!hasStartLessonNo) {
                    hasStartLessonNo = true
                    divClass.areaName = subjectList[i].areaName
                    up.classCode = divClass.classCode
                    up.startLessonNo = item.startLessonNo
                    lessonNum = item.lessonNum
                } else {
                    lessonNum += item.lessonNum
                }
            }
            if (hasStartLessonNo) {
                up.lessonNum = lessonNum
                temp.add(up)
            }
        }
        calculatePriceNet(temp)
    }

    //重新计算价格
    private fun calculatePriceNet(temp: ArrayList<GSShoppingDivClassUP>) {
        // The request Items come from Constants.caleParam. ChoosedCoupon tells the server whether
        // the user has visited the coupon page. SelectedCouponIds is added only when the shared
        // list is non-empty, so an empty selection leaves the key out.
        val paramMap = HashMap<String, Any?>()
        paramMap["StudentCode"] = Variables.getGsStudentInfo()?.code
        paramMap["Channel"] = "6"
        paramMap["Items"] = Constants.caleParam
        paramMap["ChoosedCoupon"] = chooseCoupon
        if (Constants.checkList.size > 0) {
            val params: MutableList<Any?> = ArrayList()
            for (i in 0 until Constants.checkList.size) {
                val id = Constants.checkList[i]
                params.add(id)
            }
            paramMap["SelectedCouponIds"] = params
        }
        lifecycleScope.launch {
            //计算课程价格
            CalculatePriceNetRequest(paramMap, this@CourseOrder2Activity)
        }
    }

    //请求出错时做提示
    fun showErrorTips(errorEntity: ErrorEntity) {

        // First closes the progress dialog that submitOrder opened. With resultType 5, codes
        // 10020001, 10010001, 10020003 and 10010002 show a one-button dialog and 10010003 shows
        // the two-button variant; every other error becomes a toast.
        dismissProgressDialog()
        when (errorEntity.resultType) {
            5 -> {
                when (errorEntity.code) {
                    10020001,
                    10010001,
                    10020003,
                    10010002
                    -> showTips(errorEntity.message)
                    10010003 ->
                        showTips(errorEntity.message, true)
                    else -> showToast(errorEntity.message)
                }
            }
            else -> showToast(errorEntity.message)
        }
    }

    /**
     * 弹出错误提示
     * @param jumpOrder 为true时增加“暂不处理”按钮，右侧按钮为“去处理”
     */
    private fun showTips(content: String?, jumpOrder: Boolean = false) {
        val customDialogSure = CustomDialogZX(
                this@CourseOrder2Activity,
                "",
                content,
                if (jumpOrder) "暂不处理" else "",
                if (jumpOrder) "去处理" else "知道了"
        )
        // The listener gets both the dialog and the jumpOrder flag, so it can tell which variant
        // it belongs to.
        customDialogSure.setOnBtnClickListener(TipsClickListener(customDialogSure, jumpOrder))
        customDialogSure.dialogShow()
    }

    //更新价格计算结果
    fun dealCalculateData(httpData: GSCalcPrice?) {
        // Stores the new snapshot in both the shared Constants value and the field before
        // redrawing, so a later initView reads the recalculated prices. initData also reapplies
        // the current balance and coin amounts to it.
        Constants.gsCalcPrice = httpData
        gsCalcPrice = httpData
        initData()
    }

    fun onSubmitOrderClick() {
        // Ignores repeated taps on the submit button as judged by ClickUtils.
        if (ClickUtils.isNotRepeatClick(R.id.btn_submit)) {
            submitOrder()
        }
    }

    private fun submitOrder() {
        // Click event with the same pp1 shape as the page event in initView, but serialized from
        // subjectList.
        val map = HashMap<String, String>()
        map["pad"] = "pay_detail"
        map["aad"] = "GSJYJZD_56"
        val pp1Params: MutableMap<String, String> = HashMap()
        pp1Params["class_id"] = JSON.toJSONString(subjectList)
        if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
            pp1Params["refer"] = Constants.bp_ac_place!!
            pp1Params["act_id"] = Constants.bp_ac_id!!
        }
        map["pp1"] = JSON.toJSONString(pp1Params)
        BIServiceImpl.getInstance().collectClick(map)

        val paramMap6 = HashMap<String, Any?>()
        // Requires stored student info because of !!. Items is the displayed subjectList, and both
        // deductions are the realUse values from the last redraw or checkbox tap.
        paramMap6["StudentCode"] = Variables.getGsStudentInfo()!!.code
        paramMap6["Channel"] = "6"
        paramMap6["DeliveryAddress"] = gsAddress
        paramMap6["Items"] = subjectList
        paramMap6["GoldCoinAmount"] = realUseGoldCoin
        paramMap6["AccountBalanceAmount"] = realUseSurplus
        // showErrorTips dismisses this dialog on an error result.
        showProgressDialog()
        lifecycleScope.launch {
            SubmitOrderRequest(paramMap6, this@CourseOrder2Activity)
        }
    }


    /**
     * 生成订单成功之后的业务逻辑
     *
     * @param httpData 订单信息
     */
    fun dealContract(httpData: GSShoppingOrder) {
        // A contractGenerateType of 0 shows the contract dialog first; any other value opens the
        // contract page directly. Without a signing requirement the order goes to
        // dealSubmitOrderHttp. This activity stays open in the contract paths, while
        // dealSubmitOrderHttp finishes it.
        if (httpData.contractStatus != null && httpData.contractStatus.isNeedSignContract) {  // 需要签署合同了
            if (httpData.contractStatus.contractGenerateType == 0) {
                showContractDialog(httpData)
            } else{
                gotoContractH5(httpData)
            }
        } else {
            dealSubmitOrderHttp(httpData)
        }
    }

    /**
     *  展示合同弹窗
     *
     *  @param httpData 订单信息
     */
    private fun showContractDialog(httpData: GSShoppingOrder) {

        // The dialog gets a callback that opens the same contract page used for non-zero generate
        // types.
        val dialog = ContractDialog(this) {
            gotoContractH5(httpData)
        }
        dialog.show()
    }

    private fun gotoContractH5(httpData: GSShoppingOrder){
        // isPayed is always 0 here. client is the app name for BaseSdkConfig.baseContext with App
        // appended, and baseContext must be non-null because of !!.
        ARouter.getInstance().build("/base/GSWeb")
                .withString("url", Constants.H5FileHttpStringNew + "previewList.html?orderId=" + httpData.orderCode + "&isPayed=0&backModel=" + backModel +  "&client=" + GSOkHttpUtil.getAppName(BaseSdkConfig.baseContext!!) + "App")
                .withString("type", "0")
                .withBoolean("needShowDialogOnBack", true) //需要显示返回弹窗
                .navigation()
    }

    private fun dealSubmitOrderHttp(httpData: GSShoppingOrder) {
        // amountPayable is a string, so toFloat throws for non-numeric text; both "0" and "0.00"
        // count as free. The order code goes into Constants.qr_order_id before the success screen
        // starts, and this screen finishes in both branches.
        if (httpData.amountPayable.toFloat() == 0f) { //当付款金额为0时，直接报名成功
            Constants.qr_order_id = httpData.orderCode
            startActivity(Intent(context, ShoppingSuccessActivity::class.java))
        } else { //跳转到支付页面
            gotoShoppingPayActivity(httpData.orderCode, httpData.amountPayable, httpData.expiredAfterSeconds)
        }
        finish()
    }

    /**
     * 跳转到支付页面
     * @param orderCode 订单号
     * @param amountPayable 订单支付金额
     * @param expiredAfterSeconds 支付剩余秒数
     */
    private fun gotoShoppingPayActivity(orderCode: String, amountPayable: String, expiredAfterSeconds: Int) {
        val intent = Intent(context, ShoppingPayActivity::class.java)
        intent.putExtra("flag", "order")
        intent.putExtra("orderCode", orderCode)
        intent.putExtra("amountPayable", amountPayable)
        // Turns seconds into milliseconds as a Long, for example 900 becomes 900000. Converting
        // before multiplying avoids Int overflow for large values.
        intent.putExtra("lefttime", expiredAfterSeconds.toLong() * 1000)
        intent.putExtra("is_load_data_from_net", false)
        startActivity(intent)
    }
}
