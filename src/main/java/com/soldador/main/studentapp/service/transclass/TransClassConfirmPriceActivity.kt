/*
 * Shows the price difference for a class transfer order passed in as JSON under the "data" extra,
 * runs a payment countdown, and lets the student pay, take a refund or cancel. initView parses the
 * extra into appendData and, only when amount and orderId are present, fills the screen and starts
 * the MyCount timer, whose ticks keep leftTime current. The confirm, cancel and back actions check
 * leftTime before acting, and a value of 0 means the order has expired, which leads to the timeout
 * dialog and a cancel request. A positive amount routes to ShoppingPayActivity, while an amount of
 * 0 or below posts a refund request. Both network replies come back through GSOKCallback, which
 * hands the body to OnMainRunnable on the main thread, and that runnable calls dealOrderData or
 * dealCancelPay.
 */
package com.soldador.main.studentapp.service.transclass

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSResultData
import com.soldador.base.entity.GSShoppingOrder
import com.soldador.base.entity.GSTransOrderDetail
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.widget.MaxRecyclerView
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.StatusBarUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.DismantleAdapter
import com.soldador.main.studentapp.shopping.ShoppingPayActivity
import com.soldador.main.util.Utils
import com.soldador.version.utils.mainHandler

import okhttp3.Call
import okhttp3.Response

/**
 * Registered with ARouter under this path so other screens can open it by ARouter navigation; the
 * order detail is still read from the "data" string extra.
 */
@Route(path = "/main/transClassConfirmPrice2")
class TransClassConfirmPriceActivity : GSBaseOrdinaryActivity() {

    /**
     * Order detail parsed from the "data" extra. Its amount is a decimal string whose sign picks
     * paying (above 0) or refunding (0 or below) throughout the screen, and its orderId is sent
     * with every request.
     */
    private var appendData: GSTransOrderDetail? = null

