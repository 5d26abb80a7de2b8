/*
 * Shows the payment screen for one order, lets the user pay through WeChat or Alipay, and follows
 * the order until it is paid, expires or is left. The order code and flag come from the intent.
 * The amount and time left come either from the intent or from an order-detail request; once
 * known, they start a countdown and only then are the click listeners attached. Launching a
 * payment sets isOpenPay, so each later resume or press of the pay button first asks the server
 * for the order's payment status. When the countdown ends, a timeout dialog replaces any open
 * status dialog.
 */
package com.soldador.main.studentapp.shopping

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.entity.PaymentStatusEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import com.soldador.main.util.GSWeChatUtil
import com.soldador.main.util.Utils
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import kotlinx.coroutines.launch

@Route(path = "/main/shoppingPay")
class ShoppingPayActivity : BaseActivity() {

    /**
     * 根据标记判断，是订单还是转班
     */
    internal var flag = ""
    /**
     * Read lazily, so the intent is only consulted on first use, which happens in initView.
     */
    private val isFromNet by lazy {
        intent.getBooleanExtra("is_load_data_from_net", false)
    }
    /**
     * Amount string as delivered by the intent or the server, passed through AmountUtils.convert
     * before display.
     */
    private var amountPayable: String? = null
    /**
     * Holds PAY_WAY_WECHAT or PAY_WAY_ALIPAY and is changed only by displayPayTypeStatus, so
     * WeChat is the default until the user taps the Alipay icon.
     */
    private var payWay = PAY_WAY_WECHAT
    /**
     * Kept so a new status dialog, or the countdown's end, can dismiss the one already showing.
     */
    private var paymentStatusDialog: CustomDialogZX? = null
    /**
     * Becomes true once either payment channel has been launched and is never reset here; from
     * then on, resume and the pay button go through requestPaymentStatus.
     */
    private var isOpenPay = false
    private var count: MyCount? = null
    /**
     * Countdown length in milliseconds.
     */
    private var leftTime: Long = 0
    private var orderCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_pay)
        initView()
        collectPage()
    }

    private fun collectPage() {
        val map = HashMap<String, String>()
        map["pad"] = "pay_confirm"
        map["aad"] = "GSJYJZD_57"
        if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
            val map3 = HashMap<String, String?>()
            map3["refer"] = Constants.bp_ac_place
            map3["act_id"] = Constants.bp_ac_id
            val s = JSON.toJSONString(map3)
            map["pp1"] = s
        }
        BIServiceImpl.getInstance().collectPage(map)
    }

    override fun initView() {
        super.initView()
        // Gives the top row extra padding for the status bar.
        ScreenUtils.setBarPadding(getContext(), findViewById<LinearLayout>(R.id.time_ll))
        orderCode = intent.getStringExtra("orderCode")
        flag = intent.getStringExtra("flag")?: ""

        // In the network branch the views are filled and listeners bound inside the success
        // callback. On failure only a toast is shown: no countdown starts and the buttons get no
        // listeners.
        if(isFromNet) {
            getPageParameterFromNet()
        }else{
            getPageParameterFromLocal()
            afterGetPageParameter()
            bindViewClick()
        }
    }

    private fun getPageParameterFromNet() {
        loadDataFromNet({amount, time ->
            this.amountPayable = amount
            // The server sends seconds, so for example 1800 becomes 1,800,000 ms, the same as the
            // local default of thirty minutes.
            this.leftTime = 1000L * time
            afterGetPageParameter()
            bindViewClick()
        },{msg ->
            ToastUtil.show(this, msg)
        })
    }

    private fun getPageParameterFromLocal() {
        amountPayable = intent.getStringExtra("amountPayable")
        // Falls back to thirty minutes when the intent carries no time left.
        leftTime = intent.getLongExtra("lefttime", 30 * 60 * 1000L)
    }

    private fun afterGetPageParameter() {
        // These Constants fields are global, so setting them here makes the order code and the
        // transfer/order mode visible outside this activity. jumpOrderDetailsPage reads payOrder
        // back.
        Constants.IsTransPay = Constants.EXTR_TRANS_PAY == flag
        countDownStart(leftTime)
        findViewById<TextView>(R.id.shopping_pay_tv_price).text = "¥ ${AmountUtils.convert(amountPayable)}"
        findViewById<Button>(R.id.shopping_pay_btn).text = "确认支付 ¥ ${AmountUtils.convert(amountPayable)}"
        Constants.payOrder = orderCode
        Constants.qr_order_id = orderCode
    }

    private fun bindViewClick() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            onBack()
        }

        findViewById<Button>(R.id.shopping_pay_btn).setOnClickListener {
            // After a channel has been opened, pressing pay first checks the status with
            // continuePay set. An unpaid order then re-enters startPay, and a paid one goes to the
            // success page.
            if (isOpenPay) {
                requestPaymentStatus( true )
            }else{
                startPay()
            }
        }

        findViewById<TextView>(R.id.shopping_pay_protocol).setOnClickListener {
            jumpWeb("refundProtocol.html")
        }
        // The two icons act as a radio pair: either tap stores the choice and redraws both.
        findViewById<ImageView>(R.id.wechat_cb).setOnClickListener {
            displayPayTypeStatus(PAY_WAY_WECHAT)
        }
        findViewById<ImageView>(R.id.ali_cb).setOnClickListener {
            displayPayTypeStatus(PAY_WAY_ALIPAY)
        }

        findViewById<LinearLayout>(R.id.advice_lin).setOnClickListener {
            jumpWeb("friendlyHint.html?studentCode="+ Variables.getGsStudentInfo()?.code)
        }
    }

    /**
     * The chosen icon gets the checked drawable and the other gets the unchecked one.
     */
    private fun displayPayTypeStatus(type: Int) {
        payWay = type
        findViewById<ImageView>(R.id.wechat_cb).setImageResource(
            if(type == PAY_WAY_WECHAT)
                R.drawable.cb_light_green_p
            else
                R.drawable.cb_light_green_n
        )
        findViewById<ImageView>(R.id.ali_cb).setImageResource(
            if(type == PAY_WAY_ALIPAY)
                R.drawable.cb_light_green_p
            else
                R.drawable.cb_light_green_n
        )
    }

    private fun startPay() {

        //防重复点击
        if(!ClickUtils.isNotRepeatClick(R.id.shopping_pay_btn))
            return

        //判断有没有勾选了协议
        if (!findViewById<CheckBox>(R.id.shopping_pay_cb).isChecked) {
            ToastUtil.show(getContext(), "请先同意《培训服务协议》")
            findViewById<CheckBox>(R.id.shopping_pay_cb).requestFocus()
            return
        }

        // Any payWay other than the two constants starts nothing.
        when(payWay){
            PAY_WAY_WECHAT -> startWechatPay()
            PAY_WAY_ALIPAY -> requestAlipayParams()
        }
    }

    /**
     * Unlike collectPage, pp1 is always sent here, because it carries the payment channel. The
     * refer and act_id keys are added only when a place is set.
     */
    private fun collectClickPay(types: String) {
        val map = HashMap<String, String>()
        map["pad"] = "pay_confirm"
        map["aad"] = "GSJYJZD_58"
        val map3 = HashMap<String, String?>()
        map3["pay_ment"] = types
        if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
            map3["refer"] = Constants.bp_ac_place
            map3["act_id"] = Constants.bp_ac_id
        }
        val s = JSON.toJSONString(map3)
        map["pp1"] = s
        BIServiceImpl.getInstance().collectClick(map)
    }

    /**
     * Coming back from WeChat or Alipay resumes this activity, so the order status is checked then
     * without retrying payment.
     */
    override fun onResume() {
        super.onResume()
        if (isOpenPay) {
            requestPaymentStatus()
        }
    }

    /**
     * With the default false, an unpaid result shows the tips dialog instead of paying again.
     */
    private fun requestPaymentStatus(continuePay: Boolean = false){
        val params = HashMap<String, String?>()
        params["orderCode"] = orderCode
        val onResultSuccess : (PaymentStatusEntity)->Unit = {
            dealPaymentStatus(it, continuePay)
        }

        val onResultFailed : (String) -> Unit = {
            showToast(it)
        }

        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<PaymentStatusEntity>>() {}.type
            val result = GSOkHttpUtil.get<PaymentStatusEntity>("api/weborder/paymentstatus", params, type)
            // execute passes the parsed entity to onResultSuccess, or a message to onResultFailed,
            // which shows it as a toast.
            execute(result, onResultSuccess, onResultFailed)
        }
    }

    private fun dealPaymentStatus(statusEntity: PaymentStatusEntity, continuePay: Boolean){
        // Status 0 means unpaid and either retries or shows tips. Status 1 opens the success page
        // and closes this one. Status 4 sends the user to re-order. Any other value does nothing.
        when(statusEntity.status){

            0 -> {
                if(continuePay)
                    startPay()
                else
                    showPaymentStatusTips()
            }

            1 -> {
                startActivity(Intent(this@ShoppingPayActivity, ShoppingSuccessActivity::class.java))
                finish()
            }

            //重新下单
            4 -> jumpCourseSheetPage()
        }
    }

      /**
       * Posts the order and student codes. The response is only logged and there is no failure
       * callback.
       */
      internal fun sendSuspendPayment() {
        val params = HashMap<String, String?>()
        params["orderCode"] = orderCode
        params["studentCode"] = Variables.getGsStudentInfo()?.code

        val onResultSuccess : (String)->Unit = {
            GSLog.d(TAG,"sendSuspendPayment()--->$it")
        }

        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<String>>() {}.type
            val result = GSOkHttpUtil.post<String>("api/V3/WebOrder/SuspendPayment", params, type)
            execute(result, onResultSuccess, null)
        }
    }

    private fun requestAlipayParams() {
        // Set before the request completes, so the next resume checks the status even if fetching
        // the Alipay link fails.
        isOpenPay = true
        collectClickPay("支付宝")

        val params = HashMap<String, String?>()
        params["orderCode"] = orderCode
        params["appId"] = "YOUR_ALIPAY_APP_ID"

        val onResultSuccess : (String)->Unit = {
            startAlipay(it)
        }

        val onResultFailed : (String) -> Unit = {
            showToast(it)
        }

        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<String>>() {}.type
            val result = GSOkHttpUtil.get<String>("api/yinxingpay/alipayapp", params, type)
            execute(result, onResultSuccess, onResultFailed)
        }
    }

    internal fun startAlipay(body: String){
        // The server body is used as a URI and opened with a VIEW intent. Any exception, such as
        // no app handling it, falls back to a toast.
        try {
            GSLog.d(TAG,"startAlipay()--->$body")
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(body)

            startActivity(intent)
        } catch (e: Exception) {
            showToast("打开支付宝失败，请稍后重试！")
        }
    }

    private fun startWechatPay() {
        // isOpenPay is set before the applet opens so onResume will poll the status when the user
        // returns.
        isOpenPay = true
        collectClickPay("微信支付")

        // The applet path carries the order code, student code, login token and the converted
        // amount as query parameters. A missing student gives the text "null" for code and token.
        val data = "/shopping/payment/payment?orderCode=$orderCode&code=${Variables.getGsStudentInfo()?.code}&token=${Variables.getGsStudentInfo()?.loginToken}&payment=${AmountUtils.convert(amountPayable)}"
        GSWeChatUtil.openApplets(this, data)
    }

    private fun showPaymentStatusTips() {
        // Closing the previous dialog first keeps only one status dialog on screen and in the
        // field.
        if (paymentStatusDialog != null) {
            paymentStatusDialog!!.dialogDismiss()
        }
        paymentStatusDialog = CustomDialogZX(this, "当前订单未支付！", "若您已支付完成，请点击下方【刷新】按钮;", "关闭", "刷新")
        paymentStatusDialog!!.setOnBtnClickListener( object :CustomDialogZX.OnBtnClickListener{
            override fun onRightClick() {
                paymentStatusDialog!!.dialogDismiss()
                // The refresh button checks the status again without continuing payment, and may
                // reopen this dialog if the order is still unpaid.
                requestPaymentStatus()
            }

            override fun onLeftClick() {
                paymentStatusDialog!!.dialogDismiss()
            }

        })
        // Showing a dialog on a finishing or destroyed activity would fail, so it is skipped then.
        if(!isFinishing&&!isDestroyed){
            paymentStatusDialog!!.dialogShow()
        }

    }


    private fun showAlert(title: String?) {
        val map = HashMap<String, String>()
        map["pad"] = "pay_confirm"
        map["aad"] = "GSJYJZD_60"
        if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
            val map3 = HashMap<String, String?>()
            map3["refer"] = Constants.bp_ac_place
            map3["act_id"] = Constants.bp_ac_id
            val s = JSON.toJSONString(map3)
            map["pp1"] = s
        }

        // onBack passes null, so leaving always shows the pay-later text. A non-empty title would
        // switch to the payment-failed wording.
        var tips = ""
        tips = if (!TextUtils.isEmpty(title)) {
            "支付失败了,确认是否继续支付？"
        } else {
            "您可以在【我的】-【待付款】中对本订单继续支付，30分钟后将自动取消订单并释放名额"
        }

        BIServiceImpl.getInstance().collectClick(map)
        val dialog = CustomDialogZX(getContext(), "", tips, "确认离开", "继续支付")
        dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener{
            override fun onRightClick() {
                dialog.dialogDismiss()
            }

            // The left button confirms leaving. Only orders whose flag is "order" are first
            // reported as suspended. In every case the user then goes to the order details page.
            override fun onLeftClick() {
                if ( "order" == flag) {
                    sendSuspendPayment()
                }
                dialog.dialogDismiss()
                jumpOrderDetailsPage()
            }
        })
        if(!isFinishing&&!isDestroyed){
            dialog.dialogShow()
        }
    }

    internal fun jumpOrderDetailsPage() {
        // The order details page gets orderT "1" for a class-transfer payment and "0" otherwise,
        // plus the order code stored in afterGetPageParameter.
        val orderT = if (Constants.EXTR_TRANS_PAY == flag) "1" else "0"
        ARouter.getInstance().build("/main/orderDetails")
                .withString(Constants.EXTR_ORDER_ID, Constants.payOrder)
                .withString("refer", "5")
                .withString("orderT", orderT)
                .withBoolean("delay", true)
                .withBoolean(Constants.GOTO_MAIN, true)
                .navigation()
        // Closes the current activity through the app's own activity stack.
        ActivityCollector.getAppManager().finishActivity()
    }

    private fun jumpWeb(path: String) {
        ARouter.getInstance()
                .build("/base/GSWeb")
                .withString("url", Constants.H5FileHttpString + path)
                .navigation()
    }

    /**
     * The timeout dialog matches the flag: a transfer offers to redo the transfer, and any other
     * order offers to buy the course again.
     */
    private fun showTips() {
        val mainDialog : CustomDialogZX
        if(Constants.EXTR_TRANS_PAY == flag)
            mainDialog = createTranClassTimeoutDialog()
        else
            mainDialog = createPaymentTimeoutDialog()

        if(!isFinishing&&!isDestroyed){
            mainDialog.dialogShow()
        }
    }

    private fun createTranClassTimeoutDialog(): CustomDialogZX {
        val timeoutDialog = CustomDialogZX(getContext(), "提示", "支付超时，请重新操作转班", "暂不转班", "重新转班")

        timeoutDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener{
            // Retrying the transfer opens the transfer class list and finishes this page. The left
            // button only navigates home and dismisses, leaving this activity open.
            override fun onRightClick() {
                //重新转班
                ARouter.getInstance().build("/main/transClassList").navigation()
                finish()
            }

            override fun onLeftClick() {
                //暂不转班
                ARouter.getInstance().build("/main/main").navigation()
                timeoutDialog.dialogDismiss()
            }
        })

        return timeoutDialog
    }

    private fun createPaymentTimeoutDialog(): CustomDialogZX {
        val timeOutDialog = CustomDialogZX(this, "提示", "支付超时，请重新下单", "暂不购课", "重新购课")
        timeOutDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener{
            override fun onRightClick() {
                // 重新购课
                jumpCourseSheetPage()
                timeOutDialog.dialogDismiss()
            }

            override fun onLeftClick() {
                //暂不购课
                ARouter.getInstance().build("/main/main").navigation()
                timeOutDialog.dialogDismiss()
            }
        })
        return timeOutDialog
    }

    /**
     * Logs the re-order event, opens the course sheet with the pay-info extra set, and closes this
     * page. It is reached from the timeout dialog and from payment status 4.
     */
    private fun jumpCourseSheetPage() {
        val mapBp = HashMap<String, String>()
        mapBp["way"] = "支付超时重新购课"
        Utils.sendBP("选课单",mapBp)
        ARouter.getInstance().build("/main/chooseCourseSheet")
                .withBoolean(Constants.EXTR_PAY_INFO, true)
                .navigation()
        finish()
    }

    /**
     * Ticks every second.
     */
    private fun countDownStart(millSecond: Long) {
        count = MyCount(millSecond, 1000)
        count!!.start()
    }

    /**
     * Cancelling and clearing the timer keeps onFinish from running against views after onDestroy.
     */
    private fun countDownCancel() {
        if (count != null) {
            count!!.cancel()
            count = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the activity is not closed directly. It stays
        // open until the user confirms in the leave dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onBack(){
        showAlert(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownCancel()
    }

    /**
     * 格式化为“分:秒”，天和小时部分被舍去
     */
    fun formatTime(ms: Long): String {
        val dayMs = 24 * 60 * 60 * 1000L
        val hourMs = 60 * 60 * 1000L
        val minuteMs = 60 * 1000L

        val rest = (ms - ms / dayMs * dayMs).let { it - it / hourMs * hourMs }
        val minute = rest / minuteMs
        val second = (rest - minuteMs * minute) / 1000
        val strMinute = if (minute < 10) "0$minute" else "" + minute
        val strSecond = if (second < 10) "0$second" else "" + second

        return "$strMinute:$strSecond"
    }

    /**
     * An inner class, so the callbacks can reach the activity's views, formatTime,
     * paymentStatusDialog and showTips.
     */
    inner class MyCount
    /**
     * @param millisInFuture 　　从开始调用start()到倒计时完成并回调onFinish()方法的毫秒数
     * @param countDownInterval 　　接收onTick(时间间隔)回调的时间间隔
     */
    (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        // At zero the label turns red, any status dialog is closed and the timeout dialog is
        // shown.
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_left_time).text = "00:00"
            findViewById<TextView>(R.id.tv_left_time).setTextColor(Color.parseColor("#e65a6b"))
            if(paymentStatusDialog != null){
                paymentStatusDialog!!.dialogDismiss()
            }
            showTips()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_left_time).text = formatTime(millisUntilFinished)
            // Every tick sets the normal text colour again.
            findViewById<TextView>(R.id.tv_left_time).setTextColor(Color.parseColor("#333333"))
        }
    }

    private fun loadDataFromNet(onSuccess : (String, Int) -> Unit, onFailed : (String) -> Unit){
        // The transfer flag selects the transfer order-detail endpoint, and anything else selects
        // the registration one. Both receive orderCode under the key orderId.
        val webApiUrl = if(flag == Constants.EXTR_TRANS_PAY)
            "api/v6/weborder/transferorderdetail"
        else
            "api/v5/weborder/regorderdetail"

        val params = HashMap<String, String?>()
        params["orderId"] = orderCode

        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<GSCalcPrice>>() {}.type
            val result = GSOkHttpUtil.get<GSCalcPrice>(webApiUrl, params, type)

            if(result is HttpResult.Success){
                dismissProgressDialog()
                (result.data as GSCalcPrice).let {
                    onSuccess(it.amountPayable, it.expiredAfterSeconds)
                }
            }else if(result is HttpResult.Error){
                dismissProgressDialog()
                onFailed.invoke(result.errorEntity.message)
            }
        }
    }

    override fun pageName(): String {
        return "订单支付"
    }

    companion object {
        /**
         * Values stored in payWay and matched in startPay and displayPayTypeStatus.
         */
        const val PAY_WAY_WECHAT = 1
        const val PAY_WAY_ALIPAY = 2
    }
}
