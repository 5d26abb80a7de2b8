/*
 * Lists schools grouped by region, with a three-column region filter that can be opened and closed
 * above the list. onCreate binds the views and seeds the filter with a "全部" entry, which is also
 * the first selection. It then GETs api/Area/Areas, appends the parsed regions to the filter, and
 * merges every region's schools into allAreasList, which the school list shows first.
 * FilterAdapter and SchoolAdapter call back into checkItem, allAreasList, areaAdapter, reversePop
 * and jumpWebPage. Failed or empty results show a placeholder whose retry repeats the request.
 */
package com.soldador.study.ui.map

import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.global.RoutePath
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.GSAreas2
import com.soldador.base.entity.GSRegionalism2
import com.soldador.base.global.MapVariables
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.mvc.MVCBaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.AnimateUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.StatusBarUtil
import com.soldador.study.R

import java.util.Collections
import java.util.HashMap

import okhttp3.Call
import okhttp3.Response

/**
 * 附近校区
 */
@Route(path = RoutePath.schoolList)
class SchoolListActivity : MVCBaseActivity() {
    var regionalismListData: ArrayList<GSRegionalism2> = ArrayList()
    private val regAdapter: FilterAdapter by lazy {
        FilterAdapter(
            this,
            R.layout.item_school_filter,
            regionalismListData
        )
    }
    private lateinit var con_no_data: ConstraintLayout
    var areasList: ArrayList<GSAreas2> = ArrayList()
    /**
     * Holds the schools of all regions, merged by productAllAreas; the list shows it when "全部" is
     * selected.
     */
    var allAreasList: ArrayList<GSAreas2> = ArrayList()
    /**
     * Internal so that FilterAdapter can replace the school list's contents.
     */
    internal val areaAdapter: SchoolAdapter by lazy {
        SchoolAdapter(
            this,
            R.layout.item_area_school,
            areasList
        )
    }
    //选中的项
    var checkItem: GSRegionalism2? = null
    // 初始化方法
    override fun onCreate(savedInstanceState: Bundle?) {
        // bindViewClick runs first so that the lateinit con_no_data is assigned before any request
        // result can reach displayEmptyView.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_list)
        StatusBarUtil.setColor(this, getCompatColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        bindViewClick()
        initView()
        initData()
    }

    /**
     * "全部" is added and selected in the same main-thread pass, before the grid is laid out, so
     * FilterAdapter's non-null read of checkItem holds.
     */
    private fun initData() {
        val regionalism = GSRegionalism2()
        regionalism.regionalism = "全部"
        regAdapter.add(regionalism)
        checkItem = regionalism

        getSchoolList()
    }

    private fun initView() {

        // Schools go in a vertical list and regions in a three-column grid; these first accesses
        // create the lazy adapters.
        findViewById<RecyclerView>(R.id.recy_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recy_view).adapter = areaAdapter

        findViewById<RecyclerView>(R.id.rl_regionalism).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rl_regionalism).adapter = regAdapter
    }

    /**
     * 调转官网H5详情页面
     */
    internal fun jumpWebPage(item: GSAreas2) {
        // For a school code "A1" the URL is h5ServerUrl + "schoolPage.html?schoolCode=A1"; the web
        // route also receives type "0".
        ARouter.getInstance()
            .build("/base/GSWeb")
            .withString("url", Variables.h5ServerUrl + "schoolPage.html?schoolCode=" + item.code)
            .withString("type", "0")
            .navigation()
    }


