/*
 * Runs a full-screen camera screen that takes one photo, shows a rotated preview of it, and on
 * save writes a JPEG under DCIM/Camera and returns its path to the calling activity. A capture
 * goes from takePhoto through the camera view callback to onPicTaken, then ImageCompressTask
 * decodes and rotates the bytes off the main thread and hands the bitmap to onPicCompressed. That
 * method shows the preview and stops the camera. savePhoto then starts FileSaveTask, which decodes
 * and rotates the same bytes again, saves them and finishes the activity with the result. The
 * flags isCapture, isCaptureDone and isSaveRunning gate the buttons. The sensor listener keeps
 * mLatestRotation current, and it is copied into degreesWhenCapture at capture time for both
 * tasks.
 */
package com.soldador.largeclasshomework.ui.pic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.soldador.axxolcomm.media.cam.CamConstants
import com.soldador.axxolcomm.media.cam.CamSensorHelper
import com.soldador.axxolcomm.media.cam.cameraview.OnlineLcCameraView
import com.soldador.largeclasshomework.R
import com.soldador.largeclasshomework.mvp.presenter.TemplatePresenter
import com.soldador.largeclasshomework.ui.LcBaseActivity
import com.soldador.largeclasshomework.util.anim.AnimSpring
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import com.gstudentlib.SDKConfig
import kotlinx.android.synthetic.main.largeclasshomework_activity_camre_layout.*

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Handles clicks for the flash, capture, save and exit buttons, and supplies its layout and setup
 * through the initView and initData overrides of LcBaseActivity.
 */
