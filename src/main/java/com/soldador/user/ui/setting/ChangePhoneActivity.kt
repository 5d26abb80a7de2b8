package com.soldador.user.ui.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ToastUtils
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.core.GN
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.setTextChange
import com.soldador.user.R
import com.soldador.user.ui.domain.UserApiService
import com.solvadex.utils.upload.click
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_change_phone.*
import kotlinx.coroutines.launch

class ChangePhoneActivity : BaseActivity() {

    /**
     * Both network calls in this screen go through this single service instance, which is created
     * when the activity is constructed.
     */
    val studentService = GN.getService(UserApiService::class.java, Constants.GSHttpBase, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone)
        initView()
    }

    /**
     * The status bar is always white with dark icons; only the navigation bar depends on isWhite,
     * being white when true and transparent otherwise.
     */
    override fun initStatusBarColor(isWhite: Boolean) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white, 0f)
            .run {
                if (isWhite) navigationBarColor(R.color.white)
                else transparentNavigationBar()
            }
            .init()
    }

    override fun initView() {
        super.initView()
        tv_title_text.text = "修改手机号"
        rl_title.setBackgroundColor(resources.getColor(R.color.white))
        iv_title_left.click {
            ActivityCollector.getAppManager().finishActivity()
        }
        clear_code.click { sure_code_edit.setText("") }
        get_verification_code.click { getPhoneCode() }
        complete_btn.click { submitData() }
        // The clear button shows only while the code field has text, and every edit in either
        // field recomputes the submit button state.
        sure_code_edit.setTextChange {
            clear_code.isVisible = sure_code_edit.text.isNotEmpty()
            switchBtnStatus()
        }
        // Phone edits also refresh the clear button, but it stays visible only while the code
        // field has focus, matching the focus listener's rule below.
        hint_Ed.setTextChange {
            clear_code.isVisible = sure_code_edit.hasFocus() && sure_code_edit.text.isNotEmpty()
            switchBtnStatus()
        }
        // Losing focus always hides the clear button, even when the code field still holds text.
        sure_code_edit.setOnFocusChangeListener { view, b ->
            clear_code.isVisible = if (b) sure_code_edit.text.isNotEmpty() else false
        }
    }

    private fun submitData() {
        val phone = hint_Ed.text.toString().trim()
        // A phone passes only with exactly 11 characters after trimming and a leading "1":
        // "13800000000" passes, while "23800000000" or a 10-character value is rejected before any
        // request.
        if (phone.length != 11 || !phone.startsWith("1")) {
            ToastUtils.showLong("请输入正确的手机号")
            return
        }
        val verificationCode = sure_code_edit.text.toString().trim()
        if (verificationCode.length != 6) {
            ToastUtils.showLong("请输入正确的验证码")
            return
        }
        // runCatching covers both showing the dialog and the request, so any thrown exception
        // lands in onFailure, and the dialog is dismissed on both paths.
        lifecycleScope.launch {
            runCatching {
                showProgressDialog()
                val map = HashMap<String, Any>()
                // Missing student info sends an empty code instead of stopping the request.
                map["StudentCode"] = Variables.getGsStudentInfo()?.code ?: ""
                map["Mobile"] = phone
                map["VerificationCode"] = verificationCode
                studentService.updateMobile(map)
            }.onSuccess {
                dismissProgressDialog()
                if (it.isSuccess()) {
                    ToastUtils.showLong("修改成功，请重新登录")
                    // The cached user info is cleared first and then logout runs, so the user must
                    // sign in again with the new number.
                    UserInfoManager.cleanUserInfoCache(this@ChangePhoneActivity)
                    UserInfoManager.logout()
                } else ToastUtils.showLong(it.getResponseMessage() ?: "请稍后重试")
            }.onFailure {
                dismissProgressDialog()
                ToastUtils.showLong("请稍后重试")
            }
        }
    }

    private fun getPhoneCode() {
        val phone = hint_Ed.text.trim()
        // This applies the same phone rule as submitData, but the request below reads the field
        // again, so the number sent is whatever the field holds when the coroutine runs.
        if (phone.length != 11 || !phone.startsWith("1")) {
            ToastUtils.showLong("请输入正确的手机号")
            return
        }
        lifecycleScope.launch {
            runCatching {
                showProgressDialog()
                val map = HashMap<String, String>()
                map["telephone"] = hint_Ed.text.toString().trim()
                map["businessType"] = "modify"
                // The full URL is built by appending the path to Constants.PassportURL, and the
                // request is tagged with businessType "modify".
                studentService.getPassPortCode(Constants.PassportURL + "surrogates/validate/code/verificationCode", map)
            }.onSuccess {
                dismissProgressDialog()
                if (it.isSuccess()) {
                    ToastUtils.showLong("验证码发送成功")
                    // The countdown starts only after the server reports that the code was sent.
                    countDownStart()
                } else ToastUtils.showLong(it.getResponseMessage() ?: "请稍后重试")
            }.onFailure {
                dismissProgressDialog()
                ToastUtils.showLong("请稍后重试")
            }
        }
    }

    private fun switchBtnStatus() {
        val phone = hint_Ed.text.toString().trim()
        val password = sure_code_edit.text.toString().trim()
        // isSelected reflects only the lengths (6 and 11) and never checks the leading "1", so
        // submitData still does its own validation before sending.
        complete_btn.isSelected = password.length == 6 && phone.length == 11
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onTick and onFinish from updating views after the activity is
        // destroyed.
        countDownCancel()
    }

    private var count: MyCount? = null

    private fun countDownStart() {
        get_verification_code.isClickable = false
        get_verification_code.isFocusable = false
        get_verification_code.isEnabled = false
        // The timer runs for 60000 ms and ticks every 1000 ms, and the button stays disabled until
        // onFinish.
        count = MyCount(60000, 1000)
            .apply { this.start() }
    }

    private fun countDownCancel() {
        // This does nothing if no timer was started, and clearing the field drops the cancelled
        // timer.
        count?.apply {
            cancel()
            count = null
        }
    }

    /**
     * This is an inner class so the timer callbacks can reach the activity's views.
     */
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * This restores the button's original label and all three interaction flags that
         * countDownStart turned off.
         */
        override fun onFinish() {
            get_verification_code.text = "获取验证码"
            get_verification_code.isClickable = true
            get_verification_code.isFocusable = true
            get_verification_code.isEnabled = true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59999 ms remaining shows as 59.
            get_verification_code.text = (millisUntilFinished / 1000).toString() + "s 重新获取"
        }

    }

    /**
     * This returns the same text that initView sets as the screen title.
     */
    override fun pageName(): String {
        return "修改手机号"
    }
}
