/*
 * Lists the courses the current student can transfer from and lets the user act on each one.
 * initDatas fetches the CanTransferRosters list for the student's code, and dealData parses it
 * into GSCourse items. The items are copied into mData and handed to the adapter, so both hold the
 * same rows in the same order. A tap on a row, or an action from the adapter, shows the course's
 * tips in a dialog when tips is non-empty and otherwise navigates onward. Reloads from onResume
 * and from pull-down go through the host activity's refreshUI, which calls back into this
 * fragment's refreshUI.
 */
package com.soldador.main.studentapp.service.transclass

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.GSCourse
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshListView
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.TransClassAbleListAdapter
import com.soldador.main.util.Utils

import okhttp3.Call
import okhttp3.Response

class TransClassAbleFragment : BaseFragment(), PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Created in initListView; it is also the source of the row count used in the failure path.
     */
    private var noUsedAdapter: TransClassAbleListAdapter? = null
    private var parent: TransClassListActivity? = null
    /**
     * Mirrors the adapter's rows so click handlers can look up a course by position; each
     * successful load replaces its contents wholesale.
     */
    private val mData = ArrayList<GSCourse>()

    companion object {
        fun createInstance(activity: TransClassListActivity): TransClassAbleFragment {
            val fragment = TransClassAbleFragment()
            // parent is set only here; a recreated fragment reloads through its host activity.
            fragment.parent = activity
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_move_class_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment's view exists by this point, which the view!! lookups in initView rely on.
        initView()
    }

    private fun initView() {
        initListView()
        initDatas()
    }

    private fun initListView() {

        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).mode = PullToRefreshBase.Mode.PULL_FROM_START
        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).setOnRefreshListener(this)
        noUsedAdapter = TransClassAbleListAdapter(context)
        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).refreshableView.adapter = noUsedAdapter
        bindItemClick()
    }

    private fun bindItemClick() {

        // Positions are offset by one because of the pull-to-refresh header row
        view!!.findViewById<PullToRefreshListView>(R.id.fit_lv).setOnItemClickListener { _, _, position, _ ->
            if(TextUtils.isEmpty(mData[position-1].tips)){
                jumpCourseDetailsPage(position)
            }else{
                showTips(mData[position-1].tips)
            }
        }

        // The adapter reports a course code and its tips; the same empty-tips rule decides between
        // opening the choose page for that code and showing the dialog.
        noUsedAdapter?.setActionListener { code, tips ->
            if (TextUtils.isEmpty(tips)) {
                jumpTransClassChoosePage(code)
            } else {
                showTips(tips)
            }
        }
    }

    private fun showTips(tips: String?) {
        // Only the right button has a label, and both buttons just dismiss the dialog.
        val dialogZx = CustomDialogZX(activity, "", tips, "", "知道了")
        dialogZx.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onLeftClick() {
                dialogZx.dialogDismiss()
            }

            override fun onRightClick() {
                dialogZx.dialogDismiss()
            }
        })
        // The dialog is shown only while the host activity is neither finishing nor destroyed.
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
            dialogZx.dialogShow()
        }
    }

    private fun jumpTransClassChoosePage(code: String?) {
        val intent = Intent(context, TransClassChooseListActivity::class.java)
        intent.putExtra(Constants.EXTR_CARD_ID, code)
        intent.putExtra("refer", "2")
        startActivity(intent)
    }

    private fun jumpCourseDetailsPage(position: Int) {
        val hashMap = HashMap<String, String>()
        hashMap["way"] = "可转班级详情列表"
        Utils.sendBP("进入已购买课程详情", hashMap)
        // This is only reached from the row click when tips is empty, so EXTR_IS_TRANS_ABLE is
        // always passed as true here.
        ARouter.getInstance().build("/main/chooseCourseDetail")
                .withString(Constants.EXTR_CARD_ID, mData[position-1].cardCode)
                .withString(Constants.EXTR_PAGE_TYPE, "b")
                .withBoolean(Constants.EXTR_IS_TRANS_ABLE, TextUtils.isEmpty(mData[position-1].tips)).navigation()
    }

    private fun initDatas() {
        // If there is no student info, studentCode is sent as an empty string and the request
        // still goes out.
        val map = hashMapOf("studentCode" to (Variables.getGsStudentInfo()?.code ?: ""))
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V4/TransferClass/CanTransferRosters", map, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                // The body is read here in the callback, and parsing is left to dealData.
                val bodyResponse = response!!.body!!.string()
                dealData(bodyResponse)
            }

            override fun onFailed() {
                // A failed request leaves the current rows in place: the empty view is driven by
                // the adapter's existing count, and the refresh spinner is stopped.
                handler.post {
                    // The view may be gone by the time the callback runs, so each view lookup is
                    // guarded.
                    if (view?.findViewById<ConstraintLayout?>(R.id.con_no_data) != null) {
                        EmptyViewUtils.dealNoDataNet(context, view!!.findViewById<ConstraintLayout>(R.id.con_no_data), noUsedAdapter!!.count, null)
                    }
                    view?.findViewById<PullToRefreshListView?>(R.id.fit_lv)?.onRefreshComplete()
                }
            }
        })
    }

    private fun dealData(httpData: String?) {
        try {
            // If parseList returns null, nothing is posted. The try block covers only parsing and
            // the post; the posted block runs later, outside the try.
            GSRemoteDataUtil.parseList(httpData, GSCourse::class.java)?.let {
                handler.post {
                    val beans = it.listData as ArrayList<GSCourse>
                    mData.clear()
                    // mData is filled before the adapter is updated, so click positions match the
                    // rows shown.
                    mData.addAll(beans)

                    if (view?.findViewById<ConstraintLayout?>(R.id.con_no_data) != null) {
                        EmptyViewUtils.dealNoDataNet(context, view!!.findViewById<ConstraintLayout>(R.id.con_no_data), mData.size, null)
                    }
                    // The same beans list goes to the adapter, and the pull-to-refresh state is
                    // completed.
                    updateData(beans)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateData(beans: ArrayList<GSCourse>) {
        noUsedAdapter?.updateData(beans)
        val listView = view?.findViewById<PullToRefreshListView?>(R.id.fit_lv)
        listView?.onRefreshComplete()
    }

    override fun onResume() {
        super.onResume()
        (parent ?: activity as? TransClassListActivity)?.refreshUI()
    }

    /**
     * Called by the activity's refreshUI; it reissues the network load.
     */
    fun refreshUI() {
        initDatas()
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
        (parent ?: activity as? TransClassListActivity)?.refreshUI()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
        parent?.refreshUI()
    }
}
