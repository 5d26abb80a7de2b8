/*
 * Loads the student's course cart from the server, shows it in an expandable list with every group
 * opened, and posts each checked course as a product card into the customer-service chat. onCreate
 * builds the views and adapter before fetching, so the fetch result always finds an adapter to
 * refresh. The adapter shares webList and reports the selected count back through its callback,
 * which keeps chooseNum, the "selected n/3" label and the bottom button in step. The send button
 * calls send only when chooseNum is at least one, and send closes the page once all cards are
 * posted.
 */
package com.soldador.main.studentapp.message.qyitem

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.soldador.base.entity.GSShoppingDA
import com.soldador.base.entity.GSShoppingDiv
import com.soldador.base.entity.GSShoppingDivClass
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.ShoppingCarAdapter2QY
import com.google.gson.reflect.TypeToken
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.msg.MessageService
import kotlinx.coroutines.launch

/**
 * 选课单：选中课程后发送到客服会话
 */
@Route(path = "/main/qyShoppingLesson")
class QYShoppingActivity : BaseActivity() {
    /**
     * The adapter is built with this same list, and reloads clear and refill it in place, so both
     * sides always see one list.
     */
    var webList: ArrayList<GSShoppingDiv> = arrayListOf()

    /**
     * Written only by the adapter callback and reset to 0 on each reload, so it reflects the
     * current data set.
     */
    var chooseNum = 0 //选中个数
    var adapter: ShoppingCarAdapter2QY? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qyshopping)
        initView()
        getShoppingList()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_text).text = "选课单内的课程"
        onViewClicked()
        // The callback gets the selected count: 2 gives "已选：2/3" and enables the button, while 0
        // disables it.
        adapter = ShoppingCarAdapter2QY(context, webList) {
            findViewById<TextView>(R.id.tv_choose).text = "已选：$it/3"
            findViewById<Button>(R.id.btn_delete_bg).isEnabled = it > 0
            chooseNum = it
        }
        findViewById<ExpandableListView>(R.id.expan_lv).setAdapter(adapter)
        // Returning true consumes group clicks, so the groups expanded after loading can't be
        // collapsed.
        findViewById<ExpandableListView>(R.id.expan_lv).setOnGroupClickListener { p0, p1, p2, p3 -> true }
        // 将子节点的点击事件设置为不可用 设置为只能查看
        findViewById<ExpandableListView>(R.id.expan_lv).setOnChildClickListener { p0, p1, p2, p3, p4 -> true }
    }

    private fun getShoppingList() {
        val map = HashMap<String, Any?>()
        // The value is null when no student info is stored.
        map["studentCode"] = Variables.getGsStudentInfo()?.code
        lifecycleScope.launch {
            // The TypeToken keeps the generic BaseResponse type for Gson, which a plain class
            // literal would lose.
            val type = object : TypeToken<BaseResponse<GSShoppingDA>>() {}.type
            val result = GSOkHttpUtil.get<GSShoppingDA>("api/V5/WebOrder/ShoppingCartList", map, type)
            // execute gets dealShoppingListData as the data handler and showEmpty as its other
            // branch.
            execute(result, ::dealShoppingListData) { showEmpty() }
        }
    }

    private fun showEmpty() {
        // Before the adapter exists, the group count is taken as 0.
        EmptyViewUtils.dealNoDataNet(context, findViewById<ConstraintLayout>(R.id.con_no_data), adapter?.groupCount ?: 0,null)
    }

    private fun dealShoppingListData(gsData: GSShoppingDA?) {
        webList.clear()
        adapter?.notifyDataSetChanged()
        if (gsData?.items != null) {
            webList.addAll(gsData.items!!)
        }

        // The bottom send bar is hidden whenever the list is empty.
        findViewById<FrameLayout>(R.id.fl_bottom).visibility = if (webList.size < 1) View.GONE else View.VISIBLE
        chooseNum = 0

        adapter!!.setWebList(webList)
        adapter!!.notifyDataSetChanged()
        // The range bound is read once before the loop, so groups added to the visible count by
        // expansion don't extend it.
        for (i in 0 until findViewById<ExpandableListView>(R.id.expan_lv).count) {
            findViewById<ExpandableListView>(R.id.expan_lv).expandGroup(i)
        }

        EmptyViewUtils.dealNoDataNet(context, findViewById<ConstraintLayout>(R.id.con_no_data), adapter!!.groupCount,null)
    }

    fun send() {
        for (s in webList) {
            for (j in s.items.indices) {
                // Every child is cast to GSShoppingDivClass, so any other child type throws here.
                val shoppingDivClass = s.items[j] as GSShoppingDivClass
                if (shoppingDivClass.isChecked) {
                    val builder = ProductDetail.Builder()
                    // URL and picture are set only when share info exists, while title,
                    // description and note are always set.
                    if (shoppingDivClass.shareInfo != null) {
                        builder.setUrl(shoppingDivClass.shareInfo!!.url)
                        builder.setPicture(shoppingDivClass.shareInfo!!.icon)
                    }
                    builder.setTitle(shoppingDivClass.name)
                    builder.setDesc(shoppingDivClass.classTime)
                    builder.setNote(ClassNatureUtil.changeAddress(shoppingDivClass.areaName))
                    builder.setShow(1)
                    val product = builder.build()

                    MessageService.sendProductMessage(product)
                }
            }
        }
        // The page closes after the loop, even if a card failed to build.
        finish()
    }

    fun onViewClicked() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_delete).setOnClickListener {
                // Blocks sending when nothing is selected.
                if (chooseNum < 1) {
                    showToast("请先选择发送的课程")
                } else
                    send()
        }
    }

    override fun pageName(): String {
        return "选课单内的课程"
    }

}
