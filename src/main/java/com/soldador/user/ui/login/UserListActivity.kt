/*
 * Lists students parsed from a JSON array in the "data" extra and lets the user pick one. A tap
 * makes that student current and asks Auth/SwitchUser for new tokens using the stored refresh
 * token. A delayAction continuation then saves the user and routes onward, and it runs whether or
 * not the switch succeeds. The route depends on whether the student's info is complete and on
 * which activities are already open.
 */
package com.soldador.user.ui.login

import com.soldador.main.studentapp.main.MainActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSAuthSwitchToken
import com.soldador.base.entity.GSResultDataAuth
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.global.requestSuccess
import com.soldador.base.inter.IPushService
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.GSRemoteDataAuthUtil
import com.soldador.base.utils.LogUtil
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.utils.TokenHelper
import com.soldador.routerservice.AxxRouterManager
import com.soldador.user.R
import com.soldador.user.ui.ResetPasswordActivity
import com.soldador.user.ui.UserDataHelper
import de.hdodenhof.circleimageview.CircleImageView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView

class UserListActivity : BaseActivity() {
    var dataList: List<GSStudentInfo>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        initView()
        initData()
        // Posted so it runs after the first layout, putting the scroll view back at the top once
        // the list has filled it.
        findViewById<ScrollView>(R.id.sv).post { findViewById<ScrollView>(R.id.sv).scrollTo(0, 0) }
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        ScreenUtils.setBarMargin(this@UserListActivity, findViewById<ScrollView>(R.id.sv))
    }

    private fun initData() {
        // 参数是数组（ArrayList）
        dataList = JSON.parseArray(intent.getStringExtra("data"), GSStudentInfo::class.java)
        findViewById<ListViewForScrollView>(R.id.rcv_list).adapter = object : CommonAdapter<GSStudentInfo>(this@UserListActivity.getContext(), R.layout.item_user_list, dataList) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSStudentInfo, position: Int) {
                val imageView = helper.getView(R.id.civ_photo) as CircleImageView
                BaseUtils.setAvatar(this@UserListActivity.getContext(), item.icon, imageView, item.gender)
                // Placeholder text replaces a null name or grade.
                helper.setText(R.id.tv_name, item.name ?: "学员姓名")
                helper.setText(R.id.tv_grade, item.gradeName ?: "年级待完善")
                helper.setOnClickListener(R.id.item_con, View.OnClickListener {
                    onItemClick(item)
                })
            }
        }
    }

    private fun onItemClick(item: GSStudentInfo) {
        // The same id is passed for every row, so taps on different rows are checked together.
        if (!ClickUtils.isNotRepeatClick(R.id.item_con)) {
            return
        }
        // Captured before Variables.gsStudentInfo is replaced, so the NEED_RELOGIN_PASSPORT branch
        // can tell whether the same student was picked again.
        val previousUserCode = Variables?.gsStudentInfo?.code
        // Set before the token request, so the loginToken written in dealNewTokenHttpData lands on
        // this item.
        Variables.gsStudentInfo = item
        requestUserNewToken(item) {
            Variables.userInfo = JSON.toJSONString(item)
            AxxRouterManager.getInstance().getService(IPushService::class.java).bindUserCode()

            // infoCompleted is compared with the string "true". A null or any other value sends
            // the user to /user/perfectInfo instead.
            if ("true" == item.infoCompleted) {
                val oldUserCode = previousUserCode
                Constants.ChangeStuNeedRefresh = true //主Activity是否需要刷新数据
                val sp = getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE)
                val editor = sp.edit()
                // Saves the serialized student under "data" and records privacy agreement for the
                // current privacyVer, in the same per-flavor prefs file the launch screen reads.
                editor.putString("data", Variables.userInfo)
                editor.putString("privacy" + Constants.privacyVer, "agree")
                editor.apply()
                AxxRouterManager.getInstance().getService(IPushService::class.java).bindUserCode()
                UserDataHelper.initAiXueXiUserInfo()
                //判断登录流程入口
                if (!ActivityCollector.getAppManager().isActivityExist(MainActivity::class.java)) {
                    jumpMainPage()
                } else {
                    if (ActivityCollector.getAppManager().isActivityExist(ResetPasswordActivity::class.java)) {
                        //从忘记密码流程进入,登录成功后跳转主页
                        ARouter.getInstance().build("/main/main").navigation()
                        finish()
                    } else if (StudyVariables.NEED_RELOGIN_PASSPORT) {
                        val currentUserCode = Variables?.gsStudentInfo?.code
                        if (currentUserCode == oldUserCode) {
                            ActivityCollector.getAppManager().finishActivity(LoginActivityUP::class.java)
                            ActivityCollector.getAppManager().finishActivity(LoginBindActivity::class.java)
                            // 0..2 is inclusive, so the finish call for LoginActivityIC runs three
                            // times.
                            for (i in 0..2) {
                                LogUtil.e("tttttttfinishLoginIC")
                                ActivityCollector.getAppManager().finishActivity(LoginActivityIC::class.java)
                            }
                            finish()
                        } else {
                            jumpMainPage()
                        }
                    } else {
                        jumpMainPage()
                    }
                }
            } else {
                ARouter.getInstance().build("/user/perfectInfo").navigation()
            }
        }
    }

    //=========================== 使用refreshToken,获取学员新token ===================================

    private fun requestUserNewToken(item: GSStudentInfo, delayAction: () -> Unit) {
        // The refresh token held in Variables authorizes the switch to the chosen studentCode.
        val paramsMap: MutableMap<String, String?> = HashMap()
        paramsMap["studentCode"] = item.code //对应学员的code
        paramsMap["refreshToken"] = Variables.PREFRESHTOKEN
        showProgressDialog()
        GSOkHttpUtil.requestPOST(false, Constants.GSAuthHttpString.toString() + "Auth/SwitchUser", paramsMap, requestSuccess {
            dealNewTokenHttpData(it, item, delayAction)
        })
    }

    private fun dealNewTokenHttpData(httpData: String, item: GSStudentInfo, delayAction: () -> Unit) {
        try {
            // A null parse result skips the token update, and the switch goes on with the old
            // tokens.
            val data: GSResultDataAuth<GSAuthSwitchToken>? = GSRemoteDataAuthUtil.praseData(getContext(), httpData, GSAuthSwitchToken::class.java)
            if (data == null) {
                delayAction()
                return
            }
            if ("200" == data.resultType) {
                //设置新token
                runOnUiThread {
                    Variables.PTOKEN = (data.gsData as GSAuthSwitchToken?)?.ptoken ?: ""
                    Variables.PREFRESHTOKEN = (data.gsData as GSAuthSwitchToken?)?.prefreshToken ?: ""
                    Variables.gsStudentInfo?.loginToken = (data.gsData as GSAuthSwitchToken?)?.token ?: ""
                    TokenHelper.changeToken((data.gsData as GSAuthSwitchToken?)?.ptoken ?: "", (data.gsData as GSAuthSwitchToken?)?.prefreshToken ?: "")
                    delayAction()
                }
            } else {
                delayAction()
            }
        } catch (e: Exception) {
            // The delayAction calls in the null and non-200 branches run inside the try, so an
            // exception they throw lands here and delayAction is called again.
            delayAction()
            LogUtil.e("ttttt:" + e.message)
            e.printStackTrace()
        }


    }


    //================================本学员切换结束==================================

    /**
     * 跳转主页逻辑
     */
    fun jumpMainPage() {
        // NEW_TASK with CLEAR_TASK starts main as the root of a fresh task. finishAllActivity then
        // closes the screens that ActivityCollector tracks.
        ARouter.getInstance().build("/main/main")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
        //关闭之前打开的界面
        ActivityCollector.getAppManager().finishAllActivity()
    }

    override fun pageName(): String {
        return "选择学员登录"
    }
}
