/*
 * Shows the class being left and the class being joined, both taken from the launching intent, and
 * submits the class transfer once the user confirms. initView binds the clicks, reads the two
 * codes and the JSON "data" extra, and then, only when both codes are present, copies two flags
 * from the parsed detail, fills both course blocks and logs a page view. The confirm button opens
 * one of two dialogs chosen by HasOriginalReserve. Confirming either hands off to the address
 * route when NeedDeliveryAddress is true, or else posts the transfer. The result then routes to
 * the price page, the success page or an error dialog. outCardCode, inClassCode and appendData are
 * set in getPageData before any other method reads them.
 */
package com.soldador.main.studentapp.service.transclass

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSTransOrderDetail
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.widget.MaxRecyclerView
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.StatusBarUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.DismantleAdapter
import com.soldador.main.util.Utils
import com.soldador.routerservice.AxxRouterManager
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

/**
 * Registered under this route path, so ARouter navigation to "/main/transClassConfirm" opens this
 * screen; callers supply the out-card code, the in-class code and a JSON "data" extra.
 */
@Route(path = "/main/transClassConfirm")
class TransClassConfirmActivity : GSBaseOrdinaryActivity() {
    /**
     * Read from the intent, and empty when absent, which makes initView skip rendering. Sent as
     * "class_id" in both analytics events and as "CardCode" in the transfer request.
     */
    private var outCardCode: String = ""
    /**
     * Target class code, sent as "DestClassCode" to the transfer endpoint and forwarded to the
     * address route.
     */
    private var inClassCode: String = ""
    /**
     * Order detail parsed from the "data" extra; it supplies both flags, both course blocks and
     * the delivery address.
     */
    var appendData: GSTransOrderDetail? = null
    /**
     * Set in initData; selects which confirmation dialog the confirm button opens.
     */
    var HasOriginalReserve = false
    /**
     * Set in initData; when true, confirming routes to the delivery address screen instead of
     * submitting the transfer from here.
     */
    var NeedDeliveryAddress = false