    //付款截止剩余时间
    private var leftTime: Long = 0
    //倒计时
    private var count: MyCount? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_price_trans_class
    }

    /**
     * Calls the base implementation first, then sets a white status bar and switches it to light
     * mode.
     */
    override fun setStatusBarColor() {
        super.setStatusBarColor()
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Click handlers are bound before the data check. If the extra is missing, no data is shown
     * and no timer starts, so leftTime stays 0 and the cancel button and back key lead to the
     * timeout dialog.
     */
    override fun initView() {
        initTitle()

        bindViewClick()

        if (getPageData()) {
            //数据回填
            displayData(appendData!!)
        }
    }

    override fun pageName():String = "确认转班差价"

    /**
     * If parsing yields null, both checks see null, which TextUtils.isEmpty treats as empty. The
     * method then shows a message and returns false, so displayData only runs when both amount and
     * orderId are set.
     */
    private fun getPageData():Boolean{
        val orignStr = intent.getStringExtra("data")
        appendData = JSON.parseObject(orignStr ?: "", GSTransOrderDetail::class.java)
        if (TextUtils.isEmpty(appendData?.amount) || TextUtils.isEmpty(appendData?.orderId ?: null)) {
            InMainUtil.showInMain("数据缺失请重试")
            return false
        }
        return true
    }

    private fun initTitle(){
        findViewById<TextView>(R.id.tv_title_text).text = "确认转班差价"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { goBack() }
    }

    private fun bindViewClick(){
        // The listener fires after the toggle, so unchecking the agreement box moves focus to it,
        // while checking it does nothing more.
        findViewById<CheckBox>(R.id.cb_agree).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.cb_agree).isChecked)
                findViewById<CheckBox>(R.id.cb_agree).requestFocus()
        }

        // Tapping either section title toggles its breakdown rows.
        findViewById<TextView>(R.id.tv_pay_title).setOnClickListener { controlTransInPriceDetails() }
        findViewById<TextView>(R.id.tv_remain_title).setOnClickListener { controlTransOutPriceDetails() }

        // Repeated taps are filtered per button id, and the agreement must be checked. After that,
        // an expired timer takes priority over the amount. With time left, a positive amount goes
        // to payment, possibly after a tip dialog, and an amount of 0 or below posts the refund
        // request.
        findViewById<Button>(R.id.confirm_btn).setOnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.confirm_btn)){
                if (findViewById<CheckBox>(R.id.cb_agree).isChecked){
                    // amount is parsed with toFloat, so "25.50" takes the pay branch, while "0" or
                    // "-12.00" takes the refund branch through getOrder.
                    if(leftTime == 0L) showTimeOut() else if (appendData!!.amount.toFloat() > 0){
                        // The safe call yields null for a null tip, and null != false is true, so
                        // a null or blank tip opens payment directly without a dialog.
                        if (appendData?.learningKitTips?.isNullOrBlank() != false){
                            jumpShoppingPayPage()
                            ActivityCollector.getAppManager().finishActivity()
                            return@setOnClickListener
                        }
                        // Both dialog buttons do the same thing: dismiss, open payment, then call
                        // finishActivity. The tip only informs and cannot stop the payment.
                        val dialog = CustomDialogZX(this, "提示", appendData!!.learningKitTips, "", "我已知晓")
                        dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                            override fun onLeftClick() {
                                dialog.dialogDismiss()
                                jumpShoppingPayPage()
                                ActivityCollector.getAppManager().finishActivity()
                            }

                            override fun onRightClick() {
                                dialog.dialogDismiss()
                                jumpShoppingPayPage()
                                ActivityCollector.getAppManager().finishActivity()
                            }
                        })
                        dialog.dialogShow()
                    }else{
                        //退班费
                        getOrder()
                    }
                }else{
                    showToast("请先同意《培训服务协议》")
                }
            }
        }

        // Cancel also checks expiry first; the timeout dialog sends the cancel request itself.
        findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.cancel_btn)){
                if(leftTime == 0L) showTimeOut() else showCancelDialog()
            }
        }
    }

    /**
     * Flips the selected state of the pay title and uses it as the show/hide flag for the price
     * rows. The discount rows follow the flag only when the coupon amount is above 0; otherwise
     * they keep the GONE state set by displayTransInClass.
     */
    private fun controlTransInPriceDetails() {
        findViewById<TextView>(R.id.tv_pay_title).isSelected = !findViewById<TextView>(R.id.tv_pay_title).isSelected

        val flag = if (findViewById<TextView>(R.id.tv_pay_title).isSelected) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_course_tuition).visibility = flag
        findViewById<TextView>(R.id.tv_course_price).visibility = flag
        if ((appendData?.transferInClass?.couponUsedAmount ?: "0").toFloat() > 0) {
            findViewById<TextView>(R.id.tv_discount_title).visibility = flag
            findViewById<TextView>(R.id.tv_discount_price).visibility = flag
        }
    }

    /**
     * Same toggle for the transfer-out title, which shows or hides the original price rows and the
     * consumed fee rows together.
     */
    private fun controlTransOutPriceDetails() {
        findViewById<TextView>(R.id.tv_remain_title).isSelected = !findViewById<TextView>(R.id.tv_remain_title).isSelected

        val flag = if (findViewById<TextView>(R.id.tv_remain_title).isSelected) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_Actual_feesTitle).visibility = flag
        findViewById<TextView>(R.id.tv_Actual_fees).visibility = flag

        findViewById<TextView>(R.id.tv_used_feesTitle).visibility = flag
        findViewById<TextView>(R.id.tv_used_fees).visibility = flag
    }

    /**
     * Passes the current leftTime in milliseconds, so the payment screen gets the time remaining
     * at the moment of the tap, along with the order id and the payable amount string.
     */
    fun jumpShoppingPayPage() {
        val intent = Intent(this, ShoppingPayActivity::class.java)
        intent.putExtra("flag", Constants.EXTR_TRANS_PAY)
        intent.putExtra("orderCode", appendData?.orderId)
        intent.putExtra("amountPayable", appendData?.amount)
        intent.putExtra("lefttime", leftTime)
        startActivity(intent)
    }

    /**
     * Called once from initView after getPageData succeeds; a null transfer amount is shown as 0.
     */
    private fun displayData(bean: GSTransOrderDetail){
        //开启倒计时
        startCountDown(bean.expiredAfterSeconds)
        //订单数据 - 应付/应退
        displayBottomView(bean.amount)
        //转入 班级
        displayTransInClass(bean.transferInClass, bean.transferInAmount ?: "0")
        //转出 班级
        displayTransOutClass(bean.transferOutClass, bean.transferOutAmount ?: "0")
    }

    /**
     * 开启倒计时
     */
    private fun startCountDown(expiredAfterSeconds: Int) {
        // Example: 1800 seconds gives 1,800,000 ms, with a tick every 1000 ms. A value of zero or
        // below starts no timer, so leftTime stays 0 and the order is treated as expired.
        val totalTime = (expiredAfterSeconds * 1000).toLong()
        if (totalTime > 0) {
            count = MyCount(totalTime, 1000L)
            count?.start()
        }
    }


    /**
     * Only the sign picks the label: "100" gets the payable label, and "0" or "-30" gets the
     * refundable one.
     */
    private fun displayBottomView(amount: String) {
        //price_des_tv：应付或应退；price_tv：支付总金额或应退金额
        findViewById<TextView>(R.id.price_des_tv).text = if (amount.toFloat() > 0) "应付：" else "应退："
        findViewById<TextView>(R.id.price_tv).text = AmountUtils.convert(amount, true)
    }

    /**
     * Does nothing when the transfer-in course is null, so the layout keeps its defaults.
     */
    private fun displayTransInClass(course: GSCourse?, transferInAmount: String) {
        course?.run {
            //班级标签
            Utils.setClassTag(findViewById<TagTextView>(R.id.ttv_in_className), semester, wayOfTeaching, className)

            //上课时间
            if (TextUtils.isEmpty(classTime)) {
                findViewById<TextView>(R.id.tv_in_classTime).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_in_classTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_in_classTime).text = classTime
            }

            //老师
            var teacherNames = ""
            // Each name gets three trailing spaces, so teachers A and B give "A   B   ". An empty
            // list leaves the string empty, which hides the row.
            teachers.forEach { teacherNames = "$teacherNames${it.name}   " }
            if (TextUtils.isEmpty(teacherNames)) {
                findViewById<TextView>(R.id.tv_in_teacher).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_in_teacher).visibility = View.VISIBLE
                // For class names that ClassNatureUtil.isPrecision accepts, the label comes from a
                // string resource instead of the fixed text.
                if (ClassNatureUtil.isPrecision(className)) {
                    findViewById<TextView>(R.id.tv_in_teacher).text = "${getString(R.string.class_teacher)}：" + teacherNames
                } else {
                    findViewById<TextView>(R.id.tv_in_teacher).text = "授课老师：" + teacherNames
                }
            }

            //已学/总课时
            findViewById<TextView>(R.id.tv_in_lesson).text = "已讲${hasBeginLesson ?: "0"}/$lessonNum" + "节课"

            //课程学费/原价、优惠、拆班
            findViewById<TextView>(R.id.tv_tuition_price).text = '￥' + AmountUtils.convert(transferInAmount ?: "0")
            // The row above shows the transfer-in amount, while this row shows the course's own
            // price; null values show as 0.
            findViewById<TextView>(R.id.tv_course_price).text = '￥' + AmountUtils.convert(price ?: "0")

            // In Kotlin the elvis binds before the comparison, so a null coupon amount counts as
            // 0f and hides the discount rows.
            if (couponUsedAmount?.toFloat() ?: 0f > 0) {
                findViewById<TextView>(R.id.tv_discount_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_discount_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_discount_price).text = "-￥" + AmountUtils.convert(couponUsedAmount?.toFloat() ?: 0f)
            } else {
                findViewById<TextView>(R.id.tv_discount_price).visibility = View.GONE
                findViewById<TextView>(R.id.tv_discount_title).visibility = View.GONE
            }

            // The split list and its separator appear only when items is non-empty; the adapter
            // receives the items and the semester.
            if ((items?.size ?: 0) > 0){
                findViewById<View>(R.id.line_dismantle_Separate).visibility =  View.VISIBLE
                findViewById<MaxRecyclerView>(R.id.mrv_dismantle).visibility =  View.VISIBLE
                findViewById<MaxRecyclerView>(R.id.mrv_dismantle).adapter = DismantleAdapter(items, semester)
            }else{
                findViewById<View>(R.id.line_dismantle_Separate).visibility =  View.GONE
                findViewById<MaxRecyclerView>(R.id.mrv_dismantle).visibility =  View.GONE
            }
        }
    }

    /**
     * Unlike the transfer-in side, the class time is set even when empty, and its row is never
     * hidden.
     */
    private fun displayTransOutClass(course: GSCourse?, transferOutAmount: String) {
        course?.run {
            //班级标签
            Utils.setClassTag(findViewById<TagTextView>(R.id.ttv_out_className), semester, wayOfTeaching, className)

            //上课时间
            findViewById<TextView>(R.id.tv_out_classTime).text = classTime

            //老师
            var teacherNames = ""
            teachers.forEach { teacherNames = "$teacherNames${it.name}   " }
            if (TextUtils.isEmpty(teacherNames)) {
                findViewById<TextView>(R.id.tv_out_teacher).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_out_teacher).visibility = View.VISIBLE
                if (ClassNatureUtil.isPrecision(className)) {
                    findViewById<TextView>(R.id.tv_out_teacher).text = "${getString(R.string.class_teacher)}：" + teacherNames
                } else {
                    findViewById<TextView>(R.id.tv_out_teacher).text = "授课老师：" + teacherNames
                }
            }

            //已学/总课时
            findViewById<TextView>(R.id.tv_out_lesson).text = "已讲${hasBeginLesson ?: "0"}/$lessonNum" + "节课"

            //剩余学费、原价、已消耗费用
            findViewById<TextView>(R.id.tv_remain_price).text = '￥' + AmountUtils.convert(transferOutAmount ?: "0")
            // These fill the rows that controlTransOutPriceDetails toggles; a null price or
            // consumed amount shows as 0.
            findViewById<TextView>(R.id.tv_Actual_fees).text = '￥' + AmountUtils.convert(price ?: "0")
            findViewById<TextView>(R.id.tv_used_fees).text = '￥' + AmountUtils.convert(consumedAmount ?: "0")
        }
    }

    /**
     * Refund path for amounts of 0 or below. It posts the order id, or an empty string if the id
     * is missing, and routes the reply to dealOrderData through a callback with isCancelPay false.
     */
    private fun getOrder() {
        val params = HashMap<String, String>()
        params["OrderId"] = appendData?.orderId ?: ""

        GSOkHttpUtil.requestPOST(true, this, Constants.GSNewHttpString + "api/V4/TransferClass/Refund", params, requestCallback(false,false))
    }

    /**
     * Parses the reply as RefundResponse and returns quietly when the parse yields null. A tip, if
     * present, is shown before the success screen opens. Any exception, including a failed cast,
     * is only printed.
     */
    fun dealOrderData(httpData: String) {
        try {
            val data: GSResultData<Any?> = GSRemoteDataUtil.parse(httpData, RefundResponse::class.java) ?: return
            val refundResponse = data.gsData as RefundResponse
            if (refundResponse.learningKitTips?.isNullOrBlank() != false){
                jumpTransSuccess()
                return
            }
            val dialog = CustomDialogZX(this, "提示", refundResponse.learningKitTips, "", "我已知晓")
            dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                override fun onLeftClick() {
                    dialog.dialogDismiss()
                    jumpTransSuccess()
                }

                override fun onRightClick() {
                    dialog.dialogDismiss()
                    jumpTransSuccess()
                }
            })
            dialog.dialogShow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the order id and the formatted amount to TransSuccessActivity, then calls
     * finishActivity on ActivityCollector.
     */
    fun jumpTransSuccess() {
        val intent = Intent(this, TransSuccessActivity::class.java)
        intent.putExtra(Constants.EXTR_ORDER_ID, appendData!!.orderId)
        intent.putExtra(Constants.EXTR_PRICE, AmountUtils.convert(appendData?.amount))
        startActivity(intent)
        ActivityCollector.getAppManager().finishActivity()
    }


    /**
     * Cancels the timer so it stops writing leftTime once the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        count?.cancel()
        count = null
    }
    /**
     * An inner class so it can write the activity's leftTime. Each tick stores the remaining
     * milliseconds, and onFinish resets it to 0, which the actions above read as expired.
     */
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)
    {
        override fun onFinish() {
            cancel()
            leftTime = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            leftTime = millisUntilFinished
        }
    }

    /**
     * The back key is routed through goBack, and returning true stops the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 点击返回
     */
    private fun goBack() {
        // A positive amount offers to leave and pay later, while 0 or below warns that the
        // transfer will be void. A missing amount counts as 0.
        if (leftTime == 0L) {
            showTimeOut()
        } else if((appendData?.amount ?: "0").toFloat() > 0) {
            showAlert()
        }else{
            showAlertRet()
        }
    }

    /**
     * 点击取消转班
     */
    private fun showCancelDialog() {
        // The left button sends a cancel request with isTimeOut false, so dealCancelPay later
        // shows the success toast; the right button only closes the dialog.
        val dialogZX = CustomDialogZX(this, "提示", "您确定要撤销当前转班操作吗？", "确定", "考虑一下")
        dialogZX.dialogShow()
        dialogZX.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                dialogZX.dialogDismiss()
            }

            override fun onLeftClick() {
                dialogZX.dialogDismiss()
                cancelPay(false)
            }
        })
    }

    //需要支付 alert
    private fun showAlert() {
        // Leaving here sends no cancel request: the left button opens the order list and calls
        // finishActivity, leaving the order unpaid.
        val dialogZX = CustomDialogZX(this, "", "您可以在【我的】-【待付款】中对本次转班继续支付，30分钟后将自动取消订单并释放名额", "确认离开", "继续支付")
        dialogZX.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                dialogZX.dialogDismiss()
            }

            override fun onLeftClick() {
                dialogZX.dialogDismiss()
                jumpOrderListPage()
                ActivityCollector.getAppManager().finishActivity()
            }
        })
        dialogZX.dialogShow()
    }

    fun jumpOrderListPage() {
        // Opens the order list through ARouter with an item count of 1.
        ARouter.getInstance().build("/main/orderList").withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1).navigation()
    }

    private fun showAlertRet() {
        // Leaving a refund transfer sends a cancel request with isTimeOut true, which suppresses
        // the success toast in dealCancelPay.
        val dialogZX = CustomDialogZX(this, "提示", "您的转班操作还未完成，离开当前页面您的转班操作将视为无效，您确定要离开？", "确认离开", "考虑一下")
        dialogZX.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                dialogZX.dialogDismiss()
            }

            override fun onLeftClick() {
                dialogZX.dialogDismiss()
                cancelPay(true)
            }
        })
        dialogZX.dialogShow()
    }
    /**
     * 倒计时结束后再操作时弹出超时提示，并取消订单
     */
    private fun showTimeOut() {
        // Both buttons send the cancel request, so closing the dialog either way cancels the
        // order.
        val dialogZX = CustomDialogZX(this, "提示", "业务已过期，转班操作失败，如需转班请重新操作", "知道了", "知道了", true)
        dialogZX.dialogShow()
        dialogZX.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                dialogZX.dialogDismiss()
                cancelPay(true)
            }

            override fun onLeftClick() {
                dialogZX.dialogDismiss()
                cancelPay(true)
            }
        })
    }

    /**
     * StudentCode comes from the global student info and OrderCode from appendData, and either may
     * be null in the map. The reply goes to dealCancelPay with isTimeOut passed through.
     */
    fun cancelPay(isTimeOut: Boolean) {
        val params = HashMap<String, Any?>()
        params["StudentCode"] = Variables.gsStudentInfo?.code
        params["OrderCode"] = appendData?.orderId

        GSOkHttpUtil.requestPOST(false, this, Constants.GSNewHttpString + "api/V3/WebOrder/CancelOrder", params, requestCallback(isTimeOut, true))
    }

    /**
     * Carries the reply and the routing flags from the callback to the activity. run picks
     * dealCancelPay for cancel requests and dealOrderData for refund requests.
     */
    inner class OnMainRunnable(val response: Response?, val isCancelPay: Boolean, val activity: TransClassConfirmPriceActivity, val isTimeOut: Boolean) : Runnable {
        // The response body is read once when this runnable is created, on the thread that
        // delivers the response. A null response or body throws.
        private val httpData = response!!.body!!.string()

        override fun run() {
            if (isCancelPay) {
                activity.dealCancelPay(httpData, isTimeOut)
            } else {
                activity.dealOrderData(httpData)
            }
        }

    }
    /**
     * Builds a new GSOKCallback for each request, carrying both flags.
     */
    private fun requestCallback(isTimeOut: Boolean, isCancelPay: Boolean): GSOkHttpUtil.GSCallback {
        return GSOKCallback(this, isCancelPay, isTimeOut)
    }

    /**
     * A nested class that holds the activity as a field. onResponse makes sure handling happens on
     * the main thread: off the main looper it posts the runnable to mainHandler, and on it the
     * runnable runs directly.
     */
    class GSOKCallback(val activity: TransClassConfirmPriceActivity, val isCancelPay: Boolean, val isTimeOut: Boolean) : GSOkHttpUtil.GSCallback {
        override fun onResponse(call: Call, response: Response) {
            if (Looper.getMainLooper() != Looper.myLooper())
                mainHandler.post(activity.OnMainRunnable(response, isCancelPay, activity, isTimeOut))
            else
                activity.OnMainRunnable(response, isCancelPay, activity, isTimeOut).run()
        }

        override fun onFailed() {


        }
    }

    /**
     * A null parse result only dismisses the progress dialog. Otherwise, after 2000 ms on the main
     * looper, it dismisses the dialog and shows the toast only for a user-chosen cancel. It then
     * stops the timer, calls finishActivity, and starts TransClassListActivity only when
     * ActivityCollector reports one already exists.
     */
    fun dealCancelPay(httpData: String, isTimeOut: Boolean) {
        try {
            val data: GSResultData<Any?> = GSRemoteDataUtil.parse(httpData, GSShoppingOrder::class.java) ?: run {
                dismissProgressDialog()
                return
            }
            Handler(Looper.getMainLooper()).postDelayed({
                dismissProgressDialog()
                if (!isTimeOut) {
                    showToast("撤销转班成功")
                }

                count?.cancel()
                count = null
                ActivityCollector.getAppManager().finishActivity()

                if (ActivityCollector.getAppManager().isActivityExist(TransClassListActivity::class.java)) {
                    jumpTransClassListPage()
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the transfer class list with an item count of 0 in the extra.
     */
    private fun jumpTransClassListPage() {
        val intent = Intent(this, TransClassListActivity::class.java)
        intent.putExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
        startActivity(intent)
    }
}
