/*
 * Builds the "select service" screen, where a student picks transfer, course change or refund for
 * one class, described by a JSON string in the "courseDesc" intent extra. initView first parses
 * that JSON into priceItem, then fills the course header and wires the service rows, which all
 * read priceItem later. The refund path runs in this order: getLinkClass asks the presenter for
 * linked classes, showLinkClass shows them, and confirming rebuilds retiredClassList. continueNext
 * then sends retiredClassList to the presenter's fee calculation, and jumpApplyRefundPage forwards
 * the result. Failures come back through showErrorTips or showError, which close the progress
 * dialog and pick a dialog or a toast.
 */
package com.soldador.main.studentapp.mine.retired

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCalcPriceItems
import com.soldador.base.entity.GSRetireClass
import com.soldador.base.entity.GSShoppingTeacherClass
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.StatusBarUtil
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.main.R
import com.soldador.main.studentapp.mine.applyrefund.ApplyRefundActivity
import com.soldador.main.studentapp.service.transclass.TransClassChooseListActivity
import com.soldador.main.util.Utils
import kotlinx.android.synthetic.main.activity_retired_service.*
import kotlinx.android.synthetic.main.dialog_retired_course_list.view.*

import java.util.ArrayList
import java.util.HashMap

/**
 * 选择服务 页面
 *
 */

