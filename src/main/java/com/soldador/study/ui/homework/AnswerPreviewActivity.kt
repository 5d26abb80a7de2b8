/*
 * Shows a swipeable preview of answer image URLs passed in the launching Intent and lets the user
 * save the image on screen to the gallery. The companion show puts the start index and URL list
 * into extras. initView reads them, writes the "n/total" title and sets up the pager, whose
 * listener keeps currentIndex on the visible page. Saving goes from the bottom sheet through a
 * permission request to a coroutine that downloads the current URL with Glide on the IO
 * dispatcher, then passes the file to the gallery helper on the main thread.
 */
package com.soldador.study.ui.homework

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.soldador.base.mvp.GSBaseOrdinaryActivity
import com.soldador.base.permission.PermissionScene
import com.soldador.base.permission.requestPermission
import com.soldador.base.ui.widget.PhotoViewPager
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.FileUtils
import com.soldador.base.utils.StatusBarUtil
import com.soldador.study.R
import com.soldador.study.adapter.PhotoPagerAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ClassName : AnswerPreviewActivity
 * Description : 答案预览页
 */
class AnswerPreviewActivity : GSBaseOrdinaryActivity() {
    /**
     * Image URLs from the "answer" extra; the title and saveImage read it with !!, so it must be
     * set before either runs.
     */
    var answerImage: ArrayList<String>? = null
    /**
     * Index of the image saveImage downloads; it starts at loadIndex and then follows
     * onPageSelected.
     */
    var currentIndex = -1

    private var loadIndex = -1

    override fun setStatusBarColor() {
        StatusBarUtil.setColor(this, getCompatColor(R.color.black), 0)
        StatusBarUtil.setDarkMode(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // A missing extra gives -1. Copying it into currentIndex lets a save work before any page
        // change; with index 2 and 5 images the title reads "3/5".
        loadIndex = intent.getIntExtra("loadIndex", -1)
        currentIndex = loadIndex
        answerImage = intent.getStringArrayListExtra("answer")

        findViewById<StrokeTextView>(R.id.stv_title).text = "${currentIndex + 1}/${answerImage!!.size}"
        deployViewPager()
    }

    override fun getLayoutId(): Int = R.layout.activity_answer_preview

    fun showBottomDialog(view: View) {
        val dialog = BottomSheetDialog(this)

        val dialogView = View.inflate(this, R.layout.dialog_save_image_layout, null)
        dialogView.findViewById<StrokeTextView>(R.id.stv_saveImage).setOnClickListener {
            dialog.dismiss()
            requestSaveImagePermission()
        }

        dialogView.findViewById<StrokeTextView>(R.id.stv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogView)
        // The sheet's own container is looked up so its background can be set transparent behind
        // the inflated layout.
        val parent = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
        parent?.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        dialog.show()
    }

    private fun requestSaveImagePermission() {
        requestPermission(PermissionScene.SAVE_IMAGE,
            doAfterGranted = {
                saveImage()
            },
            doAfterDenied = { _, _ ->
                showToast("未开启保存图片所需权限")
            }
        )
    }

    @SuppressLint("SetTextI18n")
    internal fun saveImage() {
        showProgressDialog()
        lifecycleScope.launch {
            // submit().get() blocks until the file is available, so it runs on IO; any exception
            // becomes null, which saveImageToLocal reports as a failed save.
            val file = withContext(Dispatchers.IO) {
                try {
                    Glide.with(this@AnswerPreviewActivity)
                        .asFile()
                        .load(answerImage!![currentIndex])
                        .submit()
                        .get() // 阻塞等待下载完成
                } catch (e: Exception) {
                    null
                }
            }
            withContext(Dispatchers.Main) {
                saveImageToLocal(file)
                dismissProgressDialog()
            }
        }
    }

    /**
     * Only an existing, non-null file goes to the gallery helper; both branches close the progress
     * dialog and show a result toast.
     */
    internal fun saveImageToLocal(file: File?) {
        if(file != null && file.exists()) {
            FileUtils.saveImageToGallery(this, file)
            dismissProgressDialog()
            showToast("保存成功")
        }else {
            dismissProgressDialog()
            showToast("保存失败")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun deployViewPager() {
        // The adapter gets the same list, so pager positions are indices into answerImage.
        val adapter = PhotoPagerAdapter(supportFragmentManager, answerImage)
        findViewById<PhotoViewPager>(R.id.vp_photo).adapter = adapter
        findViewById<PhotoViewPager>(R.id.vp_photo).currentItem = loadIndex
        findViewById<PhotoViewPager>(R.id.vp_photo).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The title follows the position reported while scrolling, before onPageSelected
                // updates currentIndex.
                findViewById<StrokeTextView>(R.id.stv_title).text = "${position + 1}/${answerImage!!.size}"
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun pageName(): String = "答案预览"

    companion object {

        /**
         * Packs the extra keys that initView reads; loadIndex should lie within list.
         */
        fun show(context: Context, loadIndex: Int, list: ArrayList<String>) {
            with(Intent(context, AnswerPreviewActivity::class.java)) {
                putExtra("loadIndex", loadIndex)
                putStringArrayListExtra("answer", list)
                context.startActivity(this)
            }
        }

    }
}
