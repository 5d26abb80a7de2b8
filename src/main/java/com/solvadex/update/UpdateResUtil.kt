/*
 * Keeps bundled web and React resource packages and the app's own APK up to date through one
 * shared singleton. updateLocalResource copies prod-/react- zips from assets into the resource
 * directories. updateNetResource and updateNetResourceNotRemind ask the update server for module
 * info, then either download newer resource zips or go through the APK steps of dialog, download,
 * retry and install. Installed resource versions are stored as JSON in the userInfo preferences,
 * keyed by business tag and app version, and both the asset path and the network path read them to
 * skip packages. The isNetUpdate flag keeps network checks from overlapping, so the early-exit
 * paths reset it; progress and outcomes leave through IResUpdateListener callbacks and
 * UpdateEventBean posts on EventBus.
 */
package com.solvadex.update

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.blankj.utilcode.util.PathUtils
import com.google.gson.Gson
import com.solvadex.InitBaseLib
import com.solvadex.R
import com.solvadex.base.GSBaseApplication
import com.solvadex.base.GSBaseConfigManager
import com.solvadex.base.GSBaseConstants
import com.solvadex.base.log.LogUtil
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.FileDownloadCallback
import com.solvadex.net.callback.GSHttpResponse
import com.solvadex.net.callback.GSJsonCallback
import com.solvadex.update.bean.ModuleBean
import com.solvadex.update.bean.ModuleResBean
import com.solvadex.utils.ActivityCollector
import com.solvadex.utils.DateUtil
import com.solvadex.utils.FileUtil
import com.solvadex.utils.SharedPreferenceUtil
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.ZipUtil
import com.solvadex.utils.dialog.AbsAdapter
import com.solvadex.utils.dialog.DialogUtil
import com.solvadex.utils.update.IOnlyCheckNAUpdate
import com.solvadex.utils.update.IResUpdateListener
import com.solvadex.utils.update.bean.UpdateEventBean
import com.lzy.okgo.model.Response

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * Private constructor: the only instance comes from Holder through the lazy companion property, so
 * all callers share these fields and the isNetUpdate guard.
 */
class UpdateResUtil private constructor() {

    companion object {
        val instance: UpdateResUtil by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE = UpdateResUtil()
    }


    val TAG = "UpdateResUtil"

    /**
     * Scanned from the assets root once, on first use, and reused for every later
     * updateLocalResource call in this process.
     */
    private val mBusinessTags by lazy {
        getBusinessTags()
    }
    /**
     * Name of the manifest inside an unpacked zip that unZipResFile reads when no server module is
     * supplied.
     */
    private val VERSION_FILE_NAME = "version.json"
    private val mGson by lazy {
        Gson()
    }
    @Volatile
    private var downloadCount = 0
    private var mAppId = "2"
    private var mBusinessFlag: String? = ""
    private var mApplicationId = ""
    /**
     * Guard for network checks. It is set at the start of updateNetResource and
     * updateNetResourceNotRemind, which return at once while it is true, and it is cleared by the
     * end or failure paths of the request, resource download, dialog and APK steps.
     */
    private var isNetUpdate = false
    private var mIUpdateListener: IResUpdateListener? = null
    private var mUpdateNetResDispose: Disposable? = null
    private var mUpdateLocalDis: Disposable? = null

    private var mProgressDialog: ProgressDialog? = null
    private val INSTALL_PAGE_CODE = 171
    private var isForceUpdateApk = false
    private val SHOW_TIME = "showTime"
    /**
     * In-memory copy of the last time the APK dialog was closed. isShouldUpdate loads it from
     * preferences when it is not yet held, and the close button rewrites it.
     */
    private var lastShowTime: String? = null
    private val UPDATE = "Update"
    /**
     * Preference flag telling downloadApk whether the APK finished downloading. It is set false
     * before a download starts and true only in the success callback, so a partial file is not
     * installed.
     */
    private val IS_DOWNLOAD_SUCCESS = "apkIsDownLoadSuccess"
    /**
     * Built from app id and server version before any APK download, e.g. appId 2 and version 3.1.0
     * give Vendor_appId_2_3.1.0.apk. downloadApk and its reuse check depend on it being set first.
     */
    private var mApkFileName = ""
    private var isZipSuccess = true

    /**
     * The setters store configuration in the shared instance and return it, so calls can be
     * chained before an update method runs.
     */
    fun setUpdateListener(updateListener: IResUpdateListener?): UpdateResUtil {
        mIUpdateListener = updateListener
        return instance
    }

    fun setBusinessFlag(businessFlag: String?): UpdateResUtil {
        mBusinessFlag = businessFlag
        return instance
    }

