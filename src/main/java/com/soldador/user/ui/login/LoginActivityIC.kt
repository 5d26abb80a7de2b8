/*
 * Runs a login screen that takes a phone number and an SMS code. As the user types, the phone
 * field reformats itself into digit groups. The field lengths and the canSendCode flag then set
 * the selected state of the send-code and login buttons, and the click handler reads that state as
 * whether each button is enabled. Sending a code is a GET request; dealSendCode parses the JSON
 * reply and, on success, starts a 60-second resend countdown, and a FlutterMessageEvent repeats
 * the request with verified set to "true". Logging in posts the phone and code from a lifecycle
 * coroutine, and dealLoginHttpData then stores tokens and the student list in globals and shared
 * preferences and picks the next screen.
 */
package com.soldador.user.ui.login

import com.soldador.main.studentapp.main.MainActivity
import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.soldador.base.BXConfig
import com.soldador.base.BaseFlutterActivity
import com.soldador.base.entity.FlutterMessageEvent
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.entity.GSStudentInfoPackage
import com.soldador.base.entity.SendCodeEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.manager.PrivacyManager
import com.soldador.base.mvc.MVCBaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.DeviceManager
import com.soldador.base.utils.GSWeChatUtil
import com.soldador.base.utils.StatusBarUtil
import com.soldador.base.utils.TokenHelper
import com.soldador.user.R
import com.soldador.user.ui.ResetPasswordActivity
import com.solvadex.activity.SolvaDexControllerActivity

import kotlinx.android.synthetic.main.activity_loginlc2.*
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.google.gson.reflect.TypeToken

@Route(path = "/user/loginIc")
class LoginActivityIC : MVCBaseActivity(), View.OnClickListener {

    /**
     * False while the resend countdown runs. Both text watchers combine it with the length checks
     * for the send-code button's selected state, and the timer's onFinish sets it back to true.
     */
    private var canSendCode = true
    /**
     * Referrer from the "name" extra, empty when the extra is absent, and sent as "refer" with
     * each analytics call on this page.
     */
    private var name = ""
    /**
     * Kept so a new countdown can cancel the previous one and onDestroy can stop it.
     */
    private var codeTimer: CountDownTimer? = null

    override fun pageName(): String {
        return "验证码登录"
    }

    /**
     * The EventBus registration here pairs with the unregister in onDestroy. getPageData runs
     * before collectPage so the page event carries the referrer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loginlc2)
        EventBus.getDefault().register(this)
        setStatusBarColor()
        initView()
        getPageData()
        collectPage()
    }

    private fun setStatusBarColor() {

        val compatColor = getCompatColor(R.color.white)
        StatusBarUtil.setColor(this, compatColor, 0)
        StatusBarUtil.setLightMode(this)

    }

    /**
     * Only a non-empty referrer overwrites Constants.loginRefer, so an earlier value survives when
     * the extra is missing.
     */
    private fun getPageData() {
        name = intent.getStringExtra("name") ?: ""
        if (!TextUtils.isEmpty(name)) {
            Constants.loginRefer = name
        }
    }

    private fun collectPage() {

        BIServiceImpl.getInstance().collectPage("login_page", 39, hashMapOf("refer" to name))

    }

    fun initView() {
        iv_title_left.background = getCompatDrawable(R.drawable.filter_close)
        iv_title_left.visibility = View.VISIBLE
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.text = "密码登录"

        // Both buttons start unselected; the click handler treats the selected state as the
        // enabled state.
        tv_login_code.isSelected = false
        btn_login_login.isSelected = false

        bindEditTextChangeListener()
        bindViewClick()

    }

