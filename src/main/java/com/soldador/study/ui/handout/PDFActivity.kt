/*
 * Downloads the PDF named by the "data" extra into the external cache, shows it in a PDFView, and
 * can send the downloaded file to a chat session through the IWXAPI. Control runs onCreate,
 * initView (title bar and click bindings), initData (intent extras), then downloadPdf, whose
 * callbacks switch to the UI thread to call displayPdf on success or showFailsDialog on failure.
 * pdfFile is set only when a download succeeds, and sharePDF refuses to share until it is set. The
 * con_no_data panel serves as both the offline screen and the failure screen, and tapping its
 * image calls downloadPdf again.
 */
package com.soldador.study.ui.handout

import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.global.RoutePath
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LevelListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.soldador.base.BXConfig
import com.soldador.base.global.GSLog
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.DownloadUtil
import com.soldador.base.utils.LogUtil
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.base.web.inter.OnShareDialogClickListener
import com.soldador.study.R
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.tencent.mm.sdk.modelmsg.SendMessageToWX
import com.tencent.mm.sdk.modelmsg.WXFileObject
import com.tencent.mm.sdk.modelmsg.WXMediaMessage
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

import java.io.File

@Route(path = RoutePath.pdf)
class PDFActivity : BaseActivity(), OnLoadCompleteListener, OnPageErrorListener {
    /**
     * Stays null until initView looks it up, which is why showFailsDialog checks it before use.
     */
    internal var con_no_data: View? = null
    private var pdfFile: File? = null
    private var pdfUrl = "http://files.example/testPDF.pdf"
    /**
     * Created on first use, so the API object is built only when sharing or its version check is
     * first reached.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, BXConfig.WX_AppID, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        con_no_data = findViewById(R.id.con_no_data)
        ScreenUtils.setBarPadding(context, findViewById<ConstraintLayout>(R.id.con_ll))
        val btn_right = findViewById<ImageView>(R.id.iv_title_right)
        btn_right.setImageResource(R.drawable.icon_title_share_green)
        bindViewClick()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Replaces the default URL; if the extra is missing, the URL becomes the empty string.
        pdfUrl = intent.getStringExtra("data") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val canShare = intent.getBooleanExtra("canShare", false)
        val btn_right = findViewById<View>(R.id.iv_title_right)
        // INVISIBLE rather than GONE, so the share icon keeps its place in the title bar.
        btn_right.visibility = if (!canShare) View.INVISIBLE else View.VISIBLE
        (findViewById<View>(R.id.tv_title_text) as TextView).text = title
        downloadPdf()
    }

    /**
     * 下载pdf
     */
    internal fun downloadPdf() {
        // When offline, no download starts: the panel is shown with drawable level 1, and tapping
        // its image retries later.
        if (!NetworkTools.isConnected(context)) {
            findViewById<View>(R.id.con_no_data).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_level_tips) as TextView).text = "网络链接失败!"
            val imgLevel = (findViewById<View>(R.id.iv_level_pic) as ImageView).drawable
            (imgLevel as LevelListDrawable).level = 1
            return
        }
        findViewById<View>(R.id.con_no_data).visibility = View.GONE
        showProgressDialog()
        // Files go into a "pdf" folder under the app's external cache directory.
        val path = externalCacheDir?.absolutePath + "/pdf/"
        // Takes the text after the last slash, so ".../docs/a.pdf" gives "a.pdf"; a URL with no
        // slash gives lastIndexOf -1, +1 = 0, so the whole string is used.
        val fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1)
        GSLog.d(TAG, "downloadPdf()--->" + fileName)
        DownloadUtil.get().download(pdfUrl, path, fileName, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(file: File) {
                // Stored before rendering so the share action can use the local copy.
                pdfFile = file
                this@PDFActivity.runOnUiThread { displayPdf(file) }
            }

            override fun onDownloading(progress: Int) {

            }

            override fun onDownloadFailed() {
                this@PDFActivity.runOnUiThread {
                    // Skips the dialog when the activity is closing, so none is shown on a
                    // finishing window.
                    if (isFinishing) return@runOnUiThread
                    showFailsDialog()
                }
            }

            override fun onHasMoreAvaliableSpace() {
                CustomDialogZX(context, "", "内存余量不足,无法加载陪护资料", "确定", "", true).apply { dialogShow() }
            }
        })
    }

    /**
     * 显示pdf文件
     */
    private fun displayPdf(file: File) {
        dismissProgressDialog()
        // downloadPdf can run again after a retry, so any earlier document is released before the
        // new one loads.
        if (!findViewById<PDFView>(R.id.pdfView).isRecycled) {
            findViewById<PDFView>(R.id.pdfView).recycle()
        }
        val uri = Uri.fromFile(file)
        findViewById<PDFView>(R.id.pdfView).fromUri(uri).onLoad(this).scrollHandle(null)
                .enableAntialiasing(true).spacing(0)
                .enableAnnotationRendering(true).onPageError(this)
                .load()
    }

    /**
     * 下载失败时弹出提示框提示用户是否重新下载
     */
    private fun showFailsDialog() {
        dismissProgressDialog()
        val zx = CustomDialogZX(context, "", "PDF文件加载失败,是否重新加载?", "重新下载", "取消")
        zx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            // Declining the retry closes the dialog and shows the panel, with level 1 and a
            // network message if offline, or level 0 and a load-failure message otherwise.
            override fun onRightClick() {
                zx.dialogDismiss()
                if (!NetworkTools.isConnected(context)) {
                    if (con_no_data != null) con_no_data!!.visibility = View.VISIBLE
                    (findViewById<View>(R.id.tv_level_tips) as TextView).text = "网络链接失败!"
                    val imgLevel = (findViewById<View>(R.id.iv_level_pic) as ImageView).drawable
                    (imgLevel as LevelListDrawable).level = 1
                } else {
                    if (con_no_data != null) con_no_data!!.visibility = View.VISIBLE
                    (findViewById<View>(R.id.tv_level_tips) as TextView).text = "PDF文件加载失败~"
                    val imgLevel = (findViewById<View>(R.id.iv_level_pic) as ImageView).drawable
                    (imgLevel as LevelListDrawable).level = 0
                }
            }

            // Closes the dialog, then restarts the full flow, including the connectivity check.
            override fun onLeftClick() {
                zx.dialogDismiss()
                downloadPdf()
            }
        })
        zx.dialogShow()

    }

    override fun loadComplete(page: Int) {
        LogUtil.e("loadComplete:")
    }

    override fun onPageError(page: Int, t: Throwable) {
        t.printStackTrace()
        LogUtil.e("onPageError:")
    }

    /**
     * 绑定点击事件
     */
    private fun bindViewClick() {
        // Back arrow closes the screen.
        findViewById<View>(R.id.iv_title_left).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.iv_title_right).setOnClickListener {
            showShareDialog()
        }
        //加载失败处理
        findViewById<View>(R.id.iv_level_pic).setOnClickListener {
            downloadPdf()
        }
    }

    /**
     * 弹出分享的dialog
     */
    private fun showShareDialog() {
        // Only the WX option has an action; the other share choices do nothing.
        val fragment = SharePDFDialogFragment()
        fragment.setOnShareDialogClickListener(object : OnShareDialogClickListener {
            override fun onShareWX() {
                sharePDF()
                fragment.dismiss()
            }

            override fun onShareFr() {
            }

            override fun onShareQQ() {
            }

            override fun onShareQzone() {
            }

            override fun onShareSina() {
            }

        })
        // show(transaction, tag) adds the dialog and commits the transaction itself.
        supportFragmentManager.beginTransaction().run {
            fragment.show(this, "SHARE_DIALOG_TAG")
        }
    }

    /**
     * api是否支持微信分享文件
     */
    fun checkVersionValid(context: Context): Boolean {
        // Compares the installed app's supported API level against a fixed minimum; sharePDF needs
        // this and checkAndroidNotBelowN both to be true before it uses a content URI.
        return api.wxAppSupportAPI >= 0x27000D00
    }

    /**
     * 是否为Android 7.0及以上系统,此时分享文件需要通过content://形式
     */
    fun checkAndroidNotBelowN(): Boolean {
        return Build.VERSION.SDK_INT >= 24
    }

    private fun sharePDF() {
        if (!api.isWXAppInstalled) {
            ToastUtil.show(this, "请先安装微信")
            return
        }
        if (pdfFile == null) {
            ToastUtil.show(this, "请加载PDF文件后重试")
            return
        }
        // Example: on SDK 28 with a supported app, the path is a content URI string from
        // getFileUri; on SDK 23 the raw absolute path is used instead.
        val path: String? = if (checkVersionValid(this) && checkAndroidNotBelowN()) {
            getFileUri(this, pdfFile)
        } else {
            pdfFile?.absolutePath
        }
        val fileObject = WXFileObject()
        fileObject.setFilePath(path) //设置文件路径

        val msg = WXMediaMessage().apply {
            mediaObject = fileObject
            // The chat shows the downloaded file name as the title, such as "a.pdf".
            title = pdfFile?.name //设置标题
        }
        val req = SendMessageToWX.Req().apply {
            // The timestamp suffix gives each request its own transaction id.
            transaction = "file" + System.currentTimeMillis()
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession //分享到会话

        }
        api.sendReq(req)
    }


    private fun getFileUri(context: Context, file: File?): String? {
        if (file != null && file.exists()) {
            // The authority is the app package name plus ".fileProvider"; read permission is then
            // granted to the package com.tencent.mm so that app can open the URI. If the file is
            // null or missing, null is returned.
            val uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileProvider", file)
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return uri.toString()
        }
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the PDF renderer and clears pending handler messages so nothing runs after the
        // screen is gone.
        val pdfView = findViewById<PDFView>(R.id.pdfView)
        pdfView?.recycle()
        handler.removeCallbacksAndMessages(null)
    }

    override fun pageName(): String {
        return "PDF资料"
    }

}
