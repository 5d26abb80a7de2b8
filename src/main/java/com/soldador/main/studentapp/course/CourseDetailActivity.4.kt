package com.soldador.main.studentapp.course

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSPreAC
import com.soldador.base.entity.GSShoppingDivClassUP
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.ReplaceListAdapter
import com.soldador.main.util.Utils
import kotlinx.coroutines.launch

class CourseDetailActivity : BaseActivity() {

    private var classCode: String? = ""
    private var pageType: String? = null

    private var CoveredClassCodes: String? = null
    private var KbCoveredClassCodes: String? = null//我的课表选择要替换的班级

    private var isBuyAll: String? = null//"" 或者1 是否是买全期


    private var gsCourse: GSCourse? = null



    private fun replaceDialog(bean: List<GSCourse>, title: String) {
        // Cleared on every open so a selection from an earlier dialog is never submitted by
        // signUpClass.
        KbCoveredClassCodes = ""//先置空
        val mDialog = AlertDialog.Builder(getContext(), R.style.WinDialog).create()
        val view = layoutInflater.inflate(R.layout.dialog_replace, null)
        val listView = view.findViewById<ListView>(R.id.class_lv)
        val mLeftBtn = view.findViewById<TextView>(R.id.dialog_left_btn)
        val mRightBtn = view.findViewById<TextView>(R.id.dialog_right_btn)
        val tv1 = view.findViewById<TextView>(R.id.title_1)
        val tv2 = view.findViewById<TextView>(R.id.title_2)
        val tv3 = view.findViewById<TextView>(R.id.title_3)
        // The title is split on the full-width comma. It needs at least three parts; otherwise the
        // three title views keep their layout text. Parts after the third are dropped.
        if (title.contains("，")) {
            val array = title.split("，".toRegex()).toTypedArray()
            if (array.size > 2) {
                tv1.text = array[0]
                tv2.text = array[1]
                if (array[2].contains("班型")) {
                    tv3.text = array[2] + ",请选择替换"
                } else {
                    tv3.text = array[2]
                }
            }
        }

        val mAdapter = ReplaceListAdapter(this, bean)
        listView.adapter = mAdapter
        listView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    KbCoveredClassCodes = if (KbCoveredClassCodes == bean[position].code) {
                        mAdapter.selectPosition = -1
                        mAdapter.notifyDataSetChanged()
                        ""
                    } else {
                        mAdapter.selectPosition = position
                        mAdapter.notifyDataSetChanged()
                        bean[position].code
                    }
                }

        mRightBtn.setOnClickListener {
            // Confirm is refused until a class is selected; only then is the sign-up resent with
            // that class as the one to cover.
            if (TextUtils.isEmpty(KbCoveredClassCodes)) {
                InMainUtil.showInMain("请先选择要替换报名的班级")
            } else {
                mDialog.dismiss()
                signUpClass()
            }
        }

        mLeftBtn.setOnClickListener {
            mDialog.dismiss()
            KbCoveredClassCodes = ""//置空
        }

        mDialog.setView(view)
        val window = mDialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Returns before show() while the activity is finishing, so no dialog is attached to a
        // window that is going away.
        if (isFinishing) {
            return
        }

