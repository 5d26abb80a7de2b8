/*
 * Runs a search screen that shows saved search history in a wrapping grid, fetches keyword
 * suggestions from the server as the user types, and opens the course results screen for a chosen
 * term. onCreate calls initView first, because it builds both adapters that initListener and
 * initData then use. History is stored as a JSON string under "history" in getUserInfo()
 * preferences. beginSearch merges the chosen item into historyList and writes the first ten back.
 * Suggestion replies arrive on a network callback and are posted to handler, and replies for text
 * no longer in the box are dropped.
 */
package com.soldador.main.studentapp.search

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.SearchHistoryItems
import com.soldador.base.global.Constants
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.main.R
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import kotlinx.android.synthetic.main.activity_searching.*

import okhttp3.Call
import okhttp3.Response

@Route(path = "/main/search")
class SearchingActivity : BaseActivity(), View.OnClickListener {
    lateinit var historyAdapter: CommonRecyclerAdapter<SearchHistoryItems>
    /**
     * Length of the keyword whose suggestions are shown. The tips adapter colours that many
     * leading characters of each suggestion, capped at 32.
     */
    var searchSize:Int = 0
    lateinit var tipsAdapter:CommonRecyclerAdapter<SearchHistoryItems>
    lateinit var tipsList:List<SearchHistoryItems>
    lateinit var historyList:MutableList<SearchHistoryItems>

    /**
     * Taken from the "Grade" extra, or empty if it is absent, and forwarded unchanged to the
     * results screen.
     */
    var grade = ""

    /**
     * Both lists are created here so the lateinit fields are assigned before initView passes
     * historyList to the history adapter.
     */
    init {
        tipsList = ArrayList()
        historyList = ArrayList()
    }

