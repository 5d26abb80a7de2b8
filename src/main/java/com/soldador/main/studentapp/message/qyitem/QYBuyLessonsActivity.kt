/*
 * Shows the student's purchased classes in a list, lets the user tick up to three, and sends each
 * ticked class as a product card through the customer-service SDK's MessageService before closing.
 * onCreate sets the layout, wires the title and buttons, attaches the adapter, then requests the
 * roster. A successful response replaces webList and refills the adapter through
 * dealLearningSubject, and a failure shows the no-data view instead. The row checkbox listener
 * keeps chooseNum and each item's isChecked in step, and send() later relies on isChecked when it
 * scans webList.
 */
package com.soldador.main.studentapp.message.qyitem

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSLessonsRecord
import com.soldador.base.entity.GSLessonsRecordItem
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import com.soldador.main.studentapp.course.CourseDetailActivity
import com.soldador.main.util.Utils
import com.google.gson.reflect.TypeToken
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.msg.MessageService
import kotlinx.coroutines.launch

@Route(path = "/main/qyBuyLessons")
class QYBuyLessonsActivity : BaseActivity() {
    /**
     * dealLearningSubject assigns a new list here and then refills the adapter with clear and
     * addAll; send() scans this field, not the adapter, for ticked items.
     */
    var webList = ArrayList<GSLessonsRecordItem>()
    /**
     * Built lazily, so the first access in initView creates it once the activity's context is
     * available.
     */
    val adapter: CommonAdapter<GSLessonsRecordItem> by lazy {
        createAdapter()
    }
    /**
     * Number of ticked rows, kept between 0 and 3 by the checkbox listener; it gates the send
     * button and feeds the "已选" counter.
     */
    var chooseNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qybuy_lessons)
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        initTitle()
        viewClick()
        findViewById<ListView>(R.id.lv_concern).adapter = adapter
    }

    private fun initTitle() {
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_text).text = "我的课程"
    }

    private fun viewClick() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }

        // Sending is refused while nothing is ticked, so send() is only reached with at least one
        // checked item.
        findViewById<Button>(R.id.btn_delete).setOnClickListener {
            if (chooseNum < 1) {
                showToast("请先选择发送的课程")
            } else {
                send()
            }
        }
    }

    private fun createAdapter(): CommonAdapter<GSLessonsRecordItem> = object :
        CommonAdapter<GSLessonsRecordItem>(
            context,
            com.soldador.main.R.layout.item_service_learning_qy,
            webList
        ) {
        override fun onUpdate(
            helper: BaseAdapterHelper,
            item: GSLessonsRecordItem,
            position: Int
        ) {
            // The listener is set again on every bind because rows are reused, which makes each
            // click act on the item currently shown in that row.
            val cb: CheckBox = helper.getView(R.id.cb_follow) as CheckBox
            cb.setOnClickListener {
                // The click has already toggled the box, so a checked box with three already
                // chosen is a fourth pick; it is unticked and chooseNum stays unchanged.
                if (chooseNum >= 3 && cb.isChecked) {
                    cb.isChecked = false
                    ToastUtil.show(this@QYBuyLessonsActivity.context, "每次最多可发送三个课程")
                    return@setOnClickListener
                }
                item.isChecked = cb.isChecked
                if (cb.isChecked) {
                    chooseNum++
                } else {
                    chooseNum--
                }
                // For example, a second tick shows "已选：2/3", and the button background is enabled
                // only while chooseNum > 0.
                findViewById<TextView>(R.id.tv_choose).text = "已选：${chooseNum}/3"
                findViewById<Button>(R.id.btn_delete_bg).isEnabled = chooseNum > 0
            }
            // Restoring the stored state after attaching the listener does not count as a click,
            // so chooseNum is not changed by rebinding.
            cb.isChecked = item.isChecked
            Utils.setClassTag(
                helper.getView(R.id.tv_name) as TagTextView,
                item.semester,
                item.wayOfTeaching,
                item.className
            )
            helper.setText(R.id.tv_time, item.classTime)
            helper.setText(
                R.id.tv_address,
                ClassNatureUtil.changeAddress(item.areaName)
            )
            helper.setText(R.id.tv_class_code, "编号：${item.classCode}")
            val status: TextView = helper.getView(R.id.tv_class_remain) as TextView
            // Status "0" shows only the total lesson count in green; every other status shows
            // progress.
            if ("0" == item.status) {
                status.text = "未开课    共${item.lesson}次"
                status.setTextColor(Color.parseColor("#6ABD79"))
            } else {
                status.setTextColor(Color.parseColor("#FF999999"))
                val str =
                    SpannableString("已讲到${item.hasBeginLesson}/${item.lesson}次课")
                // With hasBeginLesson "5" and lesson "12", the text "已讲到5/12次课" has length 9, so
                // the span runs from 3 to 9-2-2=5 and covers "5/", enlarged to 17sp here and
                // coloured green below.
                str.setSpan(
                    AbsoluteSizeSpan(17, true),
                    3,
                    str.length - 2 - item.lesson.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                str.setSpan(
                    ForegroundColorSpan(Color.parseColor("#6ABD79")),
                    3,
                    str.length - 2 - item.lesson.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                status.text = str
            }
            // A row tap logs an analytics event with its source, then opens CourseDetailActivity
            // for this item's card code with page type "a".
            helper.setOnClickListener(R.id.constrain_con) {
                val map = HashMap<String, String>()
                map["way"] = "七鱼客服页"
                Utils.sendBP("进入已购买课程详情", map)
                val launcher = Intent()
                launcher.setClass(this@QYBuyLessonsActivity.context, CourseDetailActivity::class.java)
                launcher.putExtra(Constants.EXTR_CARD_ID, item.cardCode)
                launcher.putExtra(Constants.EXTR_PAGE_TYPE, "a")
                startActivity(launcher)
            }
        }
    }

    private fun initData() {
        requestLearningSubject()
    }

    private fun requestLearningSubject() {
        val params: HashMap<String, String?> = HashMap()
        val student = Variables.getGsStudentInfo()
        // studentCode is null when no student info is stored.
        params["studentCode"] = student?.code
        params["status"] = "5"

        // The coroutine is bound to the activity lifecycle; the parsed body goes to
        // dealLearningSubject, and the error lambda calls serverError.
        lifecycleScope.launch {
            execute(
                GSOkHttpUtil.get(
                    "api/V1/Roster/QueryRoster",
                    params,
                    object : TypeToken<BaseResponse<GSLessonsRecord?>?>() {}.type
                ),
                ::dealLearningSubject
            ) { serverError() }
        }
    }

    /**
     * Passes the current adapter.count, so rows that are already loaded decide how the no-data
     * view behaves after an error.
     */
    private fun serverError() {
        EmptyViewUtils.dealNoDataNet(
            context,
            findViewById<ConstraintLayout>(R.id.con_no_data),
            adapter.count,
            null
        )
    }

    private fun dealLearningSubject(httpData: GSLessonsRecord?) {
        // A null response or null items list is treated as an empty list.
        webList = httpData?.items ?: ArrayList()
        adapter.clear()
        // The bottom bar with the send button is hidden when there are no classes.
        findViewById<FrameLayout>(R.id.fl_bottom).visibility = if (webList.size < 1) View.GONE else View.VISIBLE
        adapter.addAll(webList)
        EmptyViewUtils.dealNoDataNet(
            context,
            findViewById<ConstraintLayout>(R.id.con_no_data),
            adapter.count,
            null
        )
    }

    /**
     * Walks webList in order and sends one product message per checked item, then closes the page.
     */
    fun send() {
        for (i in webList.indices) {
            if (webList[i].isChecked) {
                val builder: ProductDetail.Builder = ProductDetail.Builder()

                //商品链接
                val item = webList[i]
                // URL and picture are set only when share info exists; the title, description and
                // note are always set.
                if (item.shareInfo != null) {
                    builder.setUrl(item.shareInfo!!.url)

                    //商品图片
                    builder.setPicture(item.shareInfo!!.icon)
                }
                builder.setTitle(item.className)
                builder.setDesc(item.classTime)
                builder.setNote(ClassNatureUtil.changeAddress(item.areaName))
                builder.setShow(1)
                val status = item.status

                //状态。0 未上课，1 已上课，2 已结课，4 已退班
                builder.setNote(
                    if ("0" == status) "未开课"
                    else if ("1" == status) "已上" + item.hasBeginLesson + " / " + item.lesson + "次课"
                    else if ("2" == status) "已结课"
                    else if ("3" == status) "已讲" + item.hasBeginLesson + " / " + item.lesson + "次课 - 已转班"
                    else if ("4" == status) "已退班" else if ("6" == status) "春上已结"
                    else if (item.hasBeginLesson == item.lesson) "已上" + item.hasBeginLesson + " / " + item.lesson + "次课"
                    else ""
                )
                builder.setShow(1)
                MessageService.sendProductMessage(
                    builder.build()
                )
            }
        }
        // Closes after the loop, so the user returns to the chat once all messages have been
        // handed to MessageService.
        finish()
    }

    override fun pageName(): String = "我的课程"
}
