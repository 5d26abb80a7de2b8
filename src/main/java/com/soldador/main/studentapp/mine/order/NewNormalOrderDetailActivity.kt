/*
 * Shows the details of one course order and lets the student pay for it, cancel it, change a
 * delivery address, open class extras and save a class QR image. onCreate reads the order id and
 * flags from the intent, wires the click listeners, and then calls initData. initData starts the
 * detail request, and fillView binds the class cards, discount lists, totals and a status-specific
 * layout from the returned GSCalcPrice. fillView also stores the payable amount, payment status
 * and contract state in fields that the pay button reads later, so pay decisions use whatever the
 * most recent load produced. Cancelling, changing an address, the countdown expiring and the
 * empty-data refresh all end by calling initData again, which rebuilds the screen.
 */
package com.soldador.main.studentapp.mine.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.ClassQrCodeEntity
import com.soldador.base.entity.DeliverInfoEntity
import com.soldador.base.entity.GSAddress
import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.entity.GSCalcPriceItems
import com.soldador.base.entity.GSCalcPriceSysCouponsItems
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSResultData
import com.soldador.base.entity.GSShoppingDivClassItem
import com.soldador.base.entity.GSShoppingOrder
import com.soldador.base.entity.GSShoppingTeacherClass
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.global.requestSuccess
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.permission.PermissionScene
import com.soldador.base.permission.requestPermission
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.refresh.CustomPullToRefreshScrollView
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.widget.IconHelper
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.ui.widget.ZKMenuView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.DateUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.FileUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.StringUtils
import com.soldador.base.web.entity.ShareEntity
import com.soldador.main.R
import com.soldador.main.studentapp.contract.ContractDialog
import com.soldador.main.studentapp.course.QrCodeDialog
import com.soldador.main.studentapp.shopping.ShoppingPayActivity
import com.soldador.main.util.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvadex.utils.upload.click
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fields are filled by fillView and read by listeners wired earlier in initView. Until the
 * first load finishes, those listeners see only the defaults, such as a leftTime of 0 and a
 * signStatus of -1.
 */
@Route(path = "/main/orderDetails")
class NewNormalOrderDetailActivity : BaseActivity() {
    /**
     * Countdown for an unpaid order that has not expired. fillView sets it. It is cancelled and
     * cleared in onDestroy and in the delayed step after a successful cancel.
     */
    private var count: MyCount? = null
    /**
     * Set when the user taps inside the QR dialog, then read by showSaveDialog (which asserts it
     * is non-null) and by the permission callback that downloads its qrUrl.
     */
    private var classQrCodeEntity: ClassQrCodeEntity? = null

    /**
     * Used as the detail request parameter, in most BI payloads, in the cancel request and as
     * OrderCode in the address change. An empty value stops onCreate before initView.
     */
    internal var orderId = ""
    /**
     * Copied from calcPrice.amountPayable at the end of fillView and forwarded unchanged to the
     * pay screen as the "amountPayable" extra.
     */
    private var AmountPayable = ""
    /**
     * The value "1" selects the transfer-order detail endpoint in initData and the EXTR_TRANS_PAY
     * flag for the pay screen. Any other value uses the regular endpoint and the "manager" flag.
     */
    var orderT = "0"    //  是否是转班订单
    /**
     * Overwritten in onCreate with the "refer" extra, which becomes empty when the extra is
     * missing. An empty refer skips the page-view BI event, but click events still send it in pp1.
     */
    var refer = "6"
    /**
     * Stays -1 until a response carries contractStatus. The pay button treats only the value 2 as
     * "contract already signed" and then goes straight to payment.
     */
    private var signStatus: Int = -1
    /**
     * Holds the paymentStatus of the last fillView. It is passed to the contract page, where "0"
     * means not yet paid.
     */
    private var payStatus = ""
    /**
     * Set only from calcPrice.contractStatus. When it is false, the pay button skips every
     * contract step.
     */
    private var isNeedSignContract = false
    /**
     * The intent extras are read before initView because the listeners and the BI payload use
     * orderId and refer. When orderId is empty, the method returns after the toast, so no
     * listeners are wired and no data is loaded.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_buy_class_detail_new)
        orderId = intent.getStringExtra(Constants.EXTR_ORDER_ID).orEmpty()
        orderT = intent.getStringExtra("orderT") ?: "'"
        refer = intent.getStringExtra("refer").orEmpty()
        // When goMain is true, go2main also opens the order list after finishing this screen.
        goMain = intent.getBooleanExtra(Constants.GOTO_MAIN, false)
        delay = intent.getBooleanExtra("delay", false)
        if (TextUtils.isEmpty(orderId)) {
            InMainUtil.showInMain("数据缺失请重试")
            return
        }
        if (!TextUtils.isEmpty(refer)) {
            //BI
            val params = HashMap<String, String>()
            params["pad"] = "order_detail"
            params["aad"] = "GSJYJZD_103"
            val pp1Params: MutableMap<String, String> = HashMap()
            pp1Params["refer"] = refer
            pp1Params["order_id"] = orderId
            params["pp1"] = JSON.toJSONString(pp1Params)

            BIServiceImpl.getInstance().collectPage(params)
        }
        initView()

        // With the "delay" extra, the first load waits 3000 ms behind a progress dialog posted on
        // the activity handler. Without it, the load starts at once.
        if (delay) {
            showProgressDialog()
            handler.postDelayed(Runnable {
                dismissProgressDialog()
                initData()
            }, 3000)
        } else {
            initData()
        }
    }

    /**
     * The dialog's confirm callback opens the same contract web page as gotoContractH5, with the
     * same order id and payment status.
     */
    private fun showContractDialog(orderId: String, paymentStatus: String) {
        ContractDialog(this) { gotoContractH5(orderId, paymentStatus) }.show()
    }

    /**
     * Builds the contract preview URL. For example, with orderId "A1" and paymentStatus "0",
     * isPayed is 0. Any other status, including an empty string, gives isPayed=1. The client
     * parameter is the app name returned by GSOkHttpUtil followed by "App".
     * BaseSdkConfig.getBaseContext() is asserted non-null here.
     */
    private fun gotoContractH5(orderId: String, paymentStatus: String) {
        val isPayed = !paymentStatus.equals("0")
        ARouter.getInstance().build("/base/GSWeb")
            .withString(
                "url",
                Constants.H5FileHttpStringNew + "previewList.html?orderId=$orderId&isPayed=" + (if (isPayed) 1 else 0) + "&backModel=0&client=" + GSOkHttpUtil.getAppName(
                    BaseSdkConfig.getBaseContext()!!
                ) + "App"
            )
            .withString("type", "0")
            .withBoolean("needShowDialogOnBack", true)
            .navigation()
    }

    //是否延迟刷新一下
    private var delay = false

