/*
 * Collects a feedback report with an optional reason, free text and up to five images, and submits
 * it as a worksheet. The reason comes back from FeedBackReasonActivity through onActivityResult
 * under request code 111. Images picked with Album are kept in two parallel lists: answerFiles
 * holds the AlbumFile objects, and answerEntities holds their paths plus a trailing "camera" entry
 * that the grid shows as its add button. Pressing submit first uploads the images through
 * UploadUtil to the OSS client built in initOSS. Only after onAllSuccess does submitData post the
 * request, and a parsed reply opens a success dialog.
 */
package com.soldador.main.studentapp.mine.second

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soldador.base.entity.GSFeedBack
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.base.utils.UploadUtil
import com.soldador.base.utils.UploadUtils.OnUploadListener
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.FeedBackImgAdapter
import com.permissionx.guolindev.PermissionX
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Response

@Route(path = "/app/NewFeedBackActivity")
class NewFeedBackActivity : BaseActivity(), View.OnClickListener {
    /**
     * Files from the last Album selection; their order matches the path entries in answerEntities,
     * which removeOrRefresh relies on when it deletes by the same position.
     */
    private var answerFiles: ArrayList<AlbumFile> = arrayListOf()
    /**
     * typeName of the chosen reason; together with non-empty text, it decides whether the submit
     * button is enabled.
     */
    private var reasonTv: String = ""
    /**
     * Title string returned with the reason; submitData prefixes it to the worksheet title.
     */
    private var reasonTitle: String = ""
    private var widget: Widget? = null
    private var answerAdapter: FeedBackImgAdapter? = null
    /**
     * Paths shown by the image grid, normally followed by a "camera" entry while fewer than five
     * images are chosen.
     */
    private var answerEntities: ArrayList<String>? = null
    private var reasonBean: GSFeedBack = GSFeedBack()

