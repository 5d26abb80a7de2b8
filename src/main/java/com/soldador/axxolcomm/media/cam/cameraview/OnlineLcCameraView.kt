/*
 * A camera preview view that listens to its own SurfaceView for the surface's lifecycle and keeps
 * the current holder. start() checks the permission, opens the first camera of the chosen facing,
 * applies the flash and focus settings, binds the preview to the surface and starts it. stop()
 * releases the camera. Either the surface or the camera can come first: whichever arrives second
 * binds the preview, since start uses a known holder and surfaceCreated uses an open camera. Flash
 * and autofocus can be set at any time, and they reach the camera only while it is open or at the
 * next start.
 */
package com.soldador.axxolcomm.media.cam.cameraview

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

/**
 * The camera pages' view over the phone's camera (android.hardware.Camera): the preview on its
 * surface, the flash, and a JPEG taken on request. Without the camera permission or a camera of
 * the chosen facing, it says so (notPermission).
 */
@Suppress("DEPRECATION")
class OnlineLcCameraView(context: Context) : FrameLayout(context), SurfaceHolder.Callback {

    /**
     * Listeners are added through addCallback, and each event goes to every listener in the order
     * they were added. notPermission is also sent when no camera has the chosen facing or the
     * camera fails to open.
     */
    interface Callback {
        fun onCameraOpened(cameraView: OnlineLcCameraView?)

        fun onCameraClosed(cameraView: OnlineLcCameraView?)

        fun onPictureTaken(cameraView: OnlineLcCameraView, data: ByteArray)

        fun notPermission()

        fun onSurfaceChanged(width: Int, height: Int)
    }

    /** Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT. */
    var facing = Camera.CameraInfo.CAMERA_FACING_BACK

    /** One of FLASH_OFF, FLASH_ON, FLASH_TORCH, FLASH_AUTO. */
    var flash = FLASH_OFF
        set(value) {
            // The value is stored first. When no camera is open, applyParameters returns at once
            // and start applies the value later.
            field = value
            applyParameters()
        }

    /** The camera sensor's orientation, in degrees. */
    var orientation = 0
        /**
         * Taken in start from the CameraInfo of the camera that was opened.
         */
        private set

    private var autoFocus = false
    private val callbacks = ArrayList<Callback>()
    private val surfaceView = SurfaceView(context)
    /**
     * Non-null exactly while a camera is open, and start and stop test this to decide what to do.
     */
    private var camera: Camera? = null
    /**
     * Holds the surface holder from surfaceCreated until surfaceDestroyed, and is null otherwise.
     */
    private var holder: SurfaceHolder? = null

    init {
        surfaceView.holder.addCallback(this)
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAutoFocus(autoFocus: Boolean) {
        this.autoFocus = autoFocus
        applyParameters()
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun start() {
        // A second start while the camera is open does nothing, so the camera is never opened
        // twice.
        if (camera != null) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            callbacks.forEach { it.notPermission() }
            return
        }
        val info = Camera.CameraInfo()
        // Takes the first index whose facing matches. info is refilled on each check, so after a
        // match it describes that camera. For example, with camera 0 facing back and camera 1
        // facing front, asking for front checks 0, then matches 1.
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == facing
        }
        // No matching id gives null, and an open that throws (for example, camera busy) is also
        // turned into null.
        val opened = try {
            id?.let { Camera.open(it) }
        } catch (e: RuntimeException) {
            null
        }
        if (opened == null) {
            callbacks.forEach { it.notPermission() }
            return
        }
        camera = opened
        orientation = info.orientation
        // Runs after camera is set, because applyParameters reads that field.
        applyParameters()
        // With no surface yet, the preview is started unbound, and surfaceCreated binds it later.
        holder?.let { opened.setPreviewDisplay(it) }
        opened.startPreview()
        callbacks.forEach { it.onCameraOpened(this) }
    }

    fun stop() {
        val opened = camera ?: return
        // The field is cleared before release, so a later start can open again and the setters no
        // longer reach the released camera.
        camera = null
        opened.stopPreview()
        opened.release()
        callbacks.forEach { it.onCameraClosed(this) }
    }

    /** Takes a picture; the JPEG goes to onPictureTaken. Throws when the camera is not open. */
    fun takePicture() {
        val opened = camera ?: throw IllegalStateException("camera not open")
        // The JPEG arrives later on the camera's callback, and a null result is passed on as an
        // empty array.
        opened.takePicture(null, null, Camera.PictureCallback { data, _ ->
            callbacks.forEach { it.onPictureTaken(this, data ?: ByteArray(0)) }
        })
    }

    private fun applyParameters() {
        val opened = camera ?: return
        val parameters = opened.parameters
        // Any value outside the four constants maps to flash off.
        val mode = when (flash) {
            FLASH_ON -> Camera.Parameters.FLASH_MODE_ON
            FLASH_TORCH -> Camera.Parameters.FLASH_MODE_TORCH
            FLASH_AUTO -> Camera.Parameters.FLASH_MODE_AUTO
            else -> Camera.Parameters.FLASH_MODE_OFF
        }
        // The mode is set only when the device lists it. A null list (a camera without flash)
        // leaves the flash untouched.
        if (parameters.supportedFlashModes?.contains(mode) == true) parameters.flashMode = mode
        // Autofocus maps to continuous picture focus, and otherwise focus is fixed. As with the
        // flash, an unsupported mode is skipped.
        val focus = if (autoFocus) Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE else Camera.Parameters.FOCUS_MODE_FIXED
        if (parameters.supportedFocusModes?.contains(focus) == true) parameters.focusMode = focus
        // Changes take effect only once the parameters object is written back, so both settings go
        // in one call.
        opened.parameters = parameters
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        this.holder = holder
        // Binds the preview when the camera was opened before the surface existed.
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        callbacks.forEach { it.onSurfaceChanged(width, height) }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cleared so that a later start does not bind a surface that is gone.
        this.holder = null
    }

    companion object {
        const val FLASH_OFF = 0
        const val FLASH_ON = 1
        const val FLASH_TORCH = 2
        const val FLASH_AUTO = 3
    }
}