    private fun bindEditTextChangeListener() {
        // Each clear button is shown only while its field has focus and holds text.
        et_login_phone.setOnFocusChangeListener { _, hasFocus ->
            clear_phone.visibility = if (hasFocus) if (et_login_phone.text.length > 0) View.VISIBLE else View.GONE else View.GONE
        }
        et_login_ic.setOnFocusChangeListener { _, hasFocus ->
            clear_code.visibility = if (hasFocus && et_login_ic.text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        et_login_ic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Re-evaluates both buttons whenever the code changes. Length 13 means the formatted
            // phone with its two spaces, that is 11 digits, and login also needs at least 6 code
            // characters.
            override fun afterTextChanged(s: Editable?) {
                val phone = et_login_phone.text.toString()
                tv_login_code.isSelected = phone.length == 13 && phone.startsWith("1") && canSendCode
                btn_login_login.isSelected = phone.length == 13 && et_login_ic.text.length >= 6
                clear_code.visibility =
                    if (et_login_ic.text.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })


        et_login_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The work is done in onTextChanged on the raw text s, which may still lack spaces or
            // have them in the wrong place.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val beforeText = s.toString()
                clear_phone.visibility =
                    if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE

                // Moves focus to the code field as soon as the text as typed is already 13
                // characters long.
                if (beforeText.length == 13) {
                    et_login_ic.requestFocus()
                }

                // Format the number as "xxx xxxx xxxx"
                var text = beforeText.replace(" ", "")
                // Spaces are stripped and then reinserted at index 3 and, on the longer string, at
                // index 8: "13812345678" becomes "138 12345678" and then "138 1234 5678", which is
                // 13 characters.
                if (text.length > 3) {
                    text = text.substring(0, 3) + " " + text.substring(3)
                }

                if (text.length > 8) {
                    text = text.substring(0, 8) + " " + text.substring(8)
                }

                // These button states are computed from the reformatted text, so they match what
                // the field will show after setText.
                tv_login_code.isSelected =
                    (text.length == 13 && text.startsWith("1")) && canSendCode
                btn_login_login.isSelected = text.length == 13 && et_login_ic.text.length >= 6

                // The listener is detached around setText so the rewrite does not re-enter this
                // method. The cursor is then moved to the end, since setText would otherwise leave
                // it at the start.
                et_login_phone.removeTextChangedListener(this)
                et_login_phone.setText(text)

                et_login_phone.setSelection(et_login_phone.text.toString().length)

                // Reattached so the next keystroke is formatted again.
                et_login_phone.addTextChangedListener(this)
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    private fun bindViewClick() {
        login_ic_pro.setOnClickListener(this)
        tv_login_code.setOnClickListener(this)
        btn_login_login.setOnClickListener(this)
        login_ic_prv.setOnClickListener(this)
        login_ic_child.setOnClickListener(this)
        clear_phone.setOnClickListener(this)
        clear_code.setOnClickListener(this)
        iv_title_left.setOnClickListener(this)
        tv_see_pwd.setOnClickListener(this)
        tv_title_right.setOnClickListener(this)
        wechat_login.setOnClickListener(this)
    }


    /**
     * Back is sent through the same exit logic as the close icon and consumed, so the default back
     * handling never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onTitleLeftClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A phone number in the "data" extra of a new intent is put into the field; setText fires the
     * phone watcher, which reformats it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val data = intent.getStringExtra("data")
        et_login_phone.setText(data)
    }

    /**
     * Opens the shared web page route with path appended to the H5 base address.
     */
    private fun jumpWeb(path: String) {
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", Constants.H5FileHttpStringNew + path)
            .navigation()
    }

    /**
     * Hands the phone digits, with spaces removed, to the password login screen in the "data"
     * extra.
     */
    private fun onTitleRightClick() {
        val intent = Intent(this, LoginActivityUP::class.java)
        intent.putExtra("data", et_login_phone.text.toString().replace(" ", ""))
        startActivity(intent)
    }

    private fun onWeChatClick() {

        // The repeat-click guard is keyed by view id, as in the other handlers.
        if (ClickUtils.isNotRepeatClick(R.id.wechat_login)) {
            GSWeChatUtil.wxLogin(this)
        }

    }

    /**
     * If MainActivity is on the stack and ResetPasswordActivity is too, the main route opens with
     * the task cleared and this page closes. Otherwise this page and any LoginActivityUP are
     * finished. Without MainActivity, the main route opens only once the privacy terms are agreed,
     * and this page finishes either way.
     */
    private fun onTitleLeftClick() {
        collectClick()
        AppUtils.hideKeyBoard(this)
        if (checkActivityExits(MainActivity::class.java)) {
            if (checkActivityExits(ResetPasswordActivity::class.java)) {
                jumpMainPage()
                finish()
            } else {
                finish()
                ActivityCollector.getAppManager()
                    .finishActivity(LoginActivityUP::class.java)
            }
        } else {
            if (PrivacyManager.isAgree()) {
                ARouter.getInstance().build("/main/main").navigation()
            }
            finish()
        }

    }

    private fun collectClick() {
        BIServiceImpl.getInstance().collectClick(
            "login_page",
            42,
            hashMapOf("refer" to name)
        )
    }


    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.login_ic_pro -> {
                if (ClickUtils.isNotRepeatClick(R.id.login_ic_pro)) {
                    jumpWeb(BXConfig.USER_AGREEMENT)
                }
            }

            R.id.login_ic_prv -> {
                if (ClickUtils.isNotRepeatClick(R.id.login_ic_prv)) {
                    jumpWeb(BXConfig.PRIVACY_POLICY)
                }
            }

            R.id.login_ic_child -> {
                if (ClickUtils.isNotRepeatClick(R.id.login_ic_child)) {
                    jumpWeb(BXConfig.CHILDREN_POLICY)
                }
            }

            R.id.tv_login_code -> {
                // The selected state already covers the 13-character length, the leading 1 and the
                // countdown. The second check repeats the leading-digit test on the formatted
                // text.
                if (!tv_login_code.isSelected) {
                    showToast("请输入正确的手机号")
                    return
                }
                if (!et_login_phone.text.toString().startsWith("1")) {
                    showToast("请输入正确的手机号")
                    return
                }

                sendICode()
            }

            R.id.btn_login_login -> {
                AppUtils.hideKeyBoard(this)

                // In debug builds, a fixed phone and password pair opens
                // SolvaDexControllerActivity instead of logging in. This is checked before the
                // analytics click, so it is not recorded.
                if (Constants.IsDebug
                    && TextUtils.equals(et_login_phone.text.toString().trim(), "00000002023")
                    && TextUtils.equals(et_login_pwd.text.toString().trim(), "admin123456")
                ) {
                    startActivity(Intent(this, SolvaDexControllerActivity::class.java))
                    return
                }
                BIServiceImpl.getInstance()
                    .collectClick("login_page", 40, hashMapOf("refer" to name))
                // When the button is unselected, the first length that fails gets its own toast.
                // If both lengths pass, execution continues below.
                if (!btn_login_login.isSelected) {
                    if (et_login_phone.text.toString().length < 13) {
                        showToast("请输入正确的手机号")
                        return
                    }
                    if (et_login_ic.text.toString().length < 6) {
                        showToast("请输入正确的验证码")
                        return
                    }
                }
                if (ClickUtils.isNotRepeatClick(R.id.btn_login_login)) {
                    // Agreement to the three policies is required before any request is sent, and
                    // focus moves to the checkbox when it is unchecked.
                    if (!shopping_pay_cb.isChecked) {
                        showToast("请先阅读并同意《${BXConfig.APP_NAME}用户协议》及《隐私权政策》《儿童用户隐私权政策》")
                        shopping_pay_cb.requestFocus()
                        return
                    }
                    // sendLogin runs only with a 13-character formatted phone and a code of at
                    // least 6 characters.
                    if (et_login_phone.text.toString().length == 13 && et_login_ic.text.length >= 6) {
                        sendLogin()
                    }

                }

            }
            R.id.clear_phone -> {
                et_login_phone.setText("")
            }

            R.id.clear_code -> {
                et_login_ic.setText("")
            }

            R.id.iv_title_left -> {
                onTitleLeftClick()
            }

            R.id.tv_see_pwd, R.id.tv_title_right -> {
                onTitleRightClick()
            }

            R.id.wechat_login -> {
                onWeChatClick()
            }
        }

    }

    /**
     * Any FlutterMessageEvent, whatever it holds, repeats the code request with verified set to
     * "true". It is delivered on the main thread, which the view reads in sendICode need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FlutterMessageEvent) {
        GSLog.d(TAG, "onEventMainThread()--->$event")
        sendICode("true")
    }

    /**
     * The button click uses the default "false". The request shares the button's repeat-click key
     * and sends the phone without spaces, with type "0".
     */
    private fun sendICode(verified: String = "false") {
        if (ClickUtils.isNotRepeatClick(R.id.tv_login_code)) {
            BIServiceImpl.getInstance().collectClick("login_page", 169)
            val params = HashMap<String, String>()

            params["phone"] = et_login_phone.text.toString().replace(" ", "")
            params["type"] = "0"
            params["verified"] = verified

            GSLog.d(TAG, "params()--->$params")
            showProgressDialog()
            GSOkHttpUtil.requestGET(
                appendServerUrl("api/V3/SMS/VerificationCode"),
                params,
                object : GSOkHttpUtil.GSCallback {
                    // Dialog and toast work is wrapped in runOnUiThread, so it runs on the UI
                    // thread whichever thread the callback uses.
                    override fun onFailed() {
                        runOnUiThread {
                            dismissProgressDialog()
                            showToast("网络异常，请检查网络您的网络是否可用！")
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // The body is read as a string here and handed to dealSendCode, which
                        // posts its own UI changes.
                        response?.body?.let {
                            dealSendCode(it.string())
                        }
                    }
                })


        }
    }

    /**
     * Parses the reply as SendCodeEntity<String> and branches on resultType. A value of 7 shows an
     * account-problem toast, 10 opens the profile-completion route and 0 starts the countdown. Any
     * other value opens the Flutter captcha page when code is 10030002 and otherwise shows the
     * server message as a toast.
     */
    fun dealSendCode(httpData: String) {
        // Parse errors are caught, printed and shown as a network message.
        try {
            GSLog.d(TAG, "dealSendCode()--->$httpData")
            val sendCodeEntity: SendCodeEntity<String> =
                JSONObject.parseObject(httpData, object : TypeReference<SendCodeEntity<String>>() {})
            runOnUiThread {
                dismissProgressDialog()
                when (sendCodeEntity.resultType) {
                    7 -> showToast("账户存在异常，请联系${BXConfig.MSG_CUSTOMER_SERVICE_NAME}进行处理")
                    10 -> {
                        ARouter.getInstance().build("/user/perfectInfo").navigation()
                    }
                    0 -> {
                        dealICodeHttpData()
                        // On success, an empty message shows nothing, except that in debug builds
                        // appendData is toasted when it is a String. A non-empty message goes to
                        // the inline error label rather than a toast.
                        if (TextUtils.isEmpty(sendCodeEntity.message)) {
                            if (Constants.IsDebug) {
                                sendCodeEntity.appendData?.let {
                                    if (it is String) {
                                        showToast(it)
                                    }
                                }
                            }
                        } else {
                            tv_error_tips.visibility = View.VISIBLE
                            tv_error_tips.text = "${sendCodeEntity.message}"
                        }
                    }

                    else -> {
                        if (sendCodeEntity.code == 10030002) {
                            BaseFlutterActivity.jump(this, "/gsCaptchaPage")
                        } else {
                            showToast(sendCodeEntity.message)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                // The dialog is dismissed here too, since the success path never reached its own
                // dismissal.
                dismissProgressDialog()
                showToast("网络异常，请检查网络您的网络是否可用！")
            }
        }

    }

    /**
     * Cancels any running countdown before starting a new one. Both the selected flag and
     * canSendCode are cleared, so neither text watcher can re-enable the button until onFinish.
     */
    private fun dealICodeHttpData() {
        codeTimer?.cancel()
        codeTimer = countDownTimer().also { it.start() }
        tv_login_code.isSelected = false
        canSendCode = false
        showToast("发送成功")
    }

    private fun countDownTimer(): CountDownTimer {
        // Runs for 60000 ms with a 1000 ms tick, and the label shows whole seconds left: 42500 ms
        // remaining reads "42秒后重发".
        return object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tv_login_code?.text = "${millisUntilFinished / 1000}秒后重发"
            }

            override fun onFinish() {
                canSendCode = true
                tv_login_code.text = "获取验证码"
                // The button is reselected only when the formatted phone has 13 characters;
                // otherwise the next edit decides.
                if (et_login_phone.text!!.length == 13) {
                    tv_login_code.isSelected = true
                }
            }
        }
    }


    /**
     * The phone is sent without spaces and the code as typed, together with fixed ClientId and
     * EnterChannelId values and the device id.
     */
    fun sendLogin() {
        val params = HashMap<String, String>()
        params["Phone"] = et_login_phone.text.toString().replace(" ", "")
        params["VerificationCode"] = et_login_ic.text.toString()
        params["ClientId"] = "10000"
        params["EnterChannelId"] = "20001"
        params["Device"] = DeviceManager.getDeviceId()

        showProgressDialog()
        // Launched in lifecycleScope, so the coroutine is cancelled if the activity is destroyed
        // before the request returns.
        lifecycleScope.launch {
            val result =
                GSOkHttpUtil.post<GSStudentInfoPackage>(
                    "api/30/Student/LoginByVerificationCode",
                    params,
                    object : TypeToken<BaseResponse<GSStudentInfoPackage>>() {}.type
                )
            when (result) {
                is HttpResult.Success -> {
                    dismissProgressDialog()
                    // A success without data only closes the dialog.
                    result.data?.let {
                        dealLoginHttpData(it as GSStudentInfoPackage)
                    }
                }
                is HttpResult.Error -> {
                    dismissProgressDialog()
                    showToast(result.errorEntity.message)
                }
            }
        }
    }

    /**
     * Stores the login result in globals and preferences first, then branches on what the account
     * needs. existDifferentPwd opens the resetPwdTips route, more than one student opens the user
     * list, and otherwise the single student is handled.
     */
    internal fun dealLoginHttpData(httpData: GSStudentInfoPackage) {
        GSLog.d(TAG, "--->>>$httpData")
        val students: List<GSStudentInfo>? = httpData.students
        Constants.isRefreshList = true
        StudyVariables.PASSPORT_OPEN = httpData.isOpenPassport

        Constants.GS_ID = httpData.gsId
        Variables.userListString = JSON.toJSONString(students)
        Variables.userInfoList = students as ArrayList<GSStudentInfo>
        Constants.PASSPORT_NET_IS_OPEN = false
        Variables.PTOKEN = httpData.pToken
        Variables.PREFRESHTOKEN = httpData.pRefreshToken
        // TokenHelper gets the tokens after the Variables fields are set. The same values are then
        // persisted in the flavor-specific userInfo preferences file.
        TokenHelper.changeToken(Variables.PTOKEN, Variables.PREFRESHTOKEN)
        getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE).edit()
            .putString("PTOKEN", httpData.pToken)
            .putString(Constants.SP_GS_ID_KEY, httpData.gsId)
            .putString("PREFRESHTOKEN", Variables.PREFRESHTOKEN)
            .putBoolean("PASSPORT_OPEN", StudyVariables.PASSPORT_OPEN)
            .putString("list", Variables.userListString)
            .apply()
        AppUtils.hideKeyBoard(this)
        if (httpData.existDifferentPwd) {
            ARouter.getInstance().build("/user/resetPwdTips").navigation()
            // The code field is emptied on each branch that opens another screen over this page.
            et_login_ic.setText("")
        } else if (students!!.size > 1) {
            et_login_ic.setText("")
            jumpUserSelectPage(students)
        } else {
            val studentInfo = students[0]
            Variables.userInfo = JSON.toJSONString(studentInfo)
            // The student counts as complete only when infoCompleted is exactly the string "true";
            // any other value sends the user to the profile-completion page.
            if ("true" == studentInfo.infoCompleted) {
                // oldCode is read before gsStudentInfo is replaced, so the comparison below can
                // tell whether a different student logged in.
                val oldCode = Variables.gsStudentInfo?.code
                Constants.ChangeStuNeedRefresh = true
                // The privacy key includes Constants.privacyVer, so agreement is recorded against
                // the current policy version.
                getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE).edit()
                    .putString("data", Variables.userInfo)
                    .putString("privacy" + Constants.privacyVer, "agree")
                    .apply()
                Variables.gsStudentInfo = studentInfo

                if (checkActivityExits(MainActivity::class.java)) {
                    if (checkActivityExits(ResetPasswordActivity::class.java)) {//流程一：重置密码
                        ARouter.getInstance().build("/main/main").navigation()
                        finish()
                    } else {
                        // When a passport re-login is pending, the same student as before just
                        // closes this page, while a different student restarts the main screen
                        // with a cleared task.
                        if (StudyVariables.NEED_RELOGIN_PASSPORT) {
                            if (Variables.gsStudentInfo?.code == oldCode) {
                                finish()
                            } else {
                                jumpMainPage()
                            }
                        } else {
                            finish()
                        }
                    }
                } else {//流程三：正常登录
                    jumpMainPage()
                }

                showToast("登录成功")
                collectClickLog("login_success")
            } else {
                et_login_ic.setText("")
                jumpPerfectPage()
            }
        }
    }

    /**
     * The timer is cancelled so it stops updating views of a destroyed page, and EventBus is
     * unregistered to match onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        codeTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops every activity in the task, this one included,
     * before the main route starts.
     */
    private fun jumpMainPage() {
        ARouter.getInstance().build("/main/main")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    private fun checkActivityExits(cls: Class<*>): Boolean {
        return ActivityCollector.getAppManager().isActivityExist(cls)
    }

    private fun jumpPerfectPage() {
        ARouter.getInstance().build("/user/perfectInfo").navigation()
    }

    /**
     * The student list travels as a JSON string in the "data" extra.
     */
    private fun jumpUserSelectPage(appendData: List<GSStudentInfo>) {
        val intent = Intent(this, UserListActivity::class.java)
        intent.putExtra("data", JSON.toJSONString(appendData))
        startActivity(intent)
    }

}
