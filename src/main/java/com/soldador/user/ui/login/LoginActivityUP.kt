/*
 * Runs a phone-and-password login screen. As the user types, it formats the phone field and marks
 * the login button as ready once both fields look complete. On submit it fetches a per-account
 * salt, then posts a double-MD5 hash of the password, and both requests run one after the other in
 * lifecycleScope coroutines. A progress dialog is shown before the salt request and dismissed on
 * failure or in dealLoginUPHttpData. A successful response is copied into global Variables,
 * Constants and StudyVariables fields and saved to SharedPreferences, then jumpPage routes by
 * reset flag, student count, password strength and profile completion.
 */
package com.soldador.user.ui.login

import com.soldador.main.studentapp.main.MainActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.entity.GSStudentInfoPackage
import com.soldador.base.entity.SaltEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.GSWeChatUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.MD5Utils
import com.soldador.base.utils.PWDUtils
import com.soldador.base.utils.StatusBarUtil
import com.soldador.base.utils.TokenHelper
import com.soldador.base.utils.setTextChange
import com.soldador.user.R
import com.soldador.user.ui.ResetPasswordActivity
import com.google.gson.reflect.TypeToken
import com.solvadex.activity.SolvaDexControllerActivity
import kotlinx.coroutines.launch

/**
 * Serves as the single click listener for every view wired in bindViewClick; the login button's
 * selected state doubles as the "both fields valid" flag that onClick reads.
 */