    //  /reg/api/Area/Areas
    fun getSchoolList() {
        val paramsMap = HashMap<String, Any>()
        val url = appendServerUrl("api/Area/Areas")
        GSOkHttpUtil.requestGET(url, paramsMap, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                dealSchoolListData(response.body!!.string())
            }

            override fun onFailed() {
                runOnUiThread(Runnable {
                    displayEmptyView()
                })
            }
        })
    }

    /**
     * 处理学校列表的结果
     */
    private fun dealSchoolListData(httpData: String) {
        // A parsing exception is only printed, so no empty view is shown for it.
        try {
            val listInfo = GSRemoteDataUtil.parseList(
                httpData,
                GSRegionalism2::class.java
            )
            // A parse result without a list (malformed data or an error page) shows the empty
            // view with its retry.
            if (listInfo?.listData != null) {
                // Adapter and view changes are posted to the main thread. productAllAreas runs
                // first so that the empty check sees the school count. The regions are appended
                // after the seeded "全部" entry, so it stays first.
                runOnUiThread(Runnable {
                    productAllAreas(listInfo.listData)
                    regAdapter.addAll(listInfo.listData)
                    regAdapter.notifyDataSetChanged()
                    displayEmptyView()
                })
            } else {
                runOnUiThread(Runnable {
                    displayEmptyView()
                })
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 显示缺省布局
     */
    private fun displayEmptyView() {
        // The check uses the school count; the retry click sends the request again.
        EmptyViewUtils.dealNoDataNet(this, con_no_data, areaAdapter.itemCount
        ) { v -> getSchoolList() }
    }

    /**
     * Appends every non-null areas list to allAreasList, then replaces the school list's contents
     * with it.
     */
    private fun productAllAreas(listData: List<GSRegionalism2>) {
        for (regionalism in listData) {
            if (regionalism.areas != null) {
                allAreasList.addAll(regionalism.areas)
            }
        }
        areaAdapter.clear()

        // Sorting uses GSAreas2's natural ordering and happens only when a positive longitude is
        // stored.
        if (MapVariables.Longitude > 0) {
            Collections.sort(allAreasList)
        }
        areaAdapter.addAll(allAreasList)
    }

    /**
     * 绑定点击事件
     */
    private fun bindViewClick() {
        con_no_data = findViewById(R.id.con_no_data)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // 全部
        findViewById<View>(R.id.tv_area).setOnClickListener { reversePop() }
        // Tapping the shadow behind the open grid collapses it, the same as tapping the label.
        findViewById<View>(R.id.shadow).setOnClickListener { reversePop() }
    }

    override fun pageName(): String = "附近校区"

    // 展开或收起区域筛选列表
    fun reversePop() {
        // The throttle is keyed on tv_area's id, so label, shadow and region clicks share one
        // repeat-click guard.
        if (ClickUtils.isNotRepeatClick(R.id.tv_area)) {
            val rl_regionalism = findViewById<RecyclerView>(R.id.rl_regionalism)
            val tv_area = findViewById<TextView>(R.id.tv_area)
            // Visibility 0 is View.VISIBLE: an open grid hides the shadow and closes, while a
            // closed grid shows the shadow and opens.
            findViewById<View>(R.id.shadow).visibility = if (rl_regionalism.visibility == 0) View.GONE else View.VISIBLE
            val drawable: Drawable
            if (rl_regionalism.visibility == 0) {
                // When collapsing, "全部" gets one colour and the filter_down_new arrow. Any other
                // chosen region gets a second colour and the filter_down_new_gr arrow, so the
                // label shows whether a filter is active.
                if ("全部" == tv_area.text.toString()) {
                    tv_area.setTextColor(Color.parseColor("#ff323a43"))
                    drawable = getCompatDrawable(R.drawable.filter_down_new)
                } else {
                    drawable = getCompatDrawable(R.drawable.filter_down_new_gr)
                    tv_area.setTextColor(Color.parseColor("#ff4DCA10"))
                }
                AnimateUtils.PopCloseUp(rl_regionalism)
            } else {
                // Opening uses the up arrow whatever region is selected.
                tv_area.setTextColor(Color.parseColor("#4DCA10"))
                drawable = getCompatDrawable(R.drawable.filter_up_new)
                AnimateUtils.PopOpenDown(rl_regionalism)
            }
            // The chosen arrow is placed on the label's right side at its intrinsic size.
            tv_area.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }
}
