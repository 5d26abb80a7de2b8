/*
 * Shows the refund detail for one class withdrawal order, keyed by an order id and a card code
 * read from the launching intent. onCreate reads the extras, initView wires the title bar and
 * buttons, and initData fetches the detail in a lifecycle coroutine and hands it to fillView.
 * fillView maps the status code to labels, fills the class block, builds the progress list from
 * the logs, and fills the amount rows. The cancel button posts a cancel request; after one second
 * dealCancelPay calls initData again, so fillView can run more than once on the same views. The
 * back key and the title back arrow both leave through go2main.
 */
package com.soldador.main.studentapp.mine.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.google.gson.reflect.TypeToken
import com.soldador.base.entity.GSOrderList
import com.soldador.base.entity.GSQuitOrderDetail
import com.soldador.base.entity.GSShoppingOrder
import com.soldador.base.global.Constants
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.ui.widget.QuitClassProgressBarLayout
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.StringUtils
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.main.R
import com.soldador.main.util.Utils
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under this path, so other screens can open it by the path string instead
 * of the class.
 */
@Route(path = "/app/NewQuitClassDetailActivity")
class NewQuitClassDetailActivity : BaseActivity() {
    /**
     * Read from the GOTO_MAIN extra, defaulting to false; go2main uses it to decide whether to
     * open the order list after leaving.
     */
    private var goMain = false
    /**
     * Falls back to an empty string when the extra is missing. It is sent as orderId to the detail
     * request, to the chat and to the click event, and as ApplyId in the cancel request.
     */
    private var orderId = ""
    /**
     * Sent as cardCode to the detail request and the chat, and as CardCode in the cancel request.
     */
    private var cardCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quit_class_detail_new)
        orderId = intent.getStringExtra(Constants.EXTR_ORDER_ID) ?: ""
        cardCode = intent.getStringExtra(Constants.EXTR_CARD_ID) ?: ""
        goMain = intent.getBooleanExtra(Constants.GOTO_MAIN, false)
        // Missing ids only raise a toast; initView and initData still run, and the request goes
        // out with the empty values.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(cardCode)) {
            showToast("数据获取失败请重试")
        }
        // initView runs before initData, so the title bar and click listeners exist before any
        // response can arrive.
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        bindViewClick()
        findViewById<TextView>(R.id.tv_title_text).text = "退费详情"
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_title_right).setImageResource(R.drawable.icon_advice_title)

        // Opens the support chat under the "exitOrderDetail" key, passing both ids so the
        // conversation carries this order's context.
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            QiYvUtil.openChat(
                "exitOrderDetail",
                Pair("cardCode", cardCode),
                Pair("orderId", orderId)
            )
        }
    }

    private fun bindViewClick() {
        // The title back arrow and the hardware back key (onKeyDown) take the same exit path.
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { go2main() }
        // The cancel button is made visible only by the progress adapter when the status is "0";
        // every other status hides it.
        findViewById<Button>(R.id.cancel_btn).setOnClickListener { cancelPay() }
    }

    private fun initData() {
        // The dialog is dismissed either at the top of fillView or in the trailing lambda given to
        // execute.
        showProgressDialog()
        val map = HashMap<String, String>()
        map["orderId"] = orderId
        map["cardCode"] = cardCode
        lifecycleScope.launch {
            // The anonymous TypeToken subclass keeps the full generic type
            // BaseResponse<GSQuitOrderDetail>, which erasure would otherwise drop, so the response
            // is parsed into the right type.
            val type = object : TypeToken<BaseResponse<GSQuitOrderDetail>>() {}.type
            val result: HttpResult<GSQuitOrderDetail> =
                GSOkHttpUtil.get("api/V5/WebOrder/RefundOrderDetail", map, type)
            // fillView is passed as a function reference, so the detail bean flows straight into
            // it.
            execute(result, ::fillView) {
                dismissProgressDialog()
            }
        }
    }

    /**
     * Every read of bean uses a safe call up to the logs check. A null bean, missing or empty
     * logs, or an empty status all end in the else branch at the bottom, which toasts and
     * finishes.
     */
    fun fillView(bean: GSQuitOrderDetail?) {
        dismissProgressDialog()
        // "0" and "1" both read as submitted, "2" as refunding, "3" as refunded, "4" as failed
        // (and shows order_tips), and "5" and "6" as closed. Any other value leaves the label as
        // it was.
        when (bean?.status) {
            "0" -> {
                findViewById<TextView>(R.id.order_status_tv).text = "提交成功"
            }
            "1" -> {
                findViewById<TextView>(R.id.order_status_tv).text = "提交成功"
            }
            "2" -> {
                findViewById<TextView>(R.id.order_status_tv).text = "退款中"
            }
            "3" -> {
                findViewById<TextView>(R.id.order_status_tv).text = "已退款"
            }
            "4" -> {
                findViewById<TextView>(R.id.order_status_tv).text = "退款失败"
                findViewById<TextView>(R.id.order_tips).visibility = View.VISIBLE
            }
            "5","6" -> {
                findViewById<TextView>(R.id.order_status_tv).text = "退班关闭"
            }
        }
        // Keeps characters 0–9 and 11–18 and joins them with a space. For example, a value shaped
        // "YYYY-MM-DDThh:mm:ss.fff" becomes "YYYY-MM-DD hh:mm:ss". Values of 18 characters or
        // fewer leave the time text unchanged.
        bean?.statusTime?.let {
            if (it.length > 18) findViewById<TextView>(R.id.order_time_tv).text =
                it.substring(0, 10) + " " + it.substring(11, 19)
        }

        // A null amount is passed to formatPrice as an empty string, so the price text is always
        // set.
        findViewById<TextView>(R.id.real_price_tv).text =
            "¥" + StringUtils.formatPrice(bean?.amount ?: "")
        bean?.refundedClass?.let { refundedClass ->
            Utils.setClassTag(
                findViewById<TagTextView>(R.id.name_tv),
                refundedClass.semester,
                refundedClass.wayOfTeaching,
                refundedClass.className
            )
            // Names are joined with "、". For example, teachers A, B and C give "A、B、C". A null or
            // empty list hides the teacher line.
            refundedClass.teachers.let {
                if (it != null && it.isNotEmpty()) {
                    findViewById<TextView>(R.id.course_teacher_tv).visibility = View.VISIBLE

                    var string = ""
                    for (index in 0 until it.size) {
                        string += if (index == 0) {
                            "${it[index].name}"
                        } else {
                            "、${it[index].name}"
                        }
                    }
                    // The label prefix depends on ClassNatureUtil.isPrecision for the class name.
                    // One case uses the class_teacher string resource with ": ", the other uses
                    // "授课：".
                    if (ClassNatureUtil.isPrecision(refundedClass.className)) {
                        findViewById<TextView>(R.id.course_teacher_tv).text =
                            "${getString(R.string.class_teacher)}: $string"
                    } else {
                        findViewById<TextView>(R.id.course_teacher_tv).text = "授课：$string"
                    }
                } else {
                    findViewById<TextView>(R.id.course_teacher_tv).visibility = View.GONE
                }
            }
            // The class time, or nothing if it is null, is followed by the lesson count. For
            // example, classTime "Mon 9:00" with lessonNum 12 gives "Mon 9:00共12讲".
            findViewById<TextView>(R.id.course_time_tv).text =
                "${refundedClass.classTime ?: ""}共${refundedClass.lessonNum}讲"
            // The address shows only when areaName is non-empty and wayOfTeaching is "0" or "2".
            // This method never sets it back to GONE, so after a reload it stays visible once
            // shown.
            if (!TextUtils.isEmpty(refundedClass.areaName) && refundedClass.wayOfTeaching != null && (refundedClass.wayOfTeaching == "0" || refundedClass.wayOfTeaching == "2")) {
                findViewById<TextView>(R.id.course_address_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.course_address_tv).text = refundedClass.areaName
            }
            // Like the address, this row is only ever made visible here and never hidden again.
            if (!TextUtils.isEmpty(refundedClass.remainingLesson)) {
                findViewById<TextView>(R.id.course_refund_num_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.course_refund_num_tv).text = "退费课次：${refundedClass.remainingLesson}"
            }
        }
        // Copied into a local val so that both the null check and the adapter closure below see
        // the same non-null list.
        val logs = bean?.logs
        if (bean != null && logs != null && logs.isNotEmpty() && !TextUtils.isEmpty(bean.status)) {
            findViewById<ListViewForScrollView>(R.id.progress_lv).visibility = View.VISIBLE
            // The adapter builds one row per log entry. Row 0 also drives the page-level progress
            // bar and the cancel button, so those are updated whenever the first row is bound.
            findViewById<ListViewForScrollView>(R.id.progress_lv).adapter =
                object : CommonAdapter<GSOrderList>(
                    context, R.layout.item_quit_class_detail_list, logs
                ) {
                    override fun onUpdate(
                        helper: BaseAdapterHelper,
                        item: GSOrderList,
                        position: Int
                    ) {
                        val createdOn = item.createdOn
                        if (createdOn != null) {
                            // Uses the same 19-character trim as statusTime, then swaps "-" for
                            // "/". "YYYY-MM-DD hh:mm:ss" becomes "YYYY/MM/DD hh:mm:ss". Shorter or
                            // null values leave time_tv untouched.
                            if (createdOn.length > 18) {
                                helper.setText(
                                    R.id.time_tv, (createdOn.substring(0, 10) + " " + createdOn.substring(
                                        11,
                                        19
                                    )).replace("-", "/")
                                )
                            }
                        }

                        // Position 0 shows the current step, and its look depends on the order
                        // status. When logs has one entry, that row takes this branch, never the
                        // last-row branch.
                        if (position == 0) {
                            // Each status sets the progress bar stage and flag: "0" gives 1/true
                            // and shows cancel, "2" gives 2/true, "3" gives 3/true with darker
                            // text, "1", "5" and "6" give 1/true, and "4" gives 3/false with the
                            // failed layout. Any other status leaves row 0 and the bar unset.
                            when (bean.status) {
                                "0" -> {
                                    findViewById<QuitClassProgressBarLayout>(R.id.quit_progress_ll).setStatus(
                                        1, true
                                    )
                                    findViewById<Button>(R.id.cancel_btn).visibility = View.VISIBLE

                                    helper.getView<View>(R.id.doing_ll).visibility = View.VISIBLE
                                    // The first line is made INVISIBLE rather than GONE when there
                                    // is only one log, so it keeps its space but draws nothing.
                                    helper.getView<View>(R.id.first_line_doing).visibility =
                                        if (logs.size == 1) View.INVISIBLE else View.VISIBLE
                                    // Each branch sets all three containers (doing, done, failed),
                                    // so a row's look depends only on the branch it takes.
                                    helper.getView<View>(R.id.done_ll).visibility = View.GONE
                                    helper.getView<View>(R.id.failed_ll).visibility = View.GONE
                                    helper.setTextColor(R.id.time_tv, Color.parseColor("#989EA6"))
                                    helper.setText(R.id.content_tv, item.log)
                                    helper.setTextColor(R.id.content_tv, Color.parseColor("#989EA6"))
                                }
                                "2" -> {
                                    findViewById<QuitClassProgressBarLayout>(R.id.quit_progress_ll).setStatus(
                                        2, true
                                    )
                                    findViewById<Button>(R.id.cancel_btn).visibility = View.GONE

                                    helper.getView<View>(R.id.doing_ll).visibility = View.VISIBLE
                                    helper.getView<View>(R.id.first_line_doing).visibility =
                                        if (logs.size == 1) View.INVISIBLE else View.VISIBLE
                                    helper.getView<View>(R.id.done_ll).visibility = View.GONE
                                    helper.getView<View>(R.id.failed_ll).visibility = View.GONE
                                    helper.setTextColor(R.id.time_tv, Color.parseColor("#989EA6"))
                                    helper.setText(R.id.content_tv, item.log)
                                    helper.setTextColor(R.id.content_tv, Color.parseColor("#989EA6"))
                                }
                                "3" -> {
                                    findViewById<QuitClassProgressBarLayout>(R.id.quit_progress_ll).setStatus(
                                        3, true
                                    )
                                    findViewById<Button>(R.id.cancel_btn).visibility = View.GONE
                                    helper.getView<View>(R.id.doing_ll).visibility = View.VISIBLE
                                    helper.getView<View>(R.id.first_line_doing).visibility =
                                        if (logs.size == 1) View.INVISIBLE else View.VISIBLE
                                    helper.getView<View>(R.id.done_ll).visibility = View.GONE
                                    helper.getView<View>(R.id.failed_ll).visibility = View.GONE
                                    helper.setTextColor(R.id.time_tv, Color.parseColor("#616568"))
                                    helper.setText(R.id.content_tv, item.log)
                                    helper.setTextColor(R.id.content_tv, Color.parseColor("#616568"))
                                }
                                "1","5","6" -> {
                                    findViewById<QuitClassProgressBarLayout>(R.id.quit_progress_ll).setStatus(
                                        1, true
                                    )
                                    findViewById<Button>(R.id.cancel_btn).visibility = View.GONE

                                    helper.getView<View>(R.id.doing_ll).visibility = View.VISIBLE
                                    helper.getView<View>(R.id.first_line_doing).visibility =
                                        if (logs.size == 1) View.INVISIBLE else View.VISIBLE
                                    helper.getView<View>(R.id.done_ll).visibility = View.GONE
                                    helper.getView<View>(R.id.failed_ll).visibility = View.GONE
                                    helper.setTextColor(R.id.time_tv, Color.parseColor("#989EA6"))
                                    helper.setText(R.id.content_tv, item.log)
                                    helper.setTextColor(R.id.content_tv, Color.parseColor("#989EA6"))
                                }
                                "4" -> {
                                    findViewById<QuitClassProgressBarLayout>(R.id.quit_progress_ll).setStatus(
                                        3, false
                                    )
                                    findViewById<Button>(R.id.cancel_btn).visibility = View.GONE

                                    helper.getView<View>(R.id.doing_ll).visibility = View.GONE
                                    helper.getView<View>(R.id.done_ll).visibility = View.GONE
                                    helper.getView<View>(R.id.failed_ll).visibility = View.VISIBLE
                                    helper.setTextColor(R.id.time_tv, Color.parseColor("#616568"))
                                    // For the failed status, the first row shows fixed failure
                                    // text instead of item.log.
                                    helper.setText(R.id.content_tv, "退款失败")
                                    helper.setTextColor(R.id.content_tv, Color.parseColor("#616568"))
                                }
                            }
                        } else if (position == logs.size - 1) {
                            helper.getView<View>(R.id.doing_ll).visibility = View.GONE
                            helper.getView<View>(R.id.done_ll).visibility = View.VISIBLE
                            helper.getView<View>(R.id.first_line_done).visibility = View.INVISIBLE
                            helper.getView<View>(R.id.failed_ll).visibility = View.GONE
                            helper.setTextColor(R.id.content_tv, Color.parseColor("#989EA6"))
                            helper.setTextColor(R.id.time_tv, Color.parseColor("#989EA6"))
                            helper.setText(R.id.content_tv, item.log)
                        } else {
                            helper.getView<View>(R.id.doing_ll).visibility = View.GONE
                            helper.getView<View>(R.id.done_ll).visibility = View.VISIBLE
                            helper.getView<View>(R.id.first_line_done).visibility = View.VISIBLE
                            helper.getView<View>(R.id.failed_ll).visibility = View.GONE
                            helper.setTextColor(R.id.content_tv, Color.parseColor("#989EA6"))
                            helper.setTextColor(R.id.time_tv, Color.parseColor("#989EA6"))
                            helper.setText(R.id.content_tv, item.log)
                        }
                    }
                }

            // Rows ll1 to ll8 each hide when their field is empty. The gold rows ll5, ll6 and ll8
            // also hide when formatPrice's result parses to 0f, so a zero gold value is never
            // shown.
            if (TextUtils.isEmpty(bean.lesson)) {
                findViewById<LinearLayout>(R.id.ll1).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv1).text = "${bean.lesson}次"
            }
            if (TextUtils.isEmpty(bean.remainingLesson)) {
                findViewById<LinearLayout>(R.id.ll2).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv2).text = "${bean.remainingLesson}次"
            }
            if (TextUtils.isEmpty(bean.realPayAmount)) {
                findViewById<LinearLayout>(R.id.ll3).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv3).text = "¥${StringUtils.formatPrice(bean.realPayAmount)}"
            }
            if (TextUtils.isEmpty(bean.usedAmount)) {
                findViewById<LinearLayout>(R.id.ll4).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll4).visibility = View.VISIBLE
                // Used cash and used gold are shown with a leading "-" because they are taken off
                // the paid totals.
                findViewById<TextView>(R.id.tv4).text = "-¥${StringUtils.formatPrice(bean.usedAmount)}"
            }
            if (TextUtils.isEmpty(bean.realPayGold) || StringUtils.formatPrice(bean.realPayGold).toFloat() == 0f) {
                findViewById<LinearLayout>(R.id.ll5).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll5).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv5).text = "${StringUtils.formatPrice(bean.realPayGold)}个"
            }
            if (TextUtils.isEmpty(bean.usedGold) || StringUtils.formatPrice(bean.usedGold).toFloat() == 0f) {
                findViewById<LinearLayout>(R.id.ll6).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll6).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv6).text = "-${StringUtils.formatPrice(bean.usedGold)}个"
            }
            if (TextUtils.isEmpty(bean.amount)) {
                findViewById<LinearLayout>(R.id.ll7).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll7).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv7).text = "¥${StringUtils.formatPrice(bean.amount)}"
            }
            if (TextUtils.isEmpty(bean.gold) || StringUtils.formatPrice(bean.gold).toFloat() == 0f) {
                findViewById<LinearLayout>(R.id.ll8).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll8).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv8).text = "${StringUtils.formatPrice(bean.gold)}个"
            }
        } else {
            // Reached when bean is null, logs is null or empty, or status is empty. The user sees
            // a retry toast, and finishActivity is called on ActivityCollector.
            InMainUtil.showInMain("数据获取失败请重试")
            ActivityCollector.getAppManager().finishActivity()
        }
    }

    //点击撤销申请
    private fun cancelPay() {
        // Records a click event with fixed page and action codes. The order id is JSON-encoded
        // under pp1.
        val map = hashMapOf("pad" to "tfxq", "aad" to "GSJYJZD_127")
        val paramsMap2 = hashMapOf<String, Any>("order_id" to orderId)
        map["pp1"] = JSON.toJSONString(paramsMap2)
        BIServiceImpl.getInstance().collectClick(map)

        // The cancel endpoint takes the card code as CardCode and this screen's orderId as
        // ApplyId.
        val params = HashMap<String, Any>()
        params["CardCode"] = cardCode
        params["ApplyId"] = orderId
        // requestSuccess wraps the handler, so the raw response string reaches dealCancelPay.
        GSOkHttpUtil.requestPOST(
            false,
            context,
            appendServerUrl("api/V3/ApplyWithdraw/CancelApplyWithdraw"),
            params,
            requestSuccess {
                dealCancelPay(it)
            })
    }

    /**
     * A non-null parse into GSShoppingOrder counts as success. After a 1000 ms delay the dialog is
     * dismissed, a success toast is shown, and initData refetches so the page shows the new
     * status. A null parse only dismisses the dialog. Exceptions are caught and printed.
     */
    private fun dealCancelPay(httpData: String) {
        try {
            val parse = GSRemoteDataUtil.parse(httpData, GSShoppingOrder::class.java)
            if (parse != null) {
                handler.postDelayed({
                    dismissProgressDialog()
                    InMainUtil.showInMain("退班撤销成功")
                    initData()
                }, 1000)
            } else {
                dismissProgressDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back is consumed by returning true, so the default back handling does not also run; go2main
     * handles leaving instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                go2main()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Calls finishActivity on ActivityCollector first. Then, only when goMain is true, it starts
     * MyOrderListActivity with 3 under EXTR_ORDER_ITEM_COUNT.
     */
    private fun go2main() {
        ActivityCollector.getAppManager().finishActivity()
        if (goMain) {
            val intent = Intent()
            intent.setClass(this, MyOrderListActivity::class.java)
            intent.putExtra(Constants.EXTR_ORDER_ITEM_COUNT, 3)
            startActivity(intent)
        }
    }

    /**
     * Returns the same text that initView sets as the title.
     */
    override fun pageName(): String {
        return "退费详情"
    }
}
