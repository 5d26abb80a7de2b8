/*
 * Lists the student's followed courses, lets the user tick up to three, and sends each ticked
 * course as a product message through the Qiyu MessageService before closing. The list is fetched
 * again in every onResume. dealFollowedClassListData then replaces webList, resets the selection
 * count and refreshes the adapter and the empty view. chooseNum and each course's isChecked flag
 * are shared state: the row checkbox listener updates both, the bottom bar shows the count, and
 * send reads the flags back from webList.
 */
package com.soldador.main.studentapp.message.qyitem

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSMyFollowCourse
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.TeacherGVAdapter
import com.soldador.main.util.Utils
import com.google.gson.reflect.TypeToken
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.msg.MessageService
import kotlinx.coroutines.launch

/**
 * 类说明：七鱼 -- 我的关注
 */
@Route(path = "/main/qyFollowLessons")
class QYFollowLessonsActivity : BaseActivity() {

    /**
     * Number of ticked courses. The checkbox listener keeps it between 0 and 3, and every reload
     * resets it to 0.
     */
    var chooseNum = 0
    /**
     * Latest list from the server. Each reload assigns a new list instead of changing this one,
     * and send scans it for ticked courses.
     */
    var webList: ArrayList<GSMyFollowCourse> = arrayListOf()
    /**
     * Built lazily on first use in initView, so the activity context is ready when the adapter is
     * created.
     */
    val adapter: CommonAdapter<GSMyFollowCourse> by lazy { createAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qyfollow_lessons)
        initView()
    }

    /**
     * Called from onCreate after setContentView, because every findViewById here needs the
     * inflated layout.
     */
    override fun initView() {
        super.initView()
        viewClick()
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_text).text = "我的关注"
        findViewById<ListView>(R.id.lv_concern).adapter = adapter
    }

    private fun viewClick() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        // Sending needs at least one ticked course. Otherwise the button only shows a toast.
        findViewById<Button>(R.id.btn_delete).setOnClickListener {
            if (chooseNum < 1) {
                showToast("请先选择发送的课程")
            } else {
                send()
            }
        }
    }

    private fun createAdapter(): CommonAdapter<GSMyFollowCourse> {
        return object : CommonAdapter<GSMyFollowCourse>(context, R.layout.item_course_follow_qy, webList) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSMyFollowCourse, position: Int) {
                val cb_follow = helper.getView(R.id.cb_follow) as CheckBox
                // The click has already toggled the box when this runs, so isChecked holds the new
                // state. Example: with chooseNum at 3, ticking a fourth course unticks it again,
                // shows a toast and leaves the count at 3. Unticking a course lowers the count to
                // 2.
                cb_follow.setOnClickListener(fun(v: View) {
                    if (chooseNum >= 3 && cb_follow.isChecked) {
                        cb_follow.isChecked = false
                        ToastUtil.show(this@QYFollowLessonsActivity.context, "每次最多可发送三个课程")
                        return
                    }
                    item.isChecked = cb_follow.isChecked
                    if (cb_follow.isChecked) {
                        chooseNum++
                    } else {
                        chooseNum--
                    }
                    findViewById<TextView>(R.id.tv_choose).text = "已选：$chooseNum/3"
                    findViewById<Button>(R.id.btn_delete_bg).isEnabled = chooseNum > 0
                })
                // Row views are reused, so the tick is restored from the item. Setting isChecked
                // in code does not fire the click listener, so the count does not change.
                cb_follow.isChecked = item.isChecked
                Utils.setClassTag(helper.getView(R.id.tv_name) as TagTextView?, item.semester, item.wayOfTeaching, item.name)
                ClassNatureUtil.setClassStatus(helper.getView(R.id.tv_tag) as TextView?, item.classStatus)
                helper.setText(R.id.tv_class_time, item.classTime)
                helper.setText(R.id.tv_location, ClassNatureUtil.changeAddress(item.areaName))
                val tv_price_dis = helper.getView(R.id.tv_price_dis) as TextView?
                tv_price_dis!!.text = "¥" + AmountUtils.convert(item.originalPrice)
                tv_price_dis.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                // The struck-through original price shows only when it is higher than the real
                // price. For example, 100 against 80 is shown, and 80 against 80 is hidden.
                if (item.originalPrice.toFloat() <= item.price.toFloat()) {
                    tv_price_dis.visibility = View.GONE
                } else {
                    tv_price_dis.visibility = View.VISIBLE
                }
                helper.setText(R.id.tv_price_real, AmountUtils.convert(item.price))
                val gridView = helper.getView(R.id.gv_teachers) as GridView?
                val teacherAdapter = TeacherGVAdapter(this@QYFollowLessonsActivity.context)
                // INVISIBLE keeps the grid's space in the row when a course has no teachers.
                if (null == item.teachers || item.teachers.size == 0) {
                    gridView!!.visibility = View.INVISIBLE
                } else {
                    teacherAdapter.updateData(item.teachers)
                    gridView!!.adapter = teacherAdapter
                    gridView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Fetching here reloads the list each time the screen returns to the foreground, and this also
     * clears any selection.
     */
    override fun onResume() {
        super.onResume()
        followedClassList()
    }

    /**
     * 获取关注列表
     */
    private fun followedClassList() {
        val map = HashMap<String, String?>()
        map["studentCode"] = Variables.getGsStudentInfo()?.code

        lifecycleScope.launch {
            // The TypeToken gives the JSON parser the full generic response type, which plain
            // class literals would lose.
            val typeToken = object : TypeToken<BaseResponse<ArrayList<GSMyFollowCourse?>?>?>() {}.type
            val result = GSOkHttpUtil.get<ArrayList<GSMyFollowCourse>>(
                "api/V5/WebOrder/FollowedClasses",
                map,
                typeToken
            )
            // The parsed list goes to dealFollowedClassListData as the success handler, and
            // serverError is passed as the failure callback.
            execute(result, this@QYFollowLessonsActivity::dealFollowedClassListData) { serverError() }
        }
    }

    private fun serverError() {
        // Passes the number of rows still shown from the last successful load.
        EmptyViewUtils.dealNoDataNet(this, findViewById<ConstraintLayout>(R.id.con_no_data), adapter.count, null)
    }

    private fun dealFollowedClassListData(httpData: ArrayList<GSMyFollowCourse>?) {
        // A null result becomes an empty list, so the bottom bar below is hidden.
        webList = httpData ?: arrayListOf()
        chooseNum = 0

        findViewById<FrameLayout>(R.id.fl_bottom).visibility = if (webList.size < 1) View.GONE else View.VISIBLE
        // The send button is disabled because the selection was just reset to zero.
        findViewById<Button>(R.id.btn_delete_bg).isEnabled = false
        findViewById<TextView>(R.id.tv_choose).text = "已选：$chooseNum/3"
        adapter.replaceAll(webList)

        EmptyViewUtils.dealNoDataNet(context, findViewById<ConstraintLayout>(R.id.con_no_data), adapter.count, null)
    }

    /**
     * Posts one product message for each ticked course, in list order, and then closes the screen.
     * The URL and picture are set only when the course has shareInfo.
     */
    fun send() {
        for (i in webList.indices) {
            if (webList[i].isChecked) {
                val builder = ProductDetail.Builder()
                val course = webList[i]
                if (course.shareInfo != null) {
                    builder.setUrl(course.shareInfo.url) //第三方url
                    builder.setPicture(course.shareInfo.icon) //产品图片icon
                }
                builder.setTitle(course.name) //产品标题
                // The raw string with trimIndent reduces to just the class time text.
                builder.setDesc("""
    ${course.classTime}
    """.trimIndent())
                builder.setNote(ClassNatureUtil.changeAddress(course.areaName))
                builder.setShow(1)
                MessageService.sendProductMessage(builder.build())
            }
        }
        finish()
    }

    override fun pageName(): String {
        return "我的关注"
    }
}
