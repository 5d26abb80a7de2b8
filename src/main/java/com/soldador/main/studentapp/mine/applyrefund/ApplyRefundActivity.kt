/*
 * Drives the refund application screen: a JSON fee calculation arrives in the launching intent and
 * is turned into the refund totals, the refund reasons to choose from and the affected courses.
 * The user then picks a reason, writes feedback and ticks the agreement before submitting. Data
 * flows from show() through intent extras into parsePageData(), which fills causeList and the two
 * course lists that the adapters share by reference. Submission runs submitNow(), then
 * verifyCause(), then a confirmation dialog, then confirmSubmit(), whose presenter calls run in
 * lifecycleScope and hand the result to submitSuccess() or showErrorTips(). The chosen reason is
 * held only in causeAdapter.selectPosition, and validation and submission read it from there.
 */
package com.soldador.main.studentapp.mine.applyrefund

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.CourseManagerInfo
import com.soldador.base.entity.FilterEntity
import com.soldador.base.entity.GSLessonsRecordItem
import com.soldador.base.entity.GSRetireCalcFee
import com.soldador.base.entity.StudentTypesItemData
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.inter.OnItemClickListener
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.net.model.HttpResult
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.widget.MaxRecyclerView
import com.soldador.base.utils.StatusBarUtil
import com.soldador.base.utils.StringUtils
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.main.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

/**
 * description：申请退费
 */