class LoginActivityUP : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginup2)
        setStatusBarColor()
        initView()
        initListener()

        // initListener has already run, so the phone watcher reformats this prefilled value, e.g.
        // "13812345678" becomes "138 1234 5678"; a missing extra clears the field.
        val data = intent.getStringExtra("data") ?: ""
        findViewById<EditText>(R.id.et_login_phone).setText(data)
    }

    private fun setStatusBarColor() {
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Reads the extra from the incoming intent directly, since the activity's stored intent is not
     * replaced here, and prefills the phone field the same way onCreate does.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.getStringExtra("data") ?: ""
        findViewById<EditText>(R.id.et_login_phone).setText(data)
    }

    private fun initListener() {
        val activity = this
        findViewById<EditText>(R.id.et_login_phone).setOnFocusChangeListener { v, hasFocus -> onPhoneFocusChange(activity, v, hasFocus) }
        findViewById<EditText>(R.id.et_login_pwd).setOnFocusChangeListener { v, hasFocus -> onPwdFocusChange(activity, v, hasFocus) }
        // The button becomes selected only when the password has at least 6 characters and the
        // phone field holds exactly 13 characters, which is 11 digits plus the two inserted
        // spaces.
        findViewById<EditText>(R.id.et_login_pwd).setTextChange {
            val pwdLen = findViewById<EditText>(R.id.et_login_pwd).text.length
            findViewById<ImageView>(R.id.clear_pwd).visibility = if (pwdLen > 0) View.VISIBLE else View.GONE

            if (pwdLen < 6) {
                findViewById<Button>(R.id.btn_login).isSelected = false
            } else {
                findViewById<Button>(R.id.btn_login).isSelected =
                    findViewById<EditText>(R.id.et_login_phone).text.length == 13
            }
            findViewById<EditText>(R.id.et_login_pwd).requestFocus()
        }

        findViewById<EditText>(R.id.et_login_phone)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // This watcher both updates the ready state and rewrites the field into a "3 4 4"
                // spaced layout on every change.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    var temp = s.toString()
                    val len = s.toString().length
                    findViewById<ImageView>(R.id.clear_phone).visibility =
                        if (len > 0) View.VISIBLE else View.GONE

                    // These checks read the text before it is reformatted below, so after pasting
                    // 11 bare digits (length 11) the button stays unselected even though the field
                    // ends up 13 long; the unselected branch of onClick rechecks the lengths to
                    // cover that case.
                    if (findViewById<EditText>(R.id.et_login_phone).text.length < 13) {
                        findViewById<Button>(R.id.btn_login).isSelected = false
                    } else {
                        if (findViewById<EditText>(R.id.et_login_phone).text.length == 13) {
                            findViewById<EditText>(R.id.et_login_pwd).requestFocus()
                        }
                        if (findViewById<EditText>(R.id.et_login_pwd).text.length >= 6) {
                            findViewById<Button>(R.id.btn_login).isSelected = true
                        }
                    }
                    // Strips all spaces and rebuilds the layout: "13812345678" becomes "138
                    // 12345678" (12 chars), and since that is longer than 8 it is split at index 8
                    // into "138 1234 5678".
                    temp = temp.replace(" ".toRegex(), "")
                    var left: String
                    var right: String
                    if (temp.length > 3) {
                        left = temp.substring(0, 3)
                        right = temp.substring(3, temp.length)
                        temp = "$left $right"
                    }
                    if (temp.length > 8) {
                        left = temp.substring(0, 8)
                        right = temp.substring(8, temp.length)
                        temp = "$left $right"
                    }

                    // The watcher is detached so that setText does not call onTextChanged again
                    // and loop forever; it is reattached once the text and cursor are set.
                    findViewById<EditText>(R.id.et_login_phone)
                        .removeTextChangedListener(this)
                    findViewById<EditText>(R.id.et_login_phone).setText(temp)
                    // The cursor always moves to the end, so an edit in the middle of the number
                    // moves the caret to the end.
                    findViewById<EditText>(R.id.et_login_phone)
                        .setSelection(findViewById<EditText>(R.id.et_login_phone).text.toString().length)
                    findViewById<EditText>(R.id.et_login_phone).addTextChangedListener(this)
                }

                override fun afterTextChanged(s: Editable) {

                }
            })
    }

    /**
     * The clear icon shows only while the field has focus and is non-empty; onPwdFocusChange
     * applies the same rule to the password field.
     */
    private fun onPhoneFocusChange(activity: LoginActivityUP, v: View, hasFocus: Boolean) {
        activity.findViewById<ImageView>(R.id.clear_phone).visibility =
            if (hasFocus && activity.findViewById<EditText>(R.id.et_login_phone).text.length > 0) View.VISIBLE else View.GONE
    }

    private fun onPwdFocusChange(activity: LoginActivityUP, v: View, hasFocus: Boolean) {
        activity.findViewById<ImageView>(R.id.clear_pwd).visibility =
            if (hasFocus && activity.findViewById<EditText>(R.id.et_login_pwd).text.length > 0) View.VISIBLE else View.GONE
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = "验证码登录"
        bindViewClick()
    }

    private fun bindViewClick() {
        val listener = this
        findViewById<ImageView>(R.id.clear_pwd).setOnClickListener(listener)
        findViewById<TextView>(R.id.wechat_login).setOnClickListener(listener)
        findViewById<CheckBox>(R.id.see_pwd).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_login).setOnClickListener(listener)
        findViewById<TextView>(R.id.login_ic_pro).setOnClickListener(listener)
        findViewById<TextView>(R.id.login_ic_prv).setOnClickListener(listener)
        findViewById<TextView>(R.id.login_ic_child).setOnClickListener(listener)
        findViewById<ImageView>(R.id.clear_phone).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_lc_login).setOnClickListener(listener)
    }

    /**
     * Back never closes this screen directly; it opens the verification-code login route, as the
     * title bar buttons do.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpLoginIcPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    internal fun jumpLoginIcPage() {
        // Spaces are removed so the other screen gets bare digits under "data", the same key this
        // activity reads for its own prefill.
        val phone = findViewById<EditText>(R.id.et_login_phone).text.toString().replace(" ", "")
        ARouter.getInstance()
            .build("/user/loginIc")
            .withString("data", phone)
            .navigation()
    }


    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_title_right || id == R.id.iv_title_left
            || id == R.id.tv_lc_login) {
            jumpLoginIcPage()
        } else if (id == R.id.clear_phone) {
            findViewById<EditText>(R.id.et_login_phone).setText("")
        } else if (id == R.id.clear_pwd) {
            findViewById<EditText>(R.id.et_login_pwd).setText("")
        } else if (id == R.id.see_pwd) {
            // The two fixed input-type values are chosen by the checkbox state, switching the
            // password field between its two display modes.
            findViewById<EditText>(R.id.et_login_pwd).inputType =
                if ((v as CheckBox).isChecked) 0x00000090 else 0x00000081
        } else if (id == R.id.btn_login) {
            AppUtils.hideKeyBoard(this)

            if (Constants.IsDebug && TextUtils.equals(
                    findViewById<EditText>(R.id.et_login_phone).text.toString().replace(" ", ""),
                    "00000002023"
                )
                && TextUtils.equals(findViewById<EditText>(R.id.et_login_pwd).text.toString().replace(" ", ""), "admin123456")
            ) {
                startActivity(Intent(this, SolvaDexControllerActivity::class.java))
                return
            }

            // Selected means the watchers last saw a 13-character phone and a password of at least
            // 6 characters; the flow still needs ClickUtils.isNotRepeatClick to return true for
            // this id.
            if (findViewById<Button>(R.id.btn_login).isSelected) {
                if (ClickUtils.isNotRepeatClick(R.id.btn_login)) {
                    // Login is refused until the agreement checkbox is ticked; focus moves to it
                    // so the user sees what is missing.
                    if (!findViewById<CheckBox>(R.id.shopping_pay_cb).isChecked) {
                        showToast("请先阅读并同意《" + BXConfig.APP_NAME + "用户协议》及《隐私权政策》《儿童用户隐私权政策》")
                        findViewById<CheckBox>(R.id.shopping_pay_cb).requestFocus()
                        return
                    }
                    // The lengths are checked again because the selected flag can be stale
                    // relative to the current text.
                    if (findViewById<EditText>(R.id.et_login_phone).text.length == 13 && findViewById<EditText>(R.id.et_login_pwd).text.length >= 6) {
                        requestSalt()
                    }
                }
            } else {
                // Shows which field is short, or, when both lengths now pass but the flag lagged
                // behind formatting, takes the same consent-then-salt path as the selected branch.
                if (findViewById<EditText>(R.id.et_login_phone).text.toString().length < 13) {
                    showToast("请输入正确的手机号")
                } else if (findViewById<EditText>(R.id.et_login_pwd).text.toString().length < 6) {
                    showToast("请输入正确的密码")
                } else if (ClickUtils.isNotRepeatClick(R.id.btn_login)) {
                    if (!findViewById<CheckBox>(R.id.shopping_pay_cb).isChecked) {
                        showToast("请先阅读并同意《" + BXConfig.APP_NAME + "用户协议》及《隐私权政策》《儿童用户隐私权政策》")
                        findViewById<CheckBox>(R.id.shopping_pay_cb).requestFocus()
                        return
                    }
                    if (findViewById<EditText>(R.id.et_login_phone).text.length == 13 && findViewById<EditText>(R.id.et_login_pwd).text.length >= 6) {
                        requestSalt()
                    }
                }
            }
        } else if (id == R.id.wechat_login) {
            if (ClickUtils.isNotRepeatClick(R.id.wechat_login)) {
                GSWeChatUtil.wxLogin(this@LoginActivityUP)
            }
        } else if (id == R.id.login_ic_pro) {
            if (ClickUtils.isNotRepeatClick(R.id.login_ic_pro)) {
                jumpWeb(BXConfig.USER_AGREEMENT)
            }
        } else if (id == R.id.login_ic_prv) {
            if (ClickUtils.isNotRepeatClick(R.id.login_ic_prv)) {
                jumpWeb(BXConfig.PRIVACY_POLICY)
            }
        } else if (id == R.id.login_ic_child) {
            if (ClickUtils.isNotRepeatClick(R.id.login_ic_child)) {
                jumpWeb(BXConfig.CHILDREN_POLICY)
            }
        }
    }

    /**
     * The target URL is the H5 base string from Constants with the policy path appended, opened
     * through the shared web route.
     */
    private fun jumpWeb(path: String) {
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", Constants.H5FileHttpStringNew + path)
            .navigation()
    }

    /**
     * 获取盐值
     */
    private fun requestSalt() {
        // The salt is requested for the bare phone digits, the same value later sent as "Phone" in
        // login.
        val param = HashMap<String, String>()
        param["name"] = findViewById<EditText>(R.id.et_login_phone).text
            .toString()
            .replace(" ", "")
        showProgressDialog()

        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the response arrives.
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<SaltEntity>>() {}.type
            val response = GSOkHttpUtil.get<SaltEntity>(
                "api/Util/Salt",
                param,
                type
            )
            when (response) {
                is HttpResult.Success -> {
                    // On success with a salt, the progress dialog stays open because login
                    // continues the flow and dealLoginUPHttpData or the error callback dismisses
                    // it.
                    if (response.data != null) {
                        val saltEntity = response.data as SaltEntity
                        GSLog.d(TAG, "login()--->$saltEntity")
                        val salt = saltEntity.salt
                        if (salt != null) {
                            login(salt)
                        }
                    } else {
                        dismissProgressDialog()
                    }
                }

                else -> {
                    dismissProgressDialog()
                    showToast(getString(R.string.network_error_please_retry))
                }
            }
        }
    }

    /**
     * Hashes the raw password as md5(md5(password) + salt), so the server receives no plain text
     * and the hash changes with each salt.
     */
    internal fun login(salt: String) {
        var pwd =
            findViewById<EditText>(R.id.et_login_pwd).text.toString()
        pwd = MD5Utils.md5(MD5Utils.md5(pwd) + salt)

        val args = HashMap<String, String>()
        args["Phone"] =
            findViewById<EditText>(R.id.et_login_phone).text.toString().replace(" ", "")
        args["Password"] = pwd
        args["ClientId"] = Variables.getClientId()

        // execute, inherited from BaseActivity, receives the result and these two callbacks;
        // success hands the unpacked package to dealLoginUPHttpData, and error closes the dialog
        // and shows the given message.
        val success: (GSStudentInfoPackage) -> Unit = ::dealLoginUPHttpData
        val error: (String) -> Unit = {
            dismissProgressDialog()
            showToast(it)
        }
        lifecycleScope.launch {
            val type = object : TypeToken<BaseResponse<GSStudentInfoPackage>>() {}.type
            val result = GSOkHttpUtil.post<GSStudentInfoPackage>("api/30/Student/LoginByPassword", args, type)
            execute(result, success, error)
        }
    }

    /**
     * The order matters: refreshGlobalVariable must come before cacheUserInfo, because the cache
     * reads StudyVariables.PASSPORT_OPEN and Variables.userListString that it sets.
     */
    internal fun dealLoginUPHttpData(stuInfoPack: GSStudentInfoPackage) {
        GSLog.d(TAG, "dealLoginUPHttpData()--->$stuInfoPack")

        dismissProgressDialog()
        //刷新全局变量
        refreshGlobalVariable(stuInfoPack)
        TokenHelper.changeToken(
            stuInfoPack.pToken ?:"",
            stuInfoPack.pRefreshToken ?:""
        )
        //将登陆获得信息缓存在本地
        cacheUserInfo(stuInfoPack)
        //拿到学生列表,根据情况跳转
        val list = stuInfoPack.students
        jumpPage(list, stuInfoPack.existDifferentPwd)
    }

    /**
     * Copies the login package into process-wide fields: tokens, passport flag, group id and the
     * student list, both as objects and as a JSON string. It also raises isRefreshList and lowers
     * PASSPORT_NET_IS_OPEN.
     */
    private fun refreshGlobalVariable(stuInfoPack: GSStudentInfoPackage) {
        Variables.PTOKEN = stuInfoPack.pToken
        Variables.PREFRESHTOKEN = stuInfoPack.pRefreshToken
        Constants.isRefreshList = true
        StudyVariables.PASSPORT_OPEN = stuInfoPack.isOpenPassport
        Constants.PASSPORT_NET_IS_OPEN = false
        Variables.userListString = JSON.toJSONString(stuInfoPack.students)
        Constants.GS_ID = stuInfoPack.gsId

        Variables.userInfoList = stuInfoPack.students
    }

    /**
     * Writes the same session fields to a per-flavor preferences file; apply() commits in memory
     * at once and writes to disk in the background.
     */
    private fun cacheUserInfo(stuInfoPack: GSStudentInfoPackage) {
        getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE).edit()
            .putString(Constants.SP_GS_ID_KEY, stuInfoPack.gsId)
            .putString("PTOKEN", stuInfoPack.pToken)
            .putString("PREFRESHTOKEN", stuInfoPack.pRefreshToken)
            .putBoolean("PASSPORT_OPEN", StudyVariables.PASSPORT_OPEN)
            .putString("list", Variables.userListString)
            .apply()
    }

    /**
     * 根据学生列表跳转
     */
    private fun jumpPage(
        appendData: List<GSStudentInfo>,
        existDifferentPwd: Boolean
    ) {
        AppUtils.hideKeyBoard(this)
        // The different-password flag takes priority over the student count: the password is
        // cleared and the reset-tips route opens without reading the list.
        if (existDifferentPwd) {
            findViewById<EditText>(R.id.et_login_pwd).setText("")
            findViewById<EditText>(R.id.et_login_phone).requestFocus()
            ARouter.getInstance().build("/user/resetPwdTips").navigation()
        } else if (appendData.size < 2) {
            val studentInfo = appendData[0]
            // userInfo is stored before the strength check, so it is set even when the
            // weak-password dialog stops navigation.
            Variables.userInfo = JSON.toJSONString(studentInfo)
            if (checkPwdIsCompliance(studentInfo)) {
                // infoCompleted is compared as the string "true"; any other value, including null,
                // sends the user to complete their profile instead.
                if ("true" == studentInfo.infoCompleted) {
                    // The previous student's code is captured before gsStudentInfo is overwritten
                    // below, so the two can be compared to tell whether the same student logged in
                    // again.
                    val stuCodeOld = if (Variables.gsStudentInfo == null) null else Variables.gsStudentInfo!!.code
                    Constants.ChangeStuNeedRefresh = true
                    // Saves the chosen student and records privacy agreement under a key that
                    // includes Constants.privacyVer.
                    getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE).edit()
                        .putString("data", Variables.userInfo)
                        .putString("privacy" + Constants.privacyVer, "agree")
                        .apply()
                    Variables.gsStudentInfo = studentInfo
                    // With MainActivity already open, the code chooses between reopening main,
                    // simply closing the login screens, or restarting main with a cleared task.
                    if (isActivityExist(MainActivity::class.java)) {
                        if (isActivityExist(ResetPasswordActivity::class.java)) { //从重置密码页面返回回来的,跳转首页
                            ARouter.getInstance().build("/main/main").navigation()
                            finish()
                        } else if (StudyVariables.NEED_RELOGIN_PASSPORT) {
                            // If the same student logged in again (equal codes, including both
                            // null), closing the login screens returns to the existing main
                            // screen; a different student gets a fresh main task.
                            if ((if (Variables.gsStudentInfo == null) null else Variables.gsStudentInfo!!.code)
                                == stuCodeOld
                            ) {
                                //销毁activity
                                finish()
                                // The loop runs three times (i = 0, 1, 2), repeating the request
                                // to finish LoginActivityIC.
                                for (i in 0..2) {
                                    ActivityCollector.getAppManager()
                                        .finishActivity(LoginActivityIC::class.java)
                                }
                            } else {
                                jumpMainPage()
                            }
                        } else {
                            //销毁activity
                            finish()
                            for (i in 0..2) {
                                ActivityCollector.getAppManager()
                                    .finishActivity(LoginActivityIC::class.java)
                            }
                        }
                    } else {
                        jumpMainPage()
                    }

                    // Runs after every branch of the completed-profile case, whichever navigation
                    // was taken.
                    InMainUtil.showInMain("登录成功")
                    collectClickLog("login_success")
                } else {
                    findViewById<EditText>(R.id.et_login_pwd).setText("")
                    findViewById<EditText>(R.id.et_login_phone).requestFocus()
                    ARouter.getInstance().build("/user/perfectInfo").navigation()
                }
            }
        } else {
            // Only the first student is checked, because the strength test looks only at the typed
            // password; if it passes, the whole list goes to the picker as JSON.
            if (checkPwdIsCompliance(appendData[0])) {
                val intent = Intent(this, UserListActivity::class.java)
                intent.putExtra("data", JSON.toJSONString(appendData))
                findViewById<EditText>(R.id.et_login_pwd).setText("")
                findViewById<EditText>(R.id.et_login_phone).requestFocus()
                startActivity(intent)
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so main
     * becomes its only screen.
     */
    private fun jumpMainPage() {
        ARouter.getInstance().build("/main/main")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    /**
     * Has a side effect: a weak password stores the student in Variables.gsStudentInfo and opens
     * the change-password dialog, and the false return stops the caller's navigation.
     */
    private fun checkPwdIsCompliance(studentInfo: GSStudentInfo): Boolean {
        val pwd = findViewById<EditText>(R.id.et_login_pwd).text.toString()
        if (PWDUtils.pwdIsSimple(pwd)) {
            Variables.gsStudentInfo = studentInfo
            showChangePwdDialog()
            return false
        }
        return true
    }


    fun isActivityExist(clazz: Class<*>): Boolean {
        return ActivityCollector.getAppManager().isActivityExist(clazz)
    }

    /**
     * Left button falls back to verification-code login; right button clears the password and
     * opens the reset-password route.
     */
    private fun showChangePwdDialog() {
        val zx = CustomDialogZX(this, "", "系统检测您的密码过于简单，为增强网络账户安全，我们善意提醒您立即更改账户密码，如暂不更改密码，您可以返回后通过手机验证码登录", "返回", "修改密码")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onLeftClick() {
                zx.dialogDismiss()
                jumpLoginIcPage()
            }

            override fun onRightClick() {
                zx.dialogDismiss()
                findViewById<EditText>(R.id.et_login_pwd).setText("")
                findViewById<EditText>(R.id.et_login_phone).requestFocus()
                ARouter.getInstance().build("/user/resetPwd").navigation()

            }
        })
        zx.dialogShow()
    }

    /**
     * Returns the fixed label for this screen, which the base class can read through this
     * override.
     */
    override fun pageName(): String {
        return "密码登录"
    }
}
