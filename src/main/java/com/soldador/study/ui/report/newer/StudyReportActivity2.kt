/*
 * Shows one class's per-lesson study reports as a paged list driven by a GSSmartRefreshLayout.
 * Pull-to-refresh and load-more both call loadData. loadData fetches a page from
 * StudyReportRepository inside lifecycleScope, then passes the result to
 * RefreshLoadMoreUtils.updateData together with a HolderView that switches between the list and a
 * placeholder panel. The class code arrives as an intent extra. It is used both in the request and
 * in the web page opened when a row is tapped.
 */
package com.soldador.study.ui.report.newer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.adapter.DefaultViewHolder
import com.soldador.base.entity.Item
import com.soldador.base.entity.StudentReportBean
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.model.HttpResult
import com.soldador.base.ui.widget.crefresh.GSSmartRefreshLayout
import com.soldador.base.ui.widget.crefresh.HolderView
import com.soldador.base.ui.widget.crefresh.RefreshLoadMoreUtils
import com.soldador.study.R
import com.soldador.study.ui.report.StudyReportRepository
import com.solvadex.utils.ToastUtil
import kotlinx.coroutines.launch

/**
 * 学习报告
 */
@Route(path = "/study/report")
class StudyReportActivity2 : BaseActivity() {

    companion object {
        private const val INTENT_KEY_CLASS_CODE = "classCode"
        /**
         * Starting the screen through this helper sets the classCode extra. Without the extra,
         * classCode falls back to an empty string.
         */
        fun startActivity(activity: Activity, classCode: String) {
            val intent = Intent(activity, StudyReportActivity2::class.java)
            intent.putExtra(INTENT_KEY_CLASS_CODE, classCode)
            activity.startActivity(intent)
        }
    }

    private val adapter by lazy { StudentReportAdapter(arrayListOf()) }
    /**
     * The property is lazy, so the intent is read on first use, after the activity exists, and not
     * at construction.
     */
    private val classCode: String by lazy { intent.getStringExtra(INTENT_KEY_CLASS_CODE) ?: "" }
    /**
     * Building the repository also builds its API service, once per activity instance.
     */
    private val studyReportRepository = StudyReportRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_report2)
        findViewById<TextView>(R.id.tv_title_text).text = "学习报告"
        initView()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvStudyReport).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvStudyReport).adapter = adapter
        // The layout supplies the page number and size, so refresh and load-more share one loader.
        findViewById<GSSmartRefreshLayout>(R.id.srlStudyReport).setOnGSRefreshListener { refreshLayout, pageNum, pageSize ->
            loadData(pageNum, pageSize)
        }
        findViewById<GSSmartRefreshLayout>(R.id.srlStudyReport).setOnGSLoadMoreListener { refreshLayout, pageNum, pageSize ->
            loadData(pageNum, pageSize)
        }
        // The placeholder panel doubles as a retry button. It resets paging and refreshes only
        // when the network is available; otherwise it shows a toast.
        findViewById<ConstraintLayout>(R.id.clHolderView).setOnClickListener {
            if (isNetwork()) {
                findViewById<GSSmartRefreshLayout>(R.id.srlStudyReport).resetPageNum()
                findViewById<GSSmartRefreshLayout>(R.id.srlStudyReport).autoRefresh()
            } else {
                showToast(getString(R.string.network_error_please_check))
            }
        }
        (adapter.binder as AddressVerticalViewBinder).onBinderItemClick = { holder: DefaultViewHolder, item: Item, position ->
            ARouter.getInstance().build("/base/GSWeb")
                .withString("url", Constants.H5FileHttpStringNew + "reportPage.html?studentCode=${Variables.gsStudentInfo?.code}&classCode=${classCode}&lessonNo=${item.lessonNo}")
                .withString("type", "0")
                .navigation()

        }
        // The first load is triggered last, after the refresh listener is registered, so the
        // automatic refresh reaches loadData.
        findViewById<GSSmartRefreshLayout>(R.id.srlStudyReport).autoRefresh()
    }

    ///----------------------------- 请求数据，刷新UI------------------------------///
    private fun loadData(pageNum: Int, pageSize: Int) {
        lifecycleScope.launch {
            val r = studyReportRepository.getLearningMessage(pageNum, pageSize, classCode)
            val list: List<Item>?
            val isSuccess: Boolean
            // Any result that is not Success is cast to HttpResult.Error.
            when (r) {
                is HttpResult.Success -> {
                    // items may be null. It is passed to updateData as is.
                    list = (r.data as StudentReportBean).items
                    isSuccess = true
                }
                else -> {
                    // The server message goes into the placeholder's tip text and a toast.
                    // updateData then receives a null list and isSuccess = false.
                    val message = (r as HttpResult.Error).errorEntity.message
                    findViewById<TextView>(R.id.tvStatusTips).text = message
                    ToastUtil.showToast(message)
                    list = null
                    isSuccess = false
                }
            }
            // A new HolderView is built on every load; its callbacks only toggle visibility
            // between the list and the placeholder.
            val holderView = object : HolderView {
                override fun showRealContentView() {
                    findViewById<RecyclerView>(R.id.rvStudyReport).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clHolderView).visibility = View.GONE
                }

                override fun showEmptyView() {
                    findViewById<RecyclerView>(R.id.rvStudyReport).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clHolderView).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivStatusIcon).isSelected = false
                    // The empty state overwrites any earlier error text in the shared tip view.
                    findViewById<TextView>(R.id.tvStatusTips).text = "暂无数据"
                }

                override fun showFailView() {
                    findViewById<RecyclerView>(R.id.rvStudyReport).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clHolderView).visibility = View.VISIBLE
                    // The fail view keeps the error text set above. The icon is selected only when
                    // offline, so it tells a network failure apart from a server error.
                    findViewById<ImageView>(R.id.ivStatusIcon).isSelected = !isNetwork()
                }
            }
            // adapter.datas is cast to MutableList so updateData can change the adapter's backing
            // list directly.
            RefreshLoadMoreUtils.updateData(holderView, findViewById<GSSmartRefreshLayout>(R.id.srlStudyReport), adapter, adapter.datas as MutableList<Item>, list, pageSize, isSuccess)
        }
    }
    override fun pageName(): String {
        return "学习报告2"
    }
}