    /**
     * Paints the status bar white and switches it to light mode, so its icons stay visible on the
     * white background.
     */
    override fun setStatusBarColor() {
        super.setStatusBarColor()
        val color = getCompatColor(R.color.white)
        StatusBarUtil.setColor(this, color, 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun pageName(): String {
        return "转班确认"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_trans_class_detail
    }

    /**
     * Order matters: listeners are bound first, then the extras are read, and only with both codes
     * non-empty are the flags, views and page event set up. Otherwise a message is shown and the
     * screen stays open with nothing filled in.
     */
    override fun initView() {
        bindViewClick()
        getPageData()
        if (!TextUtils.isEmpty(outCardCode) && !TextUtils.isEmpty(inClassCode)) {
            initData()
            collectData()
        } else {
            InMainUtil.showInMain("数据缺失请重试")
        }
    }

    private fun getPageData() {
        outCardCode = intent.getStringExtra(Constants.EXTR_OUT_CARD_ID) ?: ""
        inClassCode = intent.getStringExtra(Constants.EXTR_IN_CLASS_ID) ?: ""
        // Parsed with fastjson into GSTransOrderDetail.
        appendData = JSON.parseObject(
            intent.getStringExtra("data"),
            GSTransOrderDetail::class.java
        )
        GSLog.d(TAG, "getPageData()--->$appendData")
    }

    /**
     * Records a page view through Utils.sendBP plus a map of "pad", "aad" and "pp1". Here "pp1" is
     * a JSON string such as {"class_id":"C1"} built from outCardCode.
     */
    fun collectData() {
        Utils.sendBP("选择转入班级", null)
        val collectData = HashMap<String, String>()
        collectData["pad"] = "confirm_transfer"
        collectData["aad"] = "GSJYJZD_131"
        val pp1Params = HashMap<String, Any?>()
        pp1Params["class_id"] = outCardCode
        val formatJsonStr = JSON.toJSONString(pp1Params)
        collectData["pp1"] = formatJsonStr
        BIServiceImpl.getInstance().collectPage(collectData)
    }

    fun bindViewClick() {
        this.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Each tap first records the click, then opens the dialog that matches HasOriginalReserve;
        // the transfer itself is only sent from a dialog button.
        this.findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            collectConfirmClick()
            if (HasOriginalReserve) {
                //有预约单
                showPreConfirmDialog()
            } else {
                //无预约单
                showConfirmDialog()
            }
        }
    }

    /**
     * Same map shape as collectData, but with its own "aad" value and sent through collectClick
     * instead of collectPage.
     */
    private fun collectConfirmClick() {
        val collectData = HashMap<String, String>()
        collectData["pad"] = "confirm_transfer"
        collectData["aad"] = "GSJYJZD_132"
        val pp1Params = HashMap<String, Any?>()
        pp1Params["class_id"] = outCardCode
        val formatJsonStr = JSON.toJSONString(pp1Params)
        collectData["pp1"] = formatJsonStr
        BIServiceImpl.getInstance().collectClick(collectData)
    }

    private fun initData() {
        // Comparing with == true makes a null appendData or a null flag read as false.
        HasOriginalReserve = appendData?.isHasOriginalReserve == true
        NeedDeliveryAddress = appendData?.isNeedDeliveryAddress == true
        displayCourseDetails(appendData)
    }

    private fun displayCourseDetails(bean: GSTransOrderDetail?) {
        // Each block is filled only when its class is present; a missing class leaves that half of
        // the layout as the XML defines it.
        bean?.transferInClass?.let {
            displayTransInCourse(it)
        }
        bean?.transferOutClass?.let {
            displayTransOutCourse(it)
        }
    }

    /**
     * 转入班级详情
     */
    private fun displayTransInCourse(bean: GSCourse) {
        // The class title tag is built from the semester, the way of teaching and the class name
        // together.
        Utils.setClassTag(findViewById<TagTextView>(R.id.new_name_tv), bean.semester, bean.wayOfTeaching, bean.className)
        if (TextUtils.isEmpty(bean.classTime)) {
            this.findViewById<TextView>(R.id.new_class_time_tv).visibility = View.GONE
        } else {
            this.findViewById<TextView>(R.id.new_class_time_tv).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.new_class_time_tv).text = bean.classTime
        }
        // Names are joined with three trailing spaces each, so teachers A and B give "A   B   ";
        // an empty list leaves the string empty and hides the row.
        var teacher = ""
        for (course in bean.teachers) {
            teacher += course.name + "   "
        }
        if (TextUtils.isEmpty(teacher)) {
            this.findViewById<TextView>(R.id.tv_in_teacher).visibility = View.GONE
        } else {
            this.findViewById<TextView>(R.id.tv_in_teacher).visibility = View.VISIBLE
            // The label depends on ClassNatureUtil.isPrecision for the class name: a string
            // resource in one case, a fixed label in the other.
            if (ClassNatureUtil.isPrecision(bean.className)) {
                this.findViewById<TextView>(R.id.tv_in_teacher).text = getString(R.string.class_teacher) + "：" + teacher
            } else {
                this.findViewById<TextView>(R.id.tv_in_teacher).text = "授课老师：" + teacher
            }
        }
        // Progress text; for example, hasEndLessonNum 3 and lessonNum 10 give "已讲3/10节课".
        this.findViewById<TextView>(R.id.tv_remainNum).text = "已讲" + bean.hasEndLessonNum + "/" + bean.lessonNum + "节课"
        // A null or empty items list hides both the separator and the list; otherwise
        // DismantleAdapter lists the items using the class semester.
        if ((bean.items?.size ?: 0) > 0) {
            this.findViewById<View>(R.id.lineSeparate).visibility = View.VISIBLE
            this.findViewById<MaxRecyclerView>(R.id.mrv_dismantle).visibility = View.VISIBLE
            findViewById<MaxRecyclerView>(R.id.mrv_dismantle).adapter = DismantleAdapter(bean.items, bean.semester)
        } else {
            this.findViewById<View>(R.id.lineSeparate).visibility = View.GONE
            this.findViewById<MaxRecyclerView>(R.id.mrv_dismantle).visibility = View.GONE
        }
    }

