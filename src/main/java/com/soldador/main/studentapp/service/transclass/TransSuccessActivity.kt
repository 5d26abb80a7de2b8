/*
 * Shows the result screen after a class transfer. It reads an order id and an optional refund
 * amount from the launching intent, then uses the amount to choose both the page text and where
 * the left button leads. When the order id is present it also fetches teacher QR codes and shows
 * them in a dialog. Tapping a code opens a bottom sheet whose save action asks for permission,
 * downloads the image through Glide off the main thread and saves it to the gallery. getPageData
 * writes the order id into the shared Constants.qr_order_id, which initQRData then reads, so it
 * must run first.
 */
package com.soldador.main.studentapp.service.transclass

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soldador.base.entity.ClassQrCodeEntity
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.permission.PermissionScene
import com.soldador.base.permission.requestPermission
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.FileUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R
import com.soldador.main.studentapp.course.QrCodeDialog
import com.soldador.main.studentapp.main.MainActivity
import com.soldador.main.studentapp.mine.order.NewNormalOrderDetailActivity
import com.soldador.main.util.Utils
import com.solvadex.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response
import java.io.File
import java.io.IOException
import kotlin.math.abs

/**
 * 转班成功页面
 */
@Route(path = "/main/transClassSuccess")
class TransSuccessActivity : BaseActivity() {
    /**
     * Transfer order id from the intent, empty when missing; it is shown in the header and passed
     * on to the order detail page.
     */
    private var orderId: String = ""
    /**
     * Refund amount as raw text; empty means no refund, and that choice drives both initView and
     * the left button.
     */
    private var price: String = ""
    /**
     * QR entry last tapped in the dialog; the save flow reads its qrUrl after permission is
     * granted.
     */
    private var classQrCodeEntity: ClassQrCodeEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trans_success)
        bindViewClick()
        // With no order id only a toast is shown and the analytics event and QR fetch are skipped,
        // but initView still runs, so the header shows an empty id.
        if (getPageData()) {
            Utils.sendBP("转班成功", null)
            initQRData()
        }
        initView()
    }

    private fun getPageData(): Boolean {
        orderId = intent.getStringExtra(Constants.EXTR_ORDER_ID) ?: ""
        // Sets the shared static order id that initQRData checks, so from onCreate the lookup by
        // order id is the branch taken.
        Constants.qr_order_id = orderId
        //退款金额
        price = intent.getStringExtra(Constants.EXTR_PRICE) ?: ""
        if (TextUtils.isEmpty(orderId)) {
            InMainUtil.showInMain("数据缺失请重试")
            return false
        }
        return true
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.order_id_tv).text = "转班业务号：$orderId"
        if (TextUtils.isEmpty(price)) {
            findViewById<TextView>(R.id.order_des_tv).visibility = View.GONE
            findViewById<TextView>(R.id.btn_left).text = "查看转班记录"
        } else {
            findViewById<TextView>(R.id.order_des_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_left).text = "查看退款进展"
            // Text that does not parse leaves the amount at 0, for example "abc" gives 0.
            var moneys = 0f
            try {
                moneys = price.toFloat()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // abs makes a negative amount read as a refund of the same size, so "-12.5" and "12.5"
            // both format 12.5.
            findViewById<TextView>(R.id.order_des_tv).text = "因原班可转出课时费用多于转入班应缴费用，将会退款" + (AmountUtils.convert(abs(moneys))) + "元至您购买课程时的支付账户中，请注意查收。"
        }
    }

    private fun bindViewClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? -> go2main() }
        findViewById<TextView>(R.id.btn_left).setOnClickListener { v: View? ->
            val intent = Intent()
            // Without a refund the button opens the transfer list with count 1; with one it opens
            // the order detail, flagged to return to the main screen.
            if (TextUtils.isEmpty(price)) {
                intent.setClass(context, TransClassListActivity::class.java)
                intent.putExtra(Constants.EXTR_ORDER_ITEM_COUNT, 1)
                startActivity(intent)
            } else {
                intent.setClass(context, NewNormalOrderDetailActivity::class.java)
                intent.putExtra(Constants.EXTR_ORDER_ID, orderId)
                intent.putExtra("orderT", "1")
                intent.putExtra(Constants.GOTO_MAIN, true)
                startActivity(intent)
            }
        }
        // The right button always opens the transfer list, with count 0.
        findViewById<TextView>(R.id.btn_right).setOnClickListener { v: View? ->
            val intent = Intent(this, TransClassListActivity::class.java)
            intent.putExtra(Constants.EXTR_ORDER_ITEM_COUNT, 0)
            startActivity(intent)
        }
    }

    override fun pageName(): String {
        return "转班成功"
    }

    /**
     * The hardware back key is consumed and sent to go2main, so this page never simply pops back
     * to the previous screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                go2main()
                return true
            }
            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }

    fun go2main() {
        val intent = Intent()
        intent.setClass(context, MainActivity::class.java)
        // Opens MainActivity with the "index" extra set to "1", then closes this page.
        intent.putExtra("index", "1")
        startActivity(intent)
        finish()
    }

    private fun showSaveDialog() {
        val dialog = BottomSheetDialog(this)
        val view = View.inflate(this, R.layout.dialog_save_image_layout, null)
        view.findViewById<View>(R.id.stv_saveImage).setOnClickListener { v: View? ->
            dialog.dismiss()
            requestSaveImagePermission() // 请求权限
        }
        view.findViewById<View>(R.id.stv_cancel).setOnClickListener { v: View? -> dialog.dismiss() }
        dialog.setContentView(view)
        // design_bottom_sheet is the Material container view; it is made transparent so the
        // inflated layout shows its own background.
        val parent = dialog.delegate.findViewById<View>(R.id.design_bottom_sheet) as View
        parent.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        val window = dialog.window
        window!!.setWindowAnimations(R.style.NullAnimationDialog)
        dialog.show()
    }

    /**
     * 请求保存图片的权限
     */
    private fun requestSaveImagePermission() {
        // The save runs only when permission is granted and a tapped entry with a non-null qrUrl
        // exists; a denial only shows a toast.
        requestPermission(this, PermissionScene.SAVE_IMAGE, {
            classQrCodeEntity?.qrUrl?.let {
                saveImage(it)
            }
        }) { _, _ ->
            ToastUtil.showToast("未开启保存图片所需权限")
        }
    }

    // 保存二维码
    private fun saveImage(qrcode: String) {
        showProgressDialog()
        lifecycleScope.launch {
            var file: File? = null
            withContext(Dispatchers.IO) {
                // Glide's submit().get() blocks until the file is ready, so it runs on the IO
                // dispatcher; any failure yields null, which is reported as a failed save.
                file = try {
                    Glide.with(this@TransSuccessActivity)
                        .asFile().load(qrcode).submit().get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            withContext(Dispatchers.Main) {
                saveImageToLocal(file)
                dismissProgressDialog()
            }
        }
    }

    fun saveImageToLocal(file: File?) {
        // A null or missing file counts as failure; either way the progress dialog is dismissed
        // before the toast.
        if (file != null && file!!.exists()) {
            FileUtils.saveImageToGallery(this, file)
            dismissProgressDialog()
            showToast("保存成功")
        } else {
            dismissProgressDialog()
            showToast("保存失败")
        }
    }

    /**
     * 获取老师二维码数据
     */
    fun initQRData() {
        // Nothing is fetched when there are neither class codes nor an order id.
        if ((Constants.qr_class_list == null || Constants.qr_class_list!!.size == 0) && TextUtils.isEmpty(Constants.qr_order_id)) {
            return
        }
        // With no order id the class code list is POSTed; otherwise the order id is sent in a GET.
        // Network failures are ignored silently.
        if (TextUtils.isEmpty(Constants.qr_order_id)) {
            val pms: MutableMap<String, Any?> = HashMap()
            pms["ClassCodes"] = Constants.qr_class_list
            GSOkHttpUtil.requestPOST(Constants.GSHttpBase + "useractivity/api/ClassQR/GetClassTeacherQRs", pms, object : GSOkHttpUtil.GSCallback {
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // The body is read in the HTTP callback, so dealQRCode parses off the UI
                    // thread and posts only the UI work to handler.
                    val responseInfo = response!!.body!!.string()
                    dealQRCode(responseInfo)
                }

                override fun onFailed() {}
            })
        } else {
            val pms: MutableMap<String, Any?> = HashMap()
            pms["orderId"] = Constants.qr_order_id
            GSOkHttpUtil.requestGET(Constants.GSHttpBase + "useractivity/api/ClassQR/GetClassTeacherQRsByOrderId", pms, object : GSOkHttpUtil.GSCallback {
                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    val responseInfo = response!!.body!!.string()
                    dealQRCode(responseInfo)
                }

                override fun onFailed() {}
            })
        }
    }

    private fun dealQRCode(httpData: String) {
        try {
            val qrCodeEntity = GSRemoteDataUtil.praseDataListNoToast<ClassQrCodeEntity>(handler, context, httpData, ClassQrCodeEntity::class.java)
            handler.post {
                // The dialog is built only for resultType "0" with a non-empty list whose first
                // item is non-null.
                if (qrCodeEntity != null && "0" == qrCodeEntity.resultType && qrCodeEntity.listData != null && qrCodeEntity.listData.size > 0 && qrCodeEntity.listData[0] != null) {
                    val qrCodeDialog = QrCodeDialog(this, qrCodeEntity.listData)
                    // The dialog is skipped while the activity is finishing, but its tap listener
                    // is still attached.
                    if (!isFinishing) {
                        qrCodeDialog.dialogShow()
                    }
                    qrCodeDialog.setClickListener { entity: ClassQrCodeEntity? ->
                        classQrCodeEntity = entity
                        showSaveDialog()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