    /**
     * Calls onViewClicked first so that every static button has a listener before any data
     * arrives, then sets the title and locks the scroll view.
     */
    override fun initView() {
        super.initView()
        onViewClicked()
        findViewById<TextView>(R.id.tv_title_text).text = "订单详情"

        val scrollView: CustomPullToRefreshScrollView =
            findViewById<CustomPullToRefreshScrollView>(R.id.main_sv)
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED) //disable下拉刷新 ，隐藏最上面的刷新view

    }


    /**
     * Wires each top-level button once. Every handler reads the activity fields at tap time, so it
     * always acts on the most recent fillView result.
     */
    fun onViewClicked() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            go2main()
        }

        // Expands the class list from the first two rows to all of subjectList and hides the
        // checkbox. No handler collapses the list again.
        findViewById<CheckBox>(R.id.cb_see_more).setOnClickListener { view ->
            val params = HashMap<String, String>()
            params["pad"] = "order_detail"
            params["aad"] = "GSJYJZD_106"
            val pp1Params: MutableMap<String, String> = HashMap()
            pp1Params["order_id"] = orderId
            pp1Params["refer"] = refer
            params["pp1"] = JSON.toJSONString(pp1Params)
            BIServiceImpl.getInstance().collectClick(params)
            (view as CheckBox).visibility = View.GONE
            // The adapter is created in fillView, so a tap before the first load only sends the BI
            // event and hides the box.
            if (subjectAdapter != null) {
                subjectAdapter!!.clear()
                subjectAdapter!!.addAll(subjectList)
                subjectAdapter!!.notifyDataSetChanged()
            }
        }

        // The checkbox toggles itself before this runs. If the repeat-click check rejects a tap,
        // the check state still changes, but the label and the list keep their previous values.
        findViewById<CheckBox>(R.id.cb_open_preferential).setOnClickListener(View.OnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.cb_open_preferential)) {
                findViewById<CheckBox>(R.id.cb_open_preferential).setText(
                    if (findViewById<CheckBox>(R.id.cb_open_preferential).isChecked)
                        "收起" else "展开"
                )
                if (findViewById<CheckBox>(R.id.cb_open_preferential).isChecked) {
                    findViewById<ListViewForScrollView>(R.id.lv_preferential).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ListViewForScrollView>(R.id.lv_preferential).visibility =
                        View.GONE
                }
            }
        })

        findViewById<CheckBox>(R.id.cb_open_member).setOnClickListener(View.OnClickListener {
            ClickUtils.isNotRepeatClick(R.id.cb_open_member)
            // The CheckBox has already toggled itself.
            // The label and the list visibility are set from the checked state on every tap,
            // including filtered ones.
            findViewById<CheckBox>(R.id.cb_open_member).text =
                if (findViewById<CheckBox>(R.id.cb_open_member).isChecked) "收起" else "展开"
            if (findViewById<CheckBox>(R.id.cb_open_member).isChecked) {
                findViewById<ListViewForScrollView>(R.id.lv_member).visibility = View.VISIBLE
            } else {
                findViewById<ListViewForScrollView>(R.id.lv_member).visibility = View.GONE
            }
        })

        findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            showCancelDialog()
        }

        // Decides what the pay button does. A leftTime of exactly 0 shows the "expired" dialog.
        // Otherwise it logs the click and, when a contract is required, either pays (signStatus
        // 2), shows the contract dialog (contractGenerateType 0) or opens the contract page. For
        // example, needing a contract with signStatus 1 and type 1 opens the web page.
        findViewById<TextView>(R.id.pay_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 倒计时已结束的订单不能再支付，弹窗提示
                if (leftTime == 0L) {
                    val dialogZx = CustomDialogZX(
                        context, "提示", "订单已过期，无法继续支付",
                        "知道了", "知道了", true
                    )
                    dialogZx.dialogShow()
                    dialogZx.setOnBtnClickListener(
                        CancelPayDialogListener(
                            dialogZx,
                            this@NewNormalOrderDetailActivity
                        )
                    )
                } else {
                    /**BI */
                    val params = HashMap<String, String>()
                    params["pad"] = "order_detail"
                    params["aad"] = "GSJYJZD_104"
                    val pp1Params: MutableMap<String, String> = HashMap()
                    pp1Params["order_id"] = orderId
                    pp1Params["refer"] = refer
                    params["pp1"] = JSON.toJSONString(pp1Params)
                    BIServiceImpl.getInstance().collectClick(params)
                    if (isNeedSignContract) {
                        if (signStatus == 2) {
                            gotoShoppingPayActivity()
                        } else if (contractGenerateType == 0) {
                            //0 自动弹窗 1 url
                            showContractDialog(orderId, payStatus)
                        } else {
                            //url展示
                            gotoContractH5(orderId, payStatus)
                        }
                    } else {
                        gotoShoppingPayActivity()
                    }
                }
            }
        })

    }

    /**
     * The milliseconds left on the payment countdown, as of the latest tick. It is forwarded to
     * the pay screen as "lefttime". fillView declares a local variable with the same name, so
     * fillView does not write to this field.
     */
    private var leftTime = 0L

    /**
     * The GSShoppingOrder is only a holder. Its two values are copied straight into intent extras,
     * and the order object itself is not passed on.
     */
    private fun gotoShoppingPayActivity() {
        val shoppingOrder = GSShoppingOrder().apply {
            orderCode = orderId
            amountPayable = AmountPayable
        }
        val intent = Intent(this, ShoppingPayActivity::class.java)
        intent.putExtra("orderCode", shoppingOrder.orderCode)
        intent.putExtra("amountPayable", shoppingOrder.amountPayable)
        //转班
        if (orderT == "1") {
            intent.putExtra("flag", Constants.EXTR_TRANS_PAY)
        } else {
            intent.putExtra("flag", "manager")
        }
        intent.putExtra("lefttime", leftTime) //毫秒
        startActivity(intent)

    }

    private var goMain = false
    /**
     * Shows the progress dialog and starts the detail request. Every reload goes through here,
     * including refresh, cancel, address change and countdown end.
     */
    private fun initData() {
        showProgressDialog()

        // The regular endpoint is the default. Only orderT equal to "1" switches to the
        // transfer-order endpoint.
        var url = "api/v5/weborder/regorderdetail"
        if (!TextUtils.isEmpty(orderT)) {
            if (orderT == "1") {
                url = "api/v6/weborder/transferorderdetail"
            }
        }
        val params = HashMap<String, String>()
        params["orderId"] = orderId

        // The request runs in lifecycleScope, so the coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { fetchCalcPrice(url, params) }
    }


    /**
     * Callable from outside the class (it is internal), for the detail request's error path. It
     * clears the progress dialog before showing any toast.
     */
    internal fun showErrorTips(errorEntity: ErrorEntity) {
        dismissProgressDialog()
        // Errors whose message contains the "request not found" text get a generic retry prompt.
        // Every other error is shown as-is.
        if (errorEntity.message.contains("找不到与请求")) {
            showToast("请尝试重新进入页面")
        } else {
            showToast(errorEntity.message)
        }

    }

    /**
     * Asks the user to confirm cancellation. The buttons are handled by CancelPayConfirmListener,
     * which gets both the dialog and this activity.
     */
    private fun showCancelDialog() {

        val dialogZx = CustomDialogZX(this, "", "确定要取消订单吗？", "取消", "确定")
        dialogZx.dialogShow()
        dialogZx.setOnBtnClickListener(CancelPayConfirmListener(dialogZx, this))
    }

    /**
     * Binds one detail response to the whole screen. A zero payable amount on an unpaid order
     * shows a refresh prompt and returns early. Otherwise it builds the class adapter, fills the
     * discounts for either a transfer or a purchase order, sets the totals, applies the layout for
     * the payment status and stores the contract state for the pay button.
     */
    internal fun fillView(calcPrice: GSCalcPrice) {
        if (!TextUtils.isEmpty(calcPrice.amountPayable)) {
            val amount = calcPrice.amountPayable.toFloat()
            // An unpaid order with a payable amount of zero is treated as data that is not ready
            // yet. For example, "0.00" with status "0" shows the prompt, and both callbacks call
            // initData. Nothing below runs, so the contract fields and payStatus keep their
            // earlier values.
            if (amount == 0f && calcPrice.paymentStatus == "0") {

                EmptyViewUtils.dealNoDataWithBtn(context, findViewById<ConstraintLayout>(R.id.con_no_data), 0, "",
                    "网络延迟，请尝试刷新页面",
                    "刷新页面", {
                        initData()
                    }, {
                        initData()
                    })

                return
            }
        }

        // Hides any refresh prompt left by an earlier zero-amount response before the real content
        // is bound.
        findViewById<ConstraintLayout>(R.id.con_no_data).visibility = View.GONE
        // The adapter is first created over the old subjectList. Its rows are replaced further
        // down, after subjectList is reassigned from the response.
        subjectAdapter = object : CommonAdapter<GSCalcPriceItems>(
            context, R.layout.item_normal_order_class,
            subjectList
        ) {
            override fun onUpdate(helper: BaseAdapterHelper, bean: GSCalcPriceItems, position: Int) {
                Utils.setClassTag(
                    helper.getView<TagTextView>(R.id.tv_name),
                    bean.semester,
                    bean.wayOfTeaching,
                    bean.className
                )
                // Joins the teacher names, each followed by three spaces. For example, teachers A
                // and B give "A   B   ". The prefix depends on whether ClassNatureUtil treats the
                // class name as precision.
                if (bean.teachers != null && bean.teachers.size != 0) {
                    helper.getView<View>(R.id.tv_teachers).visibility = View.VISIBLE
                    var teacherName = ""
                    for (j in 0 until bean.teachers.size) {
                        teacherName += (bean.teachers[j] as GSShoppingTeacherClass).name + "   "
                    }

                    if (ClassNatureUtil.isPrecision(bean.className)) {
                        helper.setText(R.id.tv_teachers, (this@NewNormalOrderDetailActivity.getString(R.string.class_teacher) + ": ") + teacherName)
                    } else {
                        helper.setText(R.id.tv_teachers, "授课：$teacherName")
                    }
                } else {
                    helper.getView<View>(R.id.tv_teachers).visibility = View.GONE
                }
                // The time line is built as the class time, then "共", then regLessonNum, then "讲".
                // For example, time T with 12 lessons gives "T共12讲".
                helper.setText(R.id.tv_time, bean.classTime + "共" + bean.regLessonNum + "讲")
                // The location is shown only when an area name exists and wayOfTeaching is "0" or
                // "2". This branch never hides it again.
                if (!TextUtils.isEmpty(bean.areaName) && bean.wayOfTeaching != null && (bean.wayOfTeaching == "0" || bean.wayOfTeaching == "2")) {
                    helper.setVisible(R.id.tv_location, true)
                    helper.setText(R.id.tv_location, bean.areaName)
                }

                // The buy type is shown only for non-transfer orders (orderType present and not
                // "1") whose item has wayOfTeaching "3" and a non-empty buyTypeText.
                if (!TextUtils.isEmpty(calcPrice.orderType) && calcPrice.orderType != "1" && !TextUtils.isEmpty(
                        bean.buyTypeText
                    ) && bean.wayOfTeaching != null && bean.wayOfTeaching == "3"
                ) {
                    helper.setVisible(R.id.tv_buy_type, true)
                    helper.setText(R.id.tv_buy_type, "购买类型：" + bean.buyTypeText)
                }

                //课程列表
                val llClasses = helper.getView<LinearLayout>(R.id.ll_classes)
                // Rows are recycled, so the section views added for an earlier bean are removed
                // before this bean's sections are inflated.
                llClasses.removeAllViews()

                // Adds one inflated row per section. Each row shows a title built from the
                // semester and section, the start–end lesson range in full-width brackets, and the
                // formatted price.
                for (i in 0 until bean.items.size) {
                    val itemView =
                        LayoutInflater.from(this@NewNormalOrderDetailActivity.context).inflate(R.layout.item_order_class_lv_chaiban, null)
                    val tvClassTitle = itemView.findViewById<TextView>(R.id.tv_class_name)
                    val tvClassTime = itemView.findViewById<TextView>(R.id.tv_class_time)
                    val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)

                    //---数据绑定
                    val item = bean.items[i] as GSShoppingDivClassItem
                    ClassNatureUtil.setSpTitle(tvClassTitle, bean.semester, item.section)
                    tvClassTime.text =
                        "（" + ClassNatureUtil.formatClassTime(item.startLessonNo, item.endLessonNo) + "）"
                    tvPrice.text = "" + StringUtils.formatPrice(item.price)
                    llClasses.addView(itemView)
                }


                helper.getView<View>(R.id.wuliu_tv).visibility = View.GONE
                if (bean.deliverInfos != null && bean.deliverInfos.size > 0) {
                    // Rebuilds the delivery block for this class from its deliverInfos. The list
                    // is checked for being non-empty before the call.
                    addDeliverInfo(bean, calcPrice, helper.getView(R.id.ems_ll))
                }
                helper.getView<View>(R.id.tuifei_tv).visibility = View.GONE
                // 操作按钮计数，超过3个时多余的收进"查看更多"菜单
                var countBtn = 0
                // The counter is set to 1 rather than incremented because this is the first button
                // counted. applyDropStatus "3" opens refund progress, "2" opens the drop request,
                // and any other value hides the button and removes its listener.
                if (!TextUtils.isEmpty(bean.applyDropStatus) && (bean.applyDropStatus == "2" || bean.applyDropStatus == "3")) {
                    countBtn = 1
                    helper.getView<View>(R.id.tuifei_tv).visibility = View.VISIBLE
                    if (bean.applyDropStatus == "3") {
                        helper.setText(R.id.tuifei_tv, "退费进度")
                        helper.getView<View>(R.id.tuifei_tv).setOnClickListener {
                            val params = HashMap<String, String>()
                            params["pad"] = "order_detail"
                            params["aad"] = "GSJYJZD_112"
                            val pp1Params: MutableMap<String, String> = HashMap()
                            pp1Params["class_id"] = bean.classCode
                            pp1Params["refer"] = refer
                            params["pp1"] = JSON.toJSONString(pp1Params)
                            BIServiceImpl.getInstance().collectClick(params)

                            val intent = Intent()
                            intent.setClass(
                                this@NewNormalOrderDetailActivity,
                                NewQuitClassDetailActivity::class.java
                            )
                            intent.putExtra(Constants.EXTR_ORDER_ID, bean.applyWithdrawOrderId)
                            intent.putExtra(Constants.EXTR_CARD_ID, bean.cardCode)
                            // A negative request code makes this behave like startActivity, so
                            // nothing comes back to onActivityResult.
                            startActivityForResult(intent, -1)
                        }
                    } else {    //申请退班
                        helper.setText(R.id.tuifei_tv, "申请退班")
                        helper.getView<View>(R.id.tuifei_tv).setOnClickListener {
                            val params = HashMap<String, String>()
                            params["pad"] = "order_detail"
                            params["aad"] = "GSJYJZD_110"
                            val pp1Params: MutableMap<String, String> = HashMap()
                            pp1Params["class_id"] = bean.classCode
                            pp1Params["refer"] = refer
                            params["pp1"] = JSON.toJSONString(pp1Params)
                            BIServiceImpl.getInstance().collectClick(params)


                            // The whole class bean is serialized to JSON with fastjson and passed
                            // to the drop-class route as "courseDesc".
                            ARouter.getInstance().build("/main/Retired")
                                .withString("courseDesc", JSON.toJSONString(bean))
                                .navigation()
                        }
                    }
                } else {
                    helper.getView<View>(R.id.tuifei_tv).setOnClickListener(null)
                    helper.getView<View>(R.id.tuifei_tv).visibility = View.GONE
                }

                //二维码
                if (bean.qr != null) {
                    if (TextUtils.isEmpty(bean.qr.qrUrl)) {
                        helper.getView<View>(R.id.qrcode_tv).visibility = View.GONE
                    } else {
                        helper.getView<View>(R.id.qrcode_tv).visibility = View.VISIBLE
                        if (bean.qr.qrType == "1")
                            helper.setText(R.id.qrcode_tv, "老师微信")
                        else
                            helper.setText(R.id.qrcode_tv, "班级微信")
                    }
                    countBtn++

                    helper.getView<View>(R.id.qrcode_tv).setOnClickListener {
                        val qrDialog = QrCodeDialog(this@NewNormalOrderDetailActivity, bean.qr)
                        // Only showing the dialog depends on the activity still running. The click
                        // listener is attached either way.
                        if (!isFinishing())
                            qrDialog.dialogShow()
                        // The entity returned by the dialog becomes classQrCodeEntity, and the
                        // save sheet that uses it is opened right after.
                        qrDialog.setClickListener { entity ->
                            classQrCodeEntity = entity
                            showSaveDialog()
                        }
                    }
                } else {
                    helper.getView<View>(R.id.qrcode_tv).visibility = View.GONE
                    helper.getView<View>(R.id.qrcode_tv).setOnClickListener(null)
                }
                var showGoToClass = 0
                var showLubo = 0
                // The go-to-class button is counted and wired unless wayOfTeaching is null, "2" or
                // "4".
                if (bean.wayOfTeaching != null && bean.wayOfTeaching != "2" && bean.wayOfTeaching != "4") {
                    countBtn++
                    helper.getView<View>(R.id.goto_class_tv).setOnClickListener {
                        gotoClassBtn(bean)
                    }
                    showGoToClass = 1
                } else {
                    helper.getView<View>(R.id.goto_class_tv).setOnClickListener(null)
                }
                // Complimentary recorded courses drive two entry points, the free-class row and
                // the recorded button. Both open the same list dialog, and their labels show the
                // count, for example "录播X 3".
                if (bean.complimentaryCourses != null && bean.complimentaryCourses.size != 0) {
                    countBtn++
                    helper.getView<View>(R.id.lubo_tv).setOnClickListener {
                        zkDialog(bean.complimentaryCourses)
                    }

                    helper.getView<View>(R.id.free_class_ll).setOnClickListener {
                        zkDialog(bean.complimentaryCourses)
                    }
                    helper.getView<View>(R.id.free_class_ll).visibility = View.VISIBLE
                    IconHelper.setZKIcon(helper.getView<ImageView>(R.id.ivComp_2))
                    IconHelper.setZKIcon(helper.getView<ImageView>(R.id.ivComp))
                    helper.setText(R.id.class_name_tv, "录播课程X " + bean.complimentaryCourses.size)
                    helper.setText(R.id.lubo_tv, "录播X " + bean.complimentaryCourses.size)
                    showLubo = 1
                } else {
                    helper.getView<View>(R.id.free_class_ll).visibility = View.GONE
                    helper.getView<View>(R.id.lubo_btn).visibility = View.GONE
                    helper.getView<View>(R.id.lubo_btn).setOnClickListener(null)
                    helper.getView<View>(R.id.free_class_ll).setOnClickListener(null)
                }


                // The count reaches 4 only when the refund, QR, go-to-class and recorded buttons
                // are all present. In that case the menu view takes the go-to-class and recorded
                // entries, the standalone recorded button stays hidden, and "check more" opens the
                // menu anchored to itself.
                if (countBtn > 3) {
                    var codDialog: ZKMenuView? = null
                    when (countBtn) {
                        4 -> {
                            if (showGoToClass == 1 && showLubo == 1) {
                                codDialog = ZKMenuView(
                                    this@NewNormalOrderDetailActivity,
                                    1
                                )
                                codDialog?.setText("录播X " + bean.complimentaryCourses.size)
                                helper.getView<View>(R.id.lubo_btn).visibility = View.GONE
                            } else if (showGoToClass == 1) {    //进教室
                                codDialog = ZKMenuView(
                                    this@NewNormalOrderDetailActivity,
                                    0
                                )
                            } else if (showLubo == 1) { //录播
                                codDialog = ZKMenuView(
                                    this@NewNormalOrderDetailActivity,
                                    1
                                )
                                codDialog?.setText("录播X " + bean.complimentaryCourses.size)
                            }
                        }
                        5 -> {
                            if (codDialog == null) {
                                codDialog = ZKMenuView(
                                    this@NewNormalOrderDetailActivity,
                                    2
                                )
                            }
                            codDialog?.setText("录播X " + bean.complimentaryCourses.size)
                        }
                    }
                    if (codDialog != null) {
                        codDialog!!.setClickListener(
                            MenuButtonListener(
                                this@NewNormalOrderDetailActivity,
                                bean
                            )
                        )
                        helper.getView<View>(R.id.check_more_btn).visibility = View.VISIBLE
                        helper.getView<View>(R.id.check_more_btn).setOnClickListener {
                            // The anchor view is set at tap time, right before the menu is shown.
                            codDialog!!.clickedView = helper.getView<View>(R.id.check_more_btn)
                            codDialog!!.show()
                        }
                    }
                } else {
                    // With three buttons or fewer there is no overflow menu, so the recorded
                    // button is shown directly when this class has complimentary courses.
                    if (showLubo == 1) {
                        helper.getView<View>(R.id.lubo_btn).visibility = View.VISIBLE
                    }
                    helper.getView<View>(R.id.check_more_btn).visibility = View.GONE
                    helper.getView<View>(R.id.check_more_btn).setOnClickListener(null)
                }

                // && binds tighter than ||, so the bottom row is hidden for cancelled orders ("2")
                // and for unpaid orders with a positive amount. For example, "0" with "12.50"
                // hides it, while a paid order ("1") shows it and hides the free-class row.
                if (calcPrice.paymentStatus == "2" || calcPrice.paymentStatus == "0" && calcPrice.amountPayable
                        .toFloat() > 0
                ) {
                    helper.getView<View>(R.id.bottom_btn).visibility = View.GONE
                } else {
                    helper.getView<View>(R.id.bottom_btn).visibility = View.VISIBLE
                    helper.getView<View>(R.id.free_class_ll).visibility = View.GONE
                }
            }
        }
        findViewById<ListViewForScrollView>(R.id.lv_class_info).setAdapter(subjectAdapter)


        //折扣优惠
        preferentialAdapter = SysCouponAdapterA(
            getContext(),
            R.layout.item_course_order_preferential, sysPreferentialList
        )

        findViewById<ListViewForScrollView>(R.id.lv_preferential).setAdapter(preferentialAdapter)


        //会员优惠
        memberAdapter = SysCouponAdapterB(
            getContext(),
            R.layout.item_course_order_preferential, memberPreferentialList
        )

        findViewById<ListViewForScrollView>(R.id.lv_member).setAdapter(memberAdapter)

        // Replaces the list with the response items, then shows the first two items when there are
        // three or more. For example, five items show two and display "see more". Zero to two
        // items are shown in full, and the checkbox is hidden.
        subjectList = calcPrice.getItems()
        subjectAdapter?.clear()
        subjectAdapter?.addAll(if (subjectList.size < 3) subjectList else subjectList.subList(0, 2))
        subjectAdapter?.notifyDataSetChanged()
        findViewById<CheckBox>(R.id.cb_see_more).visibility =
            if (subjectList.size < 3) View.GONE else View.VISIBLE
        // The sign is shown as text in front of the absolute value, so a negative total such as
        // -30 shows as "-¥" followed by the formatted 30.
        if (calcPrice.getTotalPrice().toFloat() >= 0) {
            findViewById<TextView>(R.id.tv_class_price).text =
                ("¥" + StringUtils.formatePriceAbs(calcPrice.totalPrice))
        } else {
            findViewById<TextView>(R.id.tv_class_price).text =
                ("-¥" + StringUtils.formatePriceAbs(calcPrice.totalPrice))
        }
        //订单状态描述
        if (calcPrice.orderType == "1") {
            findViewById<TextView>(R.id.order_status_tv).text = "转班订单"

            // The remaining amount is shown only while the transfer order is unpaid ("0") and the
            // value is present.
            if (!TextUtils.isEmpty(calcPrice.remainingAmount) && calcPrice.paymentStatus == "0") {

                findViewById<TextView>(R.id.left_price_num_tv).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.left_price_num_ll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.left_price_num_tv).text = "¥" + StringUtils.formatPrice(
                    calcPrice.remainingAmount
                )
            } else {
                findViewById<TextView>(R.id.left_price_num_tv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.left_price_num_ll).visibility = View.GONE
            }

            //总部优惠
            if (!TextUtils.isEmpty(calcPrice.totleVoucherAmount) && StringUtils.formatPrice(calcPrice.totleVoucherAmount)
                    .toFloat() != 0f
            ) {
                // Shown only when the voucher amount is present and its formatted value parses to
                // a number other than 0. For example, "0.00" hides both the text and its row.
                findViewById<TextView>(R.id.zb_yh_tv).text =
                    "-¥" + StringUtils.formatePriceAbs(calcPrice.totleVoucherAmount)
                findViewById<LinearLayout>(R.id.zb_yh_ll).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.zb_yh_tv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zb_yh_ll).visibility =
                    View.GONE
            }
        } else {
            findViewById<TextView>(R.id.order_status_tv).text = "购课订单"

            findViewById<LinearLayout>(R.id.class_num_layout).visibility = View.VISIBLE
            // Displays the class count from the response followed by "个", for example "2个".
            findViewById<TextView>(R.id.tv_class_num).text = "${calcPrice.getClassNum()}个"
            findViewById<TextView>(R.id.left_price_num_tv).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.left_price_num_ll).visibility =
                View.GONE
            //礼品优惠
            if (calcPrice.getComplimentaryCoursesNum() > 0) {
                // The complimentary course count is displayed as a bare number. Both the row and
                // the number are hidden when the count is 0 or below.
                findViewById<LinearLayout>(R.id.llCompPar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCompNum).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCompNum).text = "" + calcPrice.getComplimentaryCoursesNum()
            } else {
                findViewById<LinearLayout>(R.id.llCompPar).visibility = View.GONE
                findViewById<TextView>(R.id.tvCompNum).visibility = View.GONE
            }

            //折扣优惠
            if (calcPrice.cdAndSysCoupons != null) {
                // The list field is reassigned here, but the adapter created above got the earlier
                // list. The new rows reach it through clear and addAll, and the row is shown only
                // when the list is non-empty.
                this.sysPreferentialList = calcPrice.cdAndSysCoupons.getItems()
                preferentialAdapter?.clear()
                preferentialAdapter?.addAll(sysPreferentialList)

                findViewById<TextView>(R.id.tv_preferential_price).text =
                    "-¥" + AmountUtils.convert(calcPrice.cdAndSysCoupons.getAmount())
                findViewById<TextView>(R.id.tv_has_preferential).text =
                    "已享" + calcPrice.cdAndSysCoupons.getItems().size + "种优惠"
                val visible = if (sysPreferentialList.isNotEmpty()) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.ll_preferential).visibility = visible
                findViewById<LinearLayout>(R.id.ll_preferential_expand).visibility = visible
            } else {
                findViewById<LinearLayout>(R.id.ll_preferential).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_preferential_expand).visibility = View.GONE
            }

            //会员优惠
            if (calcPrice.memberCoupons != null) {
                // Same pattern as the discount list. The adapter is refilled from the new member
                // coupon items, and the row and expand area are hidden when the list is empty.
                this.memberPreferentialList = calcPrice.memberCoupons.getItems()

                memberAdapter?.clear()
                memberAdapter?.addAll(memberPreferentialList)

                findViewById<TextView>(R.id.tv_member_deprice).text =
                    "-¥" + AmountUtils.convert(calcPrice.memberCoupons.getAmount())
                findViewById<TextView>(R.id.tv_has_member).text =
                    "已享" + calcPrice.memberCoupons.getItems().size + "种优惠"
                val visible = if (memberPreferentialList.isNotEmpty()) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.ll_member).visibility = visible
                findViewById<LinearLayout>(R.id.ll_member_expand).visibility = visible
            } else {
                findViewById<LinearLayout>(R.id.ll_member).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_member_expand).visibility = View.GONE
            }

            //赠币优惠
            if (!TextUtils.isEmpty(calcPrice.goldCoinAmount) && StringUtils.formatPrice(calcPrice.goldCoinAmount).toFloat() != 0f) {
                // Like the other deduction lines, gold coins are shown as "-¥" plus the formatted
                // amount. They appear only when the parsed value is non-zero.
                findViewById<TextView>(R.id.gold_num_tv).text =
                    "-¥" + StringUtils.formatPrice(calcPrice.goldCoinAmount)
                findViewById<LinearLayout>(R.id.gold_num_ll).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.gold_num_tv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.gold_num_ll).visibility = View.GONE
            }

            //余额抵扣
            if (!TextUtils.isEmpty(calcPrice.accountBalanceAmount) && StringUtils.formatPrice(calcPrice.accountBalanceAmount)
                    .toFloat() != 0f
            ) {
                findViewById<TextView>(R.id.left_fee_tv).text =
                    "-¥" + StringUtils.formatPrice(calcPrice.accountBalanceAmount)
                findViewById<LinearLayout>(R.id.left_fee_ll).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.left_fee_tv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.left_fee_ll).visibility = View.GONE
            }
            //优惠券
            if (!TextUtils.isEmpty(calcPrice.couponUsedAmount) && StringUtils.formatPrice(calcPrice.couponUsedAmount)
                    .toFloat() != 0f
            ) {
                findViewById<TextView>(R.id.copuon_price_tv).text =
                    "-¥" + StringUtils.formatPrice(calcPrice.couponUsedAmount)
                findViewById<RelativeLayout>(R.id.coupon_rl).visibility =
                    View.VISIBLE
            } else {
                findViewById<TextView>(R.id.copuon_price_tv).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.coupon_rl).visibility =
                    View.GONE
            }

        }

        findViewById<StrokeTextView>(R.id.order_id_tv).text =calcPrice.orderCode
        // Copies the order code shown on screen to the system clipboard as a plain-text clip.
        findViewById<TextView>(R.id.copy_btn).setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            val cmData: ClipData = ClipData.newPlainText("订单号", calcPrice.orderCode)
            cm.setPrimaryClip(cmData)
            InMainUtil.showInMain("复制成功")
        }

        // The payable amount fills both the summary line and the bottom pay figure. A negative
        // value is displayed as "-¥" plus its absolute value.
        if (calcPrice.amountPayable.toFloat() >= 0) {
            findViewById<TextView>(R.id.total_price_tv).text =
                "¥" + StringUtils.formatPrice(calcPrice.amountPayable)

            findViewById<TextView>(R.id.pay_num_tv).text =
                "¥" + StringUtils.formatPrice(calcPrice.amountPayable)
        } else {
            findViewById<TextView>(R.id.total_price_tv).text =
                "-¥" + StringUtils.formatePriceAbs(calcPrice.amountPayable)
            findViewById<TextView>(R.id.pay_num_tv).text =
                "-¥" + StringUtils.formatePriceAbs(calcPrice.amountPayable)
        }

        // These rows are first made visible for every status. Each payment-status branch below
        // then hides the ones it does not use, so a reload starting from an earlier state stays
        // consistent.
        findViewById<RelativeLayout>(R.id.bottom_price_rl).visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.order_id_ll).visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.order_payway_ll).visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.order_time_ll).visibility =
            View.VISIBLE
        findViewById<View>(R.id.pay_line).visibility = View.VISIBLE
        findViewById<View>(R.id.pay_line_1).visibility = View.VISIBLE
        findViewById<View>(R.id.gold_num_line).visibility = View.VISIBLE
        // The server tip text fills the top banner. For an unpaid order it is also the template
        // that MyCount formats with the time left.
        if (!TextUtils.isEmpty(calcPrice.tips)) {
            findViewById<TextView>(R.id.top_tip_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.top_tip_tv).text = calcPrice.tips
        } else {
            findViewById<TextView>(R.id.top_tip_tv).visibility = View.GONE
        }
        // The paymentStatus values handled are "0" unpaid, "2" cancelled, "1" completed, "3"
        // refund failed and "4" refunding. Any other value keeps the default visibility set just
        // above.
        when (calcPrice.paymentStatus) {
            "0" //待付款
            -> {

                // The server sends seconds. For example, 900 becomes 900000 ms. A value of 0 or
                // less means the order has expired and takes the closed layout.
                val leftTime: Long = calcPrice.expiredAfterSeconds * 1000L//转毫秒
                if (leftTime > 0) {
                    findViewById<ImageView>(R.id.order_status_iv).setBackgroundResource(0)   //待支付 非过期状态 为0，不显示背景
                    findViewById<RelativeLayout>(R.id.bottom_price_rl).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.order_id_ll).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.order_payway_ll).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.order_time_ll).visibility =
                        View.GONE
                    findViewById<View>(R.id.pay_line).visibility = View.GONE
                    findViewById<View>(R.id.gold_num_line).visibility = View.GONE
                    findViewById<View>(R.id.pay_line_1).visibility = View.GONE
                    // Ticks once a second and rewrites the top banner from the tips template.
                    // onTick also updates the leftTime field that the pay button reads.
                    count = MyCount(
                        leftTime,
                        1000,
                        findViewById<TextView>(R.id.top_tip_tv),
                        calcPrice.getTips() ?: ""
                    )
                    count!!.start()
                    findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.bottom_panel).visibility =
                        View.VISIBLE

                } else {
                    //订单过期
                    findViewById<ImageView>(R.id.order_status_iv).setBackgroundResource(R.drawable.icon_order_status_close)   //订单关闭状态
                    // An expired unpaid order is displayed like a cancelled one, with the cancel
                    // time as the handling time and no bottom pay panel.
                    findViewById<RelativeLayout>(R.id.bottom_price_rl).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.order_id_ll).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.pay_line).visibility = View.VISIBLE
                    findViewById<View>(R.id.pay_line_1).visibility = View.VISIBLE
                    findViewById<View>(R.id.gold_num_line).visibility = View.VISIBLE

                    findViewById<LinearLayout>(R.id.order_payway_ll).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.order_time_ll).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.order_time_des).text = "办理时间"
                    findViewById<StrokeTextView>(R.id.order_time_tv).text =
                        DateUtils.string2Data(calcPrice.cancelOn)
                    findViewById<TextView>(R.id.pay_des_tv).text = "需付款："

                    findViewById<View>(R.id.bottom_line).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.bottom_panel).visibility =
                        View.GONE
                }

            }
            "2" -> {   //已取消

                // A cancelled order shows the close icon, the cancel time labelled as handling
                // time, and no payment method or pay panel.
                findViewById<ImageView>(R.id.order_status_iv).setBackgroundResource(R.drawable.icon_order_status_close)   //订单关闭状态

                findViewById<RelativeLayout>(R.id.bottom_price_rl).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.order_id_ll).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.pay_line).visibility = View.VISIBLE
                findViewById<View>(R.id.pay_line_1).visibility = View.VISIBLE
                findViewById<View>(R.id.gold_num_line).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.order_payway_ll).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.order_time_ll).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.order_time_des).text = "办理时间"
                findViewById<StrokeTextView>(R.id.order_time_tv).text =
                    DateUtils.string2Data(calcPrice.cancelOn)
                findViewById<TextView>(R.id.pay_des_tv).text = "需付款："
                findViewById<View>(R.id.bottom_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bottom_panel).visibility =
                    View.GONE
            }
            "1"    //已完成
            -> {
                // A negative payable amount on a completed order uses a different status icon from
                // a normal paid order.
                if (calcPrice.amountPayable.toFloat() >= 0) {
                    findViewById<ImageView>(R.id.order_status_iv).setBackgroundResource(R.drawable.icon_order_status_pay)   //已支付
                } else {
                    findViewById<ImageView>(R.id.order_status_iv).setBackgroundResource(R.drawable.icon_order_status_exist)
                }
                findViewById<RelativeLayout>(R.id.bottom_price_rl).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.order_id_ll).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.pay_line).visibility = View.VISIBLE
                findViewById<View>(R.id.pay_line_1).visibility = View.VISIBLE
                findViewById<View>(R.id.gold_num_line).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.order_payway_ll).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.order_time_ll).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.order_time_des).text = "付款时间"
                findViewById<StrokeTextView>(R.id.order_time_tv).text =
                    DateUtils.string2Data(calcPrice.payTime)
                findViewById<TextView>(R.id.pay_des_tv).text = "实付款："
                // Each known payment name sets its own icon and label. Any other name, or a null
                // name, is shown as combined payment with the generic icon.
                val payway = if (calcPrice.payTypeName != null) calcPrice.payTypeName else null
                var topDrawable: Drawable? = null
                if (payway != null) {
                    when (payway) {
                        "微信支付" -> {
                            topDrawable = getCompatDrawable(R.drawable.icon_order_pay_wx)
                            findViewById<StrokeTextView>(R.id.order_payway_tv).text = "微信支付"
                        }
                        "支付宝" -> {
                            topDrawable = getCompatDrawable(R.drawable.icon_order_pay_ali)
                            findViewById<StrokeTextView>(R.id.order_payway_tv).text = "支付宝"
                        }
                        "银行卡" -> {
                            topDrawable = getCompatDrawable(R.drawable.icon_order_pay_bank)
                            findViewById<StrokeTextView>(R.id.order_payway_tv).text = "银行卡"
                        }
                        "现金支付" -> {
                            topDrawable = getCompatDrawable(R.drawable.icon_order_pay_crash)
                            findViewById<StrokeTextView>(R.id.order_payway_tv).text = "现金支付"
                        }
                        "余额支付" -> {
                            topDrawable = getCompatDrawable(R.drawable.icon_order_pay_left)
                            findViewById<StrokeTextView>(R.id.order_payway_tv).text = "余额支付"
                        }
                        else -> {
                            topDrawable = getCompatDrawable(R.drawable.icon_order_pay_other)
                            findViewById<StrokeTextView>(R.id.order_payway_tv).text = "综合支付"
                        }
                    }
                } else {
                    topDrawable = getCompatDrawable(R.drawable.icon_order_pay_other)
                    findViewById<StrokeTextView>(R.id.order_payway_tv).text = "综合支付"
                }
                // The chosen icon is set as the left compound drawable, even though the variable
                // is named topDrawable.
                findViewById<StrokeTextView>(R.id.order_payway_tv).setCompoundDrawablesWithIntrinsicBounds(
                    topDrawable,
                    null,
                    null,
                    null
                )
                findViewById<View>(R.id.bottom_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bottom_panel).visibility =
                    View.GONE
            }
            "3" //退款失败
            -> {

                // A failed refund replaces the server tip with a fixed message and hides both the
                // time row and the payment method row.
                findViewById<TextView>(R.id.top_tip_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.top_tip_tv).text = "退款失败，请拨打电话 010-00000000 办理人工退款，我们将竭诚为您服务。"
                findViewById<ImageView>(R.id.order_status_iv).setBackgroundResource(R.drawable.icon_order_status_failed)   //退款失败
                findViewById<RelativeLayout>(R.id.bottom_price_rl).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.order_id_ll).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.pay_line).visibility = View.VISIBLE
                findViewById<View>(R.id.pay_line_1).visibility = View.VISIBLE
                findViewById<View>(R.id.gold_num_line).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.order_payway_ll).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.order_time_ll).visibility =
                    View.GONE
                findViewById<TextView>(R.id.pay_des_tv).text = "需付款："
                findViewById<View>(R.id.bottom_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bottom_panel).visibility =
                    View.GONE
            }
            "4" //退款中
            -> {

                findViewById<TextView>(R.id.top_tip_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.top_tip_tv).text = "正在处理退款中，请您耐心等待…"
                findViewById<ImageView>(R.id.order_status_iv).setBackgroundResource(R.drawable.icon_order_status_quit)   //退款中
                findViewById<RelativeLayout>(R.id.bottom_price_rl).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.order_id_ll).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.pay_line).visibility = View.VISIBLE
                findViewById<View>(R.id.pay_line_1).visibility = View.VISIBLE
                findViewById<View>(R.id.gold_num_line).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.order_payway_ll).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.order_time_ll).visibility =
                    View.GONE
                findViewById<TextView>(R.id.pay_des_tv).text = "需付款："
                findViewById<View>(R.id.bottom_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bottom_panel).visibility =
                    View.GONE
            }
        }
        // These values are stored last, so the pay button uses this response's amount, contract
        // state and payment status. The early zero-amount return skips all of them.
        AmountPayable = calcPrice.amountPayable

        // Without contractStatus, the three contract fields keep their previous values, or their
        // defaults on a first load.
        if (calcPrice.contractStatus != null) {
            isNeedSignContract = calcPrice.contractStatus.isNeedSignContract
            signStatus = calcPrice.contractStatus.status
            contractGenerateType = calcPrice.contractStatus.contractGenerateType
        }
        payStatus = calcPrice.paymentStatus
    }

    /**
     * The delivery entry whose address change was last requested. changeAdd reads its card code
     * and id after the address picker returns.
     */
    private var currentDeliverInfoEntity: DeliverInfoEntity? = null//这个用在修改收货地址
    /**
     * The value 0 makes the pay button show the contract dialog, and any other value opens the
     * contract web page.
     */
    private var contractGenerateType = 0

    /**
     * Clears the container and inflates one delivery row per entry, because the class row that
     * holds it is recycled.
     */
    private fun addDeliverInfo(bean: GSCalcPriceItems, calcPrice: GSCalcPrice, ll: ViewGroup) {
        ll.removeAllViews()
        val deliverInfos = bean.getDeliverInfos()
        if (deliverInfos != null) {
            for (i in deliverInfos.indices) {
                val deliverInfo = deliverInfos[i]
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.item_normal_order_class_state, null)
                if (itemView == null) continue
                fillDeliverInfo(itemView, deliverInfo, bean, calcPrice)
                ll.addView(itemView)
            }
        }
    }

    /**
     * Fills one delivery row. Statuses 0 and 4 hide both the logistics part and the address part.
     * Other statuses show the status text and the address. Status 1 allows an address change, 2
     * colours the status green, and 3 also makes the status open the tracking screen.
     */
    private fun fillDeliverInfo(
        itemView: View, item: DeliverInfoEntity?, bean: GSCalcPriceItems,
        calcPrice: GSCalcPrice
    ) {
        itemView.findViewById<View>(R.id.ems_rl).setOnClickListener(null)
        val addressRl = itemView.findViewById<View>(R.id.addressRl)
        // With a null item, both safe-call comparisons are true, so the row is shown with only the
        // parts that do not need item data.
        if (item?.getDeliverStatus() != 0 && item?.getDeliverStatus() != 4) {
            if (TextUtils.isEmpty(item?.getDeliverStatusText())) {
                itemView.findViewById<View>(R.id.ems_rl).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.ems_rl).visibility = View.VISIBLE
                val emsStatusTv = itemView.findViewById<StrokeTextView>(R.id.ems_status_tv)
                emsStatusTv?.text = item?.getDeliverStatusText()
                val emsStatusTitle = itemView.findViewById<StrokeTextView>(R.id.ems_status_title)
                if (emsStatusTitle != null) {
                    // The title starts as the default gift-pack wording. For textbook classes in
                    // the quality build, semesters "1", "2" and "4" pick their own gift-pack
                    // names. For non-textbook items it becomes a plain logistics label, and any
                    // textbook name is added in full-width brackets.
                    var textStr = "有料礼包物流状态："
                    if (item != null && item.IsTextbookClass) {
                        if (BaseUtils.isQuality()) {
                            when (bean.semester) {
                                "1" -> textStr = "有福礼包物流状态："
                                "2" -> textStr = "有谱礼包物流状态："
                                "4" -> textStr = "有果礼包物流状态："
                            }
                        }
                    } else {
                        textStr = "物流状态："
                    }
                    if (item != null && item.TextbookName != null && item.TextbookName.isNotEmpty()) {
                        textStr += "（${item.TextbookName}）"
                    }
                    emsStatusTitle.text = textStr
                }

            }

            //收货信息
            addressRl.visibility = View.VISIBLE
            if (item != null && item.getDeliveryAddress() != null) {
                val address = item.getDeliveryAddress()
                val name_tv = itemView.findViewById<TextView>(R.id.name_tv)
                if (name_tv != null) {
                    name_tv.text =
                        if (!address.getContacts().isNullOrBlank()) "收件人：${address.getContacts()}" else ""
                }
                val phone_tv = itemView.findViewById<TextView>(R.id.phone_tv)
                if (phone_tv != null) {
                    phone_tv.text = address.getContactNumber()
                }
                val detail_tv = itemView.findViewById<TextView>(R.id.detail_tv)
                if (detail_tv != null) {
                    // Joins province, city, area and detail address with no separators, skipping
                    // blank parts. If every part is blank, the text is empty.
                    val builder = StringBuilder()
                    if (!address.getProvince().isNullOrBlank()) builder.append(address.getProvince())
                    if (!address.getCity().isNullOrBlank()) builder.append(address.getCity())
                    if (!address.getArea().isNullOrBlank()) builder.append(address.getArea())
                    if (!address.getAddress().isNullOrBlank()) builder.append(address.getAddress())
                    detail_tv.text = if (builder.isBlank()) "" else builder.toString()
                }
            }

            when (item?.getDeliverStatus()) {
                1 -> {
                    val changeTv = itemView.findViewById<TextView>(R.id.changeTv)
                    changeTv.visibility = View.VISIBLE
                    changeTv.click({
                        // Remembers which delivery entry is being edited before the confirm dialog
                        // appears, because changeAdd needs it after the picker result arrives.
                        currentDeliverInfoEntity = item
                        val dialogZx = CustomDialogZX(
                            this@NewNormalOrderDetailActivity, "",
                            "订单中的地址信息为您的收货地址，是否确认修改？", "取消", "确认"
                        )
                        dialogZx.dialogShow()
                        dialogZx.setOnBtnClickListener(
                            AddressPickListener(
                                this@NewNormalOrderDetailActivity,
                                dialogZx, calcPrice
                            )
                        )
                    })
                }
                2 -> {
                    //更改物流状态颜色
                    val emsStatusTv = itemView.findViewById<StrokeTextView>(R.id.ems_status_tv)
                    if (emsStatusTv != null) {
                        emsStatusTv.setTextColor(Color.parseColor("#4DCA10"))
                    }
                    itemView.findViewById<TextView>(R.id.changeTv).visibility = View.GONE
                }
                3 -> {//点击跳转物流页面
                    itemView.findViewById<TextView>(R.id.changeTv).visibility = View.GONE
                    val emsStatusTv = itemView.findViewById<StrokeTextView>(R.id.ems_status_tv)
                    if (emsStatusTv != null) {
                        emsStatusTv.text = emsStatusTv.text.toString() + " >"
                        emsStatusTv.setTextColor(Color.parseColor("#4DCA10"))
                        // Logs the click, then opens the tracking screen with the order code and
                        // class code. The delivery id is added only when the class has delivery
                        // entries, and it is taken from this row's item and converted to an Int.
                        emsStatusTv.setOnClickListener {

                            val params = HashMap<String, String>()
                            params["pad"] = "order_detail"
                            params["aad"] = "GSJYJZD_111"
                            val pp1Params: MutableMap<String, String> = HashMap()
                            pp1Params["class_id"] = bean.classCode
                            pp1Params["refer"] = refer
                            params["pp1"] = JSON.toJSONString(pp1Params)
                            BIServiceImpl.getInstance().collectClick(params)
                            val intent = Intent()
                            intent.setClass(this@NewNormalOrderDetailActivity, DeliveryActivity::class.java)
                            intent.putExtra(Constants.EXTR_ORDER_ID, calcPrice.orderCode)
                            intent.putExtra(Constants.EXTR_COURSE_ID, bean.classCode)
                            val deliverInfos = bean.getDeliverInfos()
                            if (deliverInfos != null && !deliverInfos.isEmpty()) {
                                intent.putExtra(Constants.EXTR_DELIVER_ID, item?.getId()!!.toInt())
                            }
                            startActivity(intent)
                        }
                    }
                }
            }
        } else {
            itemView.findViewById<View>(R.id.ems_rl).visibility = View.GONE
            addressRl.visibility = View.GONE
        }
    }


    /**
     * Returns the page name used by BaseActivity.
     */
    override fun pageName(): String {
        return "订单详情"
    }

    /**
     * Cancels the running countdown so it stops updating the banner and does not call initData
     * after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (count != null) {
            count!!.cancel()
            count = null
        }
    }

    /**
     * When ignore is true, the success toast is suppressed once the cancel response arrives. The
     * click is logged before the request is sent.
     */
    internal fun cancelPay(ignore: Boolean) {
        val params = HashMap<String, String>()
        params["pad"] = "order_detail"
        params["aad"] = "GSJYJZD_105"
        val pp1Params: MutableMap<String, String> = HashMap()
        pp1Params["order_id"] = orderId
        pp1Params["refer"] = refer
        params["pp1"] = JSON.toJSONString(pp1Params)
        BIServiceImpl.getInstance().collectClick(params)

        val parms = HashMap<String, String>()
        // The request needs the logged-in student's code, and the !! throws if
        // Variables.gsStudentInfo is null.
        val info: GSStudentInfo = Variables.gsStudentInfo!!
        parms["StudentCode"] = info.code
        parms["OrderCode"] = orderId
        GSOkHttpUtil.requestPOST(
            false, context,
            Constants.GSNewHttpString + "api/V3/WebOrder/CancelOrder", parms,
            requestSuccess(this, { dealCancelPay(it, ignore) })
        )

    }

    /**取消订单结果处理
     *
     * @param msg 接口返回数据
     * @param ignore 为true时不提示取消成功
     */
    private fun dealCancelPay(msg: String, ignore: Boolean) {
        // A non-null parse result counts as success. The reload waits 2000 ms, then stops the old
        // countdown and calls initData. A null result only dismisses the dialog, and a parse
        // exception is printed without dismissing it.
        try {
            val entity: GSResultData<*>? = GSRemoteDataUtil.parse(msg, GSShoppingOrder::class.java)
            if (entity != null) {
                handler.postDelayed({
                    dismissProgressDialog()
                    if (!ignore) {
                        InMainUtil.showInMain("取消订单成功")
                    }
                    if (count != null) {
                        count!!.cancel()
                        count = null
                    }
                    initData()
                }, 2000)
            } else {
                dismissProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The discount, member and class adapters are created in fillView and are null before the
     * first successful load.
     */
    var memberAdapter: CommonAdapter<GSCalcPriceSysCouponsItems>? = null
    var preferentialAdapter: CommonAdapter<GSCalcPriceSysCouponsItems>? = null

    var subjectAdapter: CommonAdapter<GSCalcPriceItems>? = null
    /**
     * subjectList holds every class returned. The class adapter may show only its first two items
     * until "see more" is tapped.
     */
    var subjectList: List<GSCalcPriceItems> = ArrayList<GSCalcPriceItems>()
    var sysPreferentialList: List<GSCalcPriceSysCouponsItems> = ArrayList<GSCalcPriceSysCouponsItems>()
    var memberPreferentialList: List<GSCalcPriceSysCouponsItems> = ArrayList<GSCalcPriceSysCouponsItems>()
    /**
     * The back key takes the same path as the title bar's back icon, so goMain also applies to it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 点击后退键时的动作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go2main()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Finishes the current activity through ActivityCollector. When the screen was opened with
     * GOTO_MAIN, it then opens the order list with an item count of 1.
     */
    private fun go2main() {
        ActivityCollector.getAppManager().finishActivity()
        if (goMain) {
            ARouter.getInstance().build("/main/orderList").withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1).navigation()
        }
    }

    /**
     * Only an OK result with REQUEST_CODE_CT and a GSAddress whose contacts field is non-empty
     * reaches changeAdd. Anything else is ignored.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_CT && data != null) {
                val bundle = data.getExtras()
                if (bundle != null) {
                    val address = bundle.getSerializable(Constants.EXTR_ADDRESS) as GSAddress?
                    if (address != null) {
                        if (!TextUtils.isEmpty(address.getContacts())) {
                            changeAdd(address)
                        }
                    }
                }
            }
        }

    }

    /**
     * Checks the picked address before sending it. The contacts, province, city and area names and
     * ids, and the detail address must all be present. The phone number must be exactly 11
     * characters and start with "1", so a 10-digit number is rejected. The first failed check
     * shows a toast and stops.
     */
    private fun changeAdd(bean: GSAddress) {

        val param = HashMap<String, Any?>()
        if (TextUtils.isEmpty(bean.getContacts())) {
            InMainUtil.showInMain("收货人姓名不能为空")
            return
        }
        param["Contacts"] = bean.getContacts()
        if (TextUtils.isEmpty(bean.getContactNumber()) || !bean.getContactNumber().startsWith("1") || bean.getContactNumber().length != 11) {
            InMainUtil.showInMain("请填写正确格式的手机号码")
            return
        }
        param["ContactNumber"] = bean.getContactNumber()

        if (TextUtils.isEmpty(bean.getArea()) || TextUtils.isEmpty(bean.getCity()) || TextUtils.isEmpty(bean.getProvince()) || TextUtils.isEmpty(
                bean.getAreaId()
            ) || TextUtils.isEmpty(bean.getCityId()) || TextUtils.isEmpty(bean.getProvinceId())
        ) {
            InMainUtil.showInMain("请选择所在的地区")
            return
        }
        param["Area"] = bean.getArea()
        param["AreaId"] = bean.getAreaId()
        param["City"] = bean.getCity()
        param["CityId"] = bean.getCityId()
        param["Province"] = bean.getProvince()
        param["ProvinceId"] = bean.getProvinceId()

        val deliverInfoEntity: DeliverInfoEntity? = currentDeliverInfoEntity
        // If no delivery entry was remembered, CardCode and Id are put in the map as null values.
        param["CardCode"] = deliverInfoEntity?.getCardCode()
        param["Id"] = deliverInfoEntity?.getId()


        if (TextUtils.isEmpty(bean.getAddress())) {
            InMainUtil.showInMain("详细地址不能为空")
            return
        }
        param["Address"] = bean.getAddress()
        param["OrderCode"] = orderId
        GSOkHttpUtil.requestPOST(
            false, Constants.GSNewHttpString + "api/userDeliveryAddress/ChangeOrderAddress", param,
            requestSuccess(this, { dealChangeAdd(it) })
        )
    }

    /**
     * The result type is checked after a 1000 ms delay. "0" reloads the order, "2" clears the
     * cached user and logs out, "10" opens the profile completion page, and any other type shows
     * the message. A message saying the address can no longer be changed gets a dialog instead,
     * and "request not found" messages show nothing.
     */
    private fun dealChangeAdd(msg: String) {
        try {
            val entity: GSResultData<*> = GSRemoteDataUtil.praseDataWithError(msg, Any::class.java)
            handler.postDelayed({
                dismissProgressDialog()
                if (entity.getResultType() == "0") {  //成功
                    initData()
                } else if (entity.getResultType() == "2") {   //信息存在问题,需重新登录
                    UserInfoManager.cleanUserInfoCache(this@NewNormalOrderDetailActivity)
                    UserInfoManager.logout()
                } else if (entity.getResultType() == "10") {  //完善信息
                    ARouter.getInstance().build("/user/perfectInfo").navigation()
                } else {
                    val mag: String = entity.getMessage()
                    if (mag.contains("不能修改")) {  //不能修改
                        val dialogZx = CustomDialogZX(getContext(), "", "您的订单中发货状态已有更新，不能修改地址", "知道了", "知道了", true)
                        dialogZx.dialogShow()
                        dialogZx.setOnBtnClickListener(DismissOnlyListener(dialogZx))
                    } else if (!mag.contains("找不到与请求")) {
                        InMainUtil.showInMain(entity.getMessage())
                    }
                }
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Logs the click, then shows the complimentary course list at the bottom of the screen with a
     * transparent background. The width is set after show() so the attributes apply to the created
     * window.
     */
    internal fun zkDialog(linkList: List<GSCourse>) {
        val params = HashMap<String, String>()
        params["pad"] = "order_detail"
        params["aad"] = "GSJYJZD_107"
        val pp1Params: MutableMap<String, String> = HashMap()
        pp1Params["order_id"] = orderId
        pp1Params["refer"] = refer
        params["pp1"] = JSON.toJSONString(pp1Params)
        BIServiceImpl.getInstance().collectClick(params)

        val alertDialog: AlertDialog = AlertDialog.Builder(getContext(), R.style.WinDialog).create()
        val view: View = getLayoutInflater().inflate(R.layout.dialog_order_zk, null)
        val classLv: ListView = view.findViewById<ListView>(R.id.class_lv) as ListView
        val zkNumTv: TextView = view.findViewById<TextView>(R.id.zk_num_tv) as TextView
        val closeTitle: TextView = view.findViewById<TextView>(R.id.close_title) as TextView
        zkNumTv.text = "共" + linkList.size + "个课程"
        classLv.setAdapter(
            ClassListAdapter(
                linkList,
                getContext(),
                R.layout.item_giving_lessons
            )
        )
        closeTitle.setOnClickListener { alertDialog.dismiss() }
        alertDialog.setView(view)
        alertDialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!isFinishing) {
            alertDialog.setView(view)
            val window = alertDialog.getWindow()
            window!!.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            alertDialog.show()
            // The width comes from the default display of the host activity's window manager, so
            // the sheet spans the screen.
            val m = (getContext() as BaseActivity).getWindowManager()
            val d = m.getDefaultDisplay()
            val p: WindowManager.LayoutParams = alertDialog.getWindow()!!.getAttributes()
            p.width = d.width //设置dialog的宽度为当前手机的宽度
            alertDialog.getWindow()!!.setAttributes(p)
        }
    }

    /**
     * Every class opens the same guide page. wayOfTeaching "3" adds tab=2, and a ShareEntity is
     * passed so the web page can be shared.
     */
    internal fun gotoClassBtn(bean: GSCalcPriceItems) {
        var gotoUrl = Constants.H5FileHttpStringNew + "feedback.html?btnType=9"
        if (bean.wayOfTeaching == "3") {
            gotoUrl += "&tab=2"
        }
        /**BI */
        val params = HashMap<String, String>()
        params["pad"] = "order_detail"
        params["aad"] = "GSJYJZD_109"
        val pp1Params: MutableMap<String, String> = HashMap()
        pp1Params["class_id"] = bean.classCode
        pp1Params["refer"] = refer
        params["pp1"] = JSON.toJSONString(pp1Params)
        BIServiceImpl.getInstance().collectClick(params)
        val shareEntity = ShareEntity()
        shareEntity.title = "如何上课"
        shareEntity.desc = "点击查看" + BXConfig.APP_NAME + "课程上课操作指南，高效上课！"
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", gotoUrl)
            .withString("type", "2")
            .withSerializable("3", shareEntity)
            .navigation()

    }

    /**
     * The BI event uses the QR type as refer and the global Constants.qr_order_id rather than this
     * screen's orderId. The !! requires the QR dialog to have set classQrCodeEntity first.
     */
    private fun showSaveDialog() {

        val params = HashMap<String, String>()
        params["pad"] = "order_success"
        params["aad"] = "GSJYJZD_155"
        val pp1Params: MutableMap<String, String> = HashMap()
        pp1Params["refer"] = classQrCodeEntity!!.qrType
        pp1Params["order_id"] = Constants.qr_order_id
        params["pp1"] = JSON.toJSONString(pp1Params)
        BIServiceImpl.getInstance().collectClick(params)


        val dialog: BottomSheetDialog = BottomSheetDialog(this)
        val contentView = View.inflate(this, R.layout.dialog_save_image_layout, null)

        val txt_picture: View = contentView.findViewById(R.id.stv_saveImage)
        txt_picture.setOnClickListener {
            dialog.dismiss()
            requestSaveImagePermission()
        }

        val txt_cancel: View = contentView.findViewById(R.id.stv_cancel)
        txt_cancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(contentView)
        // The bottom-sheet container is made transparent so only the custom layout's background
        // shows. The window animation is replaced with NullAnimationDialog.
        val mParent = dialog.getDelegate().findViewById<View>(R.id.design_bottom_sheet)!!
        mParent.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        val window = dialog.getWindow()
        window!!.setWindowAnimations(R.style.NullAnimationDialog)
        dialog.show()
    }

    /**
     * Counts down in steps of countDownInterval. Each tick formats tipStr with the time left into
     * leftTimeTv and stores that time in the activity's leftTime.
     */
    inner class MyCount(
        millisInFuture: Long,
        countDownInterval: Long,
        private val leftTimeTv: TextView,
        private val tipStr: String
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * When the time runs out, it shows a zero-time banner, waits 2000 ms behind a progress
         * dialog, and reloads. The reload then finds the order expired and switches to the closed
         * layout.
         */
        override fun onFinish() {
            cancel()
            leftTimeTv.text = DateUtils.mile2colorTime(tipStr, 0)
            showProgressDialog()
            handler.postDelayed({
                dismissProgressDialog()
                initData()
            }, 2000)
        }

        override fun onTick(millisUntilFinished: Long) {
            leftTimeTv.text = DateUtils.mile2colorTime(tipStr, millisUntilFinished)
            leftTime = millisUntilFinished
        }

    }

    /**
     * The image is downloaded only once the save permission is granted and a qrUrl exists. A
     * denial is handled by PermissionDeniedHandler.
     */
    private fun requestSaveImagePermission() {
        requestPermission(this,
            PermissionScene.SAVE_IMAGE,
            success = { classQrCodeEntity?.qrUrl?.let { qrcode -> saveImage(qrcode) } },
            result = PermissionDeniedHandler)
    }

    /**
     * Glide's submit().get() blocks until the file is downloaded, so it runs on the IO dispatcher.
     * Any failure leaves the holder empty, and the main-thread step then reports that the save
     * failed.
     */
    private fun saveImage(qrcode: String) {
        showProgressDialog()
        lifecycleScope.launch {
            val file: Ref.ObjectRef<File> = Ref.ObjectRef()
            withContext(Dispatchers.IO){
                try {
                    val save = Glide.with(this@NewNormalOrderDetailActivity)
                        .downloadOnly()
                        .load(qrcode)
                        .submit()
                    file.element = save.get()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            withContext(Dispatchers.Main){
                saveImageToLocal(file.element)
            }
        }
    }

    /**
     * Copies the downloaded file into the gallery only if it exists. The progress dialog is
     * dismissed on both outcomes.
     */
    internal fun saveImageToLocal(file: File?) {
        if (file != null && file.exists()) {
            FileUtils.saveImageToGallery(this, file)
            dismissProgressDialog()
            showToast("保存成功")
        } else {
            dismissProgressDialog()
            showToast("保存失败")
        }
    }
}