    /**
     * 转出班级详情
     */
    private fun displayTransOutCourse(bean: GSCourse) {
        // Mirrors displayTransInCourse but writes the old_* and out views and has no item list.
        Utils.setClassTag(findViewById<TagTextView>(R.id.old_name_tv), bean.semester, bean.wayOfTeaching, bean.className)
        if (TextUtils.isEmpty(bean.classTime)) {
            this.findViewById<TextView>(R.id.old_class_time_tv).visibility = View.GONE
        } else {
            this.findViewById<TextView>(R.id.old_class_time_tv).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.old_class_time_tv).text = bean.classTime
        }
        var teacher = ""
        for (course in bean.teachers) {
            teacher += course.name + "   "
        }
        if (TextUtils.isEmpty(teacher)) {
            this.findViewById<TextView>(R.id.tv_out_teacher).visibility = View.GONE
        } else {
            this.findViewById<TextView>(R.id.tv_out_teacher).visibility = View.VISIBLE
            if (ClassNatureUtil.isPrecision(bean.className)) {
                this.findViewById<TextView>(R.id.tv_out_teacher).text = getString(R.string.class_teacher) + "：" + teacher
            } else {
                this.findViewById<TextView>(R.id.tv_out_teacher).text = "授课老师：" + teacher
            }
        }
        this.findViewById<TextView>(R.id.tv_out_remainNum).text = "已讲" + bean.hasEndLessonNum + "/" + bean.lessonNum + "节课"
    }

    private fun showConfirmDialog() {
        // Used when there is no reservation. The left button confirms, and the right button only
        // closes the dialog.
        val zxDialog = CustomDialogZX(this, "", "请您确认转出班级与转入班级信息，点击“确认转班”后我们将为您锁定班级名额及开始转班课次。", "确认转班", "重新确认")
        zxDialog.dialogShow()
        zxDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onLeftClick() {
                zxDialog.dialogDismiss()
                if (NeedDeliveryAddress) {
                    jumpTransClassConfirmAddress()
                } else {
                    getOrderDetail()
                }
            }

            override fun onRightClick() {
                zxDialog.dialogDismiss()
            }
        })
    }

    fun jumpTransClassConfirmAddress() {
        // Passes both codes and the delivery address, as JSON, to
        // "/user/transClassConfirmAddress"; this screen is not finished and stays underneath.
        AxxRouterManager.getInstance().getInstance()
            .build("/user/transClassConfirmAddress")
            .withString(Constants.EXTR_OUT_CARD_ID, outCardCode)
            .withString(Constants.EXTR_IN_CLASS_ID, inClassCode)
            .withString("data", JSON.toJSONString(appendData!!.deliveryAddress))
            .navigation()
    }

    private fun showPreConfirmDialog() {
        // Used when a reservation exists. The buttons are the reverse of showConfirmDialog: the
        // right one confirms and the left one cancels. A bold paragraph adds the note about
        // reserved places.
        val zxDialog = CustomDialogZX(this, "", "请您确认转班信息，点击“确认转班”后我们将为您锁定班级名额及开始计算转班课次", "取消转班", "确认转班")
        zxDialog.setBtnLeftTxtColor(getCompatColor(R.color.green_color))
        zxDialog.setBtnRightTxtColor(getCompatColor(R.color.mine_content_color))
        zxDialog.setBoldContent("此外如您已预约了此班对应的暑秋班级名额，转班后已预约的名额将释放需要重新预约")
        zxDialog.dialogShow()
        zxDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onLeftClick() {
                zxDialog.dialogDismiss()
            }

            override fun onRightClick() {
                zxDialog.dialogDismiss()
                if (NeedDeliveryAddress) {
                    jumpTransClassConfirmAddress()
                } else {
                    getOrderDetail()
                }
            }
        })
    }

    /**
     * Posts the transfer with fixed "Channel" and "ShouldConfirmRefund" values. The progress
     * dialog is shown before the launch and dismissed in both result branches.
     */
    fun getOrderDetail() {
        val param = HashMap<String, Any>()
        param["DestClassCode"] = inClassCode
        param["CardCode"] = outCardCode
        param["Channel"] = "6"
        param["ShouldConfirmRefund"] = "true"
        showProgressDialog()
        // Launched in lifecycleScope, so the coroutine is cancelled if the activity is destroyed
        // before the response arrives.
        lifecycleScope.launch {
            // TypeToken captures the generic BaseResponse<GSTransOrderDetail> type, which a plain
            // class literal cannot express because of type erasure.
            val responseType = object : TypeToken<BaseResponse<GSTransOrderDetail>>() {}.type
            val result = GSOkHttpUtil.post<GSTransOrderDetail>("api/V4/TransferClass/Transfer", param, responseType)
            when (result) {
                is HttpResult.Success -> {
                    dismissProgressDialog()
                    gotoActivity(result.data as GSTransOrderDetail)
                }
                is HttpResult.Error -> {
                    dismissProgressDialog()
                    // Only resultType 5 combined with code 10020004 opens showSpreadTips; every
                    // other error shows its message as a toast.
                    when (result.errorEntity.resultType) {
                        5 -> when (result.errorEntity.code) {
                            10020004 -> {
                                showSpreadTips()
                            }
                            else -> {
                                showToast(result.errorEntity.message)
                            }
                        }
                        else -> {
                            showToast(result.errorEntity.message)
                        }
                    }
                }
            }
        }
    }

    fun gotoActivity(bean: GSTransOrderDetail) {
        // A zero amount finishes without payment: amount 0 goes to the success page, directly or
        // after a tips dialog. Any other value, such as 12.5, opens the price page.
        if (bean.amount.toFloat() == 0f) {
            if (bean.learningKitTips.isNullOrBlank()) {
                gotoTransSuccessActivity(bean)
            } else {
                // Both buttons lead to the success page, and the left button has an empty label.
                val zxDialog = CustomDialogZX(this, "提示", bean.learningKitTips, "", "我已知晓")
                zxDialog.dialogShow()
                zxDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                    override fun onLeftClick() {
                        zxDialog.dialogDismiss()
                        gotoTransSuccessActivity(bean)
                    }

                    override fun onRightClick() {
                        zxDialog.dialogDismiss()
                        gotoTransSuccessActivity(bean)
                    }
                })
            }
        } else {
            gotoTransClassConfirmPriceActivity(bean)
        }
    }

    private fun gotoTransClassConfirmPriceActivity(bean: GSTransOrderDetail) {
        val intent = Intent()
        intent.setClass(this, TransClassConfirmPriceActivity::class.java)
        // Passes the whole transfer result to the price page as JSON under "data".
        intent.putExtra("data", JSON.toJSONString(bean))
        startActivity(intent)
    }

    fun gotoTransSuccessActivity(bean: GSTransOrderDetail) {
        val intent = Intent()
        intent.setClass(this, TransSuccessActivity::class.java)
        // Only the order id is passed on.
        intent.putExtra(Constants.EXTR_ORDER_ID, bean.orderId)
        startActivity(intent)
    }

    fun showSpreadTips() {
        // Both buttons call ActivityCollector's finishActivity before navigating. The left button
        // goes to "/main/main" with index "2", and the right button goes to "/main/orderList" with
        // item count 2.
        val zxDialog = CustomDialogZX(this, "", "为了您的资金安全，系统暂不支持差额转班，请您先操作退班，然后重新报名；如需帮助，请拨打电话010-55501234。", "取消转班", "去退班")
        zxDialog.dialogShow()
        zxDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onLeftClick() {
                zxDialog.dialogDismiss()
                ActivityCollector.getAppManager().finishActivity()
                ARouter.getInstance()
                        .build("/main/main")
                        .withString("index", "2")
                        .navigation()
            }

            override fun onRightClick() {
                zxDialog.dialogDismiss()
                ActivityCollector.getAppManager().finishActivity()
                ARouter.getInstance()
                        .build("/main/orderList")
                        .withInt(Constants.EXTR_ORDER_ITEM_COUNT, 2)
                        .navigation()
            }
        })
    }
}
