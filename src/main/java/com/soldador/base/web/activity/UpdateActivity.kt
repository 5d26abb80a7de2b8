/*
 * Shows an upgrade screen saying the installed version is too old, then downloads an APK from a
 * fixed URL and hands it to the system installer. onCreate inflates the layout and calls initView,
 * which fills in the message and wires the buttons through onViewClicked. downloadApk keeps its
 * progress dialog in mProgressDialog, which every DownloadUtil callback reads with !!. On failure,
 * a retry dialog calls downloadApk again.
 */
package com.soldador.base.web.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.FileProvider

import com.soldador.base.R
import com.soldador.base.mvc.MVCBaseActivity
import com.soldador.base.utils.DownloadUtil

import java.io.File

class UpdateActivity : MVCBaseActivity() {

    /**
     * 更新下载的进度弹窗
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        initView()
    }

    override fun pageName() = "版本升级"

    @SuppressLint("SetTextI18n")
    fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "版本升级"
        // trimIndent removes the shared leading indentation so both sentences start at the left
        // edge; the version part is empty if the package lookup failed.
        findViewById<TextView>(R.id.version_code_tv).text = """
            检测到当前v${getVersionCode()}版本过低，本功能暂时无法提供服务。
            为了更流畅的使用体验，建议前往应用商店更新软件。
            """.trimIndent()

        // The listeners are attached only here, so the buttons do nothing until initView has run
        // from onCreate.
        onViewClicked()
    }

    fun onViewClicked() {

        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }

        findViewById<Button>(R.id.update_btn).setOnClickListener {
            downloadApk("https://downloads.example/android/app.apk")
        }
    }

    /**
     * 获取版本号
     */
    private fun getVersionCode(): String {
        val pm = this.packageManager
        var versionName = ""
        try {
            // Looks up this app's own package; if that throws NameNotFoundException, the empty
            // default is returned instead.
            versionName = pm.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

    private fun downloadApk(downloadUrl: String) {
        // Each call, including a retry, creates a new dialog and overwrites the field that the
        // callbacks read.
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.let {
            it.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            it.setMessage("正在下载最新版应用,请稍后...")
            it.setCancelable(false)// 设置是否可以通过点击Back键取消
            it.show()
            it.setCanceledOnTouchOutside(false)// 设置在点击Dialog外是否取消Dialog进度条

        }
        // The success and failure callbacks post to handler before touching views, while
        // onDownloading sets progress directly.
        DownloadUtil.get().download(
            downloadUrl,
            "/soldador_student/apk/",
            object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(file: File) {
                    handler.post {
                        mProgressDialog!!.dismiss()
                        installApk(this@UpdateActivity, file)
                    }
                }

                override fun onDownloading(progress: Int) {
                    // Sets progress without going through handler, unlike the success and failure
                    // callbacks.
                    mProgressDialog!!.progress = progress
                }

                override fun onDownloadFailed() {
                    handler.post {
                        mProgressDialog!!.dismiss()
                        val dialog = AlertDialog.Builder(this@UpdateActivity).create()
                        dialog.setMessage("下载失败,是否重新下载?")
                        dialog.setCancelable(false)
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "重新下载") { dialog, _ ->
                            dialog.dismiss()
                            // A retry reuses the same URL and replaces mProgressDialog with a
                            // fresh dialog.
                            downloadApk(downloadUrl)
                        }
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消") { dialog, _ -> dialog.dismiss() }
                        dialog.show()
                        // The colors are set after show() because getButton returns the buttons
                        // only once the dialog has been shown.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getCompatColor(R.color.colorAccent))
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getCompatColor(R.color.colorAccent))
                    }
                }

                // Swaps in a warning message and makes the dialog dismissable, so the user is not
                // stuck behind a blocking dialog.
                override fun onHasMoreAvaliableSpace() {
                    reSetMessage(mProgressDialog!!, "内存余量不足,无法下载应用!")
                    mProgressDialog!!.setCancelable(true)
                    mProgressDialog!!.setCanceledOnTouchOutside(true)
                }
            })
    }

    private fun reSetMessage(mProgressDialog: ProgressDialog, message: String) {
        val builder = SpannableStringBuilder()
        builder.append(message)
        // The caution image replaces the first two characters, so the message must have at least
        // two characters or setSpan throws.
        builder.setSpan(ImageSpan(this, R.drawable.caution), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Only the message change is posted; the cancelable flags are set directly in the caller.
        handler.post { mProgressDialog.setMessage(builder) }
    }

    companion object {
        /**
         * 安装新apk
         */
        private fun installApk(context: Context, file: File) {
            var intent: Intent = Intent(Intent.ACTION_VIEW)

            var uri: Uri
            // From API 24, file URIs may not leave the app, so a FileProvider content URI with
            // read permission is used; its authority must be packageName plus .fileProvider.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
            } else {
                // Below API 24, a plain file URI is used and the activity is started in a new
                // task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        }
    }
}
