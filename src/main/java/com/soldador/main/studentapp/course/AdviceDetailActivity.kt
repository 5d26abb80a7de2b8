/*
 * The screen shows a paged list of student evaluations for the class code passed in the intent.
 * Pulling down reloads page 1 and replaces the list, and pulling up fetches the next page and
 * appends it. getClassList sends a GET request with the class code, page index and page size.
 * dealClassListHttpData parses the reply and posts adapter, empty-view and refresh-indicator
 * updates to the UI thread. The refresh listeners, the request and the reply handling share
 * needClear and pageIndex. Each row shows a main evaluation and, when present, a follow-up
 * evaluation, each with date, stars, HTML opinion and wrapped tags.
 */
package com.soldador.main.studentapp.course

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSAdvice
import com.soldador.base.entity.GSAdviceDetailPar
import com.soldador.base.global.Constants
import com.soldador.base.global.appendServerUrl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshListView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.StringUtils
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.HashMap
import okhttp3.Call
import okhttp3.Response

class AdviceDetailActivity  : BaseActivity() {
    /**
     * This adapter is backed by classList and stays null until initView builds it.
     */
    private var classListAdapter: CommonAdapter<GSAdvice>? = null
    private var classCode = ""
    /**
     * When true, the next successful reply clears the adapter before adding items. When false,
     * items are appended and a failed request rolls pageIndex back.
     */
    var needClear = false
    private val classList: MutableList<GSAdvice> = ArrayList()
    private var pageIndex = 1
    /**
     * It is kept as a string because every query parameter is sent as a string.
     */
    private val pageSize = "20"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advice_detail)
        // A missing extra becomes an empty string, which the check below rejects.
        classCode = if (intent.getStringExtra(Constants.EXTR_COURSE_ID) != null) {
            intent.getStringExtra(Constants.EXTR_COURSE_ID)!!
        } else {
            ""
        }
        // Without a class code the screen stays open with only a toast. initView is skipped, so no
        // list is built and no request is sent.
        if(TextUtils.isEmpty(classCode)){
            showToast("数据缺失请重试")
            return
        }
        initView()
    }
    override fun initView() {
        super.initView()
        val textView = findViewById<TextView>(R.id.tv_title_text)
        textView.text = "学生评价"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            ActivityCollector.getAppManager().finishActivity()
        }
        // BOTH enables pull-down refresh and pull-up loading on the same list.
        findViewById<PullToRefreshListView>(R.id.course_ptrslv).mode = PullToRefreshBase.Mode.BOTH
        findViewById<PullToRefreshListView>(R.id.course_ptrslv).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                needClear = true
                pageIndex = 1
                getClassList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                needClear = false
                // The page number is advanced before the request, and onFailed undoes it. After a
                // failed load-more, the next pull-up therefore asks for the same page again.
                pageIndex = pageIndex + 1
                getClassList()
            }
        })
        classListAdapter = object : CommonAdapter<GSAdvice>(this as Context, R.layout.item_course_advice, classList) {
            override fun onUpdate(helper: BaseAdapterHelper?, item: GSAdvice?, position: Int) {
                val avatarHttp = item?.icon
                Utils.setAvatar(context, avatarHttp, helper?.getView<View>(R.id.avator_iv) as ImageView, "")
                helper.setText(R.id.name_tv, item?.name)
                if (item?.evaluation != null) {
                    // Only the part before "T" is kept, with dashes turned into dots. For example,
                    // "YYYY-MM-DDThh:mm" shows as "YYYY.MM.DD". A missing value or one without "T"
                    // shows an empty date.
                    if (item.evaluation?.createdOn != null && item.evaluation?.createdOn!!.contains("T")) {
                        var eveTime = item.evaluation?.createdOn!!.substring(0, item.evaluation?.createdOn!!.indexOf("T"));
                        eveTime = eveTime.replace("-", ".")
                        helper.setText(R.id.pj_time, eveTime)
                    } else {
                        helper.setText(R.id.pj_time, "")
                    }
                    val rb = helper.getView<View>(R.id.rb_speak) as RatingBar
                    // Stars arrive as a string, and a null or non-numeric value shows 0.
                    rb.rating = item.evaluation!!.stars?.toFloatOrNull() ?: 0f
                    val pjContent = helper.getView<View>(R.id.pj_content) as TextView
                    pjContent.text = StringUtils.fromHtml(item.evaluation!!.opinion)
                    // A new layout manager and tag adapter are built on every bind. A recycled row
                    // then shows this item's tags, not those of the row it last held.
                    val manager = FlexboxLayoutManager(this@AdviceDetailActivity)
                    manager.flexWrap = FlexWrap.WRAP // 换行
                    manager.flexDirection = FlexDirection.ROW // 水平方向
                    manager.alignItems = AlignItems.STRETCH // 拉伸
                    manager.justifyContent = JustifyContent.FLEX_START
                    (helper.getView<View>(R.id.pj_tag) as RecyclerView).layoutManager = manager
                    val historyAdapter: CommonRecyclerAdapter<String> =
                        object : CommonRecyclerAdapter<String>(context, R.layout.item_advice_tag, item.evaluation!!.tags) {
                            override fun onUpdate(baseAdapterHelper: BaseAdapterHelper, item: String, i: Int) {
                                baseAdapterHelper.setText(R.id.tag_tv, item)
                            }
                        }
                    (helper.getView<View>(R.id.pj_tag) as RecyclerView).adapter = historyAdapter
                }
                val stars = item?.additionalEvaluation?.stars
                // The follow-up block is shown only when its stars string is non-empty. Otherwise
                // zp_lin is hidden so a recycled row does not keep an earlier item's follow-up.
                if (!TextUtils.isEmpty(stars)) {
                    helper.getView<View>(R.id.zp_lin).visibility = View.VISIBLE
                    if (item?.additionalEvaluation?.createdOn != null && item.additionalEvaluation!!.createdOn!!.contains("T")) {
                        var eveTime: String = item.additionalEvaluation!!.createdOn!!.substring(
                            0,
                            item.additionalEvaluation!!.createdOn!!.indexOf("T")
                        )
                        eveTime = eveTime.replace("-", ".")
                        helper.setText(
                            R.id.zp_time,
                            eveTime
                        )
                    } else {
                        helper.setText(R.id.zp_time, "")
                    }
                    val rb = helper.getView<View>(R.id.rb_speak_zp) as RatingBar
                    // Stars arrive as a string; a null falls back to "0", and a non-number shows 0.
                    rb.rating = (item?.additionalEvaluation?.stars ?: "0").toFloatOrNull() ?: 0f
                    val pjContent = helper.getView<View>(R.id.zp_content) as TextView
                    // A missing follow-up opinion renders as empty text.
                    pjContent.text = StringUtils.fromHtml(item?.additionalEvaluation?.opinion ?: "")
                    val manager = FlexboxLayoutManager(this@AdviceDetailActivity)
                    manager.flexWrap = FlexWrap.WRAP // 换行
                    manager.flexDirection = FlexDirection.ROW // 水平方向
                    manager.alignItems = AlignItems.STRETCH // 拉伸
                    manager.justifyContent = JustifyContent.FLEX_START
                    (helper.getView<View>(R.id.zp_tag) as RecyclerView).layoutManager = manager
                    val historyAdapter: CommonRecyclerAdapter<String> =
                        object : CommonRecyclerAdapter<String>(context, R.layout.item_advice_tag, item?.additionalEvaluation?.tags) {
                            override fun onUpdate(baseAdapterHelper: BaseAdapterHelper, item: String, i: Int) {
                                baseAdapterHelper.setText(R.id.tag_tv, item)
                            }
                        }
                    (helper.getView<View>(R.id.zp_tag) as RecyclerView).adapter = historyAdapter
                } else {
                    helper.getView<View>(R.id.zp_lin).visibility = View.GONE
                }
            }
        }
        findViewById<PullToRefreshListView>(R.id.course_ptrslv).setAdapter(classListAdapter)
        // The first load uses the same state as a pull-down: clear the list and start at page 1.
        needClear = true
        pageIndex = 1
        getClassList()
    }

    fun getClassList() {
        val pars = HashMap<String, String?>()
        pars["classCode"] = classCode;
        // Concatenating with an empty string turns the page number into the string the parameter
        // map needs.
        pars["pageIndex"] = "" + pageIndex
        pars["pageSize"] = pageSize
        GSOkHttpUtil.requestGET(appendServerUrl(this, "api/V4/Evaluate/ClassEvaluations"), pars, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                // This callback only reads the body. dealClassListHttpData posts every view change
                // through runOnUiThread.
                val httpData = response!!.body!!.string()
                dealClassListHttpData(httpData)
            }

            override fun onFailed() {
                runOnUiThread {
                    // Only a failed load-more undoes its increment; a failed refresh is already at
                    // page 1.
                    if (!needClear) {
                        pageIndex = pageIndex - 1
                    }
                    findViewById<PullToRefreshListView>(R.id.course_ptrslv).onRefreshComplete()
                    // The helper receives the adapter's current count, or 0 if the adapter is
                    // null. It also gets a retry action that restarts from page 1 with clearing.
                    EmptyViewUtils.dealNoDataNet(context,findViewById<ConstraintLayout>(R.id.con_no_data),  classListAdapter?.count ?:0){
                        needClear = true
                        pageIndex = 1
                        getClassList()
                    }
                }
            }
        })
    }

    private fun dealClassListHttpData(httpData: String) {
        try {
            // A null parse result skips every UI update below.
            val par = GSRemoteDataUtil.parse(httpData, GSAdviceDetailPar::class.java)
            par?.run {
                // The cast assumes gsData holds a GSAdviceDetailPar; any other type throws into
                // the catch below.
                val data = par.gsData as GSAdviceDetailPar
                runOnUiThread {
                    val list = data.items
                    // Clearing happens inside the UI block so the adapter is only changed on the
                    // main thread.
                    if (needClear) {
                        classListAdapter?.clear()
                    }
                    // Items are added only while the requested page is within totalPageCount. For
                    // example, with 3 pages, a pull-up to page 4 adds nothing and pageIndex stays
                    // at 4.
                    if (pageIndex <= data.totalPageCount) {
                        classListAdapter?.addAll(list)
                        classListAdapter?.notifyDataSetChanged()
                    }
                    // The empty view is updated after the list changes so it sees the new count.
                    // Its retry reloads from page 1.
                    EmptyViewUtils.dealNoDataNet(context,findViewById<ConstraintLayout>(R.id.con_no_data),  classListAdapter?.count ?:0, null, "暂无评价"){
                        needClear = true
                        pageIndex = 1
                        getClassList()
                    }
                    // The pull indicator is stopped only after the data is applied.
                    findViewById<PullToRefreshListView>(R.id.course_ptrslv).onRefreshComplete()
                }
            }
        } catch (e: Exception) {
            // Parse and cast errors are printed and swallowed here. Code inside the runOnUiThread
            // block runs later, outside this try.
            e.printStackTrace()
        }
    }

    /**
     * This returns the same text that initView puts in the title bar.
     */
    override fun pageName(): String {
        return "学生评价"
    }
}
