/*
 * Shows a pager of entry-diagnosis papers for one grade: a "全部" page first, then one page for each
 * subject the server returns, with a dialog for picking another grade. onActivityCreated runs
 * initView, which wires the pager and tabs, and then initData, which fills four grade groups from
 * the global option and calls requestSubjectList. The reply goes to SubjectListCallback and then
 * to dealSubjectList, which parses it and posts loadSubjectData on the handler. loadSubjectData
 * calls loadFragmentData, which rebuilds fragmentList and tabTitleList for the pager adapter.
 * currentGrade drives the request, each page's arguments and the grade label, while subject picks
 * the starting tab only once.
 */
package com.soldador.main.studentapp.zhenduan

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.soldador.base.entity.GSGrade
import com.soldador.base.entity.GSOption
import com.soldador.base.entity.GSSubjects2
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.google.android.material.tabs.TabLayout

/**
 * The pager adapter, tab listener, grade adapters, close listener and request callback it builds
 * are each handed this fragment.
 */
class AllZDFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created on the first opening in showGradeDialog and kept; its content view is replaced on
     * each later opening.
     */
    internal var gradeDialog: Dialog? = null
    /**
     * Pages in tab order. Index 0 is the "全部" page and index i is the page for subject i-1.
     * loadFragmentData rebuilds this list together with tabTitleList.
     */
    internal var fragmentList = ArrayList<Fragment>()
    internal val tabTitleList = ArrayList<String>()
    /**
     * Grade groups for the dialog: group 1 takes values -2 to 0, group 2 takes 1 to 6, group 3
     * takes 7 to 9 and group 4 takes 10 to 12. An empty group hides its header and grid.
     */
    private val gradeList1 = java.util.ArrayList<GSGrade>()
    private val gradeList2 = java.util.ArrayList<GSGrade>()
    private val gradeList3 = java.util.ArrayList<GSGrade>()
    private val gradeList4 = java.util.ArrayList<GSGrade>()

    /**
     * Grade sent with each subject request and copied into each page's arguments. initData sets it
     * to the user's grade.
     */
    internal var currentGrade = GSGrade()
    /**
     * Subject key whose tab opens first; empty means start on "全部". It is cleared after the first
     * rebuild, so later rebuilds start on "全部".
     */
    private var subject:String = ""
    companion object {
        @JvmStatic
        fun createInstance(subjectId: String?): AllZDFragment {
            val fragment = AllZDFragment()
            // subjectId must not be null, because !! throws on null.
            fragment.subject = subjectId!!
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_zd, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The pager and listeners are set before initData starts the request whose reply fills the
        // pager.
        initView()
        initData()
    }

    private fun initView(){
        // Keeps up to 20 pages on each side of the current one alive, so moving between tabs
        // doesn't recreate those pages.
        view!!.findViewById<ViewPager>(R.id.vp_subject_fragments)?.offscreenPageLimit = 20
        view!!.findViewById<ViewPager>(R.id.vp_subject_fragments)?.adapter = pagerAdapter
        view!!.findViewById<ViewPager>(R.id.vp_subject_fragments)?.addOnPageChangeListener(pageChangeListener)
        // Ties the tabs to the pager, so tabs and their titles follow the pager's adapter.
        view!!.findViewById<TabLayout>(R.id.tl_subject)?.setupWithViewPager(view!!.findViewById(R.id.vp_subject_fragments))
        view!!.findViewById<TabLayout>(R.id.tl_subject)?.addOnTabSelectedListener(tabSelectedListener)
        view!!.findViewById<StrokeTextView>(R.id.tv_grade).setOnClickListener(this)
    }

    /**
     * Each read builds a new adapter. Assigning this property, as cleanCacheFragment does,
     * therefore gives the pager a fresh adapter rather than the old one.
     */
    private val pagerAdapter: SubjectPagerAdapter
        get() = SubjectPagerAdapter(this@AllZDFragment, childFragmentManager)

    private val pageChangeListener: SubjectPageChangeListener
        get() = SubjectPageChangeListener()

    private val tabSelectedListener: SubjectTabSelectedListener
        get() = SubjectTabSelectedListener(this@AllZDFragment)


    /**
     * Replaces the tab's view with a bold, centred label in the main colour that carries the tab's
     * text. tab must not be null.
     */
    fun setTab(tab: TabLayout.Tab?) {
        val textView = TextView(activity)
        textView.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20f, resources
                .displayMetrics)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.main_color))
        textView.text = tab!!.text
        tab.customView = textView
    }

    /**
     * Asks again for the subject list of currentGrade as it stands now.
     */
    fun refreshUI() {
        requestSubjectList()
    }

    private fun initData() {
        currentGrade = Utils.getUserGrade(userInfo)
        view!!.findViewById<StrokeTextView>(R.id.tv_grade).text = currentGrade.name
        // When the global option is missing or has no grades, a default grade list is stored, and
        // the option is created first if absent, so the loop below has grades to read.
        if (Variables.getGsOption()?.grades?.isNotEmpty() != true) {
            val grades = BaseUtils.buildGrades()
            if (Variables.getGsOption() == null) {
                Variables.setGsOption(GSOption())
            }
            Variables.getGsOption()?.grades = grades
        }
        if (Variables.getGsOption() != null) {
            // The groups are emptied first, so running initData again doesn't add each grade
            // twice.
            gradeList1.clear(); gradeList2.clear(); gradeList3.clear(); gradeList4.clear()
            // Values outside -2 to 12 match no branch and are dropped. While BaseUtils.isQuality
            // is set, 10 to 12 are dropped too, which leaves gradeList4 empty and hides that
            // section of the dialog.
            for (value in Variables.getGsOption()!!.grades) {
                when (value) {
                    "-1" -> gradeList1.add(GSGrade("-1", "中班"))
                    "-2" -> gradeList1.add(GSGrade("-2", "小班"))
                    "0" -> gradeList1.add(GSGrade("0", "大班"))
                    "1" -> gradeList2.add(GSGrade("1", "一年级"))
                    "2" -> gradeList2.add(GSGrade("2", "二年级"))
                    "3" -> gradeList2.add(GSGrade("3", "三年级"))
                    "4" -> gradeList2.add(GSGrade("4", "四年级"))
                    "5" -> gradeList2.add(GSGrade("5", "五年级"))
                    "6" -> gradeList2.add(GSGrade("6", "六年级"))
                    "7" -> gradeList3.add(GSGrade("7", BaseUtils.get7GradeName()))
                    "8" -> gradeList3.add(GSGrade("8", BaseUtils.get8GradeName()))
                    "9" -> gradeList3.add(GSGrade("9", BaseUtils.get9GradeName()))
                    "10" -> if (!BaseUtils.isQuality) gradeList4.add(GSGrade("10", "高一"))
                    "11" -> if (!BaseUtils.isQuality) gradeList4.add(GSGrade("11", "高二"))
                    "12" -> if (!BaseUtils.isQuality) gradeList4.add(GSGrade("12", "高三"))
                }
            }
        }
        requestSubjectList()
    }

    internal fun requestSubjectList() {
        val params = HashMap<String, String>()
        // A grade with no value is sent as an empty string.
        params.put("grade", if (currentGrade?.value != null) currentGrade?.value!! else "")
        params.put("purposesname","入学诊断")
        params.put("studentCode", Variables.getGsStudentInfo()?.code ?: "")
        GSOkHttpUtil.requestGET(Constants.GSHttpBase + "topicexam/api/V2/Papers/SubjectByGrade", params, SubjectListCallback(this@AllZDFragment))
    }
    internal fun dealSubjectList(httpData: String) {
        try {
            // Any exception while parsing is printed and swallowed, and the current pages stay as
            // they are.
            val gsRemoteData = GSRemoteDataUtil.parse(httpData, GSSubjects2::class.java)
            if (gsRemoteData != null) {
                val subjects = gsRemoteData.gsData as GSSubjects2?
                handler.post {
                        if (subjects != null) {
                            loadSubjectData(subjects, true)
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载学科数据
     */

    internal fun loadSubjectData(dataList: GSSubjects2?, isRequestSuccess: Boolean) {
        // A reply that comes after the page is gone (say, rebuilt by the system) has no view to fill.
        if (view == null) return
        val gsSubjects = dataList
        val subjectList = gsSubjects?.getXueKes()
        // The no-data panel is hidden first and is shown again only by the offline branch below.
        view!!.findViewById<ConstraintLayout>(R.id.con_no_data)?.visibility = View.GONE
        // After a successful request, any non-null list rebuilds the pages; an empty list gives
        // just "全部". A null list, or an empty list from a failed request, goes on to the network
        // check, and if the device is online nothing changes.
        if (subjectList != null && (subjectList.isNotEmpty() || isRequestSuccess)) {
            loadFragmentData(gsSubjects!!)
        } else if (!NetworkTools.isConnected(context)) {
            // When offline, the panel shows a message and a retry action. The retry sends a new
            // request only when ClickUtils reports the tap isn't a repeat.
            EmptyViewUtils.dealNoDataNet(context, view!!.findViewById<ConstraintLayout>(R.id.con_no_data), 0, "网络链接失败!", null) { view ->
                if (ClickUtils.isNotRepeatClick(0)) {
                    requestSubjectList()
                }
            }
        }
    }

    private fun loadFragmentData(allData: GSSubjects2) {
        // The lists are emptied, then the old child pages removed at once, before the pager gets a
        // new adapter, so no page left over from the previous grade is found again by its tag.
        fragmentList.clear()
        tabTitleList.clear()
        cleanCacheFragment()
        var position = 0
        val subjectList = allData.getXueKes()
        // Equal to the list size, or 0 when the list is null or empty.
        val subjectCount = if ((subjectList?.size ?: 0) > 0) subjectList?.size ?: 1 else 0
        // The range is inclusive. With 3 subjects, i runs from 0 to 3 and builds four pages: "全部"
        // and then subjects 0, 1 and 2. With no subjects, only "全部" is built.
        for (i in 0..subjectCount) {
            if(i==0){
                tabTitleList.add("全部")
                view!!.findViewById<TabLayout>(R.id.tl_subject)?.addTab(view!!.findViewById<TabLayout>(R.id.tl_subject)!!.newTab())
                fragmentList.add(getAllFragment(allData.getDescribe()))
            }else{
                subjectList?.get(i - 1)?.name?.let { tabTitleList.add(it) }
                view!!.findViewById<TabLayout>(R.id.tl_subject)?.addTab(view!!.findViewById<TabLayout>(R.id.tl_subject)!!.newTab())
                fragmentList.add(getSubjectFragment(subjectList?.get(i - 1)))
            }
        }
        // Finds the tab of the requested key. For subjects [a, b, c] and subject "b", position
        // becomes 2. If several subjects share the key the last one wins, and with no match the
        // position stays 0.
        if(subject.isNotEmpty()) {
            for (j in 1..subjectCount) {
                if (subjectList?.get(j - 1)?.key == subject) {
                    position = j
                }
            }
        }
        // Tells the adapter to read the rebuilt fragmentList again.
        if (view!!.findViewById<ViewPager>(R.id.vp_subject_fragments)?.adapter != null) {
            view!!.findViewById<ViewPager>(R.id.vp_subject_fragments)?.adapter?.notifyDataSetChanged()
        }
        // The tab and the pager are both moved to the same position.
        view!!.findViewById<TabLayout>(R.id.tl_subject)?.getTabAt(position)?.select()
        view!!.findViewById<ViewPager>(R.id.vp_subject_fragments)?.currentItem = position
        subject = ""
    }

    private fun cleanCacheFragment() {
        // Child pages are removed only while the fragment has a host. commitNowAllowingStateLoss
        // applies the removal at once, even after state has been saved.
        if (host != null) {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            for (fragment in childFragmentManager.fragments) {
                fragmentTransaction.remove(fragment)
            }
            fragmentTransaction.commitNowAllowingStateLoss()
        }
        // The pager gets a new adapter even when there was no host to remove pages from.
        view!!.findViewById<ViewPager>(R.id.vp_subject_fragments)?.adapter = pagerAdapter
    }

    /**
     * Page for one subject; its arguments carry the subject key and the current grade value.
     */
    private fun getSubjectFragment(subject: GSSubjects2?): SubjectZDFragment {
        val subjectZDFragment = SubjectZDFragment()
        val bundle = Bundle()
        bundle.putString("subject", subject?.key)
        bundle.putString("grade", currentGrade?.value)
        subjectZDFragment.arguments = bundle
        return subjectZDFragment
    }
    /**
     * The "全部" page; its arguments carry the grade value, the grade name and the description text,
     * but no subject key.
     */
    private fun getAllFragment(textCont:String): SubjectZDFragment {
        val subjectZDFragment = SubjectZDFragment()
        val bundle = Bundle()
        bundle.putString("grade", currentGrade?.value)
        bundle.putString("gradeName", currentGrade?.name)
        bundle.putString("desc",textCont)
        subjectZDFragment.arguments = bundle
        return subjectZDFragment
    }



    /**
     * Only the grade label is handled. When there is no network it shows a toast and the dialog
     * stays closed.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_grade) {
            if (!NetworkTools.isConnected(context)) {
                ToastUtil.show(context, "亲，您的手机网络不太顺畅哦~")
                return
            }
            showGradeDialog(true)
        }
    }

    /**
     * outsideCancel shows or hides the close icon and decides whether back or an outside touch
     * dismisses the dialog. onClick always passes true.
     */
    private fun showGradeDialog(outsideCancel: Boolean) {
        if (gradeDialog == null) {
            gradeDialog = Dialog(requireActivity(), R.style.WinDialog)
        }
        // A new layout is inflated on each opening, so the grids show the grade groups as they are
        // now.
        val view = View.inflate(context, R.layout.dialog_grade, null)

        val gvChild = view.findViewById<View>(R.id.gv_child) as GridView
        val gvPreGrade = view.findViewById<View>(R.id.gv_pre) as GridView
        val gvMiddleGrade = view.findViewById<View>(R.id.gv_middle) as GridView
        val gvHigh = view.findViewById<View>(R.id.gv_high) as GridView

        val tvChild = view.findViewById<View>(R.id.tv_child) as TextView
        val tvPreGrade = view.findViewById<View>(R.id.tv_pre) as TextView
        val tvMiddleGrade = view.findViewById<View>(R.id.tv_middle) as TextView
        val tvHigh = view.findViewById<View>(R.id.tv_high) as TextView

        val ivClose = view.findViewById<View>(R.id.iv_close) as ImageView
        ivClose.visibility = if (outsideCancel) View.VISIBLE else View.GONE
        tvChild.visibility = if (gradeList1.isEmpty()) View.GONE else View.VISIBLE
        gvChild.visibility = if (gradeList1.isEmpty()) View.GONE else View.VISIBLE
        tvPreGrade.visibility = if (gradeList2.isEmpty()) View.GONE else View.VISIBLE
        gvPreGrade.visibility = if (gradeList2.isEmpty()) View.GONE else View.VISIBLE
        tvMiddleGrade.visibility = if (gradeList3.isEmpty()) View.GONE else View.VISIBLE
        gvMiddleGrade.visibility = if (gradeList3.isEmpty()) View.GONE else View.VISIBLE
        tvHigh.visibility = if (gradeList4.isEmpty()) View.GONE else View.VISIBLE
        gvHigh.visibility = if (gradeList4.isEmpty()) View.GONE else View.VISIBLE
        ivClose.setOnClickListener(GradeCloseListener(this@AllZDFragment))
        gvChild.adapter = ChildGradeAdapter(this@AllZDFragment, context, R.layout.item_subject_pop, gradeList1)
        gvPreGrade.adapter = PreGradeAdapter(this@AllZDFragment, context, R.layout.item_subject_pop, gradeList2)
        gvMiddleGrade.adapter = MiddleGradeAdapter(this@AllZDFragment, context, R.layout.item_subject_pop, gradeList3)
        gvHigh.adapter = HighGradeAdapter(this@AllZDFragment, context, R.layout.item_subject_pop, gradeList4)

        if (gradeDialog != null) {
            gradeDialog?.setContentView(view)
            gradeDialog?.setCanceledOnTouchOutside(outsideCancel)
            gradeDialog?.setCancelable(outsideCancel)
            gradeDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            gradeDialog?.show()

            // Relies on context being a BaseActivity. The width is set to 90% of the display after
            // show, for example 1080 px gives 972 px.
            val wm = (context as BaseActivity).windowManager
            val d = wm.defaultDisplay
            val p = gradeDialog?.window?.attributes
            p?.width = (d.width * 0.9).toInt()
            gradeDialog?.window?.attributes = p
        }

    }

    override fun refreshUI(data: String) {

    }



    /**
     * Hands the result to the page of the selected tab, if fragmentList has that index.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentSubjectPos = view!!.findViewById<TabLayout>(R.id.tl_subject)?.selectedTabPosition ?: 0
        if (fragmentList.size > currentSubjectPos)
            fragmentList[currentSubjectPos].onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each time the fragment becomes visible while it is added, the subjects are requested again,
     * which rebuilds every page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isAdded) {
            refreshUI()
        }
    }
}
