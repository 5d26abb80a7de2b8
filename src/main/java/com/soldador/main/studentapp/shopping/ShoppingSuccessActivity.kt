/*
 * Shows the post-payment screen: it sends page analytics, wires the banner and navigation buttons,
 * and fetches the class teacher QR codes for the paid order each time the screen resumes. The
 * global Constants values for order id, class codes and referral data decide both the analytics
 * payloads and which QR request is sent. When the user picks an entry in QrCodeDialog, it is
 * stored in classQrCodeEntity, and showSaveDialog and the permission callback read it from there.
 * Saving runs from a bottom sheet, through a permission request, to a Glide download on the IO
 * dispatcher, and then to a gallery save on the main thread.
 */
package com.soldador.main.studentapp.shopping

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.soldador.base.BXConfig
import com.soldador.base.entity.ClassQrCodeEntity
import com.soldador.base.entity.GSHomeADV
import com.soldador.base.global.Constants
import com.soldador.base.global.requestSuccess
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.permission.PermissionRequestExtensions
import com.soldador.base.permission.PermissionScene
import com.soldador.base.ui.widget.RoundImageView
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.FileUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.web.core.NativeManager
import com.soldador.main.R
import com.soldador.main.studentapp.course.QrCodeDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvadex.utils.ToastUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShoppingSuccessActivity : BaseActivity() {
    /**
     * Set only by the QR dialog's click listener just before showSaveDialog runs, so the !! there
     * is reached only after a pick.
     */
    private var classQrCodeEntity: ClassQrCodeEntity? = null
    /**
     * Filled from the cached "homeBanner" JSON; only index 0 is displayed and opened on click.
     */
    private val dataList: MutableList<GSHomeADV> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success3)
        initView()
        collectPage()
    }

    /**
     * Sends two page events with one map: pay_confirm, with pp1 added only when a referral place
     * is set, and then order_success, whose pp1 holds the order id.
     */
    private fun collectPage() {
        val map: HashMap<String, String> = HashMap()
        map["pad"] = "pay_confirm"
        map["aad"] = "GSJYJZD_59"
        if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
            val p1: MutableMap<String, String> = HashMap()
            p1["refer"] = Constants.bp_ac_place
            p1["act_id"] = Constants.bp_ac_id
            map["pp1"] = JSON.toJSONString(p1)
        }
        BIServiceImpl.getInstance().collectPage(map)
        map.clear()
        map["pad"] = "order_success"
        map["aad"] = "GSJYJZD_154"
        val pp1: MutableMap<String, String> = HashMap()
        pp1["order_id"] = Constants.qr_order_id
        map["pp1"] = JSON.toJSONString(pp1)
        BIServiceImpl.getInstance().collectPage(map)
    }

    override fun pageName(): String {
        return "支付成功"
    }

    override fun initView() {
        initTitle()
        initAdvertise()
        bindViewClick()
        // These run after initAdvertise, so the BXConfig promotion flag has the last word on
        // banner visibility, whatever the cached data was.
        findViewById<View>(R.id.ll_middle_wx)?.visibility = if (BXConfig.PAY_SUCCESS_WECHAT_OFFICIAL_ACCOUNT) View.VISIBLE else View.GONE
        findViewById<View>(R.id.banner_ad)?.visibility = if (BXConfig.PAY_SUCCESS_INVITATION_PROMOTION) View.VISIBLE else View.GONE
    }

    private fun initTitle() {
        (findViewById<View>(R.id.tv_title_text) as TextView).text = "付款成功"
    }

    /**
     * An empty cached string hides the banner. A non-empty one shows it, but if it parses to an
     * empty array no image is loaded.
     */
    private fun initAdvertise() {
        val homeBanner: String? = userInfo.getString("homeBanner", "")
        if (!TextUtils.isEmpty(homeBanner)) {
            findViewById<View>(R.id.banner_ad).visibility = View.VISIBLE
            dataList.addAll((JSON.parseArray(homeBanner, GSHomeADV::class.java)))
            if (dataList.size > 0) Glide.with(context).load(dataList[0].picUrl).into(findViewById<View>(R.id.banner_ad) as RoundImageView)
        } else {
            findViewById<View>(R.id.banner_ad).visibility = View.GONE
        }
    }

    private fun bindViewClick() {
        // finish() takes this screen off the back stack after routing to the course sheet.
        findViewById<View>(R.id.iv_title_left).setOnClickListener {
            ARouter.getInstance().build("/main/chooseCourseSheet").navigation()
            finish()
        }
        findViewById<View>(R.id.btn_see_class).setOnClickListener {
            // Opens the order list with EXTR_ORDER_ITEM_COUNT set to 2; btn_continue below, unlike
            // these two, leaves this screen open.
            ARouter.getInstance().build("/main/orderList").withInt(Constants.EXTR_ORDER_ITEM_COUNT, 2).navigation()
            finish()
        }
        findViewById<View>(R.id.btn_continue).setOnClickListener { ARouter.getInstance().build("/main/main").navigation() }
        findViewById<View>(R.id.tv3).setOnClickListener {
            // Copies "北京" plus the app name, used as both label and text, before AppUtils.jump2WX
            // opens WeChat.
            val cmb = (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
            cmb.setPrimaryClip(ClipData.newPlainText("北京" + BXConfig.APP_NAME, "北京" + BXConfig.APP_NAME))
            AppUtils.jump2WX(context)
        }
        findViewById<View>(R.id.banner_ad).setOnClickListener {
            if (dataList.size > 0) {
                val gsHomeADV = dataList[0]
                val url = gsHomeADV.linkUrl
                val eventName = "头部banner落地页"
                val typeName = "banner1"
                if (!TextUtils.isEmpty(url)) {
                    // When NativeManager.isJump2Web returns false, the click stops here and GSWeb
                    // is not opened.
                    if (!NativeManager.isJump2Web(url, context, eventName, typeName)) {
                        return@setOnClickListener
                    }
                    val router = ARouter.getInstance().build("/base/GSWeb")
                            .withString("url", url)
                    // Optional extras: the call number when calling is enabled, and type "2" with
                    // shareCfg under key "3" when the entry is sharable.
                    if (gsHomeADV.enableCall) {
                        router.withString(Constants.WEB_CALL_NUMBER, gsHomeADV.calledNumber)
                    }
                    if (gsHomeADV.isSharable) {
                        router.withString("type", "2").withSerializable("3", gsHomeADV.shareCfg)
                    }
                    router.navigation()
                    // The globals are set after navigation, and the share type is derived from the
                    // type, e.g. "banner1" becomes "banner1_share".
                    Constants.EVENT_NAME = eventName
                    Constants.TYPE_NAME = typeName
                    Constants.SHARE_TYPE_VALUE = typeName + "_share"
                }
            }
        }
    }

    /**
     * Logs click GSJYJZD_155 with the chosen entry's qrType as refer, then offers Save or Cancel
     * in a bottom sheet.
     */
    private fun showSaveDialog() {
        val map: HashMap<String, String> = HashMap()
        map["pad"] = "order_success"
        map["aad"] = "GSJYJZD_155"
        val pp1: MutableMap<String, String> = HashMap()
        val refer: String = classQrCodeEntity!!.qrType
        pp1["refer"] = refer
        pp1["order_id"] = Constants.qr_order_id
        map["pp1"] = JSON.toJSONString(pp1)
        BIServiceImpl.getInstance().collectClick(map)
        val dialog = BottomSheetDialog(this@ShoppingSuccessActivity)
        val view = View.inflate(this@ShoppingSuccessActivity, R.layout.dialog_save_image_layout, null)
        view.findViewById<View>(R.id.stv_saveImage).setOnClickListener {
            dialog.dismiss()
            requestSaveImagePermission()
        }
        view.findViewById<View>(R.id.stv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        // The dialog's design_bottom_sheet container is made transparent so only the inflated
        // layout's background shows.
        val parent = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet) as View
        parent.setBackgroundColor(ContextCompat.getColor(this@ShoppingSuccessActivity, android.R.color.transparent))
        dialog.window!!.setWindowAnimations(R.style.NullAnimationDialog)
        dialog.show()
    }

    /**
     * On grant, a save starts only if the chosen entry has a qrUrl; on denial, a toast is shown
     * instead.
     */
    private fun requestSaveImagePermission() {
        PermissionRequestExtensions.requestPermission(
            this,
            PermissionScene.SAVE_IMAGE,
            {
                classQrCodeEntity?.qrUrl?.let { qrCodeUrl ->
                    saveImage(qrCodeUrl)
                }
            },
            { _, _ ->
                ToastUtil.showToast("未开启保存图片所需权限")
            }
        )
    }

    private fun saveImage(qrcode: String) {
        showProgressDialog()
        // Glide's submit().get() blocks, so it runs on Dispatchers.IO. Any exception yields null,
        // which saveImageToLocal reports as a failure. lifecycleScope ties the job to this
        // activity's lifecycle.
        lifecycleScope.launch {
            val imageFile: File? = withContext(Dispatchers.IO) {
                try {
                    Glide.with(this@ShoppingSuccessActivity)
                        .asFile()
                        .load(qrcode)
                        .submit()
                        .get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Both calls touch UI, so they run on Main; the progress dialog is dismissed both
            // inside saveImageToLocal and here.
            withContext(Dispatchers.Main) {
                saveImageToLocal(imageFile)
                dismissProgressDialog()
            }
        }
    }

    /**
     * A null file, or one that no longer exists, gets the failure toast and nothing is written to
     * the gallery.
     */
    internal fun saveImageToLocal(imageFile: File?) {
        if (imageFile != null && imageFile.exists()) {
            FileUtils.saveImageToGallery(this, imageFile)
            dismissProgressDialog()
            showToast("保存成功")
        } else {
            dismissProgressDialog()
            showToast("保存失败")
        }
    }

    /**
     * Runs on every resume, so returning to this screen repeats the request and may show the QR
     * dialog again.
     */
    override fun onResume() {
        super.onResume()
        initQRData()
    }

    // Loads the class teacher QR codes by order id, or by class codes when there is no order id
    private fun initQRData() {
        // Stops only when there are no class codes and no order id at all.
        if (Constants.qr_class_list == null || Constants.qr_class_list.size == 0) {
            if (TextUtils.isEmpty(Constants.qr_order_id)) {
                return
            }
        }
        // A non-empty order id wins: it is sent by GET, and the class code list is POSTed only
        // when no order id is set.
        if (TextUtils.isEmpty(Constants.qr_order_id)) {
            val map: MutableMap<String, Any> = HashMap()
            map["ClassCodes"] = Constants.qr_class_list
            GSOkHttpUtil.requestPOST(Constants.GSHttpBase + "useractivity/api/ClassQR/GetClassTeacherQRs", map, requestSuccess { dealQRCode(it) })
        } else {
            val map: MutableMap<String, Any> = HashMap()
            map["orderId"] = Constants.qr_order_id
            GSOkHttpUtil.requestGET("${Constants.GSHttpBase}useractivity/api/ClassQR/GetClassTeacherQRsByOrderId", map, requestSuccess { dealQRCode(it) })
        }
    }

    /**
     * Parses on the calling thread, then posts the UI work to handler. The dialog appears only
     * when resultType is "0" and the first entry is non-null, and it is skipped if the activity is
     * finishing.
     */
    private fun dealQRCode(httpData: String) {
        try {
            val resultDataList = GSRemoteDataUtil.praseDataListNoToast(handler, context, httpData, ClassQrCodeEntity::class.java)
            handler.post {
                if (resultDataList == null || "0" != resultDataList.resultType) {
                    return@post
                }
                val listData = resultDataList.listData
                if (listData != null && listData.size > 0 && listData[0] != null) {
                    val qrCodeDialog = QrCodeDialog(this@ShoppingSuccessActivity, listData)
                    if (!isFinishing) {
                        qrCodeDialog.dialogShow()
                    }
                    // The listener is attached after dialogShow, and each pick replaces
                    // classQrCodeEntity before opening the save sheet.
                    qrCodeDialog.setClickListener { entity ->
                        classQrCodeEntity = entity
                        showSaveDialog()
                    }
                }
            }
        } catch (e: Exception) {
            // A parse or dialog exception is only printed, so the screen stays without a QR
            // dialog.
            e.printStackTrace()
        }
    }
}
