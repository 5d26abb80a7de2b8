package com.soldador.main.studentapp.course

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.GSCourse
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.dialog.CustomDialogTitleZX
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import java.text.SimpleDateFormat
import java.util.Date

class CourseDetailActivity : BaseActivity() {

    var gsCourse: GSCourse? = null
    private var ExistInWishlist = false
    private var isNeedZhenduan = false
    private var pageType: String? = null
    private var isCanTrans = false
    private var CoveredClassCodes: String? = null
    private var KbCoveredClassCodes: String? = null
    private var isBuyAll: String? = null

    private var popOnlineClassWindow: PopOnlineClassWindow? = null

    private var toastContent = ""
    private var classCode = ""
    private var cardCode= ""
    private var canBuy = true

    /** 显示诊断提示弹窗 */
    private fun showDiagnosisTips() {
        var dialog = CustomDialogTitleZX(this, "请先参加入学诊断", "系统将根据诊断结果为您推荐合适班型", "取消", "去诊断")
        dialog.setOnBtnClickListener(dialog.createDiaListener { jumpDiagnosisPage() })
        dialog.dialogShow()
    }

    //确认按钮执行 block
    private fun CustomDialogTitleZX.createDiaListener(block: () -> Unit) = object : CustomDialogTitleZX.OnBtnClickListener {
        override fun onLeftClick() {
            dialogDismiss()
        }

        // Only the right button runs the block, and it dismisses the dialog first. The left button
        // just dismisses.
        override fun onRightClick() {
            dialogDismiss()
            block()
        }
    }

    private fun jumpDiagnosisPage() {
        ARouter.getInstance().build("/main/chooseDiagnosis")
                .withString("classTypeCode", gsCourse?.classTypeCode)
                .withString("semester", gsCourse?.semester ?: "")
                .withString("year", gsCourse?.year ?: "")
                .navigation(this, 1)
    }