@Route(path = "/main/Retired")
class RetiredServiceActivity : GSBaseActivity<RetiredServicePresenter>(), RetiredServiceContract.View {
    companion object {
        private const val PAGE_COLLECT = "apply_tb" // 页面埋点用到的页面标识
        /**
         * Starts this screen with no extras attached, so parseCourseItemEntity finds no
         * "courseDesc" extra to parse.
         */
        fun show(context: Context) {
            val intent = Intent(context, RetiredServiceActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Parsed course entity; it stays null when parsing fails, and every later use goes through
     * safe calls or a fallback to "".
     */
    private var priceItem: GSCalcPriceItems? = null
    /**
     * Raw JSON text from the intent, kept after parsing so it can be logged.
     */
    var courseDesc: String? = ""
    /**
     * Card codes sent to the fee calculation; the first entry is always this class's own card
     * code, or "" when it is missing.
     */
    private val retiredClassList: ArrayList<String?> = ArrayList()

    override fun setPresenter(): RetiredServicePresenter {
        return RetiredServicePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_retired_service
    }

    override fun setStatusBarColor() {
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * The order matters: initCourseDesc sets priceItem, which the click handlers from
     * initServiceItem read when tapped.
     */
    override fun initView() {
        initToolBar()
        initCourseDesc()
        initServiceItem()
        initBottomCustomerService()
    }

    private fun initToolBar() {
        iv_title_left.setOnClickListener { finish() }
        tv_title_text.text = getString(R.string.select_service)
    }

    /**
    解析 course 信息
     */
    private fun initCourseDesc() {
        // Reset the list so it holds only this class until linked classes are confirmed in
        // showLinkClass.
        priceItem = parseCourseItemEntity()
        retiredClassList.clear()
        retiredClassList.add(priceItem?.cardCode ?: "")
        //页面收集
        addPageCollect(priceItem?.classCode)
        // The whole header is filled only when parsing succeeded; otherwise its views keep their
        // layout defaults.
        priceItem?.let {
            Utils.setClassTag(ttv_courseDesc, it.semester, it.wayOfTeaching, it.className)
            // For example, classTime "X" and regLessonNum 10 give "X共10讲".
            tv_courseTime.text = it.classTime + "共" + it.regLessonNum + "讲"
            appendTeacherNames(it.className, it.teachers)
            displayCourseArea(it.areaName, it.wayOfTeaching)
            /*
             * transferTimes  总次数
             * transferTimesBalance  剩余次数
             */
            if (!TextUtils.isEmpty(it.transferTimes) && !TextUtils.isEmpty(it.transferTimesBalance)) {
                val transferTimes = it.transferTimes
                val transferTimesBalance = it.transferTimesBalance
                displayChangeClass(transferTimes, transferTimesBalance)
            }
        }
    }

    /**
     * 添加老师名称
     * @param className className 根据 className 判断要展示的教师文案
     */
    private fun appendTeacherNames(className: String, teachers: List<GSShoppingTeacherClass>?) {
        // With no teachers the row is hidden; otherwise ClassNatureUtil.isPrecision(className)
        // chooses the label that goes before the joined names.
        if (teachers == null || teachers.size <= 0) {
            tv_courseTeacher.visibility = View.GONE
        } else {
            tv_courseTeacher.visibility = View.VISIBLE
            if (ClassNatureUtil.isPrecision(className)) {
                tv_courseTeacher.text = getString(R.string.class_teacher) + "：" + obtainTeacherName(teachers)
            } else {
                tv_courseTeacher.text = "授课：" + obtainTeacherName(teachers)
            }
        }
    }

    /**
     * 显示课程地点，要求: 地点名称不为空；授课方式为 "0" 或 "2" 才显示
     */
    private fun displayCourseArea(areaName: String?, wayOfTeaching: String) {
        // Both conditions are needed: an area of "Room 1" with wayOfTeaching "1" stays hidden, and
        // the same area with "0" or "2" is shown.
        if (!TextUtils.isEmpty(areaName) && (wayOfTeaching == "0" || wayOfTeaching == "2")) {
            tv_courseArea.visibility = View.VISIBLE
            tv_courseArea.text = areaName
        } else {
            tv_courseArea.visibility = View.GONE
        }
    }

    /**
    换班
     */
    private fun displayChangeClass(transferTimes: String, transferTimesBalance: String) {
        // The balance is compared as text, so only the exact string "0" skips this; in that case
        // visibility is not touched and stays as the layout set it.
        if (transferTimesBalance != "0") {
            tv_changeService.visibility = View.VISIBLE
            tv_changeClassItem.visibility = View.VISIBLE
            tv_changeCourseItem.visibility = View.VISIBLE
            tv_changeClassNum.visibility = View.VISIBLE
            tv_changeClassNum.text = appendChangeClassTxt(transferTimes, transferTimesBalance)
        }
    }

    /**
     * 页面收集
     */
    private fun addPageCollect(classId: String?) {
        // Page-view event under the page key, with point 116; class_id may be null here, whereas
        // click events send "".
        val map: HashMap<String, String?> = HashMap()
        map["class_id"] = classId
        BIServiceImpl.getInstance().collectPage(PAGE_COLLECT, 116, map)
    }

    /**
     * 点击埋点
     */
    private fun addPageClickCollect(pointKey: Int) {
        val map: HashMap<String, String?> = HashMap()
        map["class_id"] = priceItem?.classCode ?: ""
        BIServiceImpl.getInstance().collectClick(PAGE_COLLECT, pointKey, map)
    }

    /**
     * 解析 courseDesc 为 GSCalcPriceItems
     */
    private fun parseCourseItemEntity(): GSCalcPriceItems? {
        // Any exception from reading or parsing is printed and turns into a null result, which
        // callers treat as "no course data".
        try {
            courseDesc = intent.getStringExtra("courseDesc")
            GSLog.d(TAG, "parseCourseItemEntity()--->>$courseDesc")
            return JSON.parseObject(courseDesc, object : TypeReference<GSCalcPriceItems>() {})
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 拼接老师名称
     */
    private fun obtainTeacherName(teachers: List<GSShoppingTeacherClass>): String {
        val stringBuilder = StringBuilder()
        if (teachers.size < 1) {
            return stringBuilder.append(teachers[0]).toString()
        }
        // A comma goes before every element after the first, and only non-null names are appended,
        // so ["A","B"] gives "A,B".
        for (i in teachers.indices) {
            if (i > 0 && i < teachers.size) stringBuilder.append(",")
            val name: String? = teachers[i]?.name
            if (name != null) {
                stringBuilder.append(name)
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 拼接转班次数
     */
    private fun appendChangeClassTxt(total: String, surplus: String): CharSequence {
        // For example, total "3" and surplus "1" give "共3次转班机会，余1次", with "1" in the highlight
        // colour and the rest in the secondary text colour.
        val ssb = SpannableStringBuilder()
        val string1 = "共" + total + "次转班机会，余"
        val text1 = createTextColorSpan(string1, getCompatColor(R.color.text_color_sec))
        val text2 = createTextColorSpan(surplus, Color.parseColor("#FE8170"))
        val text3 = createTextColorSpan("次", getCompatColor(R.color.text_color_sec))
        ssb.append(text1).append(text2).append(text3)
        return ssb
    }

    /**
    服务类别选择
     */
    private fun initServiceItem() {
        val changeClassTxt = getString(R.string.I_want_to_change_classes)
        val changeClassTip = getString(R.string.Unsuitable_class_time_or_inappropriate_teacher)
        setRichText(changeClassTxt, changeClassTip, tv_changeClassItem)
        val changeCourseTxt = getString(R.string.I_want_to_change_course)
        val changeCourseTip = getString(R.string.Course_content_or_difficulty_is_inappropriate)
        setRichText(changeCourseTxt, changeCourseTip, tv_changeCourseItem)

        // Both change rows go through jumpChangeClassPage and differ only in the click point key
        // they report (117 or 118).
        tv_changeClassItem.setOnClickListener {
            jumpChangeClassPage(117)
        }

        tv_changeCourseItem.setOnClickListener {
            jumpChangeClassPage(118)
        }

        tv_continueRefund.setOnClickListener {
            getLinkClass()
        }
    }

    /**
     * 跳转到转班列表页
     */
    private fun jumpChangeClassPage(pointKey: Int) {
        //点击item埋点
        addPageClickCollect(pointKey)
        // A non-empty tranTips blocks the transfer and is shown as a message instead of opening
        // the list page.
        val tranTips = priceItem?.tranTips ?: ""
        if (TextUtils.isEmpty(tranTips)) {
            // 自动带入课程数据
            val intent = Intent(this, TransClassChooseListActivity::class.java)
            // Opens the transfer list with this class's card code and refer "1".
            intent.putExtra(Constants.EXTR_CARD_ID, priceItem?.cardCode)
            intent.putExtra("refer", "1")
            startActivity(intent)
        } else {
            // The !! cannot fail here: tranTips is only non-empty when priceItem is non-null.
            showTipsDialog(priceItem!!.tranTips)
        }
    }

    /**
     *获取关联班级列表
     */
    private fun getLinkClass() {
        //继续退费按钮埋点
        addPageClickCollect(119)
        // The progress dialog opened here is closed by showLinkClass, showErrorTips, showError or
        // dismissProgress, depending on what the presenter reports.
        if (isNetwork()) {
            val list = ArrayList<String?>()
            list.add(priceItem?.cardCode)
            showProgressDialog()
            presenter?.getRetiredLinkCourse(list)
        } else {
            showToast(getString(R.string.network_error_please_check))
        }

    }

    /**
     * Shows the title in black and the hint after it in the subtitle colour, on one line of text.
     */
    private fun setRichText(startText: String, endText: String, textView: TextView) {
        val ssb = SpannableStringBuilder()
        val text1 = createTextColorSpan(startText, getCompatColor(R.color.gs_text_color_black))
        val text2 = createTextColorSpan(endText, getCompatColor(R.color.subtitle_color))
        ssb.append(text1).append(text2)
        textView.text = ssb
    }

    private fun initBottomCustomerService() {
        val ssb = SpannableStringBuilder()
        val string1 = getString(R.string.If_you_have_any_questions_please_consult)
        val text1 = createTextColorSpan(string1, getCompatColor(R.color.subtitle_color))
        val string2 = getString(R.string.customer)
        val text2 = createTextColorSpan(string2, getCompatColor(R.color.main_color))
        ssb.append(text1).append(text2)
        tv_connectCustomer.text = ssb
        // The same chat entry key is used by the contact-customer dialog.
        tv_connectCustomer.setOnClickListener { QiYvUtil.openChat("chooseTransferClass") }
    }

    private fun createTextColorSpan(txt: String, textColor: Int): SpannableString {
        val result = SpannableString(txt)
        // SPAN_EXCLUSIVE_INCLUSIVE colours the whole string, and text inserted at its end also
        // takes the colour.
        result.setSpan(ForegroundColorSpan(textColor), 0, result.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return result
    }

    /**
     * 显示关联班级
     */
    override fun showLinkClass(courseList: List<GSRetireClass>) {
        // Closes the progress dialog from getLinkClass before the list dialog appears.
        dismissProgressDialog()
        val dialog: AlertDialog = AlertDialog.Builder(this).create()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_retired_course_list, null)
        //放弃退费 or 勉强退费
        view.tv_thinkAbout.setOnClickListener { dialog.dismiss() }
        // Confirming rebuilds the list as the own card code followed by each linked class's card
        // code, with "" for missing codes. For example, two linked classes give three entries. The
        // list then goes on to the fee calculation.
        view.tv_reluctantlyQuit.setOnClickListener {
            dialog.dismiss()
            retiredClassList.clear()
            retiredClassList.add(priceItem?.cardCode ?: "")
            for (gsrc in courseList) {
                val s: String = gsrc?.cardCode ?: ""
                retiredClassList.add(s)
            }
            continueNext()
        }

        view.rv_retiredCourse.adapter = createLinkClassAdapter(courseList)
        dialog.setView(view)
        // The bottom-aligned, full-width, transparent window setup is the same in both branches;
        // on versions above M it is applied before show(), and on M or lower after show().
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val window: Window? = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = window?.attributes
            attributes?.y = 0
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = attributes
        }
        dialog.show()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val window: Window? = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.decorView?.setPadding(0, 0, 0, 0)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val attributes = window?.attributes
            attributes?.y = 0
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = attributes
        }
    }

    /**
     * 该班级线下缴费，退费需前往校区办理
     */
    override fun showOfflineTips() {
        // errorControl matches this exact text, so an error message equal to it also ends up here.
        showTipsDialog("该班级线下缴费，退费需前往校区办理")
    }

    /**
     * 提示 dialog
     */
    private fun showTipsDialog(msg: String) {
        // Both buttons only dismiss; the dialog is purely informational.
        val zx = CustomDialogZX(this, "", msg, "", "知道了")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                zx.dialogDismiss()
            }

            override fun onLeftClick() {
                zx.dialogDismiss()
            }
        })
        zx.dialogShow()
    }

    /**
     * 该班级退费请与客服联系办理
     */
    override fun showContactCustomerTips() {
        // The right button dismisses and opens the customer chat; the left one only dismisses.
        val zx = CustomDialogZX(this, "", "该班级退费请与客服联系办理", "考虑一下", "在线客服")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                zx.dialogDismiss()
                QiYvUtil.openChat("chooseTransferClass")
            }

            override fun onLeftClick() {
                zx.dialogDismiss()
            }
        })
        zx.dialogShow()
    }

    private fun createLinkClassAdapter(linkClass: List<GSRetireClass>): CommonAdapter<GSRetireClass> {
        return object : CommonAdapter<GSRetireClass>(this, R.layout.item_textview, linkClass) {
            /**
             * Each row shows only the linked class's className.
             */
            override fun onUpdate(helper: BaseAdapterHelper, item: GSRetireClass, position: Int) {
                helper.setText(R.id.tv_courseName, item.className)
            }
        }
    }

    /**
     * 试算退款详情
     */
    override fun continueNext() {
        // Sends the current retiredClassList, which is either the own card code alone or the list
        // rebuilt in showLinkClass.
        showProgressDialog()
        presenter?.calcFree(retiredClassList)
    }

    override fun showErrorTips(errorEntity: ErrorEntity) {
        dismissProgressDialog()
        // Only resultType 5 with one of the listed codes shows the server message in a tips
        // dialog; every other combination goes to errorControl.
        when (errorEntity.resultType) {
            5 -> {
                when (errorEntity.code) {
                    10020001, 10020003, 10010002, 10010003 -> showTipsDialog(errorEntity.message)
                    else -> errorControl(errorEntity.message)
                }
            }
            else -> {
                errorControl(errorEntity.message)
            }
        }
    }

    /**
     * 错误提示
     */
    private fun errorControl(msg:String){
        // Chooses by exact message text: the two known messages open their dedicated dialogs, and
        // any other message becomes a toast.
        when (msg) {
            "该班级线下缴费，退费需前往校区办理" -> {
                showOfflineTips()
            }
            "该班级退费请与客服联系办理" -> {
                showContactCustomerTips()
            }
            else -> {
                showToast(msg)
            }
        }
    }

    override fun dismissProgress() {
        dismissProgressDialog()
    }

    override fun jumpApplyRefundPage(data: String) {
        // Passes the presenter's result data on, together with the card and class codes, using ""
        // for each one that is missing.
        ApplyRefundActivity.show(this, data, priceItem?.cardCode ?: "", priceItem?.classCode ?: "")
    }

    override fun showError(msg: String) {
        // Unlike showErrorTips, this never matches codes or message text; it always shows a toast.
        dismissProgressDialog()
        showToast(msg)
    }

    /**
     * Page name reported by the base activity, equal to the select-service title.
     */
    override fun pageName(): String {
        return "选择服务"
    }
}