    fun setApplicationId(applicationId: String?): UpdateResUtil {
        // The FileProvider authority in installApk is built from this value, so an empty id means
        // no installer is launched on API N and above.
        mApplicationId = if (applicationId.isNullOrEmpty()) "" else applicationId
        return instance
    }

    fun setAppId(appId: String?): UpdateResUtil {
        // Null falls back to "2". The value is sent as appId to the server, embedded in the APK
        // file name and picks the update button background.
        mAppId = appId ?: "2"
        return instance
    }

    /**
     * Runs upstream work on the IO scheduler and delivers results on the main thread, so subscribe
     * callbacks can touch listeners and UI while unzipping stays off the main thread.
     */
    private fun <T> async(flowable: Observable<T>): Observable<T> {
        return flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unpacks the asset zips one tag at a time. The listener's fail callback fires on the first
     * failing tag and the remaining tags are abandoned; success fires only after all selected tags
     * finish.
     */
    fun updateLocalResource() {
        LogUtil.i("$TAG updateLocalResource begin")
        // Cancels a copy still running from an earlier call so two passes do not unpack into the
        // same directories at once.
        disposeUpdateLocal()
        mIUpdateListener?.onUpdating()

        // In release and release-test builds only tags without a stored version for the current
        // app version are copied; in other builds every bundled tag is re-copied on each call.
        val needFullUpdate = InitBaseLib.getInstance().configManager.isRelease
                || InitBaseLib.getInstance().configManager.isReleaseTest
        mUpdateLocalDis = Observable.fromIterable(mBusinessTags)
            .filter { it ->
                val versionModule = getResVersion(it)
                !needFullUpdate || versionModule == null
            }
            .concatMap {
                // concatMap keeps the copies sequential, one zip finishing before the next starts.
                copyResourceFromAssetsObservable(it)
            }
            .let { async(it) }
            .subscribe({
                LogUtil.i("$TAG updateLocalResource $it success")
            }, {
                LogUtil.i("$TAG updateLocalResource fail ${it.message}")
                mIUpdateListener?.onUpdateFail()
            }, {
                LogUtil.i("$TAG updateLocalResource success")
                EventBus.getDefault().post(UpdateEventBean(3))
                mIUpdateListener?.onUpdateSuccess(getCurrentActivity())
            })

    }

    /**
     * Synchronous form of copyResourceFromAssetsObservable, returning the unzip result instead of
     * emitting it.
     */
    @Deprecated("废弃")
    private fun copyResourceFromAssets(businessTag: String): Boolean {
        val assetFileName = "$businessTag.zip"
        LogUtil.i("$TAG copyResourceFromAssets $assetFileName ")
        val copyAssetAndWrite = FileUtil.copyAssetAndWrite(assetFileName)
        return if (copyAssetAndWrite) {
            val cacheFile =
                File(GSBaseApplication.getApplication().cacheDir, assetFileName)
            LogUtil.i("$TAG copyResourceFromAssets copyAssetAndWrite over ${cacheFile.absolutePath}")
            return unZipResFile(cacheFile.absolutePath, businessTag, null)
        } else {
            false
        }
    }

    /**
     * Copies <tag>.zip from assets into the cache directory and unpacks it from there, with no
     * module, so the version comes from the zip's version.json.
     */
    private fun copyResourceFromAssetsObservable(businessTag: String): Observable<String> {
        val assetFileName = "$businessTag.zip"
        LogUtil.i("$TAG copyResourceFromAssetsObservable $assetFileName ")
        return Observable.create { emitter ->
            val copyAssetAndWrite = FileUtil.copyAssetAndWrite(assetFileName)

            val result = if (copyAssetAndWrite) {
                val cacheFile =
                    File(GSBaseApplication.getApplication().cacheDir, assetFileName)
                LogUtil.i("$TAG copyResourceFromAssetsObservable copyAssetAndWrite over ${cacheFile.absolutePath}")
                unZipResFile(cacheFile.absolutePath, businessTag, null)
            } else {
                false
            }
            if (!result) {
                // A throw inside Observable.create reaches the subscriber as onError, which ends
                // the concatMap chain in updateLocalResource.
                throw RuntimeException("$emitter 本地更新失败")
            }
            emitter.onNext(businessTag)
            emitter.onComplete()
        }
    }

    private fun disposeUpdateLocal() {
        if (mUpdateLocalDis != null && mUpdateLocalDis?.isDisposed != true) {
            mUpdateLocalDis?.dispose()
        }
    }

    /**
     * Asks the server for module info and picks one path. No modules ends the check; an Android
     * package that isLargeVersion accepts leads to the APK dialog; otherwise the non-Android
     * modules go to updateNetRes.
     */
    fun updateNetResource() {
        LogUtil.i("$TAG updateNetResource begin isNetUpdate= $isNetUpdate")
        // Returns while a check, dialog or download from an earlier call has not yet cleared the
        // flag.
        if (isNetUpdate) {
            return
        }
        isNetUpdate = true
        val params = HashMap<String, String>()
        params["appId"] = mAppId
        params["platformType"] = "1"
        params["userId"] =
            if (TextUtils.isEmpty(GSBaseConstants.userId)) "" else GSBaseConstants.userId
        params["version"] = GSBaseConstants.deviceInfoBean.appVersionNoHasTime
        params["deviceId"] = GSBaseConstants.deviceInfoBean.deviceId
        // businessFlag is sent only when set; otherwise the parameter is left out.
        if (!mBusinessFlag.isNullOrEmpty()) {
            params["businessFlag"] = mBusinessFlag ?: ""
        }
        GSRequest.startRequest(
            "${GSBaseConfigManager.BASE_UPDATE_SERVER}fatestone/version/moduleResource.do",
            params,
            object : GSJsonCallback<ModuleResBean>() {
                override fun onResponseSuccess(
                    response: Response<*>?,
                    code: Int,
                    result: GSHttpResponse<ModuleResBean>
                ) {
                    val moduleResBean = result.body
                    LogUtil.i("$TAG updateNetResource net success moduleResBean= $moduleResBean")
                    // A null body or an empty module list counts as no update, and the guard is
                    // cleared here because nothing else will run.
                    if (moduleResBean == null || moduleResBean.modules.isNullOrEmpty()) {
                        isNetUpdate = false
                        (mIUpdateListener as? IOnlyCheckNAUpdate)?.onNoUpdate()
                        return
                    }
                    // packageTag "android", compared case-insensitively, marks the app package;
                    // only its first entry is used below.
                    val apkModuleBean =
                        moduleResBean.modules?.filter { it.packageTag.equals("android", true) }
                    LogUtil.i("$TAG updateNetResource net success apkModuleBean size= ${apkModuleBean?.size}")
                    // onNoUpdate fires here even when resource modules follow, since it concerns
                    // only the APK; only listeners implementing IOnlyCheckNAUpdate receive it.
                    if (apkModuleBean.isNullOrEmpty() || !GSBaseConstants.deviceInfoBean.isLargeVersion(apkModuleBean.first().version)) {
                        (mIUpdateListener as? IOnlyCheckNAUpdate)?.onNoUpdate()
                        val resModuleBeans =
                            moduleResBean.modules?.filter { !it.packageTag.equals("android", true) }
                        if (resModuleBeans.isNullOrEmpty()) {
                            LogUtil.i("$TAG updateNetResource no update res")
                            // No later step runs, so the guard is released here. When there are
                            // resource modules, updateNetRes clears it on completion or error.
                            isNetUpdate = false
                        } else {
                            mIUpdateListener?.onUpdating()
                            updateNetRes(resModuleBeans)
                        }
                    } else {
                        //needUpdate
                        mApkFileName =
                            "Vendor_appId_$mAppId" + "_" + apkModuleBean.first().version + ".apk"
                        // isNetUpdate stays true through the dialog and download and is cleared by
                        // the dialog's close button, the failure paths or installApk.
                        startUpdateApk(apkModuleBean.first())
                    }
                }

                // A network failure only releases the guard; the listener is not told.
                override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                    LogUtil.e("$TAG updateNetResource net error $msg")
                    isNetUpdate = false
                }
            })
    }

