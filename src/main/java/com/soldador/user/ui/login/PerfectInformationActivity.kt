/*
 * Lets a logged-in student fill in name, grade and gender, then posts them to the server and
 * routes the app based on the reply. onCreate parses the stored user JSON into tempStudentInfo,
 * and initView uses it to prefill the fields, wire up clicks and build the gender bottom sheet.
 * Gender is held in two steps: the wheel writes selectedGenderId and confirm copies it into
 * genderId. Grade comes back from PerfectGradeActivity through onActivityResult. submit sends the
 * request, and dealSubmit handles the reply on the handler: it saves the merged profile and
 * navigates, logs out, or shows a dialog or message.
 */
package com.soldador.user.ui.login

import com.soldador.main.studentapp.main.MainActivity
import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSGrade
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.inter.IPushService
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.widget.WheelView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.TokenHelper
import com.soldador.base.utils.setTextChange
import com.soldador.routerservice.AxxRouterManager
import com.soldador.user.R
import com.soldador.user.ui.ResetPasswordActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.HashMap

@Route(path = "/user/perfectInfo")
class PerfectInformationActivity : BaseActivity() {
    /**
     * Parsed in onCreate and used to prefill the form, supply the student code and token for the
     * request, and provide the identity fields copied onto a successful reply.
     */
    private var tempStudentInfo: GSStudentInfo? = null
    /**
     * Starts at "3" and is replaced by the stored grade or by the grade picker's result; submit
     * also falls back to "3" if it is empty.
     */
    private var gradID: String = "3"
    /**
     * Committed gender code that is sent to the server: "1" maps to genderData[0] and "2" to
     * genderData[1].
     */
    private var genderId: String = "2"
    /**
     * Pending wheel choice; it only becomes genderId when the dialog's confirm button is pressed.
     */
    private var selectedGenderId: String = "2"
    /**
     * Wheel entries whose order matters: index 0 turns into "1" and index 1 into "2" through
     * getGenderId.
     */
    private val genderData = arrayOf("男", "女")

