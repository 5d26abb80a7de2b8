/*
 * Shows shipment tracking for one order. onCreate reads the order code, the class code and an
 * optional delivery id from the intent, and only when both codes are non-empty does it set up the
 * title bar and start the request. initData sends those values to the express-query endpoint
 * inside lifecycleScope. On success, fillView writes the carrier and tracking number, keeps the
 * number in deliveryId for the copy button, and binds the progress entries to the list. An empty
 * or null progress list shows a message and closes the screen instead.
 */
package com.soldador.main.studentapp.mine.order

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSDeliveryInfo
import com.soldador.base.entity.LessonEntity
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.InMainUtil
import com.soldador.main.R
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

/**
 * description：物流跟踪
 */
class DeliveryActivity : BaseActivity() {
    private var orderCode: String = ""
    private var classCode: String = ""
    /**
     * -1 means no delivery id was passed, and initData then leaves the id parameter out.
     */
    private var bookDeliverId: Int = -1
    /**
     * Only fillView sets this, so the copy button copies an empty string until a response has been
     * shown.
     */
    private var deliveryId = ""

    override fun pageName(): String {
        return "物流跟踪"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)
        orderCode = intent.getStringExtra(Constants.EXTR_ORDER_ID).orEmpty()
        classCode = intent.getStringExtra(Constants.EXTR_COURSE_ID).orEmpty()
        bookDeliverId = intent.getIntExtra(Constants.EXTR_DELIVER_ID, -1)
        // If either code is missing, the toast is shown and the activity stays open on the bare
        // layout: no clicks are bound and no request is sent.
        if (TextUtils.isEmpty(orderCode) || TextUtils.isEmpty(classCode)) {
            showToast("数据缺失请重试")
            return
        } else {
            initView()
            initData()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "物流跟踪"
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        bindViewClick()
    }

    private fun bindViewClick() {
        // The back arrow hides the keyboard first and then closes the page through the app
        // manager.
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            AppUtils.hideKeyBoard(this)
            ActivityCollector.getAppManager().finishActivity()
        }

        findViewById<StrokeTextView>(R.id.btn_copy).setOnClickListener {
            var cmb= getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("快递单号", deliveryId))
            showToast("复制成功")
        }
    }

    private fun fillView(bean: GSDeliveryInfo?) {
        // bean is nullable; with a null bean, String.format puts the text null into both labels.
        findViewById<StrokeTextView>(R.id.delivery_name_tv).text = String.format("快递公司：%s", bean?.com)
        findViewById<StrokeTextView>(R.id.delivery_id_tv).text = String.format("快递单号：%s", bean?.nu)
        // Turns a null or empty number into an empty string for the clipboard; the !! is reached
        // only when nu is non-empty, so it cannot throw here.
        deliveryId = if (bean?.nu.isNullOrEmpty()) {
            ""
        } else {
            bean?.nu!!
        }
        val progressList: List<LessonEntity>? = bean?.data
        // A null or empty list counts as a failed fetch: the message is posted through InMainUtil
        // and the page is closed.
        if (progressList != null && progressList.size > 0) {
            findViewById<ListView>(R.id.delivery_list).visibility = View.VISIBLE
            findViewById<ListView>(R.id.delivery_list).adapter = createAdapter(progressList)
        } else {
            InMainUtil.showInMain("数据获取失败请重试")
            ActivityCollector.getAppManager().finishActivity()
        }
    }

    /**
     * The row decoration depends on position: row 0 shows doing_ll in the first color, the last
     * row shows start_ll and middle rows show done_ll, both in the second color. For example,
     * three entries give doing_ll, done_ll, start_ll.
     */
    private fun createAdapter(progressList: List<LessonEntity>) = object : CommonAdapter<LessonEntity>(this@DeliveryActivity, R.layout.item_delivery_list, progressList) {
        override fun onUpdate(helper: BaseAdapterHelper, item: LessonEntity, position: Int) {
            helper.setText(R.id.time_tv, item.fTime)
            helper.setText(R.id.content_tv, item.context)

            // This is checked first because with one entry, position 0 is also the last position;
            // that row uses doing_start_ll instead of the row-0 layout.
            if (progressList.size == 1) {
                helper.getView<View>(R.id.doing_ll).visibility = View.GONE
                helper.getView<View>(R.id.done_ll).visibility = View.GONE
                helper.getView<View>(R.id.start_ll).visibility = View.GONE
                helper.getView<View>(R.id.doing_start_ll).visibility = View.VISIBLE
                helper.setTextColor(R.id.time_tv, Color.parseColor("#21CB65"))
                helper.setTextColor(R.id.content_tv, Color.parseColor("#21CB65"))
            } else if (position == 0) {
                helper.getView<View>(R.id.doing_ll).visibility = View.VISIBLE
                helper.getView<View>(R.id.done_ll).visibility = View.GONE
                helper.getView<View>(R.id.start_ll).visibility = View.GONE
                helper.getView<View>(R.id.doing_start_ll).visibility = View.GONE
                helper.setTextColor(R.id.time_tv, Color.parseColor("#21CB65"))
                helper.setTextColor(R.id.content_tv, Color.parseColor("#21CB65"))
            } else if (position == progressList.size - 1) {
                helper.getView<View>(R.id.doing_ll).visibility = View.GONE
                helper.getView<View>(R.id.done_ll).visibility = View.GONE
                helper.getView<View>(R.id.start_ll).visibility = View.VISIBLE
                helper.getView<View>(R.id.doing_start_ll).visibility = View.GONE
                helper.setTextColor(R.id.time_tv, Color.parseColor("#A1A1A1"))
                helper.setTextColor(R.id.content_tv, Color.parseColor("#A1A1A1"))
            } else {
                helper.getView<View>(R.id.doing_ll).visibility = View.GONE
                helper.getView<View>(R.id.done_ll).visibility = View.VISIBLE
                helper.getView<View>(R.id.start_ll).visibility = View.GONE
                helper.getView<View>(R.id.doing_start_ll).visibility = View.GONE
                helper.setTextColor(R.id.time_tv, Color.parseColor("#A1A1A1"))
                helper.setTextColor(R.id.content_tv, Color.parseColor("#A1A1A1"))
            }
        }

    }

    private fun initData() {
        showProgressDialog()
        val params = HashMap<String, String>()
        params["orderCode"] = orderCode
        params["classCode"] = classCode
        // The id is sent only when one was supplied, e.g. bookDeliverId 12 adds id = "12".
        if (bookDeliverId!=-1){
            params["id"] = bookDeliverId.toString()
        }

        lifecycleScope.launch {
            // The TypeToken keeps the full generic type BaseResponse<GSDeliveryInfo>, which would
            // otherwise be erased at runtime, so the response body can be parsed.
            val type = object : TypeToken<BaseResponse<GSDeliveryInfo>>() {}.type
            val result = GSOkHttpUtil.get<GSDeliveryInfo>("api/userDeliveryAddress/QueryExpress", params, type)
            // Both callbacks close the progress dialog; the error callback does nothing else, so
            // the page stays empty.
            execute(result, { data: GSDeliveryInfo ->
                dismissProgressDialog()
                fillView(data)
            }, { _: String ->
                dismissProgressDialog()
            })
        }
    }
}