    override fun pageName(): String {
        return "搜索老师/课程"
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_searching)
        initView()
        initListener()
        initData()
        // setText fires the TextWatcher added in initListener, so a prefilled keyword also
        // requests suggestions straight away.
        val d = intent.getStringExtra("data")
        grade = intent.getStringExtra("Grade") ?: ""
        //带过来的关键字搜索
        if(d != null && et_search != null){
            et_search.setText(d)
            et_search.setSelection(d.length)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus){
            // The focus and keyboard request runs 500 ms after the window gains focus. The null
            // check skips it if the view is already gone.
            handler.postDelayed({
                if(et_search == null){
                    return@postDelayed
                }
                et_search.isFocusable = true
                et_search.isFocusableInTouchMode = true
                et_search.requestFocus()
                val inputManager = et_search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(et_search, 0)
            }, 500)

        }
    }

    override fun initView() {

//        线性瀑布流管理器
        val manager = FlexboxLayoutManager(this)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        manager.justifyContent = JustifyContent.FLEX_START
        //历史结果
        if(rv_search == null){
            return
        }
        rv_search.layoutManager = manager
        historyAdapter = object:CommonRecyclerAdapter<SearchHistoryItems>(context,R.layout.item_seraching,historyList){
            override fun onUpdate(helper: BaseAdapterHelper, item: SearchHistoryItems, position: Int) {
                var disPlay = item.display
                // Long terms are cut for the grid. For example, a 15-character term shows its
                // first 11 characters followed by "...".
                if (disPlay.length>11){
                    disPlay = disPlay.substring(0,11)+"..."
                }
                helper.setText(R.id.tv_item_name,disPlay)
                helper.setOnClickListener(R.id.ll_con) {
                    item.time = System.currentTimeMillis()
                    beginSearch(item)
                }
            }
        }
        rv_search.adapter = historyAdapter
        //提示
        rv_search_tips.layoutManager = LinearLayoutManager(context)
        tipsAdapter = object:CommonRecyclerAdapter<SearchHistoryItems>(context,R.layout.item_seraching_tips,tipsList) {
            override fun onUpdate(helper: BaseAdapterHelper, item: SearchHistoryItems, position: Int) {
                val mTvName = helper.getView<TextView>(R.id.tv_item_name)
                val mllCon = helper.getView<ConstraintLayout>(R.id.ll_con)
                val sps = SpannableString(item.display)
                // The highlight covers the leading characters by count, not by matching text. If
                // you typed "数学" (searchSize 2), the first two characters of every suggestion turn
                // green. minOf keeps the span inside suggestions shorter than the keyword.
                if(searchSize>32){
                    searchSize = 32
                }
                sps.setSpan(ForegroundColorSpan(getCompatColor(R.color.new_green_color2)),0,minOf(searchSize, sps.length),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mTvName.text = sps
                mllCon.setOnClickListener {
                    item.time = System.currentTimeMillis()
                    beginSearch(item)
                }
            }


        }
        rv_search_tips.adapter = tipsAdapter
    }

    private fun initListener() {
        // Both the IME search and next actions start a search with the trimmed text, and returning
        // true consumes the action. An empty keyword still opens the results screen but is not
        // added to history.
        et_search.setOnEditorActionListener({ _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
                val keyword = et_search.text.toString().trim { it <= ' ' }
                beginSearch(SearchHistoryItems(keyword, System.currentTimeMillis()))
                true
            } else {
                false
            }
        })
        et_search.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (et_search.text.length > 0)
                    clear_edit.visibility = View.VISIBLE
                else
                    clear_edit.visibility = View.GONE
            } else {
                clear_edit.visibility = View.GONE
            }
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val keyword = s.toString().trim { it <= ' ' }
                // The clear icon follows the raw text, while suggestions follow the trimmed
                // keyword. Whitespace-only input therefore shows the clear icon but hides the
                // suggestions.
                clear_edit.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                if (!TextUtils.isEmpty(keyword)) {
                    requestTips(keyword)
                } else {
                    rv_search_tips.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        iv_delete.setOnClickListener(this)
        tv_cancle.setOnClickListener(this)
        clear_edit.setOnClickListener(this)
    }


    private fun initData() {
        //历史搜索
        val data = getUserInfo().getString("history", "")
        // An empty stored string hides the history title, delete icon and grid. It does not
        // refresh the adapter.
        if (TextUtils.isEmpty(data)) {
            tv1.visibility = View.GONE
            iv_delete.visibility = View.GONE
            rv_search.visibility = View.GONE
        } else {
            // historyList is replaced by the newly parsed list, which is the list beginSearch
            // later edits. The adapter is then refilled from it.
            historyList = JSON.parseArray(data, SearchHistoryItems::class.java)
            if(historyList.size > 0) {
                tv1.visibility = View.VISIBLE
                iv_delete.visibility = View.VISIBLE
                rv_search.visibility = View.VISIBLE
            } else {
                tv1.visibility = View.GONE
                iv_delete.visibility = View.GONE
                rv_search.visibility = View.GONE
            }
            historyAdapter.clear()
            historyAdapter.addAll(historyList)
        }
    }

    /**
     * Hides the keyboard and logs a BI click. It then upserts the item into history, persists at
     * most ten entries, and starts NewSearchCourseActivity.
     */
    private fun beginSearch(item: SearchHistoryItems) {
        AppUtils.hideKeyBoard(this as Activity)




        var ha = HashMap<String, String>()
        ha.put("pad", "search")
        ha.put("aad", "GSJYJZD_77")
        BIServiceImpl.getInstance().collectClick(ha)

        var i = 0
        // Entries are matched on display text. A match is updated in place with the new time,
        // keyword and type instead of being duplicated, and i then stays below the size.
        while (i < historyList.size) {
            if(historyList[i].display == item.display) {
                historyList[i].time = item.time
                historyList[i].keyword = item.keyword
                historyList[i].type = item.type
                break
            }
            i++
        }
        if(i >= historyList.size) {
            // Blank terms are not stored, but the search is still launched below.
            if(!TextUtils.isEmpty(item.display.trim { it <= ' ' })) {
                historyList.add(item)
            }
        }
        historyList.sort()
        // The list is sorted with the items' own ordering, and only the first ten are written. For
        // example, with 12 entries the first 10 after sorting are saved. The in-memory list keeps
        // all 12 until initData reloads it.
        val max = if(historyList.size <=10) historyList.size else 10
        getUserInfo().edit().putString("history", JSON.toJSONString(historyList.subList(0, max))).commit()
        val intent = Intent(context, NewSearchCourseActivity::class.java)
        val bundle = Bundle()
        // The whole item goes under "data" as a Serializable. The grade goes under "Grade", the
        // same key this screen reads.
        bundle.putSerializable("data", item)
        intent.putExtras(bundle)
        intent.putExtra("Grade",grade)
        startActivity(intent)
    }

    private fun requestTips(str: String) {
        val params = HashMap<String, String>()
        params["keyword"] = str
        // Each text change sends a GET request to the suggestion endpoint with the keyword as its
        // only parameter.
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString+"api/V4/Class/KeywordEntries", params, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                // The body is read on the callback thread before anything is posted to the UI
                // thread.
                val result = response.body!!.string()
                handler.post {
                    // Stale replies are discarded. If you type "ab" and then "abc", a late reply
                    // for "ab" is ignored because the box now holds "abc".
                    if (et_search == null || str != et_search.text.toString().trim { it <= ' ' }) {
                        return@post
                    }
                    // searchSize is set before the adapter is refilled, so rebinding uses the
                    // keyword length that matches these suggestions.
                    searchSize = str.length
                    dealTipsHttpData(result)
                }
            }

            override fun onFailed() {
                // A failed request only hides the suggestion list and leaves its old contents in
                // the adapter.
                handler.post { rv_search_tips.visibility = View.GONE }
            }


        })
    }

    /**
     * Parses the reply on the calling thread and posts the adapter refill. A null parse result or
     * an exception leaves the current suggestions as they are.
     */
    private fun dealTipsHttpData(result: String) {
        try {
            val list = GSRemoteDataUtil.parseList(result, SearchHistoryItems::class.java)
            if (list == null) {
                return
            }
            handler.post {
                val listItems = list.listData as ArrayList<SearchHistoryItems>
                tipsAdapter.clear()
                tipsAdapter.addAll(listItems)
                // The list stays visible only when the reply has at least one entry.
                rv_search_tips.visibility = if (listItems.size > 0) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iv_delete) {
            // Confirming wipes the stored string, clears historyList and reruns initData. The
            // empty string then hides the history section.
            val dialog =  CustomDialogZX(context, "", "是否要清空搜索记录？", "取消", "确认")


            val tvBtnContent = dialog.getContentTv()
            val tvLeft = dialog.getBtnLeft()
            val tvRight = dialog.getBtnRight()
            tvBtnContent.setTextColor(Color.parseColor("#323A43"))
            tvLeft.setTextColor(Color.parseColor("#666666"))
            tvRight.setTextColor(resources.getColor(R.color.main_color))

            tvBtnContent.paint.strokeWidth = 2F
            dialog.dialogShow()
            dialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                override fun onRightClick() {
                    getUserInfo().edit().putString("history", "").commit()
                    historyList.clear()
                    initData()
                    dialog.dialogDismiss()
                }

                override fun onLeftClick() {

                    dialog.dialogDismiss()
                }
            })


        } else if (id == R.id.tv_cancle) {
            // Closes the screen and also hides the keyboard.
            finish()
            AppUtils.hideKeyBoard(this as Activity)
        } else if (id == R.id.clear_edit) {
            // Clearing the text fires the TextWatcher, which hides both the clear icon and the
            // suggestion list.
            et_search.setText("")
        }
    }
}