        mDialog.setView(view)
        val window1 = mDialog.window
        window1?.setGravity(Gravity.BOTTOM)
        window1?.setBackgroundDrawableResource(android.R.color.transparent)
        mDialog.show()
        // Width is set after show(), to the full display width, as a bottom sheet.
        val d = (getContext() as BaseActivity).getWindowManager().getDefaultDisplay()
        val params = mDialog.window!!.attributes
        params.width = d.width
        mDialog.window?.attributes = params
    }

    //弹出替换弹层
    private fun goReplaceDialog(str: String) {
        // The same map is sent with the impression event and later reused by
        // GoReplaceDialogListener, which adds an "action" key for the button events.
        val map = java.util.HashMap<String, Any>()
        map["label"] = "class_change_window_impr"
        Utils.sendBP("班级介绍页", map)
        val cancelBtnName = "放弃替换"
        val confirmBtnName = "前去选课单"
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        zx.setOnBtnClickListener(GoReplaceDialogListener(map, zx, this))
    }


    // 已加入选课单弹层
    private fun alreadyCar(str: String) {
        val cancelBtnName = "暂不前往"
        val confirmBtnName = "前往选课单"
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        zx.setOnBtnClickListener(zx.createDiaListener { jumpCourseSheetPage() })
    }

    private fun jumpCourseSheetPage() {
        // Opened with request code 1.
        ARouter.getInstance().build("/main/chooseCourseSheet").navigation(this, 1)
    }

    //转班提示
    private fun transDialog(str: String) {
        val cancelBtnName = "放弃转班"
        val confirmBtnName = "前去转班"
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        zx.setOnBtnClickListener(zx.createDiaListener {
            //前去转班，跳转转班列表
            ARouter.getInstance().build("/main/transClassList").navigation(this, 1)
        })
    }

    private fun attentionDialog(str: String) {
        val cancelBtnName = "暂不关注"
        val confirmBtnName = "关注班级"
        val zx = CustomDialogZX(this, "", str, cancelBtnName, confirmBtnName)
        zx.dialogShow()
        zx.setOnBtnClickListener(zx.createDiaListener { controlFollow(true) })
    }

    //取消时关闭弹层，确认时执行block后关闭弹层
    private fun CustomDialogZX.createDiaListener(block: () -> Unit) =
            object : CustomDialogZX.OnBtnClickListener {
                override fun onCancleBtnClick() {
                    removeZXDialog()
                }

                override fun onConfirmBtnClick() {
                    block()
                    removeZXDialog()
                }
            }


    private fun signUpClass() {
        val map = HashMap<String, Any?>()
        map["Type"] = isBuyAll
        map["StudentCode"] = Variables.gsStudentInfo?.code ?:""
        if (!TextUtils.isEmpty(CoveredClassCodes)) {//从课表页进入此页面，接受上个页面传来的coveredClassCodes
            val codes = ArrayList<String?>()
            codes.add(CoveredClassCodes)
            map["CoveredClassCodes"] = codes
        }
        // Runs after the CoveredClassCodes block, so a class chosen in the replace dialog
        // overwrites the one passed in. At most one code is ever sent.
        if (!TextUtils.isEmpty(KbCoveredClassCodes)) {//替换弹层中选择的班级
            val codes = ArrayList<String?>()
            codes.add(KbCoveredClassCodes)
            map["CoveredClassCodes"] = codes
        }
        map["ClassCode"] = classCode
        map["Channel"] = "6"
        showProgressDialog()
        requestPost("api/WebOrder/SignUp", map, this@CourseDetailActivity, ::dealSignUpClass) {
            dismissProgressDialog()
            showToast(it)
        }
    }

    private fun dealSignUpClass(httpData: GSPreAC?) {
        dismissProgressDialog()
        // A null response is handled as a failure.
        if (httpData != null && httpData.isSuccessed) {
            displaySingUpSucceed(httpData)
        } else {
            displaySignUpFailed(httpData)
        }
    }

    /**
     * 显示报名成功
     * @param httpData
     */
    private fun displaySingUpSucceed(httpData: GSPreAC) {
        pageType = "0"//重置pageType
        //显示报名成功
        handler.postDelayed({
            // An empty CoveredClassCodes means a plain purchase. Otherwise this was a replacement:
            // the new class becomes the covered class, is returned as the activity result, and the
            // page reloads.
            if (TextUtils.isEmpty(CoveredClassCodes)) {//普通购买
                InMainUtil.showInMainLong(httpData.getToastText())
                GSLog.d("CourseDetailActivity()--------->", "dealSignUpClass--->>>:");
                AddCartAnimation()
            } else {//置换购买
                InMainUtil.showInMainLong("您已成功更换班级")
                CoveredClassCodes = classCode
                val intent = Intent()
                intent.putExtra("CoveredClassCodes", CoveredClassCodes)
                setResult(Activity.RESULT_OK, intent)
                initDatas(false)
            }
        }, 1000)
    }

    /**
     * 显示报名失败
     * @param httpData
     */
    private fun displaySignUpFailed(httpData: GSPreAC?) {
        val reservedItems = httpData?.reservedItems
        // A non-empty reservedItems opens the replace dialog, whose confirm calls signUpClass
        // again. Any other failure shows toastText, or "" when it is null.
        if (httpData != null && reservedItems != null && reservedItems!!.size > 0) {
            val title = httpData.getToastText()
            replaceDialog(reservedItems, title)
        } else {
            setBtnCallBack(httpData?.toastText?:"")
        }
    }


    /**
     * 在线或离线购买calculatePriceNet
     */
    private fun calculatePriceNet( isOnline: Boolean) {
        val map = HashMap<String, Any?>()
        map["StudentCode"] = Variables.gsStudentInfo?.code ?:""
        map["ClassCode"] = gsCourse?.code
        map["Channel"] = "6"
        var classes: MutableList<GSShoppingDivClassUP> = ArrayList()
        val divClass = GSShoppingDivClassUP()
        divClass.classCode = gsCourse?.code
        if (isOnline) {
            if ("1" == isBuyAll) {//如果在线、买全期
                map["StartLessonNo"] = "1"
                map["LessonNum"] = gsCourse?.remainingLessonWithFinishedNum?.toInt().toString() + ""
                divClass.startLessonNo = "1"
                // Buy-all starts at lesson 1. For example, remainingLessonWithFinishedNum 10 gives
                // StartLessonNo "1" and LessonNum 10.
                divClass.lessonNum = gsCourse?.remainingLessonWithFinishedNum?.toInt() ?:0
            } else {//如果在线、不买全期
                // Starts after the lessons already held. For example, hadLessonNum 3 and
                // remainingLessonNum 7 give StartLessonNo "4" and LessonNum "7". A null count
                // counts as 0.
                map["StartLessonNo"] = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
                map["LessonNum"] = (gsCourse?.remainingLessonNum?.toInt() ?:0).toString() + ""
                divClass.startLessonNo = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
                divClass.lessonNum = gsCourse?.remainingLessonNum?.toInt() ?:0
            }
        } else {//如果离线，此处是默认不选择买全期
            map["StartLessonNo"] = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
            map["LessonNum"] = (gsCourse?.remainingLessonNum?.toInt() ?:0).toString() + ""
            divClass.startLessonNo = ((gsCourse?.hadLessonNum?.toInt() ?:0) + 1).toString() + ""
            divClass.lessonNum = gsCourse?.remainingLessonNum?.toInt() ?:0
        }


        classes.add(divClass)
        // The shared caleParam list is replaced on each call and holds only this one class.
        Constants.caleParam.clear()
        Constants.caleParam.addAll(classes)
        map["Type"] = isBuyAll

        // Runs in lifecycleScope, so the request is cancelled when the activity is destroyed.
        lifecycleScope.launch {
                calculatePriceNetRequest(map, this@CourseDetailActivity)
        }
    }

    private fun showErrorTips(errorEntity: ErrorEntity) {
        dismissProgressDialog()
        // A null resultType, or any value other than 5, goes here. Messages other than "找不到与请求" go
        // to setBtnCallBack; that one is only toasted.
        if (errorEntity.resultType == null || errorEntity.resultType != 5) {
            if ("找不到与请求" != errorEntity.message) {
                setBtnCallBack(errorEntity.message)
            } else {
                showToast(errorEntity.message)
            }
        } else {
            when (errorEntity.code) {
                10020001, 10010001, 10020003, 10010002 -> showTips(errorEntity.message)
                // Same as the codes above, except showTips is also passed true.
                10010003 -> showTips(errorEntity.message, true)
                else -> showToast(errorEntity.message)
            }
        }
    }


    /**
     * goReplaceDialog按钮点击事件
     */
    class GoReplaceDialogListener internal constructor(
            private val map: HashMap<String, Any>,
            private val dialog: CustomDialogZX,
            private val activity: CourseDetailActivity
    ) : CustomDialogZX.OnBtnClickListener {

        /**
         * Both buttons report the tap with sendBT before closing. Confirm also opens the course
         * sheet page.
         */
        override fun onCancleBtnClick() {
            map["action"] = "cancel"
            Utils.sendBT("班级介绍页", map)
            dialog.removeZXDialog()
        }

        override fun onConfirmBtnClick() {
            map["action"] = "confirm"
            Utils.sendBT("班级介绍页", map)
            activity.jumpCourseSheetPage()
            dialog.removeZXDialog()
        }
    }


}
