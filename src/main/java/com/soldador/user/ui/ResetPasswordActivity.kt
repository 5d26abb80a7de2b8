/*
 * Lets a signed-in user reset the password with an SMS code; the phone number and login token come
 * from Variables, with the first userInfoList entry used when gsStudentInfo lacks them. Tapping
 * the code button calls sendPhone, and its reply goes to dealSendCode, which starts a 60-second
 * MyCount countdown, shows a message or opens another page. Any FlutterMessageEvent received
 * through EventBus sends the code request again with verified set to "true". Text watchers on the
 * three inputs keep the complete button enabled only while judgeBtnEnable holds, and a tap runs
 * judgePwdIsEnable before submitData posts the form. dealBackData logs the user out once the reply
 * parses.
 */
package com.soldador.user.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.soldador.base.BXConfig
import com.soldador.base.BaseFlutterActivity
import com.soldador.base.entity.FlutterMessageEvent
import com.soldador.base.entity.SendCodeEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.global.requestSuccess
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.PWDUtils
import com.soldador.base.utils.setTextChange
import com.soldador.user.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("SetTextI18n")
@Route(path = "/user/resetPwd")
class ResetPasswordActivity : BaseActivity() {

    /**
     * Set once in initView and read later by sendPhone and submitData as the phone parameter; it
     * stays null when neither source has a number.
     */
    private var phone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_psw)
        // This registration pairs with the unregister in onDestroy; without it onEventMainThread
        // never receives FlutterMessageEvent.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun initView() {
        super.initView()
        BaseUtils.sendBP("密码重置页面", HashMap<String, String>().apply {
            put("label", "revise_key_page_impr")
        })
        findViewById<TextView>(R.id.tv_title_text).text = "修改密码"
        bindViewClick()

        // gsStudentInfo is force-unwrapped, so it must be set before this page opens. Its phone is
        // used first, then the first userInfoList entry's phone; if both are missing, a toast is
        // shown and phone keeps its previous value.
        phone = if (TextUtils.isEmpty(Variables.gsStudentInfo!!.phone)) {
            if (!TextUtils.isEmpty(Variables.userInfoList?.firstOrNull()?.phone)) {
                Variables.userInfoList!![0].phone
            } else {
                InMainUtil.showInMain("账号信息获取失败")
                phone
            }
        } else {
            Variables.gsStudentInfo!!.phone
        }
        // Masks the middle four digits: for 13812345678, first3 is 138 and substring(7) is 5678,
        // giving 138****5678. Numbers of seven characters or fewer leave hint_tv unchanged.
        phone?.let {
            if (it.length > 7) {
                val first3 = it.substring(0, 3)
                val last4 = it.substring(7)
                findViewById<TextView>(R.id.hint_tv).text = "$first3****$last4"
            }
        }

        // The clear icon shows only while the code field has focus and is not empty; the text
        // watcher in bindViewClick updates it on each edit.
        findViewById<EditText>(R.id.sure_code_edit).setOnFocusChangeListener { _, hasFocus ->
            findViewById<ImageView>(R.id.clear_code).visibility = if (hasFocus) {
                if (findViewById<EditText>(R.id.sure_code_edit).text.isNotEmpty()) {
                    View.VISIBLE
                } else View.GONE
            } else View.GONE
        }
        findViewById<ImageView>(R.id.clear_code).setOnClickListener {
            findViewById<EditText>(R.id.sure_code_edit).setText("")
        }

    }

    /**
     * Any FlutterMessageEvent, whatever it contains, repeats the code request on the main thread
     * with verified set to "true".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FlutterMessageEvent) {
        GSLog.d(TAG, "onEventMainThread()--->$event")
        sendPhone("true")
    }

    /**
     * Builds the GET query from phone, type=1 and verified, and takes the token in the same
     * fallback order that initView uses for phone. When no token is found, a toast is shown and an
     * empty string is sent, so the !! on token does not throw.
     */
    private fun sendPhone(verified: String = "false") {
        val token: String? = if (TextUtils.isEmpty(Variables.gsStudentInfo!!.loginToken)) {
            if (!TextUtils.isEmpty(Variables.userInfoList?.firstOrNull()?.loginToken)) {
                Variables.userInfoList!![0].loginToken
            } else {
                InMainUtil.showInMain("账号信息获取失败")
                ""
            }
        } else {
            Variables.gsStudentInfo!!.loginToken
        }

        val map = HashMap<String, String?>()
        map["phone"] = phone
        map["type"] = "1"
        map["verified"] = verified

        val url: String = Constants.GSNewHttpString + "api/V3/SMS/VerificationCode"

        GSOkHttpUtil.requestGET(url, token!!, map, requestSuccess(this@ResetPasswordActivity) { dealSendCode(it) })
    }

    fun dealSendCode(httpData: String) {
        // A parse failure dismisses the dialog and shows a toast; no navigation or countdown follows.
        try {
            GSLog.d(TAG, "dealSendCode()--->$httpData")
            // Parses the reply into SendCodeEntity<String>; resultType picks the branch below, and
            // code is checked only when resultType is none of 0, 7 or 10.
            val entity = JSONObject.parseObject(httpData, object : TypeReference<SendCodeEntity<String>>() {})
            runOnUiThread {
                dismissProgressDialog()
                when (entity.resultType) {
                    0 -> {
                        // With resultType 0, only an empty message starts the countdown; a
                        // non-empty message is shown as a toast and the code button stays enabled.
                        if (TextUtils.isEmpty(entity.message)) {
                            // Debug builds toast appendData before the countdown starts.
                            if (Constants.IsDebug && null != entity.appendData) showToast(entity.appendData)
                            countDownStart()
                        } else {
                            showToast(entity.message)
                        }
                    }
                    7 -> {
                        showToast("账户存在异常，请联系${BXConfig.MSG_CUSTOMER_SERVICE_NAME}进行处理")
                    }
                    10 -> {

                        ARouter.getInstance().build("/user/perfectInfo").navigation()
                    }
                    else -> {
                        // Code 10030002 opens the Flutter page /gsCaptchaPage instead of showing a
                        // toast.
                        if (entity.code == 10030002) {
                            BaseFlutterActivity.jump(this, "/gsCaptchaPage")
                        }else
                            showToast(entity.message)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                dismissProgressDialog()
                showToast("获取验证码失败，请稍后重试")
            }
        }
    }

    //监听点击
    private fun bindViewClick() {

        findViewById<TextView>(R.id.get_verification_code).setOnClickListener {
            // Uses the default verified value "false"; only onEventMainThread passes "true".
            sendPhone()//发送验证码
        }

        //    点击完成，会校验两次输入的密码是否一致，
        //    若不一致，红色提示：“两次输入的密码不一致，请重新输入”
        //    若一致，会校验密码是否简单，若简单，红色提示：“密码需包含英文字母和数字且在8-18位之间”
        findViewById<Button>(R.id.complete_btn).setOnClickListener {
            // judgePwdIsEnable shows its own red tip when it fails, so nothing else happens when
            // it returns false.
            if (judgePwdIsEnable()) {
                submitData()

            }
        }

        //返回
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            ActivityCollector.getAppManager().finishActivity()
        }

        //验证码长度大于0时，出现清除按钮
        findViewById<EditText>(R.id.sure_code_edit).setTextChange {
            // Each of the three watchers recomputes the enabled state from all fields, so an edit
            // in any one field can enable or disable the complete button.
            val edit = judgeBtnEnable()

            findViewById<ImageView>(R.id.clear_code).visibility = if (findViewById<EditText>(R.id.sure_code_edit).text.isEmpty()) {
                View.GONE
            } else View.VISIBLE
            findViewById<Button>(R.id.complete_btn).isEnabled = edit
        }

        //输入密码
        findViewById<EditText>(R.id.input_psw_edit).setTextChange {
            val edit = judgeBtnEnable()
            // Editing either password hides any red tip left by the last judgePwdIsEnable call.
            disTipsView()
            findViewById<Button>(R.id.complete_btn).isEnabled = edit

        }

        //确认密码
        findViewById<EditText>(R.id.repeat_psw_edit).setTextChange {
            val edit = judgeBtnEnable()
            disTipsView()
            findViewById<Button>(R.id.complete_btn).isEnabled = edit

        }

    }

    private fun isPasswordValid(password: String): Boolean {
        // Accepts one or more ASCII letters or digits and nothing else; abc123 passes, while
        // abc_123 and the empty string fail.
        val regex = """^[a-zA-Z0-9]+$""".toRegex()
        return regex.matches(password)
    }

//    校验两次输入的密码是否一致，
//    若不一致，红色提示：“两次输入的密码不一致，请重新输入”
//    若一致，会校验密码是否简单，若简单，红色提示：“密码需包含英文字母和数字且在8-18位之间”
    private fun judgePwdIsEnable(): Boolean {

        // trim with it <= ' ' removes leading and trailing spaces and control characters, the same
        // way judgeBtnEnable and submitData read these fields.
        val pwd = findViewById<EditText>(R.id.input_psw_edit).text.toString().trim { it <= ' ' }

        val repeatPwd = findViewById<EditText>(R.id.repeat_psw_edit).text.toString().trim { it <= ' ' }

        // The checks run in order: mismatch, then character set, then PWDUtils.pwdIsSimple. The
        // first failure sets the tip text and returns, and only a full pass clears the tips.
        if (pwd != repeatPwd) {
            findViewById<ImageView>(R.id.iv_exclamation).visibility = View.VISIBLE
            findViewById<View>(R.id.red_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_red_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_red_tips).text = "两次输入的密码不一致，请重新输入"
            return false
        }

        if (!isPasswordValid(pwd) || !isPasswordValid(repeatPwd)) {
            findViewById<ImageView>(R.id.iv_exclamation).visibility = View.VISIBLE
            findViewById<View>(R.id.red_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_red_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_red_tips).text = "密码不支持特殊字符，请重新输入"
            return false
        }

        if (PWDUtils.pwdIsSimple(pwd)) {
            findViewById<TextView>(R.id.tv_red_tips).text = "密码需包含英文字母和数字且在8-18位之间"
            findViewById<ImageView>(R.id.iv_exclamation).visibility = View.VISIBLE
            findViewById<View>(R.id.red_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_red_tips).visibility = View.VISIBLE
            return false
        }
        disTipsView()
        return true
    }

    private fun judgeBtnEnable(): Boolean {
        val pwd = findViewById<EditText>(R.id.input_psw_edit).text.toString().trim { it <= ' ' }

        val repeatPwd = findViewById<EditText>(R.id.repeat_psw_edit).text.toString().trim { it <= ' ' }
        val verifyCode = findViewById<EditText>(R.id.sure_code_edit).text.toString().trim { it <= ' ' }

        // All three fields must be non-empty, both passwords at least 8 characters long and the
        // code at least 6. For example, a 5-character code keeps the button disabled even with
        // valid passwords; no upper bound or match is checked here.
        return !(TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repeatPwd)) &&
                pwd.length >= 8 && repeatPwd.length >= 8 &&
                verifyCode.length >= 6
    }

    private fun disTipsView() {
        findViewById<ImageView>(R.id.iv_exclamation).visibility = View.GONE
        findViewById<View>(R.id.red_line).visibility = View.GONE
        // The tip text is set to INVISIBLE rather than GONE, so it keeps its space in the layout
        // while the icon and line collapse.
        findViewById<TextView>(R.id.tv_red_tips).visibility = View.INVISIBLE

    }

    /**
     * Holds the running countdown so that countDownCancel can stop it when the activity is
     * destroyed.
     */
    private var count: MyCount? = null

    //开启计时器
    private fun countDownStart() {

        findViewById<TextView>(R.id.get_verification_code).isClickable = false
        findViewById<TextView>(R.id.get_verification_code).isFocusable = false
        findViewById<TextView>(R.id.get_verification_code).isEnabled = false
        // Runs for 60 000 ms in total with 1 000 ms ticks; the code button stays disabled until
        // MyCount.onFinish enables it again.
        count = MyCount(60 * 1000, 1 * 1000)
        count!!.start()
    }

    //倒计时
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<TextView>(R.id.get_verification_code).text = "获取验证码"

            findViewById<TextView>(R.id.get_verification_code).isClickable = true
            findViewById<TextView>(R.id.get_verification_code).isFocusable = true
            findViewById<TextView>(R.id.get_verification_code).isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so with 59 800 ms left the label shows 59s.
            findViewById<TextView>(R.id.get_verification_code).text = "${millisUntilFinished / 1000}s 重新获取"

        }
    }

    private fun countDownCancel() {
        if (count != null) {
            count!!.cancel()
            count = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        countDownCancel()
        //停止
        EventBus.getDefault().unregister(this)
    }

    //修改密码
    private fun submitData() {

        // Uses gsStudentInfo's token when it is not empty, otherwise the first userInfoList
        // entry's token; if neither has one, a toast is shown and an empty string is sent.
        val pToken: String? = if (Variables.gsStudentInfo != null && TextUtils.isEmpty(Variables.gsStudentInfo!!.loginToken)) {
            if (Variables.userInfoList!!.isNotEmpty() && !TextUtils.isEmpty(Variables.userInfoList!![0].loginToken)) {
                Variables.userInfoList!![0].loginToken
            } else {
                InMainUtil.showInMain("账号信息获取失败")
                ""
            }
        } else {
            Variables.gsStudentInfo!!.loginToken
        }

        // These keys are capitalized, unlike the lowercase query keys in sendPhone; the values are
        // read with the same trim as judgeBtnEnable, and on success the response body goes to
        // dealBackData.
        val map = HashMap<String, Any?>()
        map["Phone"] = phone
        map["Password"] = findViewById<EditText>(R.id.input_psw_edit).text.toString().trim { it <= ' ' }
        map["ConfirmationPassword"] = findViewById<EditText>(R.id.repeat_psw_edit).text.toString().trim { it <= ' ' }
        map["VerificationCode"] = findViewById<EditText>(R.id.sure_code_edit).text.toString().trim { it <= ' ' }
        val url: String = Constants.GSNewHttpString + "api/30/Student/ModifyPasswordByVerificationCode"

        GSOkHttpUtil.requestPOST(true, context, url, pToken!!, map, requestSuccess(this@ResetPasswordActivity) { dealBackData(it) })
    }

    private fun dealBackData(httpData: String?) {
        try {
            // Any non-null parse result, whatever its content, counts as success: a toast is shown
            // and UserInfoManager.logout runs on the UI thread. A null result or an exception
            // changes nothing on screen beyond the printed stack trace.
            val bean = GSRemoteDataUtil.parse(httpData, Any::class.java)   // 解析 JSON 数据
            bean?.let {
                runOnUiThread {
                    showToast("修改成功，请重新登录")
                    UserInfoManager.logout()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true for null or empty input, and also when any single character is whitespace, so
     * "a b" gives true and "ab" gives false.
     */
    fun isBlank(str: String?): Boolean {
        var strLen = 0
        if (str == null || str.length.also { strLen = it } == 0) {
            return true
        } else {
            for (i in 0 until strLen) {
                if (Character.isWhitespace(str[i])) {
                    return true
                }
            }
            return false
        }
    }


    /**
     * Returns the same text that initView puts in the title bar.
     */
    override fun pageName(): String {
        return "修改密码"
    }
}