class ApplyRefundActivity : GSBaseActivity<ApplyRefundPresenter>(), ApplyRefundContract.View {
    /**
     * Card code from the intent, empty when the extra is absent; it is passed to the chat entry
     * and to the success page.
     */
    private var retiredCardCode = ""
    /**
     * Class code from the intent, sent with every analytics event; when empty, confirmSubmit skips
     * the student-type lookup and its logging but still submits.
     */
    private var retiredClassCode = ""
    /**
     * Replaced as a whole by refreshCause; because causeAdapter is lazy, it binds to whatever list
     * this field holds on first use, and a later reassignment does not reach an adapter that
     * already exists.
     */
    private var causeList: List<FilterEntity> = ArrayList()
    private val causeAdapter by lazy { RefundForReasonAdapter(causeList) }
    /**
     * Rows currently displayed; mutated in place rather than reassigned so courseAdapter, which
     * holds this same instance, sees each change after notifyDataSetChanged.
     */
    private var courseList = ArrayList<GSLessonsRecordItem>()
    /**
     * Full course set, filled only when more than one course exists; otherwise it stays empty.
     */
    private var allCourseList = ArrayList<GSLessonsRecordItem>()
    /**
     * Lazy, so it is first created in initCourseRecyclerView, bound to courseList.
     */
    private val courseAdapter by lazy { RefundCourseAdapter(courseList) }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_refund
    }

    override fun setStatusBarColor() {
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun setPresenter(): ApplyRefundPresenter {
        return ApplyRefundPresenter()
    }

    /**
     * Views and adapters are wired before parsePageData fills them, so the course RecyclerView
     * already has its adapter when setRefundCourse notifies it.
     */
    override fun initView() {
        initToolbar()
        initSubtitle()
        bindViewClick()
        initCourseRecyclerView()
        parsePageData()
    }

    /**
     * 解析页面数据
     */
    private fun parsePageData() {
        // A missing extra becomes an empty string; any failure while parsing or reading the result
        // lands in the catch below.
        val data = intent.getStringExtra(PARAM_DATA) ?: ""
        retiredCardCode = intent.getStringExtra(PARAM_CARD_CODE) ?: ""
        retiredClassCode = intent.getStringExtra(PARAM_CLASS_CODE) ?: ""
        addPageCollect(retiredClassCode)
        try {
            GSLog.d(TAG, "parsePageData()--->>$data")
            // Steps run in order (amounts, reasons, courses), so an exception skips every step
            // after the one that threw.
            val item = JSON.parseObject(data, GSRetireCalcFee::class.java)
            showRefundAmount(item.totalAmount, item.totalGold)
            refreshCause(item.possibleReasons)
            setRefundCourse(item.items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打点收集
     */
    private fun addPageCollect(classId: String) {
        val map = HashMap<String, Any>()
        map["class_id"] = classId
        // Reports a page view for this screen with the class code attached.
        BIServiceImpl.getInstance().collectPage(PAGE_COLLECT, 120, map)
    }

    /**
     * 打点收集
     */
    private fun addClickCollect(pointKey: Int, retiredCause: Int) {
        // Callers pass the reason index plus one, so "nothing selected" (-1) is logged as 0 and
        // the first reason as 1.
        val map = HashMap<String, Any>()
        map["class_id"] = retiredClassCode
        map["tbyy"] = retiredCause
        BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, pointKey, map)
    }

    /**
     * 初始化标题栏
     */
    private fun initToolbar() {
        // The back icon simply finishes the activity without confirmation.
        findViewById<ImageView>(R.id.iv_title_left).run { setOnClickListener { finish() } }
        findViewById<TextView>(R.id.tv_title_text).run { text = getString(R.string.apply_for_refund) }
        findViewById<ImageView>(R.id.iv_title_right).run {
            setImageResource(R.drawable.icon_advice_title)
            visibility = View.VISIBLE
            setOnClickListener {
                // Opens the support chat, passing the card code so the conversation carries the
                // order context.
                QiYvUtil.openChat("exitOrderDetail", "cardCode" to retiredCardCode)
            }
        }
    }

    /**
     * 初始化副标题
     */
    private fun initSubtitle() {
        // Each subtitle becomes a bold black title followed by a smaller grey hint, e.g. "退费原因" +
        // "（必选）".
        val causeTitle = appendTitleTxt("退费原因", "（必选）")
        findViewById<TextView>(R.id.tv_refundCauseTitle).run { text = causeTitle }
        val selfRemarkeTitle = appendTitleTxt("意见反馈", "（必填）")
        findViewById<TextView>(R.id.tv_refundFeedback).run { text = selfRemarkeTitle }
    }

    /**
     * Joins two spans: the start gets colour and bold, the end gets colour and a fixed size; the
     * builder keeps both spans intact.
     */
    private fun appendTitleTxt(start: String, end: String): CharSequence {
        val startString = createTextColorSpan(start, getCompatColor(R.color.text_color_black))
        startString.setSpan(StyleSpan(Typeface.BOLD), 0, startString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val endString = createTextColorSpan(end, getCompatColor(R.color.subtitle_color))

        // The true flag makes 12 a dp value, so the hint scales with screen density.
        endString.setSpan(AbsoluteSizeSpan(12, true), 0, endString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        val span = SpannableStringBuilder()
        span.append(startString).append(endString)
        return span
    }

    /**
     * Wraps the whole string in one colour span; callers add further spans to the returned object.
     */
    private fun createTextColorSpan(txt: String, textColor: Int): SpannableString {
        val coinsStr = txt
        val str = SpannableString(coinsStr)
        val colorSpan = ForegroundColorSpan(textColor)
        str.setSpan(colorSpan, 0, coinsStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return str
    }

    /**
     * 绑定View的点击事件
     */
    private fun bindViewClick() {
        findViewById<TextView>(R.id.tv_refundCause).run {
            setOnClickListener {
                showReasonSelectorDialog()
            }
        }
        findViewById<Button>(R.id.btn_submitFace).run {
            setOnClickListener {
                submitNow()
            }
        }
        // The agreement checkbox state is the view's selected flag, toggled here and read later by
        // verifyCause.
        findViewById<TextView>(R.id.tv_checkAgreement).run {
            setOnClickListener {
                this.isSelected = !this.isSelected
            }
        }
        findViewById<TextView>(R.id.tv_readLicense).run {
            setOnClickListener {
                jumpToLicense()
            }
        }
        // Shown only when there are several courses; it copies the full set into the displayed
        // list and then hides itself, so expansion happens once.
        findViewById<TextView>(R.id.tv_expendMore).run {
            setOnClickListener {
                courseList.clear()
                courseList.addAll(allCourseList)
                courseAdapter.notifyDataSetChanged()
                visibility = View.GONE
            }
        }
    }

    /**
     * 跳转H5-退费协议
     */
    private fun jumpToLicense() {
        // The agreement page is an H5 file under the shared H5 base address, opened in the common
        // web route.
        val url = Constants.H5FileHttpString + "refundProtocol.html"
        ARouter.getInstance().build("/base/GSWeb").withString("url", url).navigation()
    }

    /**
     * 显示退费原因选择Dialog
     */
    private fun showReasonSelectorDialog() {
        // A new dialog is built on each opening, but causeAdapter is shared, so the previous
        // selection is still marked when the dialog reopens.
        val dia = BottomSheetDialog(this)
        val view = View.inflate(this, R.layout.dialog_refund_cause_layout, null)
        val submit = view.findViewById<Button>(R.id.btn_submitNow)
        submit.setOnClickListener {
            val index = causeAdapter.selectPosition
            // A negative position means nothing is selected; otherwise the chosen reason's name is
            // copied into the visible field and a click event is recorded.
            if (index >= 0) {
                dia.dismiss()
                addClickCollect(121, index + 1)
                findViewById<TextView>(R.id.tv_refundCause).text = causeList[index]?.name ?: ""
            } else showToast(getString(R.string.please_select_reason_refund))
        }
        val rv = view.findViewById<RecyclerView>(R.id.rv_causeList)
        rv.run {
            layoutManager = createLinearManager()
            adapter = causeAdapter
        }
        // Reinstalled on every opening; each install replaces the previous listener on the same
        // adapter.
        causeAdapter.setOnItemClickListener(getCaseItemClick())
        val btnCloseDialog = view.findViewById<Button>(R.id.btn_closeDia)
        btnCloseDialog.setOnClickListener {
            dia.dismiss()
        }

        dia.setContentView(view)
        // Makes the bottom-sheet container transparent so the inflated layout's own background is
        // what shows.
        val parent = dia.delegate.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundColor(getCompatColor(android.R.color.transparent))
        dia.show()
    }

    private fun createLinearManager(): LinearLayoutManager {
        val manger = LinearLayoutManager(this)
        manger.orientation = RecyclerView.VERTICAL
        return manger
    }

    /**
     * A tap only marks the position and redraws the list; the label changes only when the dialog's
     * submit button is pressed.
     */
    private fun getCaseItemClick(): OnItemClickListener {
        return object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                GSLog.d(TAG, "causeItemClick()--->>$position")
                causeAdapter.selectPosition = position
                causeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 校验通过后显示二次确认提示
     */
    private fun submitNow() {
        if (verifyCause()) {
            showConfirmTips()
        }
    }

    /**
     * 校验当前输入内容是否可提交
     */
    private fun verifyCause(): Boolean {
        // The click event is sent before any check, so every press of submit is logged, including
        // ones that fail validation.
        val selectIndex = causeAdapter.selectPosition
        addClickCollect(122, selectIndex + 1)
        if (causeAdapter.selectPosition == -1) {
            showToast(getString(R.string.please_select_reason_refund))
            return false
        }
        // Only an empty field is rejected; text made only of spaces passes.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_feedBack).text.toString())) {
            showToast(getString(R.string.please_specify_reason_withdrawal))
            return false
        }

        if (!findViewById<TextView>(R.id.tv_checkAgreement).isSelected) {
            showToast(getString(R.string.please_read_agree_license))
            return false
        }
        return true
    }

    /**
     * 显示提交前的二次提示
     */
    private fun showConfirmTips() {
        // Second confirmation; only the right button proceeds to confirmSubmit.
        val zx = CustomDialogZX(this, "仍要退费吗？", "退费后，若该课程报名已报满，将无法重购", "取消", "仍要退费")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                zx.dialogDismiss()
                confirmSubmit()
            }

            override fun onLeftClick() {
                zx.dialogDismiss()
            }
        })
        zx.dialogShow()
    }

    /**
     * 提交退费
     */
    fun confirmSubmit() {
        // This lookup is used only for logging and does not gate the refund; it runs in its own
        // coroutine alongside the submission below.
        if (retiredClassCode.isNotEmpty()) {
            val map = HashMap<String, Any>()
            map["ClassCodes"] = arrayListOf(retiredClassCode)
            map["StudentCode"] = Variables.getGsStudentInfo()?.code ?: ""
            lifecycleScope.launch {
                when (val result = presenter?.getStudentTypes(map)) {
                    is HttpResult.Success -> {
                        val list = result.data as List<StudentTypesItemData>
                        // No student type returned means no logging; submission still continues
                        // independently.
                        if (list.isEmpty()) return@launch
                        val item = list.first()
                        collectPageLog("refund_money_and_class", "studentCode" to (item?.studentCode ?: ""), "classCode" to (item?.classCode ?: ""), "studentType" to (item?.studentTypeName ?: ""))
                        collectClickLog("quit_class_info", "studentCode" to (item?.studentCode ?: ""), "classCode" to (item?.classCode ?: ""), "studentType" to (item?.studentTypeName ?: ""), "quitClassReason" to findViewById<EditText>(R.id.et_feedBack).text.toString())
                    }
                    else -> {}
                }
            }
        }
        // The progress dialog is closed by submitSuccess or showErrorTips when the request
        // finishes.
        showProgressDialog()
        // verifyCause has ensured a selection exists; the reason's value, not its display name, is
        // what gets submitted.
        val causeTxt = causeList[causeAdapter.selectPosition]?.value ?: ""
        lifecycleScope.launch {
            // Every course passed in is submitted, whether or not the list has been expanded.
            when (val result = presenter?.submitRefund(causeTxt, findViewById<EditText>(R.id.et_feedBack).text.toString(), if (allCourseList.isNotEmpty()) allCourseList else courseList)) {
                is HttpResult.Success -> submitSuccess(result.data as CourseManagerInfo)
                is HttpResult.Error -> showErrorTips(result.errorEntity)
                else -> {}
            }
        }
    }

    /**
     * 提交结果异常Tips
     */
    private fun showErrorTips(errorEntity: ErrorEntity) {
        dismissProgressDialog()
        // Only results whose resultType is 5 are checked for specific codes; every other error is
        // shown as a plain toast.
        if (errorEntity.resultType != 5) {
            showToast(errorEntity.message)
            return
        }
        when (errorEntity.code) {
            // These codes get a one-button notice; 10010003 gets a two-button dialog that can lead
            // to the order list; any other code falls back to a toast.
            10020001, 10010001, 10020003, 10010002 -> showTips(errorEntity.message)
            10010003 -> showTips(errorEntity.message, true)
            else -> showToast(errorEntity.message)
        }
    }

    /**
     * 显示Tips
     */
    private fun showTips(content: String?, jumpOrder: Boolean = false) {
        // Without jumpOrder the left label is empty and the right reads "知道了"; with it the buttons
        // are "暂不处理" and "去处理".
        val zx = CustomDialogZX(this, "", content, if (jumpOrder) "暂不处理" else "", if (jumpOrder) "去处理" else "知道了")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                zx.dialogDismiss()
                if (jumpOrder) {
                    // Opens the order list with the item-count extra set to 1.
                    ARouter.getInstance().build("/main/orderList").withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1).navigation()
                }
            }

            override fun onLeftClick() {
                zx.dialogDismiss()
            }
        })
        zx.dialogShow()
    }

    /**
     * 初始化课程列表
     */
    private fun initCourseRecyclerView() {
        val layoutManger = LinearLayoutManager(this)
        layoutManger.orientation = RecyclerView.VERTICAL
        findViewById<MaxRecyclerView>(R.id.mv_courseList).run {
            layoutManager = layoutManger
            adapter = courseAdapter
        }
    }

    /**
     * 显示退还现金&学币数据
     *
     * @param totalAmount 退还的人民币金额
     * @param totalGold 退还的学币
     */
    override fun showRefundAmount(totalAmount: String?, totalGold: String?) {
        // Cash total is formatted and prefixed with the yuan sign.
        findViewById<TextView>(R.id.tv_coursePrice).run {
            text = "￥${StringUtils.formatPrice(totalAmount)}"
        }
        // Coin line is three coloured pieces, grey "另：学币", the coin amount in gold colour, then
        // grey "个".
        val goldStr = SpannableStringBuilder()
        goldStr.append(createTextColorSpan("另：学币", getCompatColor(R.color.subtitle_color)))
        goldStr.append(createTextColorSpan(StringUtils.formatPrice(totalGold).toString(), getCompatColor(R.color.gold_coins_color)))
        goldStr.append(createTextColorSpan("个", getCompatColor(R.color.subtitle_color)))
        findViewById<TextView>(R.id.tv_coins).run {
            text = goldStr
        }
    }

    /**
     * 更新退费原因
     */
    override fun refreshCause(data: List<FilterEntity>) {
        // Only stores the list; the reason dialog reads it when opened.
        dismissProgressDialog()
        causeList = data
    }

    /**
     * 课程列表显示
     *
     * @param data 退费课程集合
     */
    override fun setRefundCourse(data: List<GSLessonsRecordItem>) {
        dismissProgressDialog()
        // Example: 3 courses put all 3 in allCourseList, show only the first and reveal the expand
        // button; 1 course shows it directly with allCourseList empty; 0 courses leave both lists
        // empty.
        if (data.size > 1) {
            findViewById<TextView>(R.id.tv_expendMore).visibility = View.VISIBLE
            allCourseList.clear()
            courseList.clear()
            allCourseList.addAll(data)
            courseList.add(data[0])
        } else {
            findViewById<TextView>(R.id.tv_expendMore).visibility = View.GONE
            allCourseList.clear()
            courseList.clear()
            courseList.addAll(data)
        }
        GSLog.d(TAG, "setRefundCourse()--->>${data.size}")
        courseAdapter.notifyDataSetChanged()
    }

    /**
     * 退费提交成功
     *
     * @param data 提交成功的返回结果
     */
    override fun submitSuccess(data: CourseManagerInfo) {
        // Blank tips go straight to the success page; otherwise either dialog button continues
        // there after the notice is dismissed.
        dismissProgressDialog()
        if (data.learningKitTips.isNullOrBlank()) {
            gotoRefundSuccessActivity(data)
        } else {
            val zx = CustomDialogZX(this, "提示", data.learningKitTips, "", "我已知晓")
            zx.dialogShow()
            zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                override fun onRightClick() {
                    zx.dialogDismiss()
                    gotoRefundSuccessActivity(data)
                }

                override fun onLeftClick() {
                    zx.dialogDismiss()
                    gotoRefundSuccessActivity(data)
                }
            })

        }
    }


    /**
     * 进入退费成功页面
     */
    fun gotoRefundSuccessActivity(data: CourseManagerInfo) {
        // Finishing here means back from the success page does not return to this form.
        RefundSuccessActivity.show(this, retiredCardCode, data.applyId)
        finish()
    }

    /**
     * 退费提交失败
     */
    override fun submitError() {
        // Only closes the progress dialog; the error text itself is shown by showErrorTips.
        dismissProgressDialog()
    }

    /**
     * Shows the server message and closes any progress dialog.
     */
    override fun serverError(msg: String) {
        showToast(msg)
        dismissProgressDialog()
    }

    override fun pageName(): String {
        // Name this screen reports to the base class.
        return "申请退费"
    }

    companion object {
        private const val PAGE_COLLECT = "apply_tf"
        private const val PARAM_DATA = "data"
        private const val PARAM_CARD_CODE = "cardCode"
        private const val PARAM_CLASS_CODE = "classCode"

        /**
         * 显示申请退费界面
         *
         * @param ctx 上下文对象
         */
        fun show(ctx: Context, courseDetails: String, cardCode: String, classCode: String) {
            // The extra keys match the constants parsePageData reads, so the JSON, card code and
            // class code arrive under the same names.
            val intent = Intent(ctx, ApplyRefundActivity::class.java)
            intent.run {
                putExtra(PARAM_DATA, courseDetails)
                putExtra(PARAM_CARD_CODE, cardCode)
                putExtra(PARAM_CLASS_CODE, classCode)
                ctx.startActivity(this)
            }
        }
    }
}
