/*
 * Runs one version check at a time, guarded by the checking flag. It knows of at most one update
 * dialog, described by dialog, dialogType and dialogActivity. A server reply goes from
 * checkVersion to the callback and, when a dialog is due, to showDialog. Its update button leads
 * to downloadApk, which ends in installApk on success or askRetry on failure, and askRetry loops
 * back to downloadApk. The last close time lives in the private SharedPreferences file
 * version_update, written by rememberClose and read by closedWithinADay.
 */
package com.soldador.version.manager

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.lzy.okgo.model.Response
import com.solvadex.R
import com.solvadex.base.GSBaseConfigManager
import com.solvadex.base.GSBaseConstants
import com.solvadex.base.log.LogUtil
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.FileDownloadCallback
import com.solvadex.net.callback.GSHttpResponse
import com.solvadex.net.callback.GSJsonCallback
import com.solvadex.update.bean.ModuleBean
import com.solvadex.update.bean.ModuleResBean
import com.solvadex.utils.dialog.AbsAdapter
import com.solvadex.utils.dialog.DialogUtil
import com.soldador.version.callback.OnCheckVersionCallback
import com.soldador.version.enumeration.DialogType
import java.io.File
import java.lang.ref.WeakReference

/**
 * Checks whether a newer app version exists and offers it.
 *
 * The check asks the update server of the base library
 * (`GSBaseConfigManager.BASE_UPDATE_SERVER` + "fatestone/version/moduleResource.do") for the
 * app's modules; the module tagged "android" describes the newest app package. When its version
 * is newer than this app's, the user is offered the update in a dialog; "update" downloads the
 * package and opens the system installer.
 *
 * The dialog always shows after a manual check and for a forced update (updateType 1, which
 * also has no close button). After an automatic check it shows at most once a day: closing it
 * keeps it away for 24 hours.
 */
object VersionUpdateManager {
    private const val TAG = "VersionUpdateManager"
    private const val CHECK_PATH = "fatestone/version/moduleResource.do"
    private const val SP_NAME = "version_update"
    private const val KEY_LAST_CLOSE = "lastCloseTime"
    private const val ONE_DAY_MS = 24 * 60 * 60 * 1000L
    private const val FAIL_MSG = "检查更新失败，请稍后重试"

    /**
     * Volatile because the network callback clears the flag while callers on other threads read
     * it.
     */
    @Volatile
    private var checking = false
    /**
     * These three describe the dialog most recently shown and are cleared together in onDismiss.
     */
    private var dialog: DialogUtil? = null
    private var dialogType: DialogType? = null
    /**
     * Held weakly so the singleton does not keep a finished activity in memory.
     */
    private var dialogActivity: WeakReference<Activity>? = null

    /** True while a check waits for the server. */
    fun isCheckingVersion(): Boolean = checking

    /**
     * True while the update dialog of [dialogType] is on screen, in [activity] when one is given.
     */
    fun isShowingVersionDialog(dialogType: DialogType, activity: FragmentActivity?): Boolean {
        val current = dialog ?: return false
        if (!current.isShowing || this.dialogType != dialogType) return false
        // The activity is compared by identity; a null activity matches the dialog wherever it is
        // shown.
        return activity == null || dialogActivity?.get() === activity
    }