    // 性别选择器
    private var genderDialog: BottomSheetDialog? = null
    /**
     * Set in initWheelView; showChooseGenderDialog uses it with !!, so the dialog must be built
     * first.
     */
    private var wheelView: WheelView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perfect_info)
        // Reads the user JSON kept in Variables.userInfo; if this yields null, initDefaultUserInfo
        // leaves every default in place.
        tempStudentInfo = JSON.parseObject(Variables.userInfo, GSStudentInfo::class.java)
        initView()
    }

    /**
     * Order matters: initGenderFilterDialog runs after initDefaultUserInfo so that initWheelView
     * reads the stored genderId when it sets the wheel's starting index.
     */
    override fun initView() {
        super.initView()
        onViewClicked()
        initBottomTips()
        initDefaultUserInfo()
        addEtNameTextChangeMonitor()

        initGenderFilterDialog()
    }

    private fun initBottomTips() {
        val ssb = SpannableStringBuilder()
        ssb.append("  为了能够给您提供更精准的推荐服务，我们需要收集您的以上信息。您可以先行跳过，在需要使用的时候再填写。")
        // Replaces the first two characters, the two leading spaces, with the tip icon so the text
        // starts with an image.
        ssb.setSpan(ImageSpan(this, R.drawable.ic_tips), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val tv_tips = findViewById<TextView>(R.id.tv_tips)
        tv_tips.text = ssb
    }

    // 获取用户信息，设置初始默认值
    private fun initDefaultUserInfo() {
        tempStudentInfo ?: return

        if (!TextUtils.isEmpty(tempStudentInfo!!.gradeName)) {
            findViewById<TextView>(R.id.tv_grade).text = tempStudentInfo!!.gradeName
            // gradID changes only when a grade name is present, so the label and the ID stay in
            // step.
            gradID = tempStudentInfo!!.grade
        }

        if (!TextUtils.isEmpty(tempStudentInfo!!.name)) {
            findViewById<EditText>(R.id.et_name).isSelected = false
            findViewById<EditText>(R.id.et_name).setText(tempStudentInfo!!.name)
        }

        if (!TextUtils.isEmpty(tempStudentInfo!!.gender)) {
            // Copies the stored gender into genderId and shows its label.
            setGenderName()
        }

        // Sets the complete button's selected state once all prefilled values are in place.
        controlSubmitBtnStatus()
    }

    private fun setGenderName() {
        genderId = tempStudentInfo!!.gender
        findViewById<TextView>(R.id.tv_gender).text = getDefaultGenderTxt()
    }

    private fun getDefaultGenderTxt(): String {
        // Only "2" gives genderData[1]; "1" and any other or unknown code fall back to
        // genderData[0].
        return if (genderId == "1") genderData[0] else if (genderId == "2") genderData[1] else genderData[0]
    }

    /**
     * The first filter replaces each inserted chunk with its cleaned form, and then the length
     * filter caps the text at 15 characters. For example, pasting "Tom3!" inserts "Tom".
     */
    private fun addEtNameTextChangeMonitor() {
        // 中英文以外的文字，过滤掉 + 名字最大长度15
        findViewById<EditText>(R.id.et_name).filters = arrayOf(
                InputFilter { source, _, _, _, _, _ -> source.toString().clearLimitStr() },
                InputFilter.LengthFilter(15))

        // Any edit to the name updates the complete button's selected state.
        findViewById<EditText>(R.id.et_name).setTextChange { controlSubmitBtnStatus() }
    }

    private fun initGenderFilterDialog() {
        genderDialog = BottomSheetDialog(this).apply {
            // Neither back nor an outside tap closes the sheet, so only the cancel and confirm
            // buttons dismiss it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            val dialogView = LayoutInflater.from(this@PerfectInformationActivity).inflate(R.layout.dialog_select_gender, null)

            // Cancel leaves genderId unchanged; showChooseGenderDialog resets selectedGenderId the
            // next time the sheet opens.
            dialogView!!.findViewById<View>(R.id.tv_cancel).setOnClickListener { this.dismiss() }
            dialogView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                this.dismiss()
                genderId = selectedGenderId
                this@PerfectInformationActivity.findViewById<TextView>(R.id.tv_gender).text = getDefaultGenderTxt()
                controlSubmitBtnStatus()
            }

            initWheelView(dialogView)

            this.setContentView(dialogView) // 设置内容
        }
    }

    /** 初始化滚轮选择器 */
    private fun initWheelView(contentView: View) {
        wheelView = contentView.findViewById(R.id.wv_gender)
        wheelView?.apply {
            setEntries(*genderData)
            // The starting index follows genderId: "2" gives 1, and any other value gives 0.
            currentIndex = if (genderId == "2") 1 else 0
            setVisibleItems(2)
            // selectedGenderId changes on every scroll; confirm copies it to genderId and
            // refreshes the label from it.
            setOnWheelChangedListener { wheel, _, _ -> selectedGenderId = getGenderId(genderData[wheel.currentIndex]) }
        }
    }

    /** 处理提交结果 */
    private fun dealSubmit(httpData: String?) {
        // A body that fails to parse shows a network message. Code inside the posted block runs
        // later, outside this try.
        try {
            // A null result means the body could not be parsed, and the user sees the network
            // toast.
            val data = GSRemoteDataUtil.praseDataWithError(httpData, GSStudentInfo::class.java)
            if (data == null) {
                handler.post { showToast("亲，您的手机网络不太顺畅哦~") }
                return
            }

            // All UI work and navigation runs inside this posted block. resultType selects the
            // branch: "0" goes down the success path, "2" logs out, "5" checks for two specific
            // messages, and any other value shows the server message.
            handler.post {
                if ("0" == data.resultType) {
                    val gsStudentInfo = data.gsData as GSStudentInfo?
                    if (gsStudentInfo != null) {
                        // The profile is stored and navigation happens only when the server
                        // reports infoCompleted as "true".
                        if ("true" == gsStudentInfo.infoCompleted) {
                            val temporaryCode = Variables.gsStudentInfo!!.code
                            // Carries these fields over from the locally parsed info onto the
                            // reply before it is serialized and saved.
                            gsStudentInfo.studentId = tempStudentInfo!!.studentId
                            gsStudentInfo.userId = tempStudentInfo!!.userId
                            gsStudentInfo.gsId = tempStudentInfo!!.gsId
                            gsStudentInfo.schoolName = tempStudentInfo!!.schoolName
                            gsStudentInfo.goldNum = tempStudentInfo!!.goldNum
                            gsStudentInfo.headerImgUrl = tempStudentInfo!!.headerImgUrl
                            // 保存信息
                            Variables.userInfo = JSON.toJSONString(gsStudentInfo)
                            Constants.ChangeStuNeedRefresh = true
                            // commit writes to disk synchronously, storing the profile JSON
                            // together with the privacy-agreement flag for the current
                            // Constants.privacyVer.
                            getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("data", Variables.userInfo)
                                    .putString("privacy" + Constants.privacyVer, "agree")
                                    .commit()
                            Variables.gsStudentInfo = gsStudentInfo

                            // 初始化爱学习用户信息
                            TokenHelper.initAiXueXiUserInfo()

                            // 判断MainActivity是否存在，不存在跳MainActivity
                            if (!ActivityCollector.getAppManager().isActivityExist(MainActivity::class.java)) {
                                // No MainActivity exists, so main is opened with a cleared task.
                                jumpMainPage()
                            }
                            // 重置密码或绑定手机号页面存在时，重新打开MainActivity
                            else if (ActivityCollector.getAppManager().isActivityExist(ResetPasswordActivity::class.java)
                                    || ActivityCollector.getAppManager().isActivityExist(LoginBindActivity::class.java)) {
                                // Opens a new MainActivity over the reset-password or bind screens
                                // and then closes this page.
                                startActivity(Intent(context, MainActivity::class.java))
                                finish()
                            }
                            // 需要重新登录通行证
                            else if (StudyVariables.NEED_RELOGIN_PASSPORT) {
                                // 学生未切换，关闭登录页面
                                if (Variables.gsStudentInfo!!.code == temporaryCode) {
                                    // The same student is still logged in, so the login pages and
                                    // this page are closed and the user returns to the existing
                                    // main screen.
                                    ActivityCollector.getAppManager().finishActivity(LoginActivityIC::class.java)
                                    ActivityCollector.getAppManager().finishActivity(LoginActivityUP::class.java)
                                    finish()
                                }
                                // 学生已切换，跳到主页
                                else jumpMainPage()
                            }
                            // 无需更新通行证，finish登录页面
                            else {
                                ActivityCollector.getAppManager().finishActivity(LoginActivityIC::class.java)
                                ActivityCollector.getAppManager().finishActivity(LoginActivityUP::class.java)
                                finish()
                            }
                            // Runs after every navigation branch above: it shows the success text
                            // and binds the user code through the push service.
                            InMainUtil.showInMain("登录成功")
                            AxxRouterManager.getInstance().getService(IPushService::class.java).bindUserCode()
                        } else {
                            InMainUtil.showInMain("信息未完善，请完善信息")
                        }
                    } else {
                        showToast("亲，您的手机网络不太顺畅哦~")
                    }
                } else if ("2" == data.resultType) {// 清除用户缓存并退出登录
                    // Clears the cached user data, then hides the keyboard and finishes the
                    // activity, then logs out.
                    UserInfoManager.cleanUserInfoCache(this)
                    hideAndFinish()
                    UserInfoManager.logout()
                } else if ("5" == data.resultType) {
                    // Each of these two messages gets a modal dialog with only the right button
                    // shown; the two blocks differ only in the content text.
                    if (data.message?.contains("该卡号已被使用") == true) {
                        val mAlertDialog = AlertDialog.Builder(context, R.style.WinDialog).create()
                        val view = layoutInflater.inflate(R.layout.dialog_cancle, null)
                        val content_txt = view.findViewById<TextView>(R.id.register_dialog_content)
                        val rightBtn = view.findViewById<TextView>(R.id.register_two_i_know)
                        val leftBtn = view.findViewById<TextView>(R.id.register_two_cancel)
                        val title_txt = view.findViewById<TextView>(R.id.register_dialog_title)
                        title_txt.text = "提示"
                        content_txt.text = "该卡号已被使用，请致电55550100登记说明情况"
                        leftBtn.visibility = View.GONE
                        rightBtn.text = "OK"
                        rightBtn.setOnClickListener {
                            mAlertDialog.dismiss() // 取消
                        }
                        mAlertDialog.setView(view)
                        mAlertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        mAlertDialog.show()
                        val display = (context as Activity).windowManager.defaultDisplay
                        val lp = mAlertDialog.window!!.attributes
                        // The dialog width is 80% of the display width; for example, a 1080-pixel
                        // display gives 864.
                        lp.width = (display.width * 0.8).toInt()
                        mAlertDialog.window!!.attributes = lp
                    } else if (data.message?.contains("此教育ID已被使用") == true) {
                        val mAlertDialog = AlertDialog.Builder(context, R.style.WinDialog).create()
                        val view = layoutInflater.inflate(R.layout.dialog_cancle, null)
                        val content_txt = view.findViewById<TextView>(R.id.register_dialog_content)
                        val rightBtn = view.findViewById<TextView>(R.id.register_two_i_know)
                        val leftBtn = view.findViewById<TextView>(R.id.register_two_cancel)
                        val title_txt = view.findViewById<TextView>(R.id.register_dialog_title)
                        title_txt.text = "提示"
                        content_txt.text = "此教育ID已被使用，请致电55550100登记说明情况"
                        leftBtn.visibility = View.GONE
                        rightBtn.text = "OK"
                        rightBtn.setOnClickListener {
                            mAlertDialog.dismiss() // 取消
                        }
                        mAlertDialog.setView(view)
                        mAlertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                        mAlertDialog.show()
                        val display = (context as Activity).windowManager.defaultDisplay
                        val lp = mAlertDialog.window!!.attributes
                        lp.width = (display.width * 0.8).toInt()
                        mAlertDialog.window!!.attributes = lp
                    } else {
                        // Messages containing "找不到与请求" are not shown, and a null message shows
                        // nothing.
                        if (data.message != null && !data.message.contains("找不到与请求")) {
                            InMainUtil.showInMain(data.message)
                        }
                    }
                } else {
                    if (data.message != null && !data.message.contains("找不到与请求")) {
                        InMainUtil.showInMain(data.message)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while parsing are only logged. Code inside the posted block runs
            // later, outside this try.
            e.printStackTrace()
        }
    }

    private fun hideAndFinish() {
        AppUtils.hideKeyBoard(this)
        ActivityCollector.getAppManager().finishActivity()
    }



    /** 信息完善 */
    fun submit() {
        // The trim predicate strips spaces and control characters at both ends.
        val trim = findViewById<EditText>(R.id.et_name).text.toString().trim { it <= ' ' }
        // An empty name becomes the fixed prefix plus four random lowercase letters.
        val finalTrim = if (TextUtils.isEmpty(trim)) "学生" + generateUserName() else trim
        val finalGradID = if (TextUtils.isEmpty(gradID)) "3" else gradID
        val params: MutableMap<String, Any> = HashMap()
        params["StudentCode"] = tempStudentInfo!!.code
        params["Name"] = finalTrim
        params["Grade"] = finalGradID
        params["Gender"] = genderId
        // Sends a POST with the login token; the success callback passes the response body to
        // dealSubmit.
        GSOkHttpUtil.requestPOST(true, this, appendServerUrl("api/V4/Student/ImproveInfo"),
                tempStudentInfo!!.loginToken, params, requestSuccess { dealSubmit(it) })
    }

    private fun generateUserName(): String {
        val sb = StringBuilder()
        for (i in 0..3) {
            // Math.random() is in [0,1), so the value lies in [97,123) and the truncated char is
            // 'a' through 'z'. For example, 0.5 gives 110, which is 'n'.
            val ss = (Math.random() * 26 + 97).toInt().toChar()
            sb.append(ss)
        }
        return sb.toString()
    }


    fun onViewClicked() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            hideAndFinish()
        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // The title's right button submits straight away, with no empty-field check.
            submit()
        }
        findViewById<TextView>(R.id.tv_grade).setOnClickListener {
            jumpChooseGrade()
        }
        findViewById<ImageView>(R.id.choose_grade).setOnClickListener {
            jumpChooseGrade()
        }
        findViewById<Button>(R.id.btn_complete).setOnClickListener {
            // The complete button submits only after the name, grade and gender checks pass.
            if (checkUserInfoIsNotEmpty()) submit()
        }
        findViewById<TextView>(R.id.tv_gender).setOnClickListener {
            showChooseGenderDialog()
        }
        findViewById<ImageView>(R.id.choose_gender).setOnClickListener {
            showChooseGenderDialog()
        }
    }

    private fun jumpMainPage() {
        // CLEAR_TASK together with NEW_TASK removes the existing back stack before main opens.
        ARouter.getInstance().build("/main/main").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
    }

    // 选择弹出年级
    private fun jumpChooseGrade() {
        val intent = Intent(this, PerfectGradeActivity::class.java)
        intent.putExtra(Constants.EXTR_GRADE_ID, gradID)
        // Passes the current grade ID so the picker can open at it; the result returns through
        // onActivityResult with CHOOSE_GRADE_CODE.
        startActivityForResult(intent, CHOOSE_GRADE_CODE)
    }

    // 判断是否未空
    private fun checkUserInfoIsNotEmpty(): Boolean {
        val trim = findViewById<EditText>(R.id.et_name).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(trim)) {
            showToast("请输入学生姓名")
            return false
        }
        // Checks the shown labels rather than gradID and genderId, which always hold a value.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_grade).text.toString())) {
            showToast("请选择在读年级")
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_gender).text.toString())) {
            showToast(getString(R.string.please_select_gender))
            return false
        }
        return true
    }

    /** 学员姓名输入后不可在APP上修改，是否确定？ */
    private fun showNotEditableTips() {

        // The right button dismisses the dialog and submits; the left button only dismisses it.
        val zx = CustomDialogZX(this, "", "学员姓名输入后不可在APP上修改，是否确定？", "取消", "确定")
        if (!isFinishing) zx.dialogShow()
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                zx.dialogDismiss()
                submit()
            }

            override fun onLeftClick() {
                zx.dialogDismiss()
            }
        })
    }

    private fun showChooseGenderDialog() {
        // The dialog is shown only while the activity is alive and the sheet is not already open.
        if (!isFinishing && !genderDialog!!.isShowing) {
            // Resets the pending choice and the wheel position to the committed gender, so a
            // scroll from an earlier cancel is not applied.
            selectedGenderId = genderId
            if (genderId == "2") {
                wheelView!!.currentIndex = 1
            } else wheelView!!.currentIndex = 0
            genderDialog!!.show()
        }
    }

    private fun getGenderId(genderTxt: String?): String {
        // Empty or unrecognized text maps to "1", like genderData[0].
        return if (TextUtils.isEmpty(genderTxt)) "1"
        else if ("男" == genderTxt) "1"
        else if ("女" == genderTxt) "2"
        else "1"
    }

    private fun controlSubmitBtnStatus() {
        // This sets the selected state rather than the enabled state; the button stays clickable,
        // and its click handler runs the same checks and shows a toast.
        findViewById<Button>(R.id.btn_complete).isSelected = TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text.toString()).not() && TextUtils.isEmpty(findViewById<TextView>(R.id.tv_gender).text).not() &&
                TextUtils.isEmpty(findViewById<TextView>(R.id.tv_grade).text).not()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Data is handled only for CHOOSE_GRADE_CODE with result code 411; any other result leaves
        // the grade unchanged.
        if (requestCode == CHOOSE_GRADE_CODE && resultCode == 411) {
            saveChooseData(data)
        }
    }

    private fun saveChooseData(data: Intent?) {
        // Parses the picker's "data" extra as a GSGrade; its value becomes gradID and its name
        // becomes the label.
        val obj = JSON.parseObject(data!!.getStringExtra("data"), GSGrade::class.java)
        gradID = obj.value
        findViewById<TextView>(R.id.tv_grade).text = obj.name
        controlSubmitBtnStatus()
    }

    /**
     * Keeps ASCII letters, spaces and the CJK range written in the regex, and removes everything
     * else; for example, "李a1" becomes "李a".
     */
    private fun String.clearLimitStr(): String {
        // 中英文，允许空格
        return this.replace("[^a-zA-Z \u4e00-\u9fa5]".toRegex(), "")
    }

    override fun pageName(): String {
        return "完善个人信息"
    }

    /**
     * Holds the request code that pairs jumpChooseGrade with onActivityResult.
     */
    companion object {
        // 选择年级请求码
        private const val CHOOSE_GRADE_CODE = 114
    }

}
