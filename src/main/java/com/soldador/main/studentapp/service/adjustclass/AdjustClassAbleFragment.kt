/*
 * Shows the current student's classes whose lessons can still be adjusted, and lets the user pick
 * one lesson of a class to move. onActivityCreated wires the pull-to-refresh list and its adapter,
 * then initData fetches. dealData parses the reply and posts the list, the empty view and the end
 * of the refresh to handler; showNoData does the same with an empty list. Adapter taps go to
 * chooseLesson, which opens AdjustClassChooseListActivity with the class's card code and the
 * chosen lesson number.
 */
package com.soldador.main.studentapp.service.adjustclass

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soldador.base.entity.GSCourse
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshListView
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.main.R
import com.soldador.main.domain.ParentApi
import okhttp3.Call
import okhttp3.Response

/**
 * Tab of classes whose lessons can still be adjusted. Choosing a class asks which of its lessons
 * to move, then opens the list of classes that lesson can move into. Reloads go through the
 * parent activity, so both tabs refresh together.
 */
class AdjustClassAbleFragment : BaseFragment(), PullToRefreshBase.OnRefreshListener2<ListView> {

    private var ableAdapter: AdjustClassAbleListAdapter? = null
    /**
     * Set only by createInstance. A fragment the system recreates through its empty constructor
     * has no parent, which is why onResume and pull-down fall back to the hosting activity.
     */
    private var parent: AdjustClassListActivity? = null

    companion object {
        fun createInstance(activity: AdjustClassListActivity): AdjustClassAbleFragment {
            val fragment = AdjustClassAbleFragment()
            fragment.parent = activity
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_move_class_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val listView = requireView().findViewById<PullToRefreshListView>(R.id.fit_lv)
        listView.mode = PullToRefreshBase.Mode.PULL_FROM_START
        listView.setOnRefreshListener(this)
        // The adapter exists before initData runs, so every reply path finds it to update.
        ableAdapter = AdjustClassAbleListAdapter(context)
        listView.refreshableView.adapter = ableAdapter
        ableAdapter?.setActionListener { course -> chooseLesson(course) }
        initData()
    }

    /** The lessons of the class (its syllabus) are offered; the chosen one is the lesson moved. */
    private fun chooseLesson(course: GSCourse) {
        // A null syllabus counts as no lessons, and a class without lessons only gets a toast,
        // with no dialog.
        val lessons = course.syllabi.orEmpty()
        if (lessons.isEmpty()) {
            showToast("该班级暂无可调整的课次")
            return
        }
        // The labels keep the order of the lessons, so the dialog's index picks the matching
        // lesson. Null parts are dropped: lesson 3 with topic X and no time reads 第3讲  X.
        val labels = lessons.map { lesson ->
            listOfNotNull("第${lesson.lessonNo}讲", lesson.topic, lesson.time).joinToString("  ")
        }.toTypedArray()
        AlertDialog.Builder(requireContext())
            .setTitle("选择要调整的课次")
            .setItems(labels) { dialog, which ->
                dialog.dismiss()
                val intent = Intent(context, AdjustClassChooseListActivity::class.java)
                intent.putExtra(Constants.EXTR_CARD_ID, course.cardCode)
                intent.putExtra(Constants.EXTR_OUT_CLASS_NO, lessons[which].lessonNo)
                startActivity(intent)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun initData() {
        val map = hashMapOf("studentCode" to (Variables.getGsStudentInfo()?.code ?: ""))
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + ParentApi.canAdjustRosters, map, object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                dealData(response.body!!.string())
            }

            override fun onFailed() {
                handler.post {
                    // On failure the rows already shown stay, and the empty view is judged by how
                    // many there are.
                    showEmpty(ableAdapter?.count ?: 0)
                    view?.findViewById<PullToRefreshListView>(R.id.fit_lv)?.onRefreshComplete()
                }
            }
        })
    }

    /**
     * If parsing throws or returns null, showNoData clears the list. The elvis fires only on a
     * null parse, because handler.post's result is never null. A parsed reply whose listData is
     * null is shown as an empty list.
     */
    private fun dealData(httpData: String) {
        try {
            GSRemoteDataUtil.parseList(httpData, GSCourse::class.java)?.let {
                handler.post {
                    val courses = ArrayList(it.listData ?: emptyList())
                    ableAdapter?.updateData(courses)
                    showEmpty(courses.size)
                    // Every path ends in onRefreshComplete, so the pull indicator stops whether
                    // data, nothing or an error came back.
                    view?.findViewById<PullToRefreshListView>(R.id.fit_lv)?.onRefreshComplete()
                }
            } ?: showNoData()
        } catch (e: Exception) {
            e.printStackTrace()
            showNoData()
        }
    }

    private fun showNoData() {
        handler.post {
            ableAdapter?.updateData(ArrayList<GSCourse>())
            showEmpty(0)
            view?.findViewById<PullToRefreshListView>(R.id.fit_lv)?.onRefreshComplete()
        }
    }

    private fun showEmpty(count: Int) {
        // Returns quietly when the fragment's view is gone, as it can be by the time a posted
        // update runs.
        val noData = view?.findViewById<ConstraintLayout>(R.id.con_no_data) ?: return
        EmptyViewUtils.dealNoDataNet(context, noData, count, null)
    }

    /**
     * Each return to this tab, such as coming back from the choose screen, reloads the list
     * through the parent.
     */
    override fun onResume() {
        super.onResume()
        (parent ?: activity as? AdjustClassListActivity)?.refreshUI()
    }

    fun refreshUI() {
        initData()
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
        (parent ?: activity as? AdjustClassListActivity)?.refreshUI()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
        parent?.refreshUI()
    }
}