    /**
     * @param isManual the user asked for the check (the dialog then always shows)
     * @param appId    the app's id at the update server
     * @param userId   the signed-in student, "" when none
     * @param title    title of the update dialog
     */
    fun checkVersion(
        isManual: Boolean,
        activity: FragmentActivity,
        appId: String,
        userId: String,
        title: String,
        dialogType: DialogType,
        callback: OnCheckVersionCallback
    ) {
        // A call made while a request is pending only gets onCheckTooOften and sends nothing.
        if (checking) {
            callback.onCheckTooOften()
            return
        }
        checking = true
        val params = HashMap<String, String>()
        params["appId"] = appId
        params["platformType"] = "1"
        params["userId"] = userId
        params["version"] = GSBaseConstants.deviceInfoBean.appVersionNoHasTime
        params["deviceId"] = GSBaseConstants.deviceInfoBean.deviceId
        LogUtil.i("$TAG checkVersion manual=$isManual params=$params")
        GSRequest.startRequest(
            "${GSBaseConfigManager.BASE_UPDATE_SERVER}$CHECK_PATH",
            params,
            object : GSJsonCallback<ModuleResBean>() {
                override fun onResponseSuccess(
                    response: Response<*>?,
                    code: Int,
                    result: GSHttpResponse<ModuleResBean>
                ) {
                    // Cleared first, so every server reply, with or without an update, lets the
                    // next check run. The error path does the same.
                    checking = false
                    // Only the first module whose tag equals "android", ignoring case, is
                    // considered.
                    val apk = result.body?.modules?.firstOrNull { it.packageTag.equals("android", true) }
                    if (apk == null || !GSBaseConstants.deviceInfoBean.isLargeVersion(apk.version)) {
                        LogUtil.i("$TAG no newer version")
                        callback.onNotNeedUpdate()
                        return
                    }
                    LogUtil.i("$TAG newer version ${apk.version}")
                    callback.onNeedUpdate()
                    val force = apk.updateType == 1
                    // onNeedUpdate has already been called even when no dialog follows. For
                    // example, an automatic, unforced check three hours after a close reports the
                    // update but shows nothing.
                    if (isManual || force || !closedWithinADay(activity)) {
                        showDialog(activity, title, dialogType, apk, force)
                    }
                }

                override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                    checking = false
                    LogUtil.e("$TAG check failed code=$code msg=$msg")
                    callback.onFail(FAIL_MSG)
                }
            })
    }

    private fun closedWithinADay(context: Context): Boolean {
        val last = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_CLOSE, 0L)
        // The range is [0, 86,400,000) ms. With no close stored, last is 0, the difference is the
        // whole current time, so the result is false and the dialog shows. A clock set back gives
        // a negative difference, which also means false.
        return System.currentTimeMillis() - last in 0 until ONE_DAY_MS
    }

    private fun rememberClose(context: Context) {
        // apply writes asynchronously; the value in memory is visible to the next read at once.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_CLOSE, System.currentTimeMillis()).apply()
    }

    private fun showDialog(
        activity: FragmentActivity,
        title: String,
        type: DialogType,
        apk: ModuleBean,
        force: Boolean
    ) {
        // An activity that is finishing or destroyed gets no dialog.
        if (activity.isFinishing || activity.isDestroyed) return
        // This prevents stacking a second dialog of the same type in the same activity.
        if (isShowingVersionDialog(type, activity)) return
        val util = DialogUtil.getInstance()
            .create(activity, R.layout.version_update_dialog, 0.8f)
            .setCancelable(!force)
        dialog = util
        dialogType = type
        // The state is set before show, so isShowingVersionDialog already sees this dialog.
        dialogActivity = WeakReference(activity)
        util.show(object : AbsAdapter() {
            override fun bindListener(listener: View.OnClickListener) {
                findViewById<TextView>(R.id.version_tv_title)?.text = title
                findViewById<TextView>(R.id.version_tv_version)?.text = "v${apk.version}"
                val content = findViewById<TextView>(R.id.version_tv_content)
                if (!apk.description.isNullOrEmpty()) content?.text = apk.description
                else content?.text = "发现新版本，更新后体验更流畅"
                findViewById<View>(R.id.version_iv_close)?.visibility = if (force) View.GONE else View.VISIBLE
                bindListener(listener, R.id.version_iv_close, R.id.version_btn_update)
            }

            override fun onClick(v: View, dialog: DialogUtil) {
                when (v.id) {
                    R.id.version_iv_close -> {
                        // Only this button starts the 24-hour pause; dismissing by back does not
                        // record a time.
                        rememberClose(activity)
                        dialog.dismiss()
                    }
                    R.id.version_btn_update -> {
                        if (apk.url.isNullOrEmpty()) {
                            LogUtil.e("$TAG no package address")
                        } else {
                            downloadApk(activity, apk, force)
                        }
                        // A forced dialog stays up, so the user can tap update again after a
                        // download.
                        if (!force) dialog.dismiss()
                    }
                }
            }

            override fun onDismiss() {
                // The identity check stops an older dialog's dismissal from clearing the state of
                // a newer one.
                if (this@VersionUpdateManager.dialog === util) {
                    this@VersionUpdateManager.dialog = null
                    dialogType = null
                    dialogActivity = null
                }
            }
        })
    }

    private fun downloadApk(activity: Activity, apk: ModuleBean, force: Boolean) {
        val progress = ProgressDialog(activity)
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progress.setMessage("正在下载最新版应用,请稍后...")
        progress.setCancelable(false)
        progress.setCanceledOnTouchOutside(false)
        progress.max = 100
        progress.show()
        val callback = object : FileDownloadCallback() {
            override fun onDownloadProcess(process: Float) {
                // process is taken as a 0–1 fraction, so 0.42 shows 42 of the maximum 100.
                progress.progress = (process * 100).toInt()
            }

            override fun onResponseSuccess(response: Response<File>?, code: Int, file: File?) {
                // Once the activity has finished, nothing is dismissed or installed.
                if (activity.isFinishing || activity.isDestroyed) return
                progress.dismiss()
                if (file != null) installApk(activity, file)
            }

            override fun onResponseError(response: Response<File>?, code: Int, msg: String?) {
                LogUtil.e("$TAG download failed code=$code msg=$msg")
                if (activity.isFinishing || activity.isDestroyed) return
                progress.dismiss()
                // The same package and force flag are offered again, so a retry repeats this whole
                // download.
                askRetry(activity, apk, force)
            }
        }
        // The file is saved as "<package>_<version>.apk" in the "download" folder under the app's
        // private files directory.
        val dir = File(activity.filesDir, "download")
        if (!dir.exists()) dir.mkdirs()
        callback.setSaveDir(dir.absolutePath)
        GSRequest.download(apk.url, "${activity.packageName}_${apk.version}.apk", callback)
    }

    private fun askRetry(activity: Activity, apk: ModuleBean, force: Boolean) {
        val alert = AlertDialog.Builder(activity).create()
        alert.setMessage("下载失败,是否重新下载?")
        alert.setCancelable(false)
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "重新下载") { d, _ ->
            d.dismiss()
            downloadApk(activity, apk, force)
        }
        // A forced update offers only the retry button, so the alert can only be left by
        // downloading again.
        if (!force) {
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { d, _ -> d.dismiss() }
        }
        alert.show()
    }

    /** Opens the system installer; the app's FileProvider ("<package>.fileProvider") serves the file. */
    private fun installApk(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        // From Android N, a file URI cannot be given to another app, so a FileProvider content URI
        // with a read grant is used. Older versions get a plain file URI, and the file and its
        // folder are opened to other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        } else {
            file.parentFile?.setExecutable(true, false)
            file.setReadable(true, false)
            uri = Uri.fromFile(file)
        }
        // NEW_TASK lets the installer start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("$TAG cannot open installer: ${e.message}")
        }
    }
}