    /**
     * Assigned on a background thread in initOSS, so it stays null until that thread has run.
     */
    private var oss: OSS? = null
    private var credentialProvider: OSSCredentialProvider? = null
    private var conf: ClientConfiguration? = null
    private var mUploadUtil: UploadUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_new)

        // initView must run first because it builds the grid and its lists before any result
        // callback can touch them.
        initView()
        initOSS()
    }

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.tv_title_text).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE

        initAnswerRecyclerView()
        // initAnswerRecyclerView has just created the list, so the null branch does not run here;
        // the add entry then makes the initial list ["camera"].
        if (answerEntities == null) {
            answerEntities = ArrayList()
        }
        answerEntities!!.add("camera")

        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(this)
        findViewById<Button>(R.id.submit_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.reason_tv).setOnClickListener(this)
        findViewById<EditText>(R.id.feedback_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Surrounding whitespace is trimmed first, so text made only of spaces counts as 0
                // and keeps the button disabled.
                val content = s.toString().trim { it <= ' ' }
                findViewById<TextView>(R.id.tv_num).text = "${content.length}/500"
                findViewById<Button>(R.id.submit_btn).isEnabled = content.isNotEmpty() && reasonTv.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // If the inserted chunk holds any character outside letters, digits, CJK ideographs and
        // the listed punctuation, the whole chunk is replaced with an empty string and a toast is
        // shown. A pasted string with one disallowed symbol is therefore dropped entirely.
        var filter = InputFilter { source, _, _, _, _, _ ->
            var result: CharSequence = source
            var pattern =
                Pattern.compile(
                    "[^a-zA-Z0-9\\u4E00-\\u9FA5，。！、……《》（）【】：；“‘”’？￥" +
                            ",\\.\\?:;'\"\\(\\)_]"
                )
            var matcher = pattern.matcher(source)
            if (matcher.find()) {
                ToastUtil.show(this, "非常抱歉，暂时不支持表情输入。")
                result = ""
            }
            return@InputFilter result
        }
        //设置字符过滤
        findViewById<EditText>(R.id.feedback_edit).filters = arrayOf(filter, InputFilter.LengthFilter(500))

        // White-themed style for the Album picker, handed to it in jumpToCamera.
        widget = Widget.newLightBuilder(this)
            .statusBarColor(Color.WHITE)
            .toolBarColor(Color.WHITE)
            .navigationBarColor(Color.WHITE)
            .bucketItemCheckSelector(Color.WHITE, Color.WHITE)
            .mediaItemCheckSelector(Color.WHITE, Color.WHITE)
            .build()
    }

    private fun submitData() {

        val params = hashMapOf<String, Any>()

        params["Content"] = findViewById<EditText>(R.id.feedback_edit).text.toString()
        params["Creator"] = "feedback-server@example.com"
        params["CreatorName"] = "北校家长端"
        params["Origin"] = "gs_sugg"
        // Uses whatever reason was last returned; before any pick, this is the default GSFeedBack.
        params["WorksheetTypeId"] = reasonBean.id
        // For example, title "Course" and type "Refund" give "Course/Refund".
        params["Title"] = "$reasonTitle/${reasonBean.typeName}"

        val specialFields = arrayListOf<GSFeedBack>()
        // The phone, code and name fields are each added only when non-empty.
        if (!Variables.gsStudentInfo?.phone.isNullOrEmpty()) {
            specialFields.add(GSFeedBack().apply {
                name = "联系方式"
                type = "input"
                value = Variables.gsStudentInfo?.phone
            })
        }
        if (!Variables.gsStudentInfo?.code.isNullOrEmpty()) {
            specialFields.add(GSFeedBack().apply {
                name = "学生编号"
                type = "input"
                value = Variables.gsStudentInfo?.code
            })
        }
        if (!Variables.gsStudentInfo?.name.isNullOrEmpty()) {
            specialFields.add(GSFeedBack().apply {
                name = "学生姓名"
                type = "input"
                value = Variables.gsStudentInfo?.name
            })
        }
        // This source entry is always added, so the list always holds at least one item and the
        // size check below always passes.
        specialFields.add(GSFeedBack().apply {
            name = "反馈来源"
            type = "input"
            value = "家长端"
        })

        if (specialFields.size != 0) {
            params["SpecialFields"] = specialFields
        }

        // Elvis binds tighter than the comparison here, so a null list counts as size 0 and
        // ContentFiles is left out. The list is reset in startUpload, so it holds only what was
        // gathered for this submission.
        if (Variables.oss_imgs?.size ?: 0 > 0) {
            params["ContentFiles"] = Variables.oss_imgs
        }

        var url = Constants.GSHttpBase + "worksheet/api/Worksheet/Create"
        GSOkHttpUtil.requestPOST(true, url, params, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                // The callback hands the raw body string to dealData, which moves its UI work onto
                // the main thread through handler.
                dealData(response?.body!!.string())
            }

            override fun onFailed() {
                InMainUtil.showInMain("提交失败")
            }
        })
    }

    private fun dealData(httpData: String) {
        try {
            // Any non-null parse result counts as success; the payload itself is not inspected.
            val resultData = GSRemoteDataUtil.parse(httpData, Any::class.java)
            if (resultData != null) {
                // Posted to handler so that the dialog is built on the main thread rather than on
                // the network callback thread.
                handler?.post {

                    val zx = CustomDialogZX(
                        context, "提交成功！",
                        "感谢您的反馈，我们的专业服务人员\n会尽快联系您给予答复～",
                        "确定", "确定", true
                    )
                    zx.setOnBtnClickListener(
                        SubmitSuccessListener(zx)
                    )
                    zx.dialogShow()
                }
            }
        } catch (e: Exception) {
            // Parse errors are only printed, so the user then sees neither the success dialog nor
            // a failure toast.
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left -> {
                // The keyboard is hidden before closing, but only if some view holds focus,
                // because hiding needs that view's window token.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                }
                // The activity is closed through ActivityCollector rather than by calling finish
                // directly.
                ActivityCollector.getAppManager().finishActivity()
            }
            R.id.submit_btn -> {
                // Submitting always goes through the upload step; when there are no images,
                // startUpload calls submitData directly.
                startUpload()
            }
            R.id.reason_tv -> {
                chooseReason()
            }
        }
    }

    /**
     * 初始化附件列表RecyclerView
     */
    private fun initAnswerRecyclerView() {
        //预览文件列表
        answerEntities = ArrayList()
        // This same list object is mutated later and followed by notifyDataSetChanged to refresh
        // the grid.
        answerAdapter = FeedBackImgAdapter(answerEntities)
        initRecyclerView(findViewById<RecyclerView>(R.id.rv_answers_fb), answerAdapter!!)
        addAnswerItemClick()
        answerAdapter!!.setOnDelListener { position ->
            removeOrRefresh(position)
        }
    }

    /**
     * RecyclerView单条选项点击事件
     * 1.点击相机调用相机
     * 2.点击图片打开预览
     */
    private fun addAnswerItemClick() {
        // Each tap on a grid item is sent to onItemClick with its adapter position.
        answerAdapter!!.setOnItemClickListener { position ->
            onItemClick(position)
        }
    }

    private fun onItemClick(position: Int) {
        // Taps are debounced with the grid's view id as the key, and nothing happens without a
        // network.
        if (ClickUtils.isNotRepeatClick(R.id.rv_answers_fb)) {
            if (isNetwork()) {
                //图片
                if (answerEntities!![position] == "camera") {
                    // The "camera" entry opens the picker after a permission check, while any
                    // image entry opens a gallery preview of all chosen paths.
                    checkHasCameraPermission()
                } else {
                    Album.gallery(this@NewFeedBackActivity).checkedList(getPreviewImagePath()).start()
                }
            } else {
                ToastUtil.show(this@NewFeedBackActivity, getString(R.string.network_error_please_check))
            }
        }
    }

    /**
     * Returns a copy of the paths without the trailing add entry; for example, ["a","b","camera"]
     * gives ["a","b"], and five images with no add entry are all kept.
     */
    private fun getPreviewImagePath(): ArrayList<String> {
        val files = ArrayList<String>()
        if (answerEntities != null) {
            files.addAll(answerEntities!!)
        }
        if (answerEntities!![answerEntities!!.size - 1] == "camera") {
            files.removeAt(answerEntities!!.size - 1)
        }
        return files
    }

    /**
     * 检测拍照权限
     */
    private fun checkHasCameraPermission() {
        // Camera and storage permissions are requested together. An explanation is shown before
        // asking, and a settings prompt appears for permanently denied ones. The picker opens only
        // if all three are granted.
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "为了能够正常拍照和选择相册，需要申请访问相机和存储卡权限",
                    "同意",
                    "取消"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "你需要在“设置”中手动开启必要的权限",
                    "去开启",
                    "取消"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    jumpToCamera()
                } else {
                    com.solvadex.utils.ToastUtil.showToast("未开启相关权限")
                }
            }
    }


    private fun jumpToCamera() {
        // Multiple choice with the camera option, two columns and at most five picks; the current
        // selection is pre-checked so that earlier choices can be edited.
        Album.image(this) // Image selection.
            .multipleChoice()
            .camera(true)
            .checkedList(answerFiles)
            .columnCount(2)
            .selectCount(5)
            .widget(widget)
            .onResult { result ->
                loadAnswerImage(result)
            }
            .onCancel { result ->
                Log.i("BaseActivity", "--->>>$result")
            }
            .start()
    }


    /**
     * 添加选择完成的照片到预览
     */
    private fun loadAnswerImage(result: ArrayList<AlbumFile>) {
        // The new selection replaces the old one entirely, not appended to it.
        answerFiles = result
        answerEntities!!.clear()
        // The grid is refreshed here only when something was picked.
        if (result.size > 0) {
            for (i in result.indices) {
                Log.i("BaseActivity", "loadAnswerImage()--->>>" + result[i].toString() + "--" + result[i].path)
                answerEntities!!.add(result[i].path)
            }
            answerAdapter!!.notifyDataSetChanged()
        }
        //添加相机按钮
        if (result.size < 5) {
            answerEntities!!.add("camera")
        }

        //设置view是否显示
        if (answerEntities!!.size > 1) {
            showAnswerListLayout()
        } else {
            hideAnswerLayout()
        }
    }

    //显示学生文件列表布局
    private fun showAnswerListLayout() {
        showItemCamera(true)
    }

    //隐藏学生作答文件上传
    private fun hideAnswerLayout() {
        showItemCamera(false)
    }

    private fun showItemCamera(isShow: Boolean) {
        val rvAnswersFb = findViewById<RecyclerView>(R.id.rv_answers_fb)
        rvAnswersFb.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 删除文件并刷新界面
     */
    private fun removeOrRefresh(position: Int) {
        // Negative positions are ignored; the adapter position indexes both parallel lists.
        if (position >= 0) {
            val length = answerEntities!!.size
            answerEntities!!.removeAt(position)
            answerFiles.removeAt(position)
            // The path list is rebuilt from answerFiles with an add entry always appended;
            // deleting one of five images leaves four paths plus "camera".
            answerEntities!!.clear()
            for (i in answerFiles.indices) {
                answerEntities!!.add(answerFiles[i].path)
            }
            answerEntities!!.add("camera")
            answerAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request 111, the code used by chooseReason, are handled.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    111 -> {
                        if (null != data) {
                            val bundle = data.extras
                            if (bundle != null) {
                                // The reason arrives as a Serializable extra named "reasonBean",
                                // and its typeName becomes the displayed reason.
                                reasonBean = bundle.getSerializable("reasonBean") as GSFeedBack
                                reasonTitle = data.getStringExtra("title") ?: ""
                                reasonTv = reasonBean.typeName
                                findViewById<TextView>(R.id.reason_tv).text = reasonTv
                                // The button state is recomputed here because a text change did
                                // not happen; this check uses the text without trimming.
                                findViewById<Button>(R.id.submit_btn).isEnabled =
                                    findViewById<EditText>(R.id.feedback_edit).text.toString().isNotEmpty() && reasonTv.isNotEmpty()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(recyclerView: RecyclerView, quickAdapter: BaseQuickAdapter<*, *>) {
        // The column count and spacing come from the screen width, so one row fits as many items
        // as there is room for.
        val columnNumber = calculationItemCount()
        val gridLayoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(this, columnNumber)
        (gridLayoutManager as GridLayoutManager).isSmoothScrollbarEnabled = true
        recyclerView.layoutManager = gridLayoutManager
        val spacing = ScreenUtils.dip2px(this, 7f)
        recyclerView.addItemDecoration(GridSpacingDecoration(columnNumber, spacing))
        // Nested scrolling is turned off so that the grid scrolls along with the enclosing layout
        // instead of on its own.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        recyclerView.adapter = quickAdapter
    }


    /**
     * 计算集合显示的条目数
     */
    private fun calculationItemCount(): Int {
        // Integer division gives the column count; for example, an effective width of 1032 and an
        // item width of 240 give 4.
        var effectiveWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 16f)
        val widthPerUrl = ScreenUtils.dip2px(this, 80f)
        return effectiveWidth / widthPerUrl
    }

    private fun initOSS() {
        credentialProvider =
            FeedBackCredentialProvider()
        conf = ClientConfiguration()
        conf!!.connectionTimeout = 1000 * 15 // 连接超时，15秒
        conf!!.socketTimeout = 1000 * 15 // socket超时，15秒
        conf!!.maxConcurrentRequest = 5 // 最大并发请求数，5个
        conf!!.maxErrorRetry = 2 // 失败后最大重试次数，2次
        // The OSSClient is constructed on a new thread, and the result is written to the oss field
        // when that thread finishes.
        Thread(Runnable {
            oss = OSSClient(
                this@NewFeedBackActivity,
                "https://oss-cn-beijing.aliyuncs.com",
                credentialProvider,
                conf
            )
        }).start()

        //图片上传工具类
        mUploadUtil = UploadUtil()
        // The upload outcome decides the next step: success submits the form, and an interrupted
        // thread stops all uploads.
        mUploadUtil!!.setOnUploadListener(object : OnUploadListener {
            override fun onThreadProgressChange(position: Int, percent: Int) {}
            override fun onThreadFinish(position: Int) {}
            override fun onThreadInterrupted(position: Int) {
                stopUpload()
            }

            override fun onAllSuccess() {
                dismissProgressDialog()
                submitData()
            }

            override fun onAllFailed() {
                dismissProgressDialog()
                InMainUtil.showInMain("提交失败")
            }
        })
    }

    /**
     * 开始上传
     */
    private fun startUpload() {
        // Resets the shared uploaded-image list before each attempt so that submitData never sends
        // files from an earlier submission.
        Variables.oss_imgs = arrayListOf()
        var files = getPreviewImagePath()
        if (files.size > 0) {
            //正式上传
            showProgressDialog()
            // The progress dialog shown here is dismissed in both onAllSuccess and onAllFailed.
            mUploadUtil!!.submitAll(oss, files)
        } else {
            submitData()
        }
    }

    /**
     * 停止上传
     */
    private fun stopUpload() {
        // Called when any upload thread reports an interruption, so one broken upload stops the
        // whole batch.
        mUploadUtil!!.shutDownNow()
    }

    override fun pageName(): String {
        return "意见反馈"
    }

    private fun chooseReason() {
        // The current reason is passed as "checkName" so that the picker can mark it; request code
        // 111 ties the reply to onActivityResult.
        val intent = Intent(context, FeedBackReasonActivity::class.java)
        intent.putExtra("checkName", reasonTv)
        startActivityForResult(intent, 111)
    }
}
