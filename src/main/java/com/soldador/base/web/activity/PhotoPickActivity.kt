/*
 * Runs as a short flow. onCreate reads the CameraParams and opens the system chooser.
 * onActivityResult decodes the chosen content into a bitmap and either shows the crop view or
 * saves the picture at once. done writes a JPEG into the cache and returns the params. Every exit
 * passes through done or cancel, and each sets the result before finishing.
 */
package com.soldador.base.web.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.soldador.base.R
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.web.entity.CameraParams
import com.soldador.base.web.view.CropImageView
import java.io.File
import java.io.FileOutputStream

/**
 * Picks one picture from the phone's pictures (the system's picker) and, when the caller asks for
 * it (croper_image), lets the user crop it to the caller's shape. The picture is saved as a file of
 * this app, and the caller gets its CameraParams back under EXTRA_PARAMETER with curImagePath set
 * (RESULT_OK), or RESULT_CANCELED when nothing was picked.
 */
class PhotoPickActivity : BaseActivity() {

    private lateinit var parameter: CameraParams
    private lateinit var cropView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_pick)
        cropView = findViewById(R.id.crop_image_view)
        findViewById<View>(R.id.tv_crop_cancel).setOnClickListener { cancel() }
        findViewById<View>(R.id.tv_crop_done).setOnClickListener { cropDone() }
        // Without CameraParams the screen cancels before any chooser opens. The listeners are set
        // first, so a cancel does not depend on the params.
        parameter = intent.getSerializableExtra(EXTRA_PARAMETER) as? CameraParams ?: run {
            cancel()
            return
        }
        // The chooser opens only on a fresh start. After recreation its result still arrives, so
        // opening it again would stack a second chooser.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        val uri = data?.data
        val bitmap = if (resultCode == Activity.RESULT_OK && uri != null) {
            // A null stream, a decoding error or undecodable content all give a null bitmap.
            runCatching { contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
        } else null
        // A cancelled chooser ends quietly; RESULT_OK whose content cannot be decoded also shows a
        // toast.
        if (bitmap == null) {
            if (resultCode == Activity.RESULT_OK) showToast("图片不存在，无法上传")
            cancel()
            return
        }
        if (parameter.croper_image) {
            // With no shape given, the crop view uses a 1:1 ratio.
            cropView.cropMode = parameter.cropMode ?: CropImageView.CropMode.RATIO_1_1
            cropView.setImageBitmap(bitmap)
            findViewById<View>(R.id.ll_crop).visibility = View.VISIBLE
        } else {
            done(bitmap)
        }
    }

    private fun cropDone() {
        // When the crop view yields no bitmap, the caller gets RESULT_CANCELED.
        cropView.getCroppedBitmap()?.let { done(it) } ?: cancel()
    }

    private fun done(bitmap: Bitmap) {
        // Files go into a photo_pick folder in the cache, named by the millisecond clock and saved
        // as JPEG at quality 90.
        val dir = File(cacheDir, "photo_pick").apply { mkdirs() }
        val file = File(dir, "pick_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        parameter.curImagePath = file.absolutePath
        val bundle = Bundle()
        bundle.putSerializable(EXTRA_PARAMETER, parameter)
        // The same params object goes back with only curImagePath changed, under the same key it
        // came in with.
        setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
        finish()
    }

    private fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun pageName() = "选择图片"

    companion object {
        /** The key of the CameraParams, both ways. */
        const val EXTRA_PARAMETER = "extra_camerasdk_parameter"
        private const val REQUEST_PICK = 1
    }
}