class CameraActivity : LcBaseActivity<TemplatePresenter?>(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation pairs with the exit animation that finish applies.
        overridePendingTransition(
                R.anim.largeclasshomework_cam_activity_in,
                R.anim.largeclasshomework_cam_activity_no
        )
    }

    companion object {
        /**
         * On success the caller gets RESULT_OK with a one-item path list under
         * CamConstants.keyImagePath. A save that returns an empty path sets result code 1 and
         * leaves this screen open.
         */
        fun startMe(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CameraActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val logTag: String = javaClass.simpleName

    private var mCameraView: OnlineLcCameraView? = null
    private var mImageShowTask: ImageCompressTask? = null
    private var mSaveTask: FileSaveTask? = null
    private var mSensorHelper: CamSensorHelper? = null
    private lateinit var tips: Array<TextView>
    /**
     * Snapshot of mLatestRotation taken in takePhoto and passed to both tasks. It is nullable only
     * because mLatestRotation is declared Int?.
     */
    private var degreesWhenCapture: Int? = 0

    /**
     * Hides the status bar placeholder view and clears the padding of the root view's parent. If
     * that parent is not a ViewGroup, it throws instead.
     */
    private fun adjustTopStatus() {
        vStatusBar.visibility = View.GONE
        val parent = mRootView.parent
        if (parent is ViewGroup) {
            parent.setPadding(0, 0, 0, 0)
        } else {
            throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup")
        }
    }

    // 全面屏适配方案
    @Suppress("DEPRECATION")
    private fun fitComprehensiveScreen() {
        // The status and navigation bar colour setters exist only from Lollipop on, so every flag
        // is applied only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window?.navigationBarColor = Color.TRANSPARENT
            window?.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Immersive mode is applied again whenever the window regains focus, because the system bars
     * may have been shown while focus was away.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUI() {
        // Versions before KitKat have no immersive sticky flag, so they only hide the navigation
        // bar and go full screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or  //防止系统栏随着用户交互而重新出现
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  //布局不变
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or  //布局全屏 无隐藏
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or   //全屏无隐藏
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  //隐藏导航栏
                    View.SYSTEM_UI_FLAG_FULLSCREEN //隐藏状态栏
            window?.decorView?.systemUiVisibility = uiOptions
        }
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.largeclasshomework_activity_camre_layout
    }

    /**
     * The order matters: initListener registers on mSensorHelper, which initViews creates. The
     * loading view started by prepareData stays until onCameraOpened or notPermission pauses it.
     */
    override fun initData(arguments: Bundle?) {
        adjustTopStatus()
        fitComprehensiveScreen()
        hideSystemUI()
        initViews()
        initListener()
        prepareData()
    }

    private fun initViews() {
        // The camera view is built in code rather than in the layout, with the back camera,
        // autofocus and mCallback set before it is attached.
        mCameraView = OnlineLcCameraView(this)
        mCameraView!!.facing = Camera.CameraInfo.CAMERA_FACING_BACK
        mCameraView!!.setAutoFocus(true)
        mCameraView!!.addCallback(mCallback)
        addCamView(mCameraView)

        Glide.with(this)
                .load(R.drawable.largeclasshomework_bg_capture_mask)
                .into(iv_cam_mask)

        // Index order must match setTipsVisibility: 0 is the portrait bottom tip, 1 is landscape
        // left, 2 is landscape right.
        tips = arrayOf(tv_cam_tip_botttom, tv_cam_tip_left, tv_cam_tip_right)

        // Registered here, started and stopped in onResume and onPause, and unregistered in
        // onDestroy.
        mSensorHelper = CamSensorHelper(this)
        mSensorHelper!!.register()
    }

    private fun initListener() {
        btn_flash_switch.setOnClickListener(this)
        btn_capture.setOnClickListener(this)
        btn_exit.setOnClickListener(this)
        btn_save.setOnClickListener(this)
        mSensorHelper?.addOnSensorChangedListener(mSensorChangedListener)
    }

    private fun prepareData() {
        startLoading()
    }

    private val mCallback = object : OnlineLcCameraView.Callback {
        override fun onCameraOpened(cameraView: OnlineLcCameraView?) {
            LogUtils.d(logTag, "onCameraOpened")
            // onCameraClosed may have detached the view, so it is attached again. addCamView
            // ignores a view that already has a parent.
            addCamView(cameraView)

            pauseLoading()
            // Zeros make the mask take the camera view's laid-out size. They only apply while that
            // view still has no width or height.
            adjustMaskSize(0, 0)
        }

        override fun onCameraClosed(cameraView: OnlineLcCameraView?) {

            // When closing was started by onBackPressed the view stays in place. Otherwise it is
            // detached, to be attached again by onCameraOpened.
            if(!isActionCloseActivity){
                removeCamView(cameraView)
            }
            LogUtils.d(logTag, "onCameraClosed")
        }

        override fun onPictureTaken(cameraView: OnlineLcCameraView, data: ByteArray) {
            LogUtils.d(logTag, "onPictureTaken")
            onPicTaken(data)
        }

        // Resets both capture flags so that a later tap on capture is not blocked, and asks the
        // user to check the camera and storage permissions.
        override fun notPermission() {
            LogUtils.d(logTag, "notPermission")
            pauseLoading()
            isCapture = false
            isCaptureDone = false
            ToastUtil.show(SDKConfig.application, "请检查相机或存储权限是否开启")
        }

        // The surface size is used only as a fallback when the camera view has no size yet.
        override fun onSurfaceChanged(width: Int, height: Int) {
            adjustMaskSize(width, height)
        }
    }

    /**
     * Updated continuously by setPictureRotate from raw sensor readings.
     */
    private var mLatestRotation: Int? = 0

    private val mSensorChangedListener = object : CamSensorHelper.OnSensorChangedListener {
        override fun originalCallBack(orientation: Int) {
            setPictureRotate(orientation)
        }

        override fun onPortrait(old: Int) {

            // Turns the flash icon back from the previous landscape angle. Any other previous
            // value gets no animation, but the portrait tip is still shown.
            when (old) {
                90 -> {
                    AnimSpring.getInstance(btn_flash_switch).startRotateAnim(90f, 0f)
                }
                270 -> {
                    AnimSpring.getInstance(btn_flash_switch).startRotateAnim(90f, 180f)
                }
            }
            setTipsVisibility(0)
        }

        override fun onLandLeft() {
            AnimSpring.getInstance(btn_flash_switch).startRotateAnim(0f, 90f)
            setTipsVisibility(1)
        }

        override fun onLandRight() {
            AnimSpring.getInstance(btn_flash_switch).startRotateAnim(180f, 90f)
            setTipsVisibility(2)
        }
    }

    /**
     * Snaps the reading to the nearest multiple of 90 and combines it with the camera's
     * orientation. For example, a reading of 350 gives 395 / 90 * 90 = 360; with a back camera
     * orientation of 90 that is (90 + 360) % 360 = 90. A front camera uses subtraction with +360
     * so the result stays in 0..359. A reading of -1 leaves the previous rotation unchanged.
     */
    private fun setPictureRotate(orientation: Int) {
        if (orientation == -1) {
            return
        }
        var currOrientation = orientation
        currOrientation = (currOrientation + 45) / 90 * 90
        val orientationSensor = mCameraView?.orientation ?: 0
        mLatestRotation = if (mCameraView?.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (orientationSensor - currOrientation + 360) % 360
        } else {
            (orientationSensor + currOrientation) % 360
        }
    }

    /**
     * Shows only the tip whose index equals the argument and hides the rest, keeping their layout
     * space.
     */
    private fun setTipsVisibility(orientation: Int) {
        val length = tips.size
        for (i in 0 until length) {
            if (i == orientation) {
                tips[i].visibility = View.VISIBLE
            } else {
                tips[i].visibility = View.INVISIBLE
            }
        }
        // 横屏时平移提示文字，修正其位置
        when (orientation) {
            1 -> {
                // Moves the tip by half its width minus 49dp. For example, with a 400px-wide tip
                // and 49dp equal to 147px, the shift is 200 - 147 = 53px, leftward for tip 1 and
                // rightward for tip 2. Results of zero or less leave the translation untouched.
                val translation = tips[1].measuredWidth * 1f / 2 - TypeValue.dp2px(49f)
                if (translation > 0) tips[1].translationX = -translation
            }
            2 -> {
                val translation = tips[2].measuredWidth * 1f / 2 - TypeValue.dp2px(49f)
                if (translation > 0) tips[2].translationX = translation
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_flash_switch -> {
                switchFlash()
            }
            R.id.btn_capture -> {
                takePhoto()
            }
            R.id.btn_save -> {
                savePhoto()
            }
            R.id.btn_exit -> {
                onBackPressed()
            }
        }
    }

    /**
     * The flash cannot be toggled while a capture is in flight or while the preview is shown.
     */
    private fun switchFlash() {
        if (isCapture) {
            return
        }
        if (isCaptureDone) {
            return
        }
        switchFlashSimple()
    }

    private fun switchFlashSimple() {
        // Turning on uses flashOptions[3] and turning off uses flashOptions[1]; the other entries
        // are not read in this class.
        isFlashOpen = !isFlashOpen
        mCameraView?.flash = if (isFlashOpen) {
            flashOptions[3]
        } else {
            flashOptions[1]
        }

        val ivFlash = if (isFlashOpen) {
            R.drawable.largeclasshomework_img_flash_on
        } else {
            R.drawable.largeclasshomework_img_flash_off
        }
        iv_flash?.setImageResource(ivFlash)
    }

    private val flashOptions = intArrayOf(3, 0, 1, 2)

    /**
     * isCapture stays true from takePhoto through the preview and blocks another capture until
     * cancelSavePhoto or a failure clears it. isCaptureDone marks that the preview is showing.
     */
    private var isCapture = false
    private var isCaptureDone = false
    private var isFlashOpen = false

    /**
     * Time of the last tap that passed the 200 ms debounce in takePhoto.
     */
    private var lastCaptureTime = 0L

    private fun takePhoto() {

        val currentTimeMillis = System.currentTimeMillis()
        // Taps within 200 ms of the last accepted tap are dropped without updating
        // lastCaptureTime. With an accepted tap at 1000, a tap at 1150 is ignored and a tap at
        // 1201 passes. A passing tap updates the time even when isCapture then blocks it.
        if (currentTimeMillis - lastCaptureTime <= 200) {
            return
        }
        lastCaptureTime = currentTimeMillis
        if (isCapture) {
            return
        }
        isCapture = true
        startLoading()

        // If takePicture throws, the flash is turned off and the loading view hidden, and
        // cancelSavePhoto restores the live camera UI and restarts the camera.
        try {
            mCameraView?.takePicture()
        } catch (e: Exception) {
            ToastUtil.showToast("拍摄失败!请重试")
            if (isFlashOpen) {
                switchFlashSimple()
            }
            pauseLoading()
            cancelSavePhoto()
        }
        // Set after takePicture returns, from the rotation the sensor listener last computed.
        degreesWhenCapture = mLatestRotation
    }

    /**
     * Prefers the camera view's laid-out size and falls back to the given width and height only
     * for a dimension that is still zero.
     */
    private fun adjustMaskSize(width: Int, height: Int) {
        val layoutParams = iv_cam_mask?.layoutParams
        layoutParams?.width = if (mCameraView?.width ?: 0 > 0) {
            mCameraView?.width ?: 0
        } else {
            width
        }

        layoutParams?.height = if (mCameraView?.height ?: 0 > 0) {
            mCameraView?.height ?: 0
        } else {
            height
        }
        iv_cam_mask.layoutParams = layoutParams
    }

    /**
     * Raw captured bytes, kept so that savePhoto can decode them at full size. Cleared by
     * cancelSavePhoto.
     */
    private var imageData: ByteArray? = null
    private var startCompressTime = 0L
    private var endCompressTime = 0L

    private fun onPicTaken(data: ByteArray?) {

        // Null or empty data releases the capture lock, so the user can try again.
        if (data == null || data.isEmpty()) {
            ToastUtil.showToast("拍摄失败!请重试")
            isCapture = false
            pauseLoading()
        } else {
            imageData = data
            // A compression still running from an earlier picture is cancelled so that only the
            // newest result reaches onPicCompressed.
            if (mImageShowTask != null && !mImageShowTask!!.isCancelled) {
                mImageShowTask!!.cancel(true)
            }

            mImageShowTask = ImageCompressTask(this)
            mImageShowTask!!.execute(data, degreesWhenCapture ?: 0)
            startCompressTime = System.currentTimeMillis()
        }
    }

    private fun onPicCompressed(bitmap: Bitmap?) {

        if (isFinishing) {
            return
        }
        // A missing or zero-sized bitmap counts as a failed capture and releases the capture lock.
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
            ToastUtil.showToast("拍摄失败!请重试")
            isCapture = false
            pauseLoading()
        } else {
            endCompressTime = System.currentTimeMillis()
            val compressCostTime = endCompressTime - startCompressTime
            // Pads the wait so the preview appears about 200 ms after compression started. A cost
            // of 50 ms gives a 150 ms delay, 300 ms gives -100 and is clamped to 0, and a cost of
            // zero or less gives the full 200 ms.
            var limitCompressDelayTime = if (compressCostTime <= 0) 200L else 200L - compressCostTime
            limitCompressDelayTime = if (limitCompressDelayTime > 0) limitCompressDelayTime else 0L
            LogUtils.dTag(logTag, "拍照后延迟时间 = $limitCompressDelayTime")
            mCameraView?.postDelayed({

                // The activity may have started finishing during the delay.
                if (isFinishing) {
                    return@postDelayed
                }
                changeUIWhenCaptured()
                Glide.with(this).load(bitmap).into(preview_camera_result)
                // isCapture stays true so takePhoto stays blocked. isCaptureDone makes
                // onBackPressed return to the camera instead of closing.
                isCapture = true
                isCaptureDone = true
                pauseLoading()
                if (isFlashOpen) {
                    switchFlashSimple()
                }
                // The camera stays stopped while the preview is shown, and cancelSavePhoto starts
                // it again.
                mCameraView?.stop()
            }, limitCompressDelayTime)
        }
    }

    /**
     * Returns from the preview to the live camera: restores the buttons, cancels any save, clears
     * both flags and the captured bytes, and restarts the camera.
     */
    private fun cancelSavePhoto() {
        changeUIWhenCanceled()
        mSaveTask?.cancel(true)
        isCapture = false
        isCaptureDone = false
        imageData = null
        mCameraView?.start()
    }

    private fun changeUIWhenCaptured() {
        btn_capture.visibility = View.INVISIBLE
        btn_flash_switch.visibility = View.INVISIBLE

        btn_capture.isClickable = false
        btn_capture.isEnabled = false
        btn_flash_switch.isClickable = false
        btn_flash_switch.isEnabled = false
        btn_save.visibility = View.VISIBLE
        preview_camera_result?.visibility = View.VISIBLE
    }

    private fun changeUIWhenCanceled() {
        btn_capture.visibility = View.VISIBLE
        btn_flash_switch.visibility = View.VISIBLE
        btn_capture.isClickable = true
        btn_capture.isEnabled = true
        btn_flash_switch.isClickable = true
        btn_flash_switch.isEnabled = true
        btn_save.visibility = View.GONE
        preview_camera_result?.visibility = View.GONE
    }

    /**
     * Set by FileSaveTask in onPreExecute and cleared in its onPostExecute or onCancelled, so it
     * is not private.
     */
    var isSaveRunning = false

    private fun savePhoto() {

        // Nothing to save unless a picture has been taken and kept.
        if (imageData == null || imageData?.isEmpty() == true) {
            return
        }

        if (isSaveRunning) {
            return
        }

        // Once a save task exists, another one starts only after it has finished or after
        // cancelSavePhoto or onDestroy has cancelled it.
        if (mSaveTask != null && mSaveTask!!.status != AsyncTask.Status.FINISHED && !mSaveTask!!.isCancelled) {
            return
        }
        // Produces a path like DCIM/Camera/IMG_yyyyMMdd_HHmmss.jpg in public external storage,
        // using the default locale for the date digits.
        val parentPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath +
                        File.separator + "Camera"
        val formatPre = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val formatSuffix = ".jpg"
        val fileName = "$parentPath${File.separator}IMG_${TimeUtils.date2String(Date(), formatPre)}$formatSuffix"

        mSaveTask = FileSaveTask(this)
        // Arguments are ordered as FileSaveTask reads them: path, bytes, rotation.
        mSaveTask?.execute(fileName, imageData, degreesWhenCapture)
        startLoading()
    }

    /**
     * Broadcasts a media scan request for the saved file so that it can appear in the gallery.
     */
    fun notifyGallery(path: String) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val filePath = Uri.fromFile(File(path))
        intent.data = filePath
        sendBroadcast(intent)
    }

    private var isActionCloseActivity = false

    /**
     * During the preview, back discards the photo and returns to the live camera. Otherwise it
     * marks the close so that onCameraClosed keeps the view attached, then finishes.
     */
    override fun onBackPressed() {
        if (imageData != null && isCaptureDone) {
            cancelSavePhoto()
        } else {
            isActionCloseActivity = true
            finish()
        }
    }

    private fun startLoading() {
        loadingView?.playAnimation()
        loadingView?.visibility = View.VISIBLE
    }

    private fun pauseLoading() {
        loadingView?.pauseAnimation()
        loadingView?.visibility = View.GONE
    }

    /**
     * Does the same as pauseLoading and is used during teardown.
     */
    private fun cancelLoading() {
        loadingView?.pauseAnimation()
        loadingView?.visibility = View.GONE
    }

    /**
     * A view that already has a parent is skipped, because ViewGroup.addView throws for it.
     */
    private fun addCamView(cameraView: OnlineLcCameraView?) {
        if (cameraView?.parent != null) {
            return
        }
        cam_container?.addView(cameraView)
    }

    private fun removeCamView(cameraView: OnlineLcCameraView?) {
        val viewParent = cameraView?.parent
        (viewParent as? ViewGroup)?.removeView(cameraView)
    }

    /**
     * The camera runs only while the activity is resumed, and the sensor helper follows the same
     * window.
     */
    override fun onResume() {
        super.onResume()
        mCameraView?.start()
        mSensorHelper?.onStart()
    }

    override fun onPause() {
        mCameraView?.stop()
        mSensorHelper?.onStop()
        super.onPause()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
                R.anim.largeclasshomework_cam_activity_no,
                R.anim.largeclasshomework_cam_activity_out
        )
    }

    /**
     * Cancels both background tasks and drops them. The tasks reach the activity only through weak
     * references and check for it before calling back.
     */
    override fun onDestroy() {
        cancelLoading()
        mSaveTask?.cancel(true)
        mSaveTask = null
        mImageShowTask?.cancel(true)
        mImageShowTask = null
        mSensorHelper?.unregister()
        super.onDestroy()
    }

    /**
     * Takes [ByteArray, Int rotation] and returns the decoded bitmap, rotated about its centre, or
     * null. The first decode only fills the size fields. The second decode uses the same options
     * with no sample size set, so it decodes at full size.
     */
    private class ImageCompressTask : AsyncTask<Any, Any, Bitmap?> {
        var ctx: WeakReference<Activity>? = null

        @SuppressLint("StaticFieldLeak")
        constructor()

        @SuppressLint("StaticFieldLeak")
        constructor(ctx: Activity) {
            this.ctx = WeakReference(ctx)
        }

        override fun doInBackground(params: Array<out Any>): Bitmap? {

            val data = params[0] as ByteArray
            val degrees = params[1] as Int

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(data, 0, data.size, options)

            options.inJustDecodeBounds = false

            var generateBitmap: Bitmap? = null
            // Only positive rotations are applied. A rotation of 0 decodes the bitmap as it is.
            if (degrees > 0) {
                //需要旋转图片
                try {

                    val originBitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
                    if (originBitmap == null || originBitmap.width == 0 || originBitmap.height == 0) {
                        return null
                    }
                    // The last argument is the recycle flag, which frees the unrotated source
                    // bitmap after rotating.
                    generateBitmap = ImageUtils.rotate(
                            originBitmap,
                            degrees,
                            originBitmap.width * 1f / 2,
                            originBitmap.height * 1f / 2,
                            true
                    )

                } catch (e: OutOfMemoryError) {
                    // After an OutOfMemoryError the result stays null, and onPicCompressed treats
                    // that as a failed capture.
                    if (ctx != null && ctx!!.get() != null) {
                        ToastUtil.show(ctx?.get(), "预览失败!")
                    }
                }
            } else {
                try {
                    generateBitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
                } catch (e: OutOfMemoryError) {
                    if (ctx != null && ctx!!.get() != null) {
                        ToastUtil.show(ctx?.get(), "预览失败!")
                    }
                }
            }

            return generateBitmap
        }

        override fun onPostExecute(result: Bitmap?) {

            // The result is dropped if the activity is gone or finishing, so the activity is never
            // updated after teardown starts.
            if (ctx == null || ctx?.get() == null) {
                return
            }

            if (ctx?.get()?.isFinishing == true) {
                return
            }

            (ctx?.get() as? CameraActivity)?.onPicCompressed(result)
        }
    }

    /**
     * Takes [path String, ByteArray, Int rotation], writes a JPEG to the path and returns that
     * path, or an empty string when saving fails or an OutOfMemoryError is caught.
     */
    private class FileSaveTask : AsyncTask<Any, Any, String?> {
        var ctx: WeakReference<Activity>? = null

        @SuppressLint("StaticFieldLeak")
        constructor()

        @SuppressLint("StaticFieldLeak")
        constructor(ctx: Activity) {
            this.ctx = WeakReference(ctx)
        }

        override fun onPreExecute() {
            (ctx?.get() as? CameraActivity)?.isSaveRunning = true
        }

        override fun doInBackground(params: Array<out Any>): String? {
            val path = params[0] as String
            val data = params[1] as ByteArray
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
            options.inJustDecodeBounds = false

            var saveSuccess: Boolean
            try {
                var originBitmap: Bitmap? = BitmapFactory.decodeByteArray(data, 0, data.size, options)
                val degrees = params[2] as Int
                // Unlike ImageCompressTask, any nonzero rotation is applied here.
                if (degrees != 0) {
                    originBitmap = ImageUtils.rotate(
                            originBitmap!!, degrees,
                            originBitmap.width * 1f / 2,
                            originBitmap.height * 1f / 2,
                            true
                    )
                }
                saveSuccess = ImageUtils.save(originBitmap, path, Bitmap.CompressFormat.JPEG, true)
            } catch (e: OutOfMemoryError) {
                saveSuccess = false
            }

            return if (!saveSuccess) "" else path
        }

        /**
         * An empty path sets result 1 and keeps the preview open. A real path sets RESULT_OK with
         * the path list, requests a gallery scan and finishes. Both branches hide the loading view
         * and clear isSaveRunning.
         */
        override fun onPostExecute(path: String?) {
            super.onPostExecute(path)
            val ctxValue = (ctx?.get() as? CameraActivity)
            ctxValue?.pauseLoading()
            if (path == null || path.isEmpty()) {
                ctxValue?.setResult(1)
            } else {
                val intent = Intent()
                val list = arrayListOf(path)
                intent.putExtra(CamConstants.keyImagePath, list)
                ctxValue?.setResult(Activity.RESULT_OK, intent)
                ctxValue?.notifyGallery(path)
                ctx?.get()?.finish()
            }
            ctxValue?.isSaveRunning = false
        }

        /**
         * A cancelled save skips onPostExecute, so the loading view and the running flag are reset
         * here.
         */
        override fun onCancelled() {
            super.onCancelled()
            (ctx?.get() as? CameraActivity)?.pauseLoading()
            (ctx?.get() as? CameraActivity)?.isSaveRunning = false
        }
    }
}
