/*
 * Shows the current student's class-adjustment records in a pull-to-refresh list, backed by mData
 * through a CommonAdapter. Network callbacks do not run on the UI thread, so every result is
 * posted through handler. dealData replaces mData, and updateData refills the adapter, switches
 * the no-data view and ends the refresh spinner. Each row can cancel an adjustment (a POST, then a
 * reload 800 ms later), reopen the choose-list page, open route navigation to the new location, or
 * show the original lesson in a bottom sheet. Pull-down and onResume ask the host activity's
 * refreshUI, while the fragment's own refreshUI reloads directly.
 */
package com.soldador.main.studentapp.service.adjustclass

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSAdjustLogsItems
import com.soldador.base.entity.GSAdjustLogsPar
import com.soldador.base.entity.GSAreas2
import com.soldador.base.entity.GSSchoolLocation
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshListView
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.google.android.material.bottomsheet.BottomSheetDialog
import okhttp3.Call
import okhttp3.Response

class AdjustClassLogsFragment : BaseFragment(), PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Stays null when the system recreates the fragment without createInstance, so the refresh
     * callers fall back to casting activity.
     */
    private var mActivity: AdjustClassListActivity? = null
    /**
     * Replaced as a whole in dealData on each successful parse and handed to updateData as the
     * source list.
     */
    private val mData = ArrayList<GSAdjustLogsItems>()

    companion object {
        // mActivity is set only here.
        fun createInstance(activity: AdjustClassListActivity): AdjustClassLogsFragment {
            val mFragment = AdjustClassLogsFragment()
            mFragment.mActivity = activity
            return mFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_move_class_log_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Only pull-from-start is enabled, so a refresh gesture reaches onPullDownToRefresh.
        requireView().findViewById<PullToRefreshListView>(R.id.fit_lv)
            ?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        requireView().findViewById<PullToRefreshListView>(R.id.fit_lv)?.setOnRefreshListener(this)
        adapter = createAdapter()
        requireView().findViewById<PullToRefreshListView>(R.id.fit_lv)?.refreshableView?.adapter = adapter
        // First load; it needs the view to exist, because updateData and onFailed look views up
        // through requireView.
        initData()
    }

    private var adapter: CommonAdapter<GSAdjustLogsItems>? = null

    /**
     *@Description:返回Adapter
     */
    private fun createAdapter(): CommonAdapter<GSAdjustLogsItems> {
        return object : CommonAdapter<GSAdjustLogsItems>(
            context,
            R.layout.item_adjust_logs,
            mData
        ) {
            override fun onUpdate(
                helper: BaseAdapterHelper,
                item: GSAdjustLogsItems,
                position: Int) {
                helper.setText(R.id.tv_item_code,"调课业务号："+item.orderId)
                // A valid record shows the success text, and any other record shows the cancelled
                // text.
                val status = helper.getView(R.id.tv_item_status) as TextView?
                if (item.isValid) {
                    status?.text = "调课成功"
                } else {
                    status?.text = "已取消"
                }

                Utils.setClassTag(helper.getView(R.id.tv_name) as TagTextView, item.semester, item.wayOfTeaching, item.name)
                // TextUtils.isEmpty counts null as empty, so a missing time hides the row's time
                // view instead of showing blank text.
                if (TextUtils.isEmpty(item.adjustIn.time)){
                    (helper.getView(R.id.tv_class_time) as TextView).visibility = View.GONE
                }else{
                    (helper.getView(R.id.tv_class_time) as TextView).visibility = View.VISIBLE
                    helper.setText(R.id.tv_class_time, item.adjustIn.time)
                }
                helper.setText(R.id.tv_address, ClassNatureUtil.changeAddress(item.adjustIn.areaName))
                // Only face-to-face courses show the address, judged by isFaceCourse.
                if (!isFaceCourse(item)){
                    helper.getView<View>(R.id.tv_address)?.visibility = View.GONE
                }else{
                    helper.getView<View>(R.id.tv_address)?.visibility = View.VISIBLE
                }
                helper.setOnClickListener(R.id.tv_address) {
                    // The route opens only when the new location has a non-zero coordinate, so a
                    // tap on a location with 0/0 coordinates does nothing.
                    if (!checkLocationDataIsNull(item)){
                        jumpSchoolRoutePage(item)
                    }
                }
                helper.setVisible(R.id.tv_change_cancel, item.isCancelable)
                helper.setOnClickListener(R.id.tv_change_cancel) {
                    // Cancelling sends the code of the class being moved out, together with the
                    // record's lesson number.
                    val code = item.adjustOut.code
                    val lessonNo = item.lessonNo
                    requestCancel(code,lessonNo)
                }
                helper.setVisible(R.id.tv_change_again, item.isAdjustable)
                helper.setOnClickListener(R.id.tv_change_again) {
                    val cardCode = item.cardCode
                    val lessonNo = item.lessonNo
                    jumpAdjustListPage(cardCode,lessonNo)
                }
               helper.setOnClickListener(R.id.tv_check_old){
                   showBottomDialog(item)
               }
            }
        }
    }

    /**
     * Returns true when location is null or both coordinates convert to 0. Any non-zero coordinate
     * gives false: lat 0 with lng 116.3 returns false at the lng check, so the route still opens.
     */
    fun checkLocationDataIsNull(item: GSAdjustLogsItems): Boolean {
        if (item.adjustIn.location != null){
            if (item.adjustIn.location.lat.toFloat() != 0f){
                return false
            }
            if (item.adjustIn.location.lng.toFloat() != 0f){
                return false
            }
        }
        return true
    }

    /**
     *@Description:跳转调课列表页面
     */
    fun jumpAdjustListPage(cardCode:String,lessonNo:String){
        // Sends the card code and the lesson being moved out to the choose-list screen as intent
        // extras.
        var mIntent = Intent(context,AdjustClassChooseListActivity::class.java)
        mIntent.putExtra(Constants.EXTR_CARD_ID,cardCode)
        mIntent.putExtra(Constants.EXTR_OUT_CLASS_NO,lessonNo)
        startActivity(mIntent)
    }

    /**
     *@Description:跳转到学校的路线
     */
    fun jumpSchoolRoutePage(item: GSAdjustLogsItems){
        GSLog.d(TAG,"jumpSchoolRoutePage()--->$item")
        val obj = createAreaObj(item)
        val jsonStr = JSON.toJSONString(obj)
        // When map support is off, the tap builds the JSON but navigates nowhere.
        if (BXConfig.USE_MAP) {
            ARouter.getInstance().build("/study/navigation").withString("data", jsonStr).navigation()
        }
    }

    private fun createAreaObj(item: GSAdjustLogsItems): GSAreas2 {
        val areas = GSAreas2()
        // Reads adjustIn.location without a null check, so it relies on callers having passed
        // checkLocationDataIsNull first.
        areas.code = item.adjustIn.location.code
        areas.address = item.adjustIn.location.address
        areas.name = item.adjustIn.location.name

        val location = GSSchoolLocation()
        location.lat = item.adjustIn.location.lat
        location.lng = item.adjustIn.location.lng
        areas.location = location
        return areas
    }

    /**
     *@Description:调课取消请求
     */
    fun requestCancel(code:String,lessonNo:String){
        val map:HashMap<String,Any?> = HashMap()
        map["ClassCode"] = code
        map["LessonNo"] = lessonNo
        // Throws if no student info is cached, before any request is sent.
        map["StudentCode"] = Variables.getGsStudentInfo()!!.code
        GSOkHttpUtil.requestPOST(true, context, appendServerUrl("api/V3/AdjustLesson/CancelAdjustLesson"), map, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                // Posted to handler because the callback is off the UI thread. The reload waits
                // 800 ms, and a failed request shows nothing and leaves the list unchanged.
                handler.post { ToastUtil.show(context, "取消调课成功") }
                handler.postDelayed({
                    this@AdjustClassLogsFragment.initData()
                }, 800)
            }
            override fun onFailed() {
            }
        })
    }

    /**
     *@Description:判断是否是面授课
     */
    fun isFaceCourse(item: GSAdjustLogsItems): Boolean {
        // A teaching mode of "0" or "1" counts as face-to-face. Any other value hides the address
        // in both the list row and the dialog.
        return item!!.wayOfTeaching == "0" || item.wayOfTeaching == "1"
    }

    /**
     *@Description:显示底部Dialog
     */
    fun showBottomDialog(item:GSAdjustLogsItems) {
        var bottomSheetDialog:BottomSheetDialog ?= null
        // With no attached activity, the dialog stays null and every later call on it is skipped
        // through safe calls.
        if (activity != null) {
            bottomSheetDialog = BottomSheetDialog(this.activity!!)
        }
        val contentView = View.inflate(activity, R.layout.dialog_adjust_log_details, null)
        // Every field here comes from adjustOut, the lesson that was moved away, not the new one.
        contentView.findViewById<TextView>(R.id.tv_subtitle).text = "调整课次：第" + item.adjustOut.lessonNo + "讲"
        contentView.findViewById<TextView>(R.id.tv_class_time).text = item.adjustOut.time
        val address = contentView.findViewById<TextView>(R.id.tv_address)
        if (isFaceCourse(item)) {
            address.visibility = View.VISIBLE
            address.text = item.adjustOut.areaName
        } else {
            address.visibility = View.GONE
        }
        contentView.findViewById<Button>(R.id.btn_gotIt).setOnClickListener { view -> bottomSheetDialog?.dismiss() }

        contentView.findViewById<ImageView>(R.id.close_iv).setOnClickListener { bottomSheetDialog?.dismiss() }

        bottomSheetDialog?.setContentView(contentView)
        val parent = bottomSheetDialog?.delegate?.findViewById<View>(R.id.design_bottom_sheet)
        // Makes the sheet's container transparent so that the inflated layout's own background is
        // what shows.
        parent?.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))

        // Showing a dialog on a finishing or destroyed activity throws a window token error, so
        // show is skipped in that case.
        if (activity?.isFinishing!! || activity?.isDestroyed!!) {
            return
        }
        bottomSheetDialog?.show()
    }

    private fun initData() {
        val map:HashMap<String, String> =  HashMap()
        val gsStudentInfo = Variables.getGsStudentInfo()
        val code = gsStudentInfo?.code
        // A missing student sends an empty code. Only one page of up to 50 records is requested,
        // and the code never asks for more pages.
        map["studentCode"] = code?:""
        map["pageSize"] = "50"
        GSOkHttpUtil.requestGET(appendServerUrl("api/V4/AdjustLesson/AdjustLogs"), map, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                // The body is read on the callback thread, and dealData posts the UI work itself.
                val responseData = response!!.body!!.string()
                dealData(responseData)
            }

            override fun onFailed() {
                handler.post {
                    if (requireView().findViewById<ConstraintLayout>(R.id.con_no_data) != null){
                        // On failure, the no-data or network view is judged by the rows already in
                        // the adapter, so a list that had data stays visible.
                        EmptyViewUtils.dealNoDataNet(
                            context,
                            requireView().findViewById<ConstraintLayout>(R.id.con_no_data),
                            adapter?.count?:0,
                            null
                        )
                    }
                    requireView().findViewById<PullToRefreshListView>(R.id.fit_lv)?.onRefreshComplete()
                }
            }
        })
    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        (mActivity ?: activity as? AdjustClassListActivity)?.refreshUI()
    }

    /**
     * 上拉加载
     * @param refreshView
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // Unlike pull-down and onResume, this has no fallback to activity, so it does nothing when
        // mActivity is null.
        mActivity?.refreshUI()
    }

    /**
     *@Description:处理数据
     */
    private fun dealData(httpData: String){
        // Parse failures keep the current list as it was and only end the refresh.
        try {
            // A null parse result, like an exception, still calls updateData with the current
            // mData so the spinner stops.
            val gsResultData = GSRemoteDataUtil.parse(httpData, GSAdjustLogsPar::class.java)
            if (gsResultData != null) {
                handler.post {
                    // The payload is cast to GSAdjustLogsPar, and its items replace the whole list
                    // instead of being appended.
                    val items = (gsResultData.gsData as GSAdjustLogsPar).items
                    mData.clear()
                    mData.addAll(items)
                    updateData(mData)
                }
            } else {
                handler.post { updateData(mData) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            handler.post { updateData(mData) }
        }
    }

    /**
     *@Description:更新数据
     */
    fun updateData(beans: List<GSAdjustLogsItems>) {
        adapter?.clear()
        adapter?.addAll(beans)
        // The no-data view is updated with the new count, so an empty result shows the empty
        // state.
        if (requireView().findViewById<ConstraintLayout>(R.id.con_no_data) != null) {
            EmptyViewUtils.dealNoDataNet(
                context,
                requireView().findViewById<ConstraintLayout>(R.id.con_no_data),
                beans.size,
                null
            )
        }
        requireView().findViewById<PullToRefreshListView>(R.id.fit_lv)?.onRefreshComplete()
    }

    override fun onResume() {
        // Every resume, including returning from the choose-list or route screen, asks the host to
        // refresh.
        super.onResume()
        (mActivity ?: activity as? AdjustClassListActivity)?.refreshUI()
    }

    /**
     * Public entry point that reloads the list straight from the server without going through the
     * host.
     */
    fun refreshUI() {
        initData()
    }
}
