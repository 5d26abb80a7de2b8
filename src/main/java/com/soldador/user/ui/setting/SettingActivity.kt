/*
 * Settings screen that fills its rows from the shared session state in Variables and from saved
 * preferences, then wires each row to an action. onCreate inflates the layout and calls initView,
 * which renders the version badge, cache size, logout and switch-user visibility, eye-mode toggle
 * and masked phone, then attaches every click handler. Confirmed actions such as clearing the
 * cache, logging out and asking for the overlay permission go through showDialog, which runs its
 * block only on the right button. Some displays are refreshed later: the badge after a manual
 * version check, the cache size once the clearing task finishes, and the logout and switch rows
 * when the password-reset screen returns. Eye mode and push state are stored through SPUtils so
 * the toggles keep their state across launches.
 */
package com.soldador.user.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.soldador.base.BXConfig
import com.soldador.base.global.Constants
import com.soldador.base.global.StudyCons
import com.soldador.base.global.Variables
import com.soldador.base.helper.UserInfoManager
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.AsyncTaskEx
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.DataCleanManager
import com.soldador.base.utils.EyeModelUtils
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.SPUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.base.utils.VersionUpdateUtils
import com.soldador.user.R
import com.soldador.user.ui.address.AddressListActivity
import com.soldador.version.callback.OnCheckVersionCallback
import com.solvadex.routers.download.GamePreloadService
import com.solvadex.utils.upload.click
import com.qiyukf.unicorn.api.Unicorn

import q.rorbin.badgeview.QBadgeView

@Route(path = "/user/setting")
class SettingActivity : BaseActivity() {

    /**
     * 版本更新红点控件
     */
    private val updatePoint by lazy {
        // Lazy so the badge is built on first use in checkVersion; the single instance is restyled
        // and rebound on each call rather than a new badge being added.
        QBadgeView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // initView runs only after setContentView because every step in it looks up views in the
        // inflated layout.
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "系统设置"
        findViewById<TextView>(R.id.version_code_tv).text =
            String.format("当前版本号%s", AppUtils.getVersionName(this@SettingActivity))
        checkVersion()
        displayCacheSize()
        displaySettingInfo()
        displayEyeMode()
        initPhoneNumber()
        bindViewClick()
        // 关闭推送状态
        val isClosePush = SPUtils.getInstance(this).getBoolean("closePush_isSelected", false)
        findViewById<ImageView>(R.id.closePush).isSelected = isClosePush
    }