    /**
     * Same request and resource handling as updateNetResource, but an accepted APK update skips
     * the dialog and the throttling and starts downloading at once.
     */
    fun updateNetResourceNotRemind() {
        LogUtil.i("$TAG updateNetResourceNotRemind begin isNetUpdate= $isNetUpdate")
        if (isNetUpdate) {
            return
        }
        isNetUpdate = true
        val params = HashMap<String, String>()
        params["appId"] = mAppId
        params["platformType"] = "1"
        params["userId"] =
            if (TextUtils.isEmpty(GSBaseConstants.userId)) "" else GSBaseConstants.userId
        params["version"] = GSBaseConstants.deviceInfoBean.appVersionNoHasTime
        params["deviceId"] = GSBaseConstants.deviceInfoBean.deviceId
        if (!mBusinessFlag.isNullOrEmpty()) {
            params["businessFlag"] = mBusinessFlag ?: ""
        }
        GSRequest.startRequest(
            "${GSBaseConfigManager.BASE_UPDATE_SERVER}fatestone/version/moduleResource.do",
            params,
            object : GSJsonCallback<ModuleResBean>() {
                override fun onResponseSuccess(
                    response: Response<*>?,
                    code: Int,
                    result: GSHttpResponse<ModuleResBean>
                ) {
                    val moduleResBean = result.body
                    LogUtil.i("$TAG updateNetResource net success moduleResBean= $moduleResBean")
                    if (moduleResBean == null || moduleResBean.modules.isNullOrEmpty()) {
                        isNetUpdate = false
                        (mIUpdateListener as? IOnlyCheckNAUpdate)?.onNoUpdate()
                        return
                    }
                    val apkModuleBean =
                        moduleResBean.modules?.filter { it.packageTag.equals("android", true) }
                    LogUtil.i("$TAG updateNetResource net success apkModuleBean size= ${apkModuleBean?.size}")
                    if (apkModuleBean.isNullOrEmpty() || !GSBaseConstants.deviceInfoBean.isLargeVersion(
                            apkModuleBean.first().version
                        )
                    ) {
                        (mIUpdateListener as? IOnlyCheckNAUpdate)?.onNoUpdate()
                        val resModuleBeans =
                            moduleResBean.modules?.filter { !it.packageTag.equals("android", true) }
                        if (resModuleBeans.isNullOrEmpty()) {
                            LogUtil.i("$TAG updateNetResource no update res")
                            isNetUpdate = false
                        } else {
                            mIUpdateListener?.onUpdating()
                            updateNetRes(resModuleBeans)
                        }
                    } else {
                        //needUpdate
                        mApkFileName =
                            "Vendor_appId_$mAppId" + "_" + apkModuleBean.first().version + ".apk"
                        val module = apkModuleBean.first()
                        // getCurrentActivity clears isNetUpdate itself when there is no usable
                        // activity, so this return leaves no stale guard.
                        val activity = getCurrentActivity() ?: return
                        if (!TextUtils.isEmpty(module.url)) {
                            EventBus.getDefault().post(UpdateEventBean(4))
                            downloadApk(module)
                        } else {
                            // Without a URL nothing else would reset the guard, so it is cleared
                            // before the toast.
                            isNetUpdate = false
                            ToastUtil.show(activity, "下载地址无效")
                        }
                    }
                }

                override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                    LogUtil.e("$TAG updateNetResource net error $msg")
                    isNetUpdate = false
                }
            })
    }

    /**
     * Downloads and unpacks, in list order, each module whose resourceVersion exceeds the stored
     * one or which has no stored record. For example, stored 3 and server 4 downloads, while
     * stored 4 and server 4 is skipped.
     */
    private fun updateNetRes(resModuleBeans: List<ModuleBean>) {
        disposeUpdateNetRes()
        mUpdateNetResDispose =
            Observable.fromIterable(resModuleBeans)
                .filter { !it.businessTag.isNullOrEmpty() }
                .filter { it ->
                    val versionModule = getResVersion(it.businessTag!!)
                    versionModule == null || it.resourceVersion > versionModule.resourceVersion
                }
                .concatMap { it ->
                    downloadResObservable(it)
                }
                .let {
                    async(it)
                }
                .subscribe({
                    LogUtil.i("$TAG updateNetRes success module= $it")
                }, {
                    // The first failed module stops the remaining downloads; modules already
                    // unpacked keep their new files and version records.
                    LogUtil.i("$TAG updateNetRes fail $it")
                    mIUpdateListener?.onUpdateFail()
                    isNetUpdate = false
                }, {
                    // Completion, which is also reached when the filters leave nothing, reports
                    // success and frees the guard.
                    LogUtil.i("$TAG updateNetRes onComplete")
                    EventBus.getDefault().post(UpdateEventBean(3))
                    mIUpdateListener?.onUpdateSuccess(getCurrentActivity())
                    isNetUpdate = false
                })
    }

    private fun disposeUpdateNetRes() {
        if (mUpdateNetResDispose != null && mUpdateNetResDispose?.isDisposed != true) {
            mUpdateNetResDispose?.dispose()
        }
    }

    /**
     * Wraps one file download plus unzip as an Observable that emits the module once it is
     * unpacked. resourceType 5 names the file react-<packageTag>.zip; any other type gives
     * prod-<packageTag>.zip.
     */
    private fun downloadResObservable(module: ModuleBean): Observable<ModuleBean> {
        LogUtil.i("$TAG downloadResObservable module= $module ")
        val fileName = if (module.resourceType == 5) {
            "react-${module.packageTag}.zip"
        } else {
            "prod-${module.packageTag}.zip"
        }
        return Observable.create { emitter ->
            val saveDir = getDownloadSaveDir()
            // Rejects a packageTag that would place the target outside the download directory,
            // such as one containing ../, before any request is made.
            if (!isInsideDir(saveDir, File(saveDir, fileName))) {
                LogUtil.e("$TAG downloadResObservable invalid fileName= $fileName")
                emitter.onError(Throwable("downloadResObservable invalid fileName"))
                return@create
            }
            val callback = object : FileDownloadCallback() {
                override fun onDownloadProcess(process: Float) {
                    if (GSBaseConstants.isDebug) {
                        ToastUtil.showToast("${module.packageTag}更新中...进度$process")
                    }
                }

                override fun onResponseSuccess(
                    response: Response<File>?,
                    code: Int,
                    file: File?
                ) {
                    LogUtil.i("$TAG downloadResObservable success file= ${file?.absolutePath}")
                    // Strips the extension, so prod-home.zip becomes prod-home; unZipResFile uses
                    // that tag for both the directory and the version key.
                    val businessTag = fileName.substring(0, fileName.lastIndexOf("."))
                    // A null file and a failed unzip both end the stream with an error, which
                    // stops updateNetRes.
                    if (file != null && unZipResFile(file.absolutePath, businessTag, module)) {
                        LogUtil.i("$TAG downloadResObservable and unZipResFile businessTag= $businessTag success")
                        emitter.onNext(module)
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("downloadResObservable error"))
                    }
                }

                override fun onResponseError(
                    response: Response<File>?,
                    code: Int,
                    msg: String?
                ) {
                    LogUtil.i("$TAG downloadResObservable fail code=$code | msg= $msg|exception:${response?.exception}")
                    emitter.onError(Throwable(msg))
                }
            }
            callback.setSaveDir(saveDir)
            GSRequest.download(module.url, fileName, callback)
        }
    }

    /**
     * updateType 1 marks a forced update: the dialog hides its close button and the retry dialog
     * gets no cancel button.
     */
    private fun startUpdateApk(module: ModuleBean) {
        isForceUpdateApk = module.updateType == 1
        LogUtil.i("$TAG startUpdateApk begin $isForceUpdateApk")

        // Listeners implementing IOnlyCheckNAUpdate always see the dialog; other listeners see it
        // only when isShouldUpdate allows.
        if (mIUpdateListener is IOnlyCheckNAUpdate) {
            createUpdateApkDialog(isForceUpdateApk, module)
        } else {
            if (isShouldUpdate(isForceUpdateApk)) {
                createUpdateApkDialog(isForceUpdateApk, module)
            } else {
                // A throttled dialog ends the check, so the guard is released.
                isNetUpdate = false
            }
        }
    }

    /**
     * 检查弹框逻辑
     * 当接口返回updateType值为强制更新，则弹窗。
     * 否则若存在上次弹窗时间字段值lastShowTime,
     * 且当前时间未超过其一天，则不弹窗，
     * 否则弹窗正常显示。
     */
    private fun isShouldUpdate(isForceUpdate: Boolean): Boolean {
        // Forced updates skip the time check entirely.
        var isShouldUpdate = isForceUpdate
        if (!isShouldUpdate) {
            if (TextUtils.isEmpty(lastShowTime)) {
                // Read from preferences only when not yet held in memory, which is the first check
                // after process start.
                lastShowTime = SharedPreferenceUtil.getStringValueFromSP(UPDATE, SHOW_TIME, "")
            }
            if (!TextUtils.isEmpty(lastShowTime)) {
                try {
                    val showDate = DateUtil.stringToDate(lastShowTime, "yyyy-MM-dd HH:mm:ss")
                    // Example: the dialog was closed at 10:00 and is checked again the next day at
                    // 09:00. Now is not after the next-day 10:00 mark, so the dialog is skipped.
                    if (!Date().after(DateUtil.getNextDate(showDate, 1))) {//有时间至 弹窗1天
                        return false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns the top activity only when it can still host dialogs. Otherwise it also clears
     * isNetUpdate, so callers that stop on null release the guard.
     */
    private fun getCurrentActivity(): Activity? {
        val activity = ActivityCollector.getInstance().currentActivity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            isNetUpdate = false
            return null
        }
        return activity
    }

    /**
     * Shows the APK update dialog on the current activity: close records the time for throttling,
     * and update starts the download.
     */
    private fun createUpdateApkDialog(forceUpdate: Boolean, app: ModuleBean) {
        LogUtil.i("$TAG createUpdateApkDialog begin $forceUpdate")
        val activity = getCurrentActivity() ?: return
        DialogUtil.getInstance()
            .create(activity, R.layout.ui_gs_update_dialog, 0.85f)
            .show(object : AbsAdapter() {
                override fun bindListener(onClickListener: View.OnClickListener) {
                    val ivClose = findViewById<ImageView>(R.id.iv_close)
                    val tvContent = findViewById<TextView>(R.id.tv_content)
                    val btnUpdate = findViewById<TextView>(R.id.btn_update)
                    // App id 1 gets the blue button background; 2 and any other id get the green
                    // one.
                    when (mAppId) {
                        "1" -> btnUpdate.background =
                            ContextCompat.getDrawable(activity, R.drawable.gs_bg_blue_btn)
                        "2" -> btnUpdate.background =
                            ContextCompat.getDrawable(activity, R.drawable.gs_bg_maingreen_btn)
                        else -> {
                            btnUpdate.background =
                                ContextCompat.getDrawable(activity, R.drawable.gs_bg_maingreen_btn)
                        }
                    }

                    bindListener(onClickListener, R.id.iv_close)
                    bindListener(onClickListener, R.id.btn_update)

                    // INVISIBLE hides the close control on forced updates while keeping its space
                    // in the layout.
                    ivClose.visibility = if (forceUpdate) View.INVISIBLE else View.VISIBLE

                    bindListener(onClickListener, R.id.btn_update)

                    // Without a description the layout's own text stays in place.
                    if (!TextUtils.isEmpty(app.description)) tvContent.text = app.description
                }

                override fun onDismiss() {
                    super.onDismiss()
                    LogUtil.i("$TAG createUpdateApkDialog 检查更新-->弹框消失")
                }

                override fun onClick(v: View, dialog: DialogUtil) {
                    super.onClick(v, dialog)
                    when (v.id) {
                        R.id.iv_close -> {
                            LogUtil.i("$TAG createUpdateApkDialog click cancel update")
                            EventBus.getDefault()
                                .post(UpdateEventBean(5))
                            val currentDate = Date()
                            // Saved both in memory and in preferences, so throttling holds across
                            // restarts.
                            lastShowTime = DateUtil.dateToString(currentDate, "yyyy-MM-dd HH:mm:ss")
                            SharedPreferenceUtil.setStringDataIntoSP(
                                UPDATE,
                                SHOW_TIME,
                                lastShowTime
                            )
                            isNetUpdate = false
                            dialog.dismiss()
                        }
                        R.id.btn_update -> {
                            if (!TextUtils.isEmpty(app.url)) {
                                EventBus.getDefault().post(UpdateEventBean(4))
                                downloadApk(app)
                            } else {
                                isNetUpdate = false
                                ToastUtil.show(activity, "下载地址无效")
                            }
                            // Dismissed on both branches; the download shows its own progress
                            // dialog.
                            dialog.dismiss()
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * Installs directly when a file with this name exists and the last download was marked
     * complete. Otherwise it downloads with a modal progress dialog and offers a retry through
     * reDownLoadApk on error.
     */
    private fun downloadApk(module: ModuleBean) {
        LogUtil.i("$TAG downloadApk begin")
        try {
            val apkFile = File(getDownloadSaveDir(), mApkFileName)
            val isDownLoadSuccess =
                SharedPreferenceUtil.getBooleanValueFromSP(UPDATE, IS_DOWNLOAD_SUCCESS, false)
            if (apkFile.exists() && isDownLoadSuccess) {
                LogUtil.i("$TAG downloadApk 开始检查-->已经下载过，直接去安装")
                installApk(apkFile)
                return
            }
            val activity = getCurrentActivity() ?: return
            // Cleared before downloading so an interrupted download leaves a file that the next
            // call will not install.
            SharedPreferenceUtil.setBooleanDataIntoSP(UPDATE, IS_DOWNLOAD_SUCCESS, false)

            mProgressDialog = ProgressDialog(activity)
            mProgressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            mProgressDialog?.setMessage("正在下载最新版应用,请稍后...")
            // Not cancelable, so the user waits for success or error.
            mProgressDialog?.setCancelable(false)
            mProgressDialog?.show()
            mProgressDialog?.setCanceledOnTouchOutside(false)


            val fileCallback = object : FileDownloadCallback() {
                override fun onDownloadProcess(process: Float) {
                    LogUtil.i("$TAG downloadApk 下载中...." + process)
                    // If the hosting activity is gone, progress updates stop touching the dialog
                    // and the guard is released.
                    if (activity.isFinishing || activity.isDestroyed) {
                        LogUtil.i("$TAG downloadApk 所在页面销毁")
                        isNetUpdate = false
                        return
                    }
                    // Progress is treated as a fraction and scaled to the dialog's default 0 to
                    // 100 range; e.g. 0.42 shows 42.
                    mProgressDialog?.progress = (process * 100).toInt()
                }

                override fun onResponseSuccess(
                    response: Response<File>?,
                    code: Int,
                    downloadedFile: File?
                ) {
                    LogUtil.i("$TAG downloadApk net success ${downloadedFile?.absolutePath}")
                    // Marked complete before the activity check, so a later call can install the
                    // file even if this page is gone.
                    SharedPreferenceUtil.setBooleanDataIntoSP(UPDATE, IS_DOWNLOAD_SUCCESS, true)
                    if (activity.isFinishing || activity.isDestroyed) {
                        isNetUpdate = false
                        return
                    }
                    mProgressDialog?.dismiss()
                    downloadedFile ?: return
                    installApk(downloadedFile)
                }

                override fun onResponseError(response: Response<File>?, code: Int, msg: String?) {
                    LogUtil.i("$TAG downloadApk net error $msg")
                    if (activity.isFinishing || activity.isDestroyed) {
                        isNetUpdate = false
                        return
                    }
                    mProgressDialog?.dismiss()
                    // An error offers a retry dialog instead of ending the check; the guard stays
                    // set until the user cancels or a later step clears it.
                    reDownLoadApk(module)
                }

            }

            fileCallback.setSaveDir(getDownloadSaveDir())
            GSRequest.download(module.url, mApkFileName, fileCallback)

        } catch (e: Exception) {
            // Any exception while preparing the download ends the check and releases the guard.
            LogUtil.e("$TAG downloadApk exception ${e.message}")
            isNetUpdate = false
        }
    }

    /**
     * Asks whether to download again. The retry button calls downloadApk anew, and the cancel
     * button, offered only for non-forced updates, releases the guard.
     */
    private fun reDownLoadApk(module: ModuleBean) {
        LogUtil.i("$TAG reDownLoadApk begin $isForceUpdateApk")
        val activity = getCurrentActivity() ?: return
        val alertDialog = AlertDialog.Builder(activity)
            .create()
        alertDialog.setMessage("下载失败,是否重新下载?")
        alertDialog.setCancelable(false)
        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            "重新下载"
        ) { dialog, which ->
            run {
                dialog.dismiss()
                downloadApk(module)
            }
        }
        if (!isForceUpdateApk) {
            alertDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "取消"
            ) { dialog, which ->
                run {
                    isNetUpdate = false
                    dialog.dismiss()
                }
            }
        }
        // AlertDialog creates its buttons when shown, so their colors are set after show().
        alertDialog.show()
        //修改按钮文字颜色
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(Color.parseColor("#b4b4b4"))
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(Color.parseColor("#b4b4b4"))
    }

    /**
     * Creates files/download in internal app storage on first use; both resource zips and APKs are
     * saved here.
     */
    private fun getDownloadSaveDir(): String {
        val dir = File(PathUtils.getInternalAppFilesPath(), "download")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * Launches the system installer for the APK, then releases the guard without waiting for the
     * result.
     */
    private fun installApk(apkFile: File) {
        LogUtil.i("$TAG installApk begin")
        val activity = getCurrentActivity() ?: return
        if (GSBaseConstants.deviceInfoBean.systemVersion < Build.VERSION_CODES.N) {
            val intent = Intent(Intent.ACTION_VIEW)
            apkFile.parentFile?.setExecutable(true, false)
            apkFile.setReadable(true, false)
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            activity.startActivityForResult(intent, INSTALL_PAGE_CODE)//安装完成后会执行onActivityResult
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            // The authority is <applicationId>.fileProvider, so nothing is launched until
            // setApplicationId has been called.
            if (TextUtils.isEmpty(mApplicationId)) {
                return
            } else {
                val uri = FileProvider.getUriForFile(
                    GSBaseApplication.getApplication(),
                    "$mApplicationId.fileProvider",
                    apkFile
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //Granting Temporary Permissions to a URI
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                activity.startActivityForResult(intent, INSTALL_PAGE_CODE)
            }

        }
        isNetUpdate = false
    }

    /**
     * Unpacks a zip into the RN or H5 resource tree and records its version under businessTag.
     * Returns false when the target would leave the base directory or the unzip fails, and no
     * version is written in either case.
     */
    internal fun unZipResFile(
        zipFilePath: String,
        businessTag: String,
        module: ModuleBean?
    ): Boolean {
        // Drops the prefix up to the first hyphen, so react-home unpacks to <RN dir>/home and
        // prod-home to <H5 dir>/home. A tag without a hyphen keeps its whole name, because indexOf
        // gives -1.
        val resDirName = businessTag.substring(businessTag.indexOf("-") + 1)
        val resBaseDir = if (businessTag.startsWith("react")) {
            FileUtil.getRnResourceDir()
        } else {
            FileUtil.getH5ResourceDir()
        }
        val outputResDir = resBaseDir + File.separator + resDirName
        LogUtil.i("$TAG upZipResFile $resDirName $outputResDir")
        // Stops a tag such as prod-.. from unpacking outside the resource base directory.
        if (!isInsideDir(resBaseDir, File(outputResDir))) {
            LogUtil.e("$TAG upZipResFile invalid resDirName= $resDirName")
            return false
        }
        val boolean = ZipUtil.upZipFile(zipFilePath, outputResDir)
        if (boolean) {
            LogUtil.i("$TAG upZipResFile $resDirName over")
            if (businessTag.contains("prod", true)) {
                EventBus.getDefault().post(UpdateEventBean(2))
            } else {
                EventBus.getDefault().post(UpdateEventBean(1))
            }
            // Asset zips carry no server module, so their version comes from version.json in the
            // unpacked files. If that file is missing or unreadable, a record with version 1.0.0
            // is stored so the tag still counts as installed.
            if (module == null) {
                val versionFile = File(outputResDir, VERSION_FILE_NAME)
                try {
                    val readTextFile = FileUtil.readTextFile(FileInputStream(versionFile))
                    val resVersion = mGson.fromJson(readTextFile, ModuleBean::class.java)
                    updateResVersion(businessTag, resVersion)
                    LogUtil.i("$TAG upZipResFile version= $readTextFile")
                } catch (e: Exception) {
                    LogUtil.e("$TAG upZipResFile exception ${e.message}")
                    val resVersionNew = ModuleBean()
                    resVersionNew.version = "1.0.0"
                    updateResVersion(businessTag, resVersionNew)
                }
            } else {
                // Network updates store the server module, whose resourceVersion updateNetRes
                // compares on the next check.
                updateResVersion(businessTag, module)
            }
        }
        return boolean
    }

    /**
     * Compares canonical paths, which resolve .. and symlinks. Appending the separator keeps
     * /res/h5 from accepting /res/h5other, and an IOException while resolving counts as outside.
     */
    private fun isInsideDir(baseDir: String, target: File): Boolean {
        return try {
            val basePath = File(baseDir).canonicalPath
            val targetPath = target.canonicalPath
            targetPath == basePath || targetPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * application data.store之 /userInfo.xml
     */
    private fun updateResVersion(businessTag: String, module: ModuleBean) {
        // The key combines tag and app version, e.g. prod-home/_3.1.0. After an app upgrade no
        // record is found, so release builds copy the bundled assets again.
        LogUtil.e("$TAG updateResVersion $businessTag $module")
        SharedPreferenceUtil.setStringDataIntoSP(
            "userInfo",
            "${businessTag}/_${GSBaseConstants.deviceInfoBean.appVersion}",
            mGson.toJson(module)
        )
    }

    /**
     * Reads the record written by updateResVersion; a null result makes callers treat the tag as
     * not installed.
     */
    private fun getResVersion(businessTag: String): ModuleBean? {
        LogUtil.e("$TAG getResVersion $businessTag ")
        val stringValueFromSP = SharedPreferenceUtil.getStringValueFromSP(
            "userInfo",
            "${businessTag}/_${GSBaseConstants.deviceInfoBean.appVersion}"
        )
        return mGson.fromJson(stringValueFromSP, ModuleBean::class.java)
    }

    /**
     *获取此次业务模块标识
     */
    private fun getBusinessTags(): MutableList<String> {
        LogUtil.e("$TAG getBusinessTags begin ")
        val tags = mutableListOf<String>()
        try {
            // Lists only the top level of assets: prod-home.zip yields tag prod-home, and prod
            // tags come before react tags in the result.
            val loadedFiles = GSBaseApplication.getApplication().resources.assets.list("")

            val prodTags = loadedFiles
                ?.filter {
                    Regex("^prod-\\w*.zip$").matches(it)
                }
            val reactTags = loadedFiles
                ?.filter {
                    Regex("^react-\\w*.zip$").matches(it)
                }
            prodTags?.forEach {
                // Cut at the first dot, so a name with several dots keeps only the part before the
                // first one.
                val substring = it.substring(0, it.indexOf("."))
                tags.add(substring)
            }
            reactTags?.forEach {
                val substring = it.substring(0, it.indexOf("."))
                tags.add(substring)
            }

            LogUtil.e("$TAG getBusinessTags success tags= $tags")

        } catch (e: Exception) {
            // A failure to list assets yields an empty list, which makes updateLocalResource
            // complete at once and report success.
            LogUtil.e("$TAG getBusinessTags exception e= ${e.message}")
        }
        return tags
    }

    /**
     * Returns the stored version string for the tag under the current app version, or an empty
     * string when nothing is recorded.
     */
    fun getResVersionNum(businessTag: String): String {
        LogUtil.e("$TAG getResVersion $businessTag ")
        val stringValueFromSP = SharedPreferenceUtil.getStringValueFromSP(
            "userInfo",
            "${businessTag}/_${GSBaseConstants.deviceInfoBean.appVersion}"
        )
        val resVersion = mGson.fromJson(stringValueFromSP, ModuleBean::class.java)
        return resVersion?.version ?: ""
    }

    /**
     * Lets callers see whether a network check, dialog or APK download still holds the guard.
     */
    fun isNetUpdating() = isNetUpdate

}
