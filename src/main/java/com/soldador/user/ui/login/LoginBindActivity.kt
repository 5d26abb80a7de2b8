/*
 * Binds a phone number to a WeChat login. The WeChat profile arrives as JSON in the launching
 * intent. The user types a phone number, which is reformatted as 3-4-4 digits, and an SMS code; a
 * completion click checks whether the number is registered, may ask for confirmation, then posts
 * the WeChat login. A successful login stores the tokens and the student list, then routes by the
 * server's answer. The canSendCode flag and countDownTimer are shared by the text watchers, the
 * SMS response, both dialogs and onDestroy, and they control when the resend button is active.
 */
package com.soldador.user.ui.login

import com.soldador.main.studentapp.main.MainActivity
import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.entity.GSStudentInfoPackage
import com.soldador.base.entity.GSWXLogin
import com.soldador.base.global.Constants
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.inter.IPushService
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.dialog.CustomDialogTitleZX
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.LogUtil
import com.soldador.base.utils.TokenHelper
import com.soldador.base.utils.setTextChange
import com.soldador.routerservice.AxxRouterManager
import com.soldador.user.R
import com.soldador.user.ui.ResetPasswordActivity

import kotlinx.android.synthetic.main.activity_login_bind.*
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under this path so other modules can open the page through the router by
 * path.
 */
@Route(path = "/user/loginBind")
class LoginBindActivity : BaseActivity() {