    /**
     * 根据userCode 是否为空控制登出按钮的显示和隐藏
     */
    private fun displaySettingInfo() {
        // A null student info or an empty code both hide the logout button.
        if (TextUtils.isEmpty(Variables.gsStudentInfo?.code)) {
            findViewById<Button>(R.id.logout_btn).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.logout_btn).visibility = View.VISIBLE
        }
        // The switch-user row is hidden only when the list exists and has fewer than two entries;
        // for example one entry hides it, while a null list leaves it visible.
        if (Variables.userInfoList != null && (Variables.userInfoList?.size ?: 0) < 2) {
            findViewById<RelativeLayout>(R.id.change_user_linear).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.change_user_linear).visibility = View.VISIBLE
        }
    }

    private fun displayEyeMode() {
        val isOpenEyeMode = SPUtils.getInstance(this, Constants.SP_SET_CACHE)
            .getBoolean(Constants.SP_EYE_MODE_STATUS)
        findViewById<ImageView>(R.id.iv_eyeModel_control).isSelected = isOpenEyeMode
    }

    private fun initPhoneNumber() {
        // The size check reads as (size ?: 0) > 0, so the first saved account's phone is used only
        // when the student phone is empty and the list has at least one entry.
        val phone = if (TextUtils.isEmpty(Variables.gsStudentInfo?.phone) && Variables.userInfoList?.size ?: 0 > 0) {
            if (!TextUtils.isEmpty(Variables.userInfoList!![0].phone)) {
                Variables.userInfoList!![0].phone!!
            } else {
                ""
            }
        } else {
            Variables.gsStudentInfo?.phone ?: ""
        }
        // Masking keeps the first three characters and everything from index 7 on, so
        // "12345678901" becomes "123****8901"; seven characters or fewer hide the row.
        if (!TextUtils.isEmpty(phone) && phone.length > 7) {
            findViewById<RelativeLayout>(R.id.phone_linear).visibility = View.VISIBLE
            val pre = phone.substring(0, 3)
            val last = phone.substring(7, phone.length)
            findViewById<TextView>(R.id.phone_tv).text = pre + "****" + last
        } else {
            findViewById<RelativeLayout>(R.id.phone_linear).visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one passed when opening the password-reset screen, so returning
        // from it re-evaluates the logout and switch-user rows.
        if (requestCode == 1) {
            displaySettingInfo()
        }
    }

    private fun bindViewClick() {
        findViewById<RelativeLayout>(R.id.about_gs_linear).setOnClickListener {
            showProgressDialog()
            // The progress dialog shown just before is dismissed in every callback, so no outcome
            // leaves it on screen.
            VersionUpdateUtils.manualCheckVersion(
                this@SettingActivity,
                object : OnCheckVersionCallback {
                    override fun onCheckTooOften() {
                        dismissProgressDialog()
                    }

                    // Setting hasNew before checkVersion makes the redraw bind the "New" badge to
                    // the version text.
                    override fun onNeedUpdate() {
                        dismissProgressDialog()
                        Variables.hasNew = true
                        checkVersion()
                    }

                    override fun onNotNeedUpdate() {
                        Variables.hasNew = false
                        checkVersion()
                        dismissProgressDialog()
                        ToastUtil.show(applicationContext, "当前已经是最新版本")
                    }

                    override fun onFail(toastErrorMsg: String) {
                        dismissProgressDialog()
                        ToastUtil.show(applicationContext, toastErrorMsg)
                    }
                }
            )
        }

        findViewById<RelativeLayout>(R.id.clear_cache_linear).setOnClickListener {
            // Only the exact text "0K" counts as empty; any other text, including the "0 KB"
            // written by displayCacheSize on failure, leads to the confirmation dialog.
            if (findViewById<TextView>(R.id.cache_tv).text.toString() == "0K") {
                InMainUtil.showInMain("当前没有缓存哦~")

            } else {
                // After confirmation the local cache is cleared and, if ARouter resolves the
                // preload service, its downloaded game files are deleted too; both listener
                // outcomes are ignored.
                showDialog("确定清除本地缓存？") {
                    clearCache()
                    //clear download game file.
                    ARouter.getInstance().navigation(GamePreloadService::class.java)
                        ?.clearPreloadLocalCache(object : GamePreloadService.FileDeleteListener {
                            override fun onSuccess() {
                            }

                            override fun onFailed(failed: String) {
                            }
                        })
                }
            }
        }
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            // Closes the screen through the app's activity stack manager instead of calling finish
            // directly.
            ActivityCollector.getAppManager().finishActivity()
        }

        findViewById<RelativeLayout>(R.id.about_us_linear).setOnClickListener {
            startActivity(Intent(this@SettingActivity, AboutUsActivity::class.java))
        }
        findViewById<Button>(R.id.logout_btn).setOnClickListener {
            // The flag is reset and the preload download task is cleared as soon as the button is
            // tapped, before and regardless of the user's answer in the dialog.
            StudyCons.closeLivingFloatWindow = false
            showDialog("确定退出登录吗？") {
                logOut()
            }
            ARouter.getInstance().navigation(GamePreloadService::class.java)
                ?.clearPreloadDownloadTask()
        }
        findViewById<RelativeLayout>(R.id.change_psw_linear).setOnClickListener {
            if (isLogin("7")) {
                // Opened with request code 1 so onActivityResult refreshes the rows when this
                // screen returns.
                ARouter.getInstance().build("/user/resetPwd").navigation(this, 1)
            }

        }
        findViewById<RelativeLayout>(R.id.change_add_linear).setOnClickListener {
            if (isLogin("7")) {
                startActivity(Intent(this@SettingActivity, AddressListActivity::class.java))
            }
        }
        findViewById<ImageView>(R.id.iv_eyeModel_control).setOnClickListener {
            // The toggle's selected state is the source of truth for which way to switch.
            if (findViewById<ImageView>(R.id.iv_eyeModel_control).isSelected) {
                closeEyeMode()
            } else {
                openEyeMode()
            }
        }

        // Flips the view state and saves the same key that initView reads on the next launch.
        findViewById<ImageView>(R.id.closePush).setOnClickListener {
            if (findViewById<ImageView>(R.id.closePush).isSelected) {
                findViewById<ImageView>(R.id.closePush).isSelected = false
                SPUtils.getInstance(this).put("closePush_isSelected", false)
            } else {
                findViewById<ImageView>(R.id.closePush).isSelected = true
                SPUtils.getInstance(this).put("closePush_isSelected", true)
            }

        }

        findViewById<RelativeLayout>(R.id.change_user_linear).setOnClickListener {
            if (isLogin("7")) {
                // The serialized account list is handed over as the "data" extra for the switching
                // screen.
                ARouter.getInstance().build("/user/userListSwap")
                    .withString("data", Variables.userListString).navigation()
            }

        }
        findViewById<TextView>(R.id.login_ic_pro).setOnClickListener {
            // Each web link is guarded per view id so a rapid second tap does not open the page
            // twice.
            if (ClickUtils.isNotRepeatClick(R.id.login_ic_pro)) {
                jumpWeb(BXConfig.USER_AGREEMENT)
            }

        }
        findViewById<TextView>(R.id.login_ic_prv).setOnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.login_ic_prv)) {
                jumpWeb(BXConfig.PRIVACY_POLICY)
            }
        }
        findViewById<TextView>(R.id.login_ic_child).setOnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.login_ic_child)) {
                jumpWeb(BXConfig.CHILDREN_POLICY)
            }
        }
        findViewById<TextView>(R.id.cancel_id).setOnClickListener {
            if (ClickUtils.isNotRepeatClick(R.id.cancel_id)) {
                jumpWeb(Constants.cancellationApp)
            }
        }
        // The safe call skips the handler when this layout has no report row; the phone row below
        // is assumed present.
        findViewById<RelativeLayout>(R.id.llReport)?.click {
            startActivity(Intent(this@SettingActivity, ReportActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.change_phone).click {
            startActivity(Intent(this, ChangePhoneActivity::class.java))
        }

    }


    private fun closeEyeMode() {
        EyeModelUtils.closeEyeModel(applicationContext)
        findViewById<ImageView>(R.id.iv_eyeModel_control).isSelected = false
        saveEyeModeStatus(false)
    }

    private fun openEyeMode() {
        // From API 23 on, eye mode needs overlay permission; without it the user is prompted and
        // the method returns leaving the toggle and saved state unchanged, so a second tap is
        // needed once permission is granted.
        if (isAndroidM() && !Settings.canDrawOverlays(Utils.getApp())) {
            showDialog("打开护眼模式需要申请悬浮窗权限，是否打开") {
                jumpToOverflowSettingPage()
            }
            return
        }

        EyeModelUtils.openEyeModel(applicationContext)
        findViewById<ImageView>(R.id.iv_eyeModel_control).isSelected = true
        saveEyeModeStatus(true)
    }

    private fun saveEyeModeStatus(isOpenEyeMode: Boolean) {
        SPUtils.getInstance(this, Constants.SP_SET_CACHE)
            .put(Constants.SP_EYE_MODE_STATUS, isOpenEyeMode)
    }

    private fun isAndroidM(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    //    此方法打开悬浮窗管理页面，此页面需要手动开启权限
    fun jumpToOverflowSettingPage() {
        val activity: Activity = this
        // Rechecks the permission before leaving, then opens the system overlay settings scoped to
        // this app's package.
        if (isAndroidM() && !Settings.canDrawOverlays(activity)) {
            activity.startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
            )
        }
    }

    private fun jumpWeb(content: String) {
        // The page URL is the shared H5 base string with the given path appended as-is.
        ARouter.getInstance().build("/base/GSWeb")
            .withString("url", Constants.H5FileHttpStringNew + content).navigation()
    }

    /**
     * 退出登录
     */
    fun logOut() {
        // Cached user data is cleared before the logout call, then success is reported with a
        // toast.
        UserInfoManager.cleanUserInfoCache(this)
        UserInfoManager.logout()
        ToastUtil.show(applicationContext, "退出登录成功")
    }


    /**
     * 清除缓存
     */
    fun clearCache() {
        // The Unicorn cache is cleared right away, while the disk cleanup and the teacher list
        // clearing run inside the task.
        Unicorn.clearCache()
        object : AsyncTaskEx<Void, Int, Void>() {

            override fun doInBackground(vararg params: Void?): Void? {
                DataCleanManager.clearAllCache(context)
                if (Constants.TempPOPTeacherList != null) {
                    Constants.TempPOPTeacherList.clear()
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                // Re-reading the size after the task completes updates the label that the clear
                // button compares against.
                displayCacheSize()
                InMainUtil.showInMain("清理成功")
                super.onPostExecute(result)
            }
        }.execute()
    }

    /**
     * 设置缓存的大小
     */

    private fun displayCacheSize() {
        try {
            // Shows the size text exactly as DataCleanManager formats it; any exception shows "0
            // KB" instead.
            findViewById<TextView>(R.id.cache_tv).text =
                (DataCleanManager.getTotalCacheSize(this@SettingActivity))
        } catch (e: Exception) {
            findViewById<TextView>(R.id.cache_tv).text = "0 KB"
        }
    }

    private fun showDialog(tip: String, block: () -> Unit) {
        // Built with an empty title, "取消" on the left and "确定" on the right; both buttons dismiss,
        // and only the right one runs the block.
        CustomDialogZX(
            this@SettingActivity,
            "",
            tip,
            "取消",
            "确定"
        ).let {
            it.dialogShow()
            it.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                override fun onRightClick() {
                    it.dialogDismiss()
                    block()
                }

                override fun onLeftClick() {
                    it.dialogDismiss()
                }
            })
        }
    }

    fun checkVersion() {
        // Styling is reapplied on every call; hasNew then decides between attaching the badge to
        // the version text and hiding it without animation.
        updatePoint.setBadgeGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            .setBadgeTextSize(10f, true)
            .setBadgePadding(4f, true).setBadgeText("New")
            .setBadgeBackgroundColor(getCompatColor(R.color.point_color)).setShowShadow(false)
        if (Variables.hasNew) {
            updatePoint.bindTarget(findViewById(R.id.version_code_tv))
        } else {
            updatePoint.hide(false)
        }
    }

    /**
     * Returns the same title text that initView puts in the header.
     */
    override fun pageName() = "系统设置"
}
