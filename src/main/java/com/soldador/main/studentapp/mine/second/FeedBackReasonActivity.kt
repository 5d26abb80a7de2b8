/*
 * Fetches the feedback type tree and shows it in an expandable list. initView gives the adapter
 * the one types list before the request starts, so afterwards only that list's contents change.
 * Both network callbacks post to handler, where showTypes refills types and updates the empty
 * view. A child tap returns the choice and closes the page.
 */
package com.soldador.main.studentapp.mine.second

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.entity.GSFeedBack
import com.soldador.base.global.Constants
import com.soldador.base.global.RoutePath
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.FeedBackExpListAdapter
import okhttp3.Call
import okhttp3.Response

/**
 * The feedback reasons: the work-sheet types of the feedback channel, each with its sub-types
 * (FeedBackExpListAdapter). Tapping a sub-type returns it as "reasonBean" with its type's name as
 * "title"; the reason chosen before ("checkName") is highlighted.
 */
@Route(path = RoutePath.feedBackReason)
class FeedBackReasonActivity : BaseActivity() {

    /**
     * The adapter and the child-click listener both index this list. Their group and child
     * positions refer to it as showTypes last filled it.
     */
    private val types = ArrayList<GSFeedBack>()
    private lateinit var adapter: FeedBackExpListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_reason)
        initView()
        requestTypes()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_text).text = "选择反馈类型"
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            ActivityCollector.getAppManager().finishActivity()
        }
        adapter = FeedBackExpListAdapter(this)
        adapter.setData(types)
        adapter.setCheckName(intent.getStringExtra("checkName"))
        val list = findViewById<ExpandableListView>(R.id.elv_reason)
        list.setAdapter(adapter)
        list.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val type = types[groupPosition]
            choose(type, type.childTypeList[childPosition])
            true
        }
    }

    private fun requestTypes() {
        val params = HashMap<String, String>()
        params["origin"] = "gs_sugg"
        GSOkHttpUtil.requestGET(Constants.GSHttpBase + "worksheet/api/WorksheetType/TypeTree", params, object : GSOkHttpUtil.GSCallback {
            override fun onFailed() {
                // A failure still goes through showTypes with null. That empties the list and lets
                // the empty view offer its retry.
                handler.post { showTypes(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                // A reply that cannot be read is treated like an empty one, so the callback does
                // not throw.
                val result = try {
                    GSRemoteDataUtil.parseList(response.body?.string() ?: "", GSFeedBack::class.java)
                } catch (e: Exception) {
                    null
                }
                // Posting through handler means types and the adapter are never changed from the
                // callback directly.
                handler.post { showTypes(result?.listData) }
            }
        })
    }

    /** Types without sub-types cannot be chosen and are left out. */
    private fun showTypes(list: List<GSFeedBack>?) {
        // Cleared and refilled in place, not replaced, because the adapter was given this exact
        // list in initView.
        types.clear()
        list?.filterTo(types) { !it.childTypeList.isNullOrEmpty() }
        adapter.notifyDataSetChanged()
        // types.size is taken after filtering, so a reply whose types all lack sub-types counts
        // the same as an empty reply. The lambda runs the request again.
        EmptyViewUtils.dealNoDataNet(context, findViewById<ConstraintLayout>(R.id.con_no_data), types.size) {
            requestTypes()
        }
    }

    private fun choose(type: GSFeedBack, reason: GSFeedBack) {
        val data = Intent()
        data.putExtra("reasonBean", reason)
        data.putExtra("title", type.typeName)
        // The result is set before finishing, so the caller receives RESULT_OK with both extras.
        setResult(Activity.RESULT_OK, data)
        ActivityCollector.getAppManager().finishActivity()
    }

    override fun pageName(): String = "选择反馈类型"
}
