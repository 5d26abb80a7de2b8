/*
 * Abstract base activity that the app's screens extend for shared setup and analytics. onCreate
 * works around an Android 8.0 orientation crash, opens a per-flavor user-info preferences file,
 * registers the activity with ActivityCollector and sends an "enter" page event. Every page or
 * click event starts from buildLogParams, which combines this page, the collector's last activity
 * and the current student info. onResume restarts the stay timer and onPause reports "leave" with
 * the milliseconds since that resume. The class also wraps a lazily created wait dialog,
 * EasyPermissions requests, toasts and resource lookups.
 */
package com.soldador.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.content.SharedPreferences
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.loading.DialogHelper
import com.soldador.base.loading.WaitDialog
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.ToastUtil
import com.soldador.base.utils.maskPhoneNumber
import com.solvadex.base.log.LogUtil
import com.solvadex.utils.Android8OrientationUtils
import pub.devrel.easypermissions.EasyPermissions

/**
 * Des:Activity基类
 */
abstract class BaseActivity : AppCompatActivity(),
    EasyPermissions.PermissionCallbacks {

  private var waitDialog: WaitDialog? = null
  lateinit var handler: Handler
    protected set
  /**
   * Taken from the runtime subclass, so each screen logs under its own class name, and the same
   * value is sent as pagePath.
   */
  val TAG = this@BaseActivity::class.java.simpleName
  val tag: String get() = TAG
  /**
   * The JVM getter is renamed so that the property's generated getter does not clash with the
   * explicit getUserInfo() below.
   */
  @get:JvmName("userInfoPreferences")
  protected lateinit var userInfo: SharedPreferences

  fun getUserInfo(): SharedPreferences = userInfo

  /**
   * Wall-clock start of the current visit, in milliseconds, set in onCreate and again in every
   * onResume.
   */
  private var enterTime: Long = 0L

  override fun onCreate(savedInstanceState: Bundle?) {

    // The check matches API 26 exactly and runs before super.onCreate, where that platform version
    // rejects a fixed orientation on translucent or floating activities.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      //Android 8.0上透明或浮动的Activity先修正方向，防止闪退
      if (Android8OrientationUtils.isTranslucentOrFloating(this)) {
        val boolean = Android8OrientationUtils.fixOrientation(this)
        if (boolean) {
          Log.i(TAG, "Android8.0fixOrientation成功,防止闪退")
        } else {
          Log.e(TAG, "Android8.0fixOrientation失败")
        }
      } else {
        Log.i(TAG, "Android8.0的isTranslucentOrFloating返回false->onCreate()")
      }
    }
    super.onCreate(savedInstanceState)
    handler = Handler(Looper.getMainLooper())
    // The file name is prefixed with the build flavor, so each flavor keeps its own user info;
    // onResume opens it again.
    userInfo = getSharedPreferences("${BXConfig.FLAVOR}_userInfo", Context.MODE_PRIVATE)

    // This runs before addActivity, so lastActivity() is read while the collector does not yet
    // hold this activity.
    collectPageLog("enter", null)

    // stayTime in onPause counts from the latest resume; onResume sets enterTime again.
    enterTime = System.currentTimeMillis()

    ActivityCollector.getAppManager().addActivity(this)

  }

  /**
   * Android 8.0上透明或浮动的Activity不设置方向
   */
  override fun setRequestedOrientation(requestedOrientation: Int) {
    // On API 26, orientation requests from translucent or floating windows are dropped, so the
    // requested value never reaches the framework.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      if (Android8OrientationUtils.isTranslucentOrFloating(this)) {
        Log.i(TAG, "Android8.0的isTranslucentOrFloating返回true,直接return,防止闪退")
        return
      }
      Log.i(TAG, "Android8.0的isTranslucentOrFloating返回false,即将执行super.setRequestedOrientation()")
    }
    super.setRequestedOrientation(requestedOrientation)
  }

  /**
   * Builds a new map on every call, so extras from one event never carry into the next. With no
   * student info, text fields are empty strings and the flags read "老生" and "否".
   */
  private fun buildLogParams(): HashMap<String, Any> {
    val lastActivity: BaseActivity? = ActivityCollector.getAppManager().lastActivity()
    val map: HashMap<String, Any> = HashMap()
    map["pageName"] = pageName()
    map["pagePath"] = TAG
    map["fromPageName"] = lastActivity?.pageName() ?: ""
    map["fromPagePath"] = lastActivity?.javaClass?.simpleName ?: ""
    val gsStudentInfo = Variables.getGsStudentInfo()
    map["studentName"] = gsStudentInfo?.name ?: ""
    map["IsNewStudent"] = if (gsStudentInfo?.isNewStudent == true) "新生" else "老生"
    map["IsNewlyRegistered"] = if (gsStudentInfo?.newlyRegistered == true) "是" else "否"
    map["phone"] = gsStudentInfo?.phone?.maskPhoneNumber() ?: ""
    map["pageGrade"] = gsStudentInfo?.grade ?: ""
    map["pageGradeName"] = gsStudentInfo?.gradeName ?: ""
    map["studentGrade"] = gsStudentInfo?.grade ?: ""
    map["studentGradeName"] = gsStudentInfo?.gradeName ?: ""
    map["studentCode"] = gsStudentInfo?.code ?: ""
    return map
  }

  /**
   * 页面事件
   */
  fun collectPageLog(
      pointKey: String,
      extra: HashMap<String, Any>?
  ) {
    val tempMap = buildLogParams()
    // Extra entries replace base entries that have the same key.
    extra?.let { tempMap.putAll(it) }
    BIServiceImpl.instance.collectPage(pointKey, tempMap)
  }

  /**
   * 页面事件
   */
  fun collectPageLog(
      pointKey: String,
      vararg extra: Pair<String, Any>
  ) {
    var map = buildLogParams()
    for (pair in extra) {
      map.put(pair.first, pair.second)
    }
    BIServiceImpl.instance.collectPage(pointKey, map)
  }

  /**
   * 点击事件
   */
  fun collectClickLog(
      pointKey: String,
      vararg extra: Pair<String, Any?>
  ) {
    var map = buildLogParams()
    for (pair in extra) {
      // Null extra values are stored as empty strings, because the map does not accept nulls.
      map.put(pair.first, pair.second ?: "")
    }
    BIServiceImpl.instance.collectClick(pointKey, map)
  }

  /**
   * 添加activity的名字
   */
  abstract fun pageName(): String

  override fun onDestroy() {
    super.onDestroy()
    // The activity is handed back to the collector only after the framework teardown has run.
    ActivityCollector.getAppManager().finishActivity(this)
  }

  override fun onResume() {
    super.onResume()
    userInfo = getSharedPreferences("${BXConfig.FLAVOR}_userInfo", Context.MODE_PRIVATE)
    enterTime = System.currentTimeMillis()
  }

  override fun onPause() {
    super.onPause()
    // Example: a resume at 1000 ms and a pause at 4500 ms give a stayTime of 3500.
    collectPageLog("leave", "stayTime" to (System.currentTimeMillis() - enterTime))
  }

  /**
   * 隐藏dialog
   */
  fun dismissProgressDialog() {
    // Dialog calls are skipped while the window is finishing or destroyed.
    if (!isFinishing && !isDestroyed) {
      waitDialog?.let {
        if (it.isShowing) {
          it.dismiss()
        }
      }
    }
  }

  /**
   * 显示dialog
   */
  fun showProgressDialog() {
    // The dialog is created once and reused for later calls.
    if (waitDialog == null) {
      waitDialog = DialogHelper.getWaitDialog(this)
    }
    if (!isFinishing && !isDestroyed) {
      waitDialog?.let {
        if (!it.isShowing) {
          GSLog.d(TAG, "showProgressDialog()--->${it.context}")
          it.show()
        }
      }
    }
  }

  protected var hasSwitchToForeground = false

  /**
   * 应用从前台切换到后台时调用该方法
   */
  open fun onTaskSwitchToBackground() {
    LogUtil.i("task + 应用从前台切换到后台")
    // The flag is set to true on a switch to the background and to false on a switch to the
    // foreground.
    hasSwitchToForeground = true
  }

  /**
   * 应用从后台切换到前台时调用该方法
   */
  open fun onTaskSwitchToForeground() {
    LogUtil.i("task 应用从后台切换到前台")
    hasSwitchToForeground = false
  }

  //<editor-fold desc="EasyPermissions">
  open fun hasPermissions(vararg permissions: String): Boolean {
    // Below API 23 permissions are granted at install time, and an empty list has nothing to
    // check, so both cases return true.
    return if (permissions.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      true
    } else EasyPermissions.hasPermissions(this, *permissions)
  }

  /**
   * Request the user for permissions.
   */
  open fun requestPermissions(
      text: String?,
      requestCode: Int,
      vararg permissions: String
  ) {
    if (permissions.isEmpty()) {
      return
    }
    // A null text with a non-empty permission list throws NullPointerException here.
    EasyPermissions.requestPermissions(this, text!!, requestCode, *permissions)
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // EasyPermissions reads the result and calls back onPermissionsGranted or onPermissionsDenied
    // on this activity.
    EasyPermissions.onRequestPermissionsResult(
        requestCode, permissions, grantResults, this
    )
  }

  /**
   * Empty here, so subclasses override it to act on a grant.
   */
  override fun onPermissionsGranted(
      requestCode: Int,
      perms: MutableList<String>
  ) {

  }

  override fun onPermissionsDenied(
      requestCode: Int,
      perms: MutableList<String>
  ) {

  }
  //</editor-fold>

  fun showToast(msg: String?) {
    // Any progress dialog is closed first, so the toast is not shown under a spinner.
    dismissProgressDialog()
    ToastUtil.show(this, msg)
  }

  fun showLongToast(msg: String?) {
    dismissProgressDialog()
    ToastUtil.showLong(this, msg)
  }

  fun isNetwork(): Boolean {
    return NetworkTools.isConnected(this)
  }

  fun getCompatDrawable(drawableId: Int): Drawable {
    // The !! turns a null drawable into a NullPointerException, so callers always get a non-null
    // Drawable.
    return ContextCompat.getDrawable(this, drawableId)!!
  }

  fun getCompatColor(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
  }

}