    /**
     * WeChat profile parsed in initData; sendLogin dereferences it with !! for the head image,
     * nickname, sex and union id.
     */
    var backData : GSWXLogin? = null
    /**
     * Resend countdown, replaced on each successful SMS request and cancelled when the number is
     * changed or the page is destroyed.
     */
    var countDownTimer: CountDownTimer?=null
    /**
     * False while the countdown runs; it gates both the highlight of the send-code button and its
     * click handler.
     */
    var canSendCode:Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and the listeners, because the synthetic view
        // references resolve against it.
        setContentView(R.layout.activity_login_bind)
        initView()
        initData()
        initListener()
    }

    /**
     * Title string this page reports to BaseActivity.
     */
    override fun pageName(): String {
        return "绑定手机号"
    }

    private fun initListener() {
        // The clear icon shows only while the field has focus and holds text; losing focus always
        // hides it.
        et_login_phone.setOnFocusChangeListener { _, hasFocus ->
            clear_phone.visibility = if(hasFocus){
                if (et_login_phone.text.length>0){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }else{
                View.GONE
            }
        }
        // Same focus rule for the code field's clear icon.
        et_login_ic.setOnFocusChangeListener { _, hasFocus ->
            clear_code.visibility = if(hasFocus){
                if (et_login_ic.text.length>0){
                    View.VISIBLE
                }else{
                    View.GONE
                }
            }else{
                View.GONE
            }
        }
        et_login_phone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var phone : String = s.toString()
                val phoneLength: Int = s.toString().length
                clear_phone.visibility = if(phoneLength>0){ View.VISIBLE }else{ View.GONE }
                // Length 13 is the formatted length: 11 digits plus the two spaces added below.
                // The send button also needs a leading 1 and no running countdown.
                tv_login_code.isSelected = phone.length == 13 && phone.startsWith("1") && canSendCode
                // Completion is enabled once the formatted number is full and the code has at
                // least six characters.
                btn_complete.isSelected =  phone.length == 13 && et_login_ic.text.length>=6
                // A full number moves the cursor to the code field.
                if (phone.length == 13){ et_login_ic.requestFocus() }

                // 按 3-4-4 格式插入空格
                phone = phone.replace(" ","")
                // Worked example: typing 13812345678 gives 11 digits, so a space goes after index
                // 3 ("138 12345678", length 12), which is over 8, so another space goes after
                // index 8, giving "138 1234 5678". Input "1381" becomes "138 1".
                if (phone.length > 3)  phone = phone.substring(0, 3)
                    .toString() + " " + phone.substring(3)
                if (phone.length > 8)  phone = phone.substring(0, 8)
                    .toString() + " " + phone.substring(8)

                // The watcher is detached around setText so the rewrite does not trigger
                // onTextChanged again. The cursor is then moved to the end, because setText resets
                // it.
                et_login_phone.removeTextChangedListener(this)
                et_login_phone.setText(phone)
                et_login_phone.setSelection(et_login_phone.text.toString().length)
                et_login_phone.addTextChangedListener(this)
            }
            override fun afterTextChanged(s: Editable) {
            }
        })
        // Click handlers are attached here, after the text listeners.
        onViewClicked()
    }

    private fun initData() {
        // fastjson maps the "data" extra onto GSWXLogin.
        backData = JSONObject.parseObject(intent.getStringExtra("data"),GSWXLogin::class.java)
    }

    //微信登录接口
    fun sendLogin() {
        // Phone spaces are stripped so the server gets bare digits; ClientId is a fixed "10000".
        val params: MutableMap<String, Any?> = HashMap(9)
        params["HeadImgUrl"] = backData!!.headImgUrl
        params["Phone"] = et_login_phone.text.toString().replace(" ","")
        params["NickName"] = backData!!.nickName
        params["Sex"] = backData!!.sex
        params["UnionId"] = backData!!.unionId
        params["VerificationCode"] = et_login_ic.text.toString()
        params["ClientId"] = "10000"
        lifecycleScope.launch {
            val response = GSOkHttpUtil.post<GSStudentInfoPackage>("api/30/Student/LoginByWeiXin", params, object : TypeToken<BaseResponse<GSStudentInfoPackage>>(){}.type)
            // On success the payload goes to dealLoginHttpData. The third argument receives the
            // error message: two messages close the page, one opens the already-bound dialog, and
            // any other message gets no extra handling here.
            execute(response, this@LoginBindActivity::dealLoginHttpData, {
                when(it){
                    "微信号不能重复绑定","登录失败，请更换登录方式重新登录"->{
                        finish()
                    }
                    "已经绑定过微信账号"->{
                        //判断当前手机已经绑定过别的微信账号
                        haveBindOtherPhone()
                    }
                }
            })
        }
    }

    //查询当前手机号是否已注册
    fun requestRegistered() {
        val params: MutableMap<String, String?> = HashMap()
        // The spaces added by the formatter are removed before the query.
        params["phone"] = et_login_phone.text.toString().replace(" ","")
        lifecycleScope.launch {
            val response = GSOkHttpUtil.get<Boolean>("api/30/Student/HadRegistered", params, object : TypeToken<BaseResponse<Boolean?>>(){}.type)
            execute(response, this@LoginBindActivity::dealRegisteredHttpData, null)
        }
    }
    /**
     * true opens a confirm dialog before logging in; false or null logs in at once.
     */
    private fun dealRegisteredHttpData(httpData: Boolean?) {
        //当前手机号已注册
        if (httpData == true){
            val dialogTitle =
                CustomDialogTitleZX(
                    context,
                    "当前手机号已注册账号",
                    "确定是否将已注册的账号\n与此微信号绑定？",
                    "换个号码",
                    "继续绑定"
                )
            dialogTitle.contentTv.setTextColor(Color.parseColor("#ff616568"))
            dialogTitle.setOnBtnClickListener(object : CustomDialogTitleZX.OnBtnClickListener{
                // "Change number" clears both fields and re-enables sending. The button text is
                // reset only if a countdown was ever created.
                override fun onLeftClick() {
                    canSendCode = true
                    et_login_ic.setText("")
                    et_login_phone.setText("")
                    if (countDownTimer != null){
                        countDownTimer!!.cancel()
                        tv_login_code.text = "获取验证码"
                        tv_login_code.isSelected = false
                    }
                    dialogTitle.dialogDismiss()
                }

                // "Continue binding" proceeds to the WeChat login with the current inputs.
                override fun onRightClick() {
                    //请求登录接口
                    sendLogin()
                    dialogTitle.dialogDismiss()
                }

            })
            dialogTitle.dialogShow()
        }else{
            //请求登录接口
            sendLogin()
        }
    }

    //处理登录返回的数据
    private fun dealLoginHttpData(httpData: GSStudentInfoPackage?) {
        // Tokens fall back to "" and the passport flag to false when the payload or field is null.
        // They are pushed to TokenHelper before anything is persisted.
        Constants.isRefreshList = true

        Variables.PTOKEN = (httpData?.pToken?:"")
        Variables.PREFRESHTOKEN = (httpData?.pRefreshToken?:"")
        StudyVariables.PASSPORT_OPEN = (httpData?.isOpenPassport?:false)
        TokenHelper.changeToken(Variables.PTOKEN, Variables.PREFRESHTOKEN)

        Constants.PASSPORT_NET_IS_OPEN = false

        val gsStudentInfoList: List<GSStudentInfo>? = httpData?.students
        // The student list is serialized with fastjson, both for the in-memory holder and for the
        // preference entry.
        Variables.setUserListString(JSON.toJSONString(gsStudentInfoList))
        // Written with commit in the flavor-specific private preferences, so the values are on
        // disk before the navigation below.
        getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Activity.MODE_PRIVATE).edit()
            .putString("PTOKEN", Variables.PTOKEN)
            .putString("PREFRESHTOKEN", Variables.PREFRESHTOKEN)
            .putBoolean("PASSPORT_OPEN", StudyVariables.PASSPORT_OPEN)
            .putString("list", Variables.getUserListString())
            .commit()
        Variables.setUserInfoList(gsStudentInfoList)
        AppUtils.hideKeyBoard(this)
        //微信登录返回账号信息中存在原密码登录过的账号，需要验证密码
        if (httpData?.existDifferentPwd == true) {
            ARouter.getInstance().build("/user/resetPwdTips").navigation()
        } else { //微信号不存在密码登陆过的账号，进入下面逻辑
            //账户只有一个，直接进入首页
            if ((gsStudentInfoList?.size ?: 0) < 2) {
                val userInfoSelect = gsStudentInfoList?.firstOrNull()
                Variables.setUserInfo(JSON.toJSONString(userInfoSelect))
                // infoCompleted is compared as the string "true", not as a boolean.
                if ("true" == userInfoSelect?.infoCompleted) {
                    //登录成功，直接进入首页
                    val oldUserCode = Variables.getGsStudentInfo()!!.code
                    Constants.ChangeStuNeedRefresh = true
                    getSharedPreferences(
                        BXConfig.FLAVOR + "_userInfo",
                        Activity.MODE_PRIVATE
                    )
                        .edit()
                        .putString("data", Variables.getUserInfo())
                        .putString("privacy" + Constants.privacyVer, "agree")
                        .commit()
                    //UserInfo写入内存  设置userCode
                    Variables.setGsStudentInfo(userSelect = userInfoSelect)
                    //推送绑定：与服务器通信，绑定用户code和设备id
                    AxxRouterManager
                        .getInstance()
                        .getService(IPushService::class.java)
                        .bindUserCode()

                    //爱学习初始化用户信息
                    TokenHelper.initAiXueXiUserInfo()

                    // With no MainActivity alive, home starts in a cleared new task, which drops
                    // this page and the login screens.
                    if (!ActivityCollector.getAppManager()
                            .isActivityExist(MainActivity::class.java)
                    ) {
                        ARouter.getInstance().build("/main/main").addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                        ).navigation()

                    } else {
                        //重置密码页存在时回到首页
                        if (ActivityCollector.getAppManager().isActivityExist(ResetPasswordActivity::class.java)) {
                            // When the reset-password page is in the stack, home is opened and
                            // this page closes.
                            ARouter.getInstance().build("/main/main").navigation()
                            finish()
                        } else {
                            //切换不同学生，需要考虑退出登录和切换学生的情况
                            if (StudyVariables.NEED_RELOGIN_PASSPORT) {
                                val userCode = Variables.getGsStudentInfo()!!.code
                                if (userCode == oldUserCode) {
                                    ActivityCollector.getAppManager()
                                        .finishActivity(LoginActivityUP::class.java)
                                    ActivityCollector.getAppManager()
                                        .finishActivity(LoginBindActivity::class.java)
                                    // The LoginActivityIC finish call is made three times in a
                                    // row.
                                    for (i in 0..2) {
                                        LogUtil.e("tttttttfinishLoginIC")
                                        ActivityCollector.getAppManager()
                                            .finishActivity(LoginActivityIC::class.java)
                                    }
                                    finish()
                                } else {
                                    //切换学生
                                    ARouter.getInstance().build("/main/main").addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    ).navigation()
                                }
                            } else {
                                finish()
                            }
                        }
                    }
                    // Shown after every branch of the completed-info path.
                    InMainUtil.showInMain("登录成功")
                } else {
                    ARouter.getInstance().build("/user/perfectInfo").navigation()
                }
            } else {
                // Two or more students go to a picker that receives the whole list as JSON in
                // "data".
                val intent = Intent(context, UserListActivity::class.java)
                intent.putExtra("data", com.alibaba.fastjson.JSON.toJSONString(gsStudentInfoList))
                startActivity(intent)
            }
        }
    }

    //当前手机号已经绑定过微信账号
    fun haveBindOtherPhone() {
        // Shown when the server reports this phone already bound to another WeChat account.
        val dialogCenter = CustomDialogZX(context, "", "当前手机号已绑定过其他微信号，建议您使用其他方式登录或更换手机号绑定", "其他方式登录", "换个号码")
        dialogCenter.contentTv.setTextColor(Color.parseColor("#ff616568"))
        dialogCenter.setOnBtnClickListener(object :CustomDialogZX.OnBtnClickListener{
            // "Other login method" leaves this page.
            override fun onLeftClick() {
                //finish页面
                finish()
                dialogCenter.dialogDismiss()
            }

            // "Change number" resets the inputs and countdown the same way as the
            // registered-number dialog.
            override fun onRightClick() {
                //清空输入，更换手机号
                canSendCode = true
                et_login_ic.setText("")
                et_login_phone.setText("")
                if (countDownTimer != null){
                    countDownTimer!!.cancel()
                    tv_login_code.text = "获取验证码"
                    tv_login_code.isSelected = false
                }
                dialogCenter.dialogDismiss()
            }

        })
        dialogCenter.dialogShow()
    }

    //发送IC验证码
    fun sendICode() {
        val params: MutableMap<String, String?> = HashMap()
        params["phone"] = et_login_phone.text.toString().replace(" ","")
        // The send-code request uses type "2".
        params["type"] = "2"
        lifecycleScope.launch {
            val response = GSOkHttpUtil.get<String>("api/V3/SMS/VerificationCode", params, object : TypeToken<BaseResponse<String?>?>(){}.type)
            execute(response, this@LoginBindActivity::dealICodeHttpData, null)
        }
    }

    private fun dealICodeHttpData(httpData: String?) {
        // In debug builds the returned payload is toasted.
        if (Constants.IsDebug)  showToast(httpData)

        // The button is deactivated and sending is blocked before the 60 s timer starts; any
        // earlier timer is cancelled so only one drives the label.
        tv_login_code.isSelected = false
        canSendCode = false
        countDownTimer?.cancel()
        countDownTimer  = object :CountDownTimer(60000,1000){
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates: 59400 ms remaining shows "59".
                tv_login_code.text = (millisUntilFinished/1000).toString() + "秒后重发"
            }
            override fun onFinish() {
                // When the countdown ends, sending is allowed again; the button is highlighted
                // only if a full formatted number is present.
                canSendCode = true
                tv_login_code.text = "获取验证码"
                if (et_login_phone.text.length == 13){
                    tv_login_code.isSelected = true
                }
            }
        }.start()
    }

    fun onViewClicked() {
        tv_login_code.setOnClickListener {
            // Requires no running countdown and passes ClickUtils' repeat-click guard for this
            // view id.
            if (canSendCode && ClickUtils.isNotRepeatClick(R.id.tv_login_code))  {
                sendICode()
            }
        }
        btn_complete.setOnClickListener { //注册手机号的时候判断是否已输入手机号和验证码
            // isSelected is true only for a 13-character number and a code of six or more, so when
            // it is false one of these two checks shows a toast.
            if (!btn_complete.isSelected) {  //登录按钮没激活
                //手机号
                if (et_login_phone.text.toString().length < 13) {
                    showToast("请输入正确的手机号")
                    return@setOnClickListener
                }
                //验证码
                else if (et_login_ic.text.toString().length < 6) {
                    showToast("请输入正确的验证码")
                    return@setOnClickListener
                }
            }
            //协议是否选中
            if (!shopping_pay_cb.isChecked){
                showToast("请确认已阅读隐私协议")
                shopping_pay_cb.requestFocus()
                return@setOnClickListener
            }
            //查询当前手机号是否已注册
            requestRegistered()
        }
        iv_title_left.setOnClickListener { //返回
            finish()
        }

        login_ic_pro.setOnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.login_ic_pro))  {
                jumpWeb(BXConfig.USER_AGREEMENT)
            }
        }
        // Unlike the user agreement link, these two links have no repeat-click guard.
        login_ic_prv.setOnClickListener { jumpWeb(BXConfig.PRIVACY_POLICY) }
        login_ic_child.setOnClickListener { jumpWeb(BXConfig.CHILDREN_POLICY) }
        clear_phone.setOnClickListener { et_login_phone.setText("") }
        clear_code.setOnClickListener { et_login_ic.setText("") }
        // Typing in the code field recomputes the same button states as the phone watcher, so
        // either field can enable completion.
        et_login_ic.setTextChange{
            val phoneText = et_login_phone.text.toString()
            tv_login_code.isSelected = phoneText.length == 13 && phoneText.startsWith("1") && canSendCode
            btn_complete.isSelected = phoneText.length == 13 && et_login_ic.text.length>=6
            clear_code.visibility = if (et_login_ic.text.length>0){
                View.VISIBLE
            }else{
                View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the page is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun jumpWeb(url: String) {
        // The relative policy path is joined to the H5 base URL before it is passed to the web
        // page.
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", Constants.H5FileHttpStringNew + url).navigation()
    }
}
