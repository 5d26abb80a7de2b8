/*
 * Binds a list of orders into rows, each with a nested course list from createCourseAdapter, and
 * sends row, course, pay, cancel and contract taps to MyOrderListClickListener. A row takes one of
 * three layouts: refund orders (kind "2") take their amount, date and refund state from the first
 * course; unpaid orders with a positive amount get pay and cancel buttons and a countdown; all
 * other orders show a paid, closed or plain total. Countdowns are kept in timerList by orderId,
 * apart from the row views, so the pay tap can read the remaining milliseconds. When a countdown
 * ends it removes itself and asks the listener to reload the list. The context field is set in
 * onCreateViewHolder, which RecyclerView always calls before the first bind.
 */
package com.soldador.main.studentapp.mine.order

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSOrderList
import com.soldador.base.global.GSLog
import com.soldador.base.ui.widget.IconHelper
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.DateUtils
import com.soldador.base.utils.StringUtils
import com.soldador.main.R
import com.soldador.main.inter.MyOrderListClickListener
import com.soldador.main.util.Utils

class OderListAdapter(private val orderData: List<GSOrderList>,
                      private val mListener: MyOrderListClickListener) : RecyclerView.Adapter<OderListAdapter.ViewHolder>() {
    /**
     * Shared by every holder and only meaningful during one bind call: it holds the course adapter
     * made for the row being bound, so the click listener near the end of bind can be attached to
     * it.
     */
    private var lvAdapter: CommonRecyclerAdapter<GSCourse>? = null
    /**
     * Captured from the parent in onCreateViewHolder. It is used for drawables and strings in bind
     * and in displayAreaOrTeacher, so nothing here may run before a holder has been created.
     */
    private lateinit var context: Context
    /**
     * Keyed by orderId. A later bind of the same order keeps its running entry, a reloaded order
     * replaces it, and the pay click reads the remaining time from here.
     */
    val timerList: HashMap<String, MyCount> = HashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        this.context = parent.context
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_list_new, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(orderData[position])
    }

    override fun getItemCount(): Int {
        return orderData.size
    }

    /**
     * Views are looked up once per holder. Because holders are recycled, bind sets the visibility
     * of the top bar and of the pay, cancel and contract buttons again on each call.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var topLl: LinearLayout = itemView.findViewById(R.id.top_ll)

        var repayLv: RecyclerView = itemView.findViewById(R.id.repay_lv)

        var repayOrderCodeTv: TextView = itemView.findViewById(R.id.repay_order_code_tv)

        var repayOrderStatusTv: TextView = itemView.findViewById(R.id.repay_order_status_tv)

        var repayDesTv: TextView = itemView.findViewById(R.id.repay_des_tv)

        var rePriceTv: TextView = itemView.findViewById(R.id.re_price_tv)

        var goPayBtn: TextView = itemView.findViewById(R.id.go_pay_btn)

        var checkHt: TextView = itemView.findViewById(R.id.check_ht)

        var cancelBtn: TextView = itemView.findViewById(R.id.cancel_btn)

        fun bind(bean: GSOrderList) {
            // Cleared first so that, if this bind creates no course adapter (a refund order with
            // no items), the item click listener below is not attached to the adapter left over
            // from the previously bound row.
            lvAdapter = null
            // Reset because an earlier unpaid or other-status order bound to this recycled holder
            // may have hidden it.
            topLl.visibility = View.VISIBLE
            // kind "2" is a refund order
            if (bean.kind != null && bean.kind.equals("2")) {
                goPayBtn.visibility = View.GONE
                cancelBtn.visibility = View.GONE
                // A refund order's price, exit date and withdraw status are read only from
                // items[0]. With a null or empty item list, the texts and the nested list keep
                // whatever the holder showed before.
                if (bean.items != null && bean.items.size > 0) {
                    val course: GSCourse = bean.items[0]
                    rePriceTv.text = "¥" + StringUtils.formatePriceAbs(course.price)
                    repayOrderCodeTv.text = "办理时间：" + DateUtils.string2Data(course.exitOn)
                    repayDesTv.text = "退费金额："
                    displayPayStatus(repayOrderStatusTv, course.applyWithdrawStatus)
                    // An empty kind makes onUpdate skip displayPurchaseType, so refund rows never
                    // show the purchase type line.
                    lvAdapter = createCourseAdapter(context, "", bean.items)
                    repayLv.adapter = lvAdapter
                }
            } else {
                // status "0": not yet paid
                if (bean.status != null && bean.status.equals("0") && (bean.amount
                                ?: "0").toFloat() > 0) {
                    // The timer runs in milliseconds, e.g. expiredAfterSeconds 900 gives 900000 ms
                    // ticking every 1000 ms. The identity check (!==) keeps a running timer when
                    // the same order object is bound again during scrolling. A reloaded list holds
                    // new objects, so the old timer is cancelled and replaced. When there is no
                    // entry, null !== bean is true and a timer starts.
                    if (bean.expiredAfterSeconds * 1000 > 0 && timerList[bean.orderId]?.order !== bean) {
                        timerList[bean.orderId]?.cancel()
                        var countDownTimer = MyCount(bean.expiredAfterSeconds * 1000,
                                1000)
                        countDownTimer.order = bean
                        countDownTimer.start()
                        timerList[bean.orderId] = countDownTimer
                    }
                    goPayBtn.visibility = View.VISIBLE
                    cancelBtn.visibility = View.VISIBLE
                    topLl.visibility = View.GONE
                    rePriceTv.text = "¥" + StringUtils.formatePriceAbs(bean.amount)
                    repayDesTv.text = "共" + bean.items.size + "个课程" + "  应付款："

                    lvAdapter = createCourseAdapter(context, bean.kind, bean.items)
                    repayLv.adapter = lvAdapter

                    // The remaining time falls back to 0 when no timer exists, for example when
                    // expiredAfterSeconds is 0 or the timer has already finished and removed
                    // itself. Contract status and generate type default to 0 when contractStatus
                    // is null.
                    goPayBtn.setOnClickListener {
                        GSLog.d("OrderListAdapter", "pay--->" + (timerList[bean.orderId] != null))
                        mListener.onPay(bean.orderId,
                                bean.kind,
                                bean.amount,
                                timerList[bean.orderId]?.leftTime ?: 0,
                                bean.contractStatus != null
                                        && bean.contractStatus.isNeedSignContract(),
                                bean.status,
                                bean.contractStatus?.status ?: 0,
                                bean.contractStatus?.contractGenerateType ?: 0,
                        )
                    }
                    cancelBtn.setOnClickListener {
                        mListener.onCancel(bean.orderId, bean.kind)
                    }

                } else {
                    goPayBtn.visibility = View.GONE
                    cancelBtn.visibility = View.GONE
                    // Negative amounts are shown with a "-¥" prefix and all others with "¥". Both
                    // go through formatePriceAbs.
                    if (bean.amount.toFloat() >= 0) {
                        rePriceTv.text = "¥" + StringUtils.formatePriceAbs(bean.amount)
                    } else if (bean.amount.toFloat() < 0) {
                        rePriceTv.text = "-¥" + StringUtils.formatePriceAbs(bean.amount)
                    }
                    if (bean.status == "1") {
                        repayOrderCodeTv.text = "付款时间：" + DateUtils.string2Data(bean.payTime)
                        repayDesTv.text = "共" + bean.items.size + "个课程" + "  实付款："
                        repayOrderStatusTv.setTextColor(Color.parseColor("#989EA6"))

                        // A null payTypeName is matched as an empty string. That string, and any
                        // name not listed, falls to "综合支付" with the generic icon. Each branch sets
                        // the label and returns the drawable that is placed to the left of the
                        // text below.
                        var drawable = when (if (bean.payTypeName != null) bean.payTypeName else "") {
                            "微信支付" -> {
                                repayOrderStatusTv.text = "微信支付"
                                context.resources.getDrawable(R.drawable.icon_order_pay_wx)
                            }
                            "支付宝" -> {
                                repayOrderStatusTv.text = "支付宝"
                                context.resources.getDrawable(R.drawable.icon_order_pay_ali)
                            }
                            "银行卡" -> {
                                repayOrderStatusTv.text = "银行卡"
                                context.resources.getDrawable(R.drawable.icon_order_pay_bank)
                            }
                            "余额支付" -> {
                                repayOrderStatusTv.text = "余额支付"
                                context.resources.getDrawable(R.drawable.icon_order_pay_left)
                            }
                            "现金支付" -> {
                                repayOrderStatusTv.text = "现金支付"
                                context.resources.getDrawable(R.drawable.icon_order_pay_crash)
                            }
                            else -> {
                                repayOrderStatusTv.text = "综合支付"
                                context.resources.getDrawable(R.drawable.icon_order_pay_other)
                            }
                        }
                        repayOrderStatusTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    } else if (bean.status == "2") {
                        // Closed orders show the cancel time and clear any pay-type icon left on
                        // this recycled view by a paid order.
                        repayOrderCodeTv.text = "办理时间：" + DateUtils.string2Data(bean.cancelOn)
                        repayDesTv.text = "共" + bean.items.size + "个课程" + "  需付款："
                        repayOrderStatusTv.text = "已关闭"
                        repayOrderStatusTv.setTextColor(Color.parseColor("#323A43"))
                        repayOrderStatusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    } else {
                        // Any other status hides the top bar and shows only the course count and
                        // total.
                        topLl.visibility = View.GONE
                        repayDesTv.text = "共" + bean.items.size + "个课程" + "  实付款："
                    }
                    lvAdapter = createCourseAdapter(context, bean.kind, bean.items)
                    repayLv.adapter = lvAdapter
                }
            }
            // Tapping a course in the nested list opens the same order as tapping the row itself.
            lvAdapter?.setOnItemClickListener { holder: RecyclerView.ViewHolder?, view: View?, i: Int ->
                mListener.onOrderItemClick(bean)
            }
            itemView.setOnClickListener {
                mListener.onOrderItemClick(bean)
            }

            // The contract button appears only when contractStatus exists and reports that signing
            // is needed. Its tap passes the order status along with the contract status and
            // generate type.
            if (bean.contractStatus != null
                    && bean.contractStatus.isNeedSignContract()) {
                checkHt.visibility = View.VISIBLE
                checkHt.setOnClickListener {
                    mListener.onCheckOrderHt(bean.orderId,
                            bean.status, bean.contractStatus.status, bean.contractStatus.contractGenerateType)
                }
            } else {
                checkHt.visibility = View.GONE
            }
        }
    }

    /**
     * Maps a refund course's applyWithdrawStatus to a label and color: "0" and "1" are submitted
     * (green), "2" refunding (green), "3" refunded, "4" failed (red), and "5" and "6" both show
     * class-exit closed. Any other value leaves the view as it was.
     */
    private fun displayPayStatus(repayOrderStatusTv: TextView, status: String) {
        when (status) {
            "2" -> {
                repayOrderStatusTv.text = "退款中"
                repayOrderStatusTv.setTextColor(Color.parseColor("#4DCA10"))
            }
            "3" -> {
                repayOrderStatusTv.text = "已退款"
                repayOrderStatusTv.setTextColor(Color.parseColor("#323A43"))
            }
            "4" -> {
                repayOrderStatusTv.text = "退款失败"
                repayOrderStatusTv.setTextColor(Color.parseColor("#FF7662"))
            }
            "5" -> {
                repayOrderStatusTv.text = "退班关闭"
                repayOrderStatusTv.setTextColor(Color.parseColor("#323A43"))
            }
            "6" -> {
                repayOrderStatusTv.text = "退班关闭"
                repayOrderStatusTv.setTextColor(Color.parseColor("#323A43"))
            }
            "0",
            "1" -> {
                repayOrderStatusTv.text = "提交成功"
                repayOrderStatusTv.setTextColor(Color.parseColor("#4DCA10"))
            }
        }
    }

    /**
     * One countdown per unpaid order. It records the remaining time and points back to the order
     * object it was started for, which bind compares by identity.
     */
    inner class MyCount : CountDownTimer {
        var leftTime: Long = 0
        var order: GSOrderList? = null
        /**
         * Removing by value finds this timer's entry without needing its key. refreshList(true)
         * then asks the listener to reload, so the expired order can be shown with its new status.
         */
        override fun onFinish() {
            this.cancel()
            timerList.values.remove(this)
            mListener.refreshList(true)
        }

        /**
         * leftTime is what the pay tap passes on. It stays 0 until the first tick arrives.
         */
        override fun onTick(millisUntilFinished: Long) {
            this.leftTime = millisUntilFinished
        }

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间
         */
        constructor(millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {}
    }

    /**
     * Builds the nested adapter for one order's courses. Each cell shows the tagged name, time and
     * lesson count, area or teacher, price, and the complimentary recording block. The purchase
     * type is added only when kind is non-empty.
     */
    private fun createCourseAdapter(context: Context,
                                    kind: String,
                                    items: List<GSCourse>): CommonRecyclerAdapter<GSCourse> {
        return object : CommonRecyclerAdapter<GSCourse>(context,
                R.layout.item_order_list_class_list_new,
                items) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSCourse, position: Int) {
                displayCourseName(helper, item)
                displayOrderTime(helper, item)
                displayAreaOrTeacher(helper, item)
                if (!TextUtils.isEmpty(kind)) {
                    displayPurchaseType(helper, kind, item)
                }
                helper.setText(R.id.price_tv, StringUtils.formatePriceAbs(item.price) + "")
                displayRecordingCourse(helper, item)
            }


        }
    }


    @SuppressLint("SetTextI18n")
    private fun displayPurchaseType(helper: BaseAdapterHelper, kind: String, item: GSCourse) {
        // Shown only for orders whose kind is not "1", with a non-empty buyTypeText and teaching
        // way "3". This method never hides the view.
        if (kind != "1" && !TextUtils.isEmpty(
                        item.buyTypeText) && item.wayOfTeaching != null && item.wayOfTeaching == "3") {
            helper.setVisible(R.id.course_buy_type_tv, true)
            helper.setText(R.id.course_buy_type_tv, "购买类型：" + item.buyTypeText)
        }
    }

    private fun displayCourseName(helper: BaseAdapterHelper, item: GSCourse) {
        // The semester, teaching way and name are handed to Utils.setClassTag, which writes them
        // into the TagTextView.
        Utils.setClassTag(helper.getView<View>(R.id.name_tv) as TagTextView,
                item.semester, item.wayOfTeaching, item.name)
    }

    private fun displayOrderTime(helper: BaseAdapterHelper, item: GSCourse) {
        // Joins the class time with the lesson count, e.g. lessonCount 12 adds " 共12讲".
        helper.setText(R.id.course_time_tv,
                item.classTime + " 共" + item.lessonCount + "讲")
    }

    @SuppressLint("SetTextI18n")
    private fun displayAreaOrTeacher(helper: BaseAdapterHelper,
                                     item: GSCourse) {
        // The area line is shown only for teaching ways "0" and "2" with a non-empty areaName, and
        // is hidden in every other case.
        if (!TextUtils.isEmpty(item.areaName) && item.wayOfTeaching != null && (item.wayOfTeaching == "0"
                        || item.wayOfTeaching == "2")) {
            helper.setVisible(R.id.course_address_tv, true)
            helper.setText(R.id.course_address_tv, item.areaName)
        } else {
            helper.setVisible(R.id.course_address_tv, false)
        }
        if (!TextUtils.isEmpty(item.teacherNames)) {
            helper.setVisible(R.id.course_teacher_tv, true)
            // The teacher label depends on ClassNatureUtil.isPrecision of the course name: the
            // class_teacher string resource when it returns true, "授课：" otherwise.
            if (ClassNatureUtil.isPrecision(item.name)) {
                helper.setText(R.id.course_teacher_tv,
                        context.getString(R.string.class_teacher) + ": " + item.teacherNames
                )
            } else {
                helper.setText(R.id.course_teacher_tv, "授课：" + item.teacherNames)
            }
        }
    }

    private fun displayRecordingCourse(helper: BaseAdapterHelper, item: GSCourse) {
        // A null or empty complimentary list hides the block. Otherwise the block shows the count,
        // e.g. two courses give "录播课程 X 2".
        if (item.complimentaryCourses != null && item.complimentaryCourses.size != 0) {
            helper.getView<View>(R.id.free_class_ll).visibility = View.VISIBLE
            IconHelper.setZKIcon(helper.getView<View>(R.id.ivComp) as ImageView)
            helper.setText(R.id.class_name_tv,
                    "录播课程 X " + item.complimentaryCourses.size)
        } else {
            helper.getView<View>(R.id.free_class_ll).visibility = View.GONE
        }
    }
}
