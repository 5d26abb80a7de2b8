/*
 * Shows the students stored in Variables.userInfoList and lets the user switch the active student.
 * The list is drawn with a RecyclerView adapter, and the row whose code matches
 * Variables.gsStudentInfo is checked. Tapping a row posts the student's code and the current
 * refresh token to Auth/SwitchUser. On a "200" result, dealNewTokenHttpData replaces the global
 * tokens, writes the new identifiers into the tapped item and hands it to saveNetToken. After 800
 * ms, saveNetToken opens the main page or the info-completion page, depending on infoCompleted;
 * any failure only dismisses the progress dialog.
 */
package com.soldador.user.ui.login

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSAuthSwitchToken
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.requestSuccess
import com.soldador.base.global.StudyCons
import com.soldador.base.global.Variables
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.inter.IPushService
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.GSRemoteDataAuthUtil
import com.soldador.base.utils.LogUtil
import com.soldador.base.utils.TokenHelper
import com.soldador.routerservice.AxxRouterManager
import com.soldador.user.R
import com.soldador.user.ui.UserDataHelper

import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_user_list_swap.*

@Route(path = "/user/userListSwap")
class UserListSwapActivity:BaseActivity() {
    // Holds the same GSStudentInfo objects as Variables.userInfoList, so changes to an item here
    // also show through the global list. The adapter keeps this list's reference, so initData
    // clears and refills it instead of assigning a new one.
    var dataList:MutableList<GSStudentInfo> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list_swap)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        tv_title_text.text = "学员切换"
        iv_title_left.setOnClickListener {
            finish()
        }
    }

    private fun initData(){
        dataList.clear()
        // A null global list leaves dataList empty, and the screen then shows no rows.
        if (Variables.userInfoList!=null){
            dataList.addAll(Variables.userInfoList!!)
        }

         rcv_list.layoutManager = LinearLayoutManager(context)
         rcv_list.adapter = object :CommonRecyclerAdapter<GSStudentInfo>(context, R.layout.item_user_list,dataList){
             override fun onUpdate(helper: BaseAdapterHelper, item: GSStudentInfo?, position: Int) {
                 // Item fields may be null, so each text falls back to a fixed placeholder and the
                 // avatar helper receives null icon or gender as given.
                 BaseUtils.setAvatar(this@UserListSwapActivity.context,item?.icon,helper.getView<CircleImageView>(R.id.civ_photo),item?.gender)
                 helper.setText(R.id.tv_name,item?.name?:"学员姓名")
                 helper.setText(R.id.tv_grade,item?.gradeName?:"年级待完善")
                 helper.setVisible(R.id.cb_status,true)
                 // With a null Variables.gsStudentInfo the right side is null, so only rows whose
                 // own code is null appear checked.
                 helper.setChecked(R.id.cb_status,item?.code==Variables.gsStudentInfo?.code)
                 helper.setOnClickListener(R.id.item_con){
                     // Repeat-tap filtering is keyed by the row container id, which is the same
                     // for every row, not by position.
                     if (ClickUtils.isNotRepeatClick(R.id.item_con)){
                         if (item!=null){
                             requestUserNewToken(item)
                         }
                     }
                 }
             }
         }
    }

    //获取新的凭证
    private fun requestUserNewToken(item:GSStudentInfo){
        // The body carries only the chosen student's code and the refresh token currently held in
        // Variables.PREFRESHTOKEN.
        val map = hashMapOf<String,Any?>()
        map["studentCode"] = item.code
        map["refreshToken"] = Variables.PREFRESHTOKEN
        // The dialog opened here is closed only by gotoLogin or by the delayed block in
        // saveNetToken.
        showProgressDialog()
        GSOkHttpUtil.requestPOST(false, Constants.GSAuthHttpString + "Auth/SwitchUser", map, requestSuccess{
            dealNewTokenHttpData(it,item)
        })
    }

    private fun dealNewTokenHttpData(httpData:String,item:GSStudentInfo){
        try {
            // Set before parsing, so the flag is true even when the switch fails.
            Constants.isRefreshList = true
            val phoneCodeEntity = GSRemoteDataAuthUtil.praseData(context, httpData, GSAuthSwitchToken::class.java)
            if (phoneCodeEntity != null) {
                // resultType is compared as a string. A null entity, any other value, or a thrown
                // exception all end in gotoLogin.
                if ("200" == phoneCodeEntity.resultType) {
                    runOnUiThread {
                        // Globals and TokenHelper get the new tokens on the UI thread. A missing
                        // ptoken or prefreshToken is stored as an empty string.
                        Variables.PTOKEN = (phoneCodeEntity.gsData as GSAuthSwitchToken?)?.ptoken ?: ""
                        Variables.PREFRESHTOKEN = (phoneCodeEntity.gsData as GSAuthSwitchToken?)?.prefreshToken ?: ""
                        TokenHelper.changeToken((phoneCodeEntity.gsData as GSAuthSwitchToken?)?.ptoken ?: "", (phoneCodeEntity.gsData as GSAuthSwitchToken?)?.prefreshToken ?: "")
                        // The tapped item is changed in place, so the list entry itself now
                        // carries the new userId, studentId, code and login token.
                        item.userId = (phoneCodeEntity.gsData as GSAuthSwitchToken).userId
                        item.studentId = (phoneCodeEntity.gsData as GSAuthSwitchToken).studentId
                        item.code = (phoneCodeEntity.gsData as GSAuthSwitchToken).code
                        item.loginToken = (phoneCodeEntity.gsData as GSAuthSwitchToken).token
                        saveNetToken(item)
                    }
                } else {
                    gotoLogin()
                }
            } else {
                gotoLogin()
            }
        } catch (e: java.lang.Exception) {
            gotoLogin()
            LogUtil.e("ttttt:"+e.message)
            e.printStackTrace()
        }
    }

    // Only dismisses the progress dialog; the user stays on the list and can tap again.
    private fun gotoLogin(){
            runOnUiThread { dismissProgressDialog() }
    }

    private fun saveNetToken(item:GSStudentInfo){
        // The stored user info is reset before the switched student's JSON replaces
        // Variables.userInfo.
        UserInfoManager.resetUserInfo()
        Variables.userInfo = JSON.toJSONString(item)
        // The 800 ms delay keeps the progress dialog visible until the follow-up work and
        // navigation run.
        handler.postDelayed({
            dismissProgressDialog()
            StudyCons.closeLivingFloatWindow = false
            // infoCompleted is a string, so only the exact value "true" counts as complete; null
            // or anything else opens the info-completion page.
            if ("true" == item.infoCompleted) {
                //已完善
                Constants.ChangeStuNeedRefresh = true
                // commit writes synchronously, so the user JSON and the privacy agreement for the
                // current Constants.privacyVer are stored before the push binding and navigation
                // that follow.
                getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE).edit().putString("data", Variables.userInfo).putString("privacy" + Constants.privacyVer, "agree").commit()
                Variables.gsStudentInfo = item
                AxxRouterManager.getInstance().getService(IPushService::class.java).bindUserCode()
                UserDataHelper.initAiXueXiUserInfo()
                ARouter.getInstance().build("/main/main").navigation()
            } else {
                //去完善
                ARouter.getInstance().build("/user/perfectInfo").navigation()
            }
        }, 800)
    }

    override fun pageName(): String {
        return "学员切换"
    }
}