    private fun setBtnUi() {
        // A missing toast text becomes empty, which setBtnCallBack then shows through ToastUtil.
        toastContent = gsCourse?.toastText?:""
        // A null course makes canBuy false, so clicks fall through to the toast handling.
        canBuy = gsCourse != null && gsCourse!!.isBuyable

        when (pageType) {
            "3" -> {
                findViewById<TextView>(R.id.btn_buy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_right).visibility = View.GONE

                findViewById<TextView>(R.id.btn_buy).text = "转入"
                findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.btn_green_tweenty)
                findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))

            }
            "b" -> {
                findViewById<TextView>(R.id.btn_buy).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_right).visibility = View.GONE

                findViewById<TextView>(R.id.btn_buy).text = "转班"
                findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.shape_fillet_twenty_fa7300)
                findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
            }
            else -> {
                // Purchased is checked before buyable, so a purchased course always shows "已报名"
                // even if it is still buyable.
                if (gsCourse != null && gsCourse!!.isPurchased) {
                    findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_buy).text = "已报名"
                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.gray_tweenty)
                    findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.text_color_sec))

                } else if (gsCourse != null && gsCourse!!.isBuyable) {
                    if (!TextUtils.isEmpty(CoveredClassCodes)) {
                        findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                        findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_tweenty)
                        findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
                        findViewById<TextView>(R.id.btn_buy).text = "更换班级"
                    } else if (!TextUtils.isEmpty(gsCourse?.reserveStatus)) {
                        // Statuses "0" to "3" return early with a reservation button. Any other
                        // non-empty status falls through to the sign-up button below. If both
                        // CoveredClassCodes and reserveStatus are empty, the button is left as it
                        // was.
                        when (gsCourse!!.reserveStatus) {
                            "0", "1", "2", "3" -> {
                                findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                                if (isNeedZhenduan) {
                                    findViewById<TextView>(R.id.btn_buy).text = "诊断后预约"
                                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_tweenty)
                                } else {
                                    // This returns before the shared white text colour so the
                                    // yellow button keeps gray text.
                                    findViewById<TextView>(R.id.btn_buy).text = "预约"
                                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.yellow_tweenty)
                                    findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.gs_text_color_gray))
                                    return
                                }
                                findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
                                return
                            }
                        }

                        if (isNeedZhenduan) {
                            findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                            findViewById<TextView>(R.id.btn_buy).text = "诊断后报名"
                            findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_tweenty)
                        } else {
                            findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                            findViewById<TextView>(R.id.btn_buy).text = "添加选课单"
                            findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.orange_dark_tweenty)
                        }
                        findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.white))
                    }
                } else {
                    // This branch also covers a null course, which shows the "already added"
                    // state.
                    findViewById<TextView>(R.id.btn_right).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_buy).text = "已添加选课单"
                    findViewById<TextView>(R.id.btn_buy).setBackgroundResource(R.drawable.gray_tweenty)
                    findViewById<TextView>(R.id.btn_buy).setTextColor(getCompatColor(R.color.text_color_sec))
                }
            }
        }
    }


    private fun setBtnAction(){
        val currentDate = Date(System.currentTimeMillis())//当前时间
        // Branch order matters: the "b" and "3" page types act before canBuy is checked, so
        // transfer pages ignore buyability.
        when {
            pageType == "b" -> {
                if (isCanTrans) {
                    jumpTranClassChoose()
                } else {
                    InMainUtil.showInMainLong("该班级非线上报名，请到校区申请转班")
                }
            }
            pageType == "3" -> requestConfirmTrans(cardCode, classCode)
            canBuy -> {
                if (isNeedZhenduan) {
                    // With diagnosis required and an empty reserveStatus, no branch matches and
                    // the click does nothing.
                    if (!TextUtils.isEmpty(gsCourse?.reserveStatus)) {
                        when (gsCourse!!.reserveStatus) {
                            "0", "1", "2", "3" -> if (gsCourse?.reservingOn != null && currentDate.time <= gsCourse!!.reservingOn!!.time) {
                                setBtnCallBack("该班级将在${formatDate(gsCourse?.reservingOn)}开始预约报名")
                            } else {
                                getTestData(false)
                            }
                            else -> if (gsCourse?.beginSignUpOn != null && currentDate.time <= if (gsCourse != null) gsCourse!!.beginSignUpOn!!.time else 0) {
                                setBtnCallBack("该班级将在${formatDate(gsCourse?.beginSignUpOn)}开始报名")
                            } else {
                                getTestData(false)
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(gsCourse?.reserveStatus)) {
                        when (gsCourse!!.reserveStatus) {
                            "0" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            "1" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            "2" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            "3" -> judgeRegistrationTime(currentDate, gsCourse?.reservingOn)
                            else -> judgeRegistrationTime(currentDate, gsCourse?.beginSignUpOn)
                        }
                    }
                }
            }
            else -> setBtnCallBack(toastContent)
        }
    }

    //判断是否到达报名时间(是否存在预约)
    private fun judgeRegistrationTime(currentDate: Date, conditionDate: Date?){
        gsCourse?.apply {
            // A null start date is treated as already open. When the current time equals the start
            // time, the class is still reported as not open.
            if (conditionDate != null && currentDate.time <= conditionDate.time) {
                setBtnCallBack("该班级将在${formatDate(conditionDate!!)}开始报名")
            } else {
                if (isEnableBuyAll) {
                    // Teaching way "4" always buys the whole course without offering the popup.
                    // Other ways let the popup choose.
                    if (!TextUtils.isEmpty(wayOfTeaching) && wayOfTeaching == "4") {
                        isBuyAll = "1"
                        signUpClass()
                    } else {
                        showDiscountPop()
                    }
                } else {
                    // This clears KbCoveredClassCodes before signUpClass() when whole-course
                    // buying is disabled.
                    KbCoveredClassCodes = ""
                    signUpClass()
                }
            }
        }
    }

    private fun showDiscountPop() {
        if (gsCourse != null) {
            popOnlineClassWindow = createOnlineClassWindow()

            popOnlineClassWindow?.setPopListener { type ->
                isBuyAll = type
                signUpClass()
            }
            popOnlineClassWindow?.showAsUp(findViewById<TextView>(R.id.btn_buy))
        }
    }

    //创建线上班级弹窗
    private fun createOnlineClassWindow(): PopOnlineClassWindow {

        // Callers must ensure gsCourse is non-null. showDiscountPop checks this before calling.
        return PopOnlineClassWindow(this, handler, gsCourse!!.remainingPrice,
                gsCourse!!.remainingLessonNum, gsCourse!!.remainingWithFinishedPrice,
                gsCourse!!.remainingLessonWithFinishedNum)
    }

    private fun jumpTranClassChoose(){
        ARouter.getInstance()
                .build("/main/transClassChooseList")
                .withString(Constants.EXTR_CARD_ID, cardCode)
                .withString("refer", "2")
                .navigation()
    }

    private fun formatDate(date:Date?):String{
        // A null date gives an empty string, so the message still builds but has no time in it.
        if(date == null) return ""
        // The pattern is year, month and day with Chinese unit characters, then 24-hour hours and
        // minutes, with no seconds.
        return SimpleDateFormat("yyyy年MM月dd日HH:mm").format(date)
    }

    //一直显示toast时候的点击事件回调
    private fun setBtnCallBack(toastContent: String) {
        // This matches on substrings of the server toast text, so the first phrase found wins. The
        // "class full" dialog is offered only while the class is not already in the wishlist.
        when {
            toastContent.contains("您已将该班添加至选课单，无需重复添加，可前往选课单缴费") -> alreadyCar(toastContent)
            toastContent.contains("您已报名且成功缴费同班型班级，可直接操作转班") -> transDialog(toastContent)
            toastContent.contains("您已报名同类型班级，如需更换班级请前往选课单进行更换") -> goReplaceDialog(toastContent)
            toastContent.contains("当前班级已满暂无法报名，可关注班级接收名额释放通知") && !ExistInWishlist -> attentionDialog(toastContent)
            else -> disableBuyDeal(toastContent)
        }
    }

    //不可点击时
    private fun disableBuyDeal(toastText: String?) {
        toastText?.let {
            // Text mentioning "未完善" opens the profile page instead of showing a toast.
            if(it.contains("未完善")){
                ARouter.getInstance().build("/user/perfectInfo").navigation()
            } else{
                ToastUtil.showLong(this ,it)
            }
        }
    }

    override fun pageName(): String {
        return "课程详情"
    }
}
