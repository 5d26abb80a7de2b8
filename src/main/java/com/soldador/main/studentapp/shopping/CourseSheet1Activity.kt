/*
 * Shows the student's course cart and lets the user mark classes for purchase or, in edit mode,
 * for deletion, then drives checkout. On every resume it first fetches sell-type config. If that
 * config lists teaching ways it loads the cart; otherwise it shows a guide fragment instead.
 * dealrequestShoppingListData fills adapterClass, whose GSShoppingDivClass entries carry two
 * separate flags: isCheckedBuy for purchase and isChecked for deletion. calculatePriceLocal
 * recounts both flags into the shared counters and refreshes the total, the select-all box and the
 * buttons. Submitting runs a chain: calculatePriceNet builds the order lines and may show a
 * joint-enrolment dialog, checkTime looks for schedule clashes, checkHasOfflineTeachingMaterial
 * asks about textbooks, and requestCalPrice sends the price request whose result dealCalculateData
 * stores before opening order confirmation.
 */
package com.soldador.main.studentapp.shopping

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.classic.adapter.CommonAdapter
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.entity.GSShoppingDANew
import com.soldador.base.entity.GSShoppingDivClass
import com.soldador.base.entity.GSShoppingDivClassItem
import com.soldador.base.entity.GSShoppingDivClassUP
import com.soldador.base.entity.GSSellTypeData
import com.soldador.base.entity.StudentTypesItemData
import com.soldador.base.entity.TextBookCourseEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.global.requestSuccess
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.ui.GuideDownXsmFragment
import com.soldador.base.ui.dialog.CustomDialogImg
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshScrollView
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.ClickUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response

/**
 * Registered with ARouter under this path so other screens open it by path; every view registered
 * in initListener sends its clicks to onClick.
 */
@Route(path = "/main/chooseCourseSheet")
class CourseSheet1Activity : BaseActivity(), View.OnClickListener {
    /**
     * Edit-mode flag: false shows the submit bar and true shows the delete bar. onClick flips it
     * only after setting the labels from the old value, and select-all marks items only while it
     * is true.
     */
    var isDelete = false

    /**
     * Taken from the launching intent in onCreate, defaulting to false; when true, the back button
     * opens the main screen before this one finishes.
     */
    private var isPush = false
    lateinit var adapterClass: CommonAdapter<GSShoppingDivClass>
    /**
     * Starts true. Pull-down sets it true and pull-up sets it false; only when it is true does
     * dealrequestShoppingListData give focus back to the list after a reload.
     */
    private var refreshData = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_sheet)
        isPush = intent.getBooleanExtra(Constants.EXTR_PUSH_INFO, false)
        initView()
        initListener()
    }

    override fun initView() {
        super.initView()
        initTitle()
        initPullToRefresh()
        initLV()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_delete).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_delete_all).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_class).setOnClickListener(this)
    }

    private fun initTitle() {
        findViewById<TextView>(R.id.tv_class_num).isSelected = true
        findViewById<ImageView>(R.id.iv_title_left).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_text).text = "选课单"
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_right).text = "编辑"
    }

    private fun initPullToRefresh() {
        // Both refresh callbacks call the same requestShoppingList, which always fetches page 1;
        // they differ only in the refreshData value they set.
        findViewById<PullToRefreshScrollView>(R.id.scroll).mode = PullToRefreshBase.Mode.PULL_FROM_START
        findViewById<PullToRefreshScrollView>(R.id.scroll).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ScrollView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                this@CourseSheet1Activity.refreshData = true
                requestShoppingList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                this@CourseSheet1Activity.refreshData = false
                requestShoppingList()
            }
        })
    }

    private fun initLV() {
        // Assigned during onCreate; later code casts every adapter item to GSShoppingDivClass, so
        // only that type may be added to this adapter.
        adapterClass =
            CourseClassAdapter(this, context, R.layout.item_shopping_list_child_new)
        findViewById<ListViewForScrollView>(R.id.lv_class).adapter = adapterClass
        // The list is focused here and again after each reload while refreshData is true.
        findViewById<ListViewForScrollView>(R.id.lv_class).isFocusable = true
        findViewById<ListViewForScrollView>(R.id.lv_class).isFocusableInTouchMode = true
        findViewById<ListViewForScrollView>(R.id.lv_class).requestFocus()
    }

    /**
     * allItemNumManager counts removable classes, chooseNumManager counts classes marked for
     * deletion and chooseNum counts classes marked for purchase. The select-all box is checked
     * only when the two manager counts are equal and non-zero: 3 removable with 3 marked gives
     * checked, while 0 and 0 gives unchecked.
     */
    var allItemNumManager = 0
    var chooseNumManager = 0
    var chooseNum = 0

    /**
     * 课程状态变更
     */
    public fun requestChangeBuyType(item: GSShoppingDivClass, type: String?) {
        // Sends the class code, the current student code and the new buy type, with a null type
        // sent as "". A page log is sent first. Success goes to dealChangeBuyType and any error
        // goes to doChangeNext(null), so the progress dialog opened here is closed either by the
        // failure branch or by the reload that follows success.
        val map1 = hashMapOf(
            "ClassCode" to item.code,
            "StudentCode" to Variables.gsStudentInfo?.code,
            "BuyType" to (type ?: "")
        )
        collectPageLog("course_detail", "classCode" to item.code)
        showProgressDialog()
        requestPost(
            "api/30/WebOrder/ChangeBuyType", map = map1,
            success = ::dealChangeBuyType,
            error = { doChangeNext(null) }
        )
    }

    /**
     * 获取学生身份
     */

    fun dealStudentType(httpData: List<StudentTypesItemData>?) {
        // Handles the getstudenttypes response requested in dealrequestShoppingListData. Only the
        // first entry is used, and its null fields become "" in the page log; a null or empty
        // response logs nothing.
        if (httpData.isNullOrEmpty()) {
            return
        }
        val data = httpData.first()
        val pairs = arrayOf(
            "studentCode" to (data?.studentCode ?: ""),
            "classCode" to (data?.classCode ?: ""),
            "studentType" to (data?.studentTypeName ?: "")
        )
        collectPageLog("course_detail", *pairs)
    }

    fun dealChangeBuyType(httpData: Any?) {
        // Any non-null body counts as success. The "0" passed on only has to be non-null, because
        // doChangeNext checks nothing but null.
        if (httpData != null) {
            doChangeNext("0")
        } else {
            doChangeNext(null)
        }
    }

    private fun doChangeNext(result: String?) {
        // On null the progress dialog is closed and a network toast is shown. Otherwise the cart
        // is reloaded 800 ms later through handler, and the dialog stays open until that reload
        // finishes.
        if (result == null) {
            dismissProgressDialog()
            ToastUtil.show(context, "网络连接失败，请检查你的网络设置")
        } else {
            handler.postDelayed(
                { requestShoppingList() },
                800
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume after onCreate and again each time the user returns, so the
        // sell config and the cart are refetched every time the screen is shown.
        requestSellType()
    }

    private fun requestSellType() {
        showProgressDialog()
        val map: HashMap<String, String?> = HashMap()
        // The config id is the app name with "App" appended, sent as a GET parameter to the
        // courseDist detail endpoint under the student base URL.
        map["id"] = BXConfig.APP_NAME + "App"
        val url = Constants.bxStuBaseUrl + "api/courseDist/v1/detail"
        GSOkHttpUtil.requestGET(url,map,object : GSOkHttpUtil.GSCallback {
           override fun onResponse(call: Call, response: Response) {
               val body = response?.body?.string()
               val httpData = GSRemoteDataUtil.parse2<GSSellTypeData>(body, GSSellTypeData::class.java).data
               // A null body, null data or an empty sellBusinessFlagTeachingWays all take this
               // branch. The cart is not loaded, and GuideDownXsmFragment replaces whatever
               // fmContainer holds; commitAllowingStateLoss lets the commit run even after the
               // activity state has been saved.
               if (httpData?.sellBusinessFlagTeachingWays.isNullOrEmpty()) {
                   runOnUiThread {
                       dismissProgressDialog()
                       val guideDownDialog = GuideDownXsmFragment()
                       val transaction = supportFragmentManager.beginTransaction()
                       transaction.replace(R.id.fmContainer, guideDownDialog, "GuideDownXsmFragment")
                       transaction.commitAllowingStateLoss()
                   }
               }else{
                   // The cart is loaded only when teaching ways are present; requestShoppingList
                   // opens its own progress dialog.
                   requestShoppingList()
               }
           }
           override fun onFailed() {
               runOnUiThread {
                   dismissProgressDialog()
                   // The retry button on failure repeats this config request, not the cart
                   // request, so the config check is always done again first.
                   EmptyViewUtils.dealNoNetBtn(findViewById<ConstraintLayout>(R.id.con_no_data), "获取数据失败") {
                       requestSellType()
                   }
               }
           }
       })
    }

    /**
     * 获取当前选课单数据
     */
    private fun requestShoppingList() {
        showProgressDialog()
        // Always asks for page 1 of the current student's cart; initial loads, both pull
        // directions and every retry get the same page.
        requestGet(
            "api/30/WebOrder/CartList",
            map = hashMapOf(
                "studentCode" to Variables.gsStudentInfo?.code,
                "pageIndex" to "1"
            ),
            success = ::dealrequestShoppingListData,
            error = {
                findViewById<PullToRefreshScrollView>(R.id.scroll).onRefreshComplete()
                EmptyViewUtils.dealNoNetBtn(findViewById<ConstraintLayout>(R.id.con_no_data), "网络未连接，请检查网络设置") {
                    // On error the list, tip text, bottom bar and edit button are hidden, and the
                    // empty view offers a retry that calls this method again.
                    requestShoppingList()
                }
                findViewById<ListViewForScrollView>(R.id.lv_class).visibility = View.GONE
                dismissProgressDialog()
                findViewById<TextView>(R.id.tv_class_num).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_bottom).visibility = View.GONE
                findViewById<TextView>(R.id.tv_title_right).visibility = View.INVISIBLE
                dismissProgressDialog()
            }
        )
    }

    /**
     * 选课单数据获取成功返回
     */
    fun dealrequestShoppingListData(httpData: GSShoppingDANew?) {
        // Student types are requested only when the list is non-empty and only for the first
        // returned class code; the result goes to dealStudentType.
        httpData?.items?.also {
            if (it.isNotEmpty()) {
                val map1 = hashMapOf(
                    "ClassCodes" to arrayListOf(it.first().code),
                    "StudentCode" to Variables.gsStudentInfo?.code,
                )
                requestPost(
                    "api/v4/student/getstudenttypes", map = map1,
                    success = ::dealStudentType
                )
            }
        }
        // Page log for the settle detail page. refer and act_id are added only when
        // Constants.bp_ac_place is non-empty, and the map travels as a JSON string in pp1.
        val pp1Params = HashMap<String, String>()
        pp1Params["class_id"] = httpData.toString()
        if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
            pp1Params["refer"] = Constants.bp_ac_place
            pp1Params["act_id"] = Constants.bp_ac_id
        }
        BIServiceImpl.getInstance().collectPage(
            hashMapOf(
                "pad" to "settle_detail",
                "aad" to "GSJYXSD_53",
                "pp1" to JSON.toJSONString(pp1Params)
            )
        )
        //刷新状态
        findViewById<PullToRefreshScrollView>(R.id.scroll).onRefreshComplete()
        // All three counters are reset before recounting. chooseNumManager stays 0 here and is
        // rebuilt from isChecked by calculatePriceLocal at the end of this method.
        val items = httpData?.items
        allItemNumManager = 0
        chooseNum = 0
        chooseNumManager = 0
        if (items != null) {
            for (gssdc in items) {
                // Only removable classes count toward allItemNumManager, and select-all marks only
                // those classes as well.
                if (gssdc.isRemovable) {
                    allItemNumManager += 1
                }
                val size = gssdc.items.size
                // A class is marked for purchase when at least one of its items is enabled, and
                // once the flag turns true it stays true. Enabled values false, true, false give
                // isCheckedBuy true and add 1 to chooseNum; all false or no items give false.
                var ischeckedPrice = false
                for (i in 0 until size) {
                    if (ischeckedPrice || gssdc.items[i].isEnable) {
                        ischeckedPrice = true
                    }
                }
                if (ischeckedPrice) {
                    chooseNum++
                    gssdc.isCheckedBuy = true
                } else {
                    gssdc.isCheckedBuy = false
                }
            }
        }
        adapterClass.clear()
        adapterClass.addAll(items)
        // The bottom bar and the edit button appear only when there is at least one class; a null
        // item list counts as 0.
        findViewById<FrameLayout>(R.id.fl_bottom).visibility =
            if ((items?.size ?: 0) < 1) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).visibility =
            if ((items?.size ?: 0) < 1) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.btn_submit).isSelected = chooseNum != 0
        findViewById<CheckBox>(R.id.cb_delete_all).isChecked =
            (chooseNumManager == allItemNumManager) && allItemNumManager != 0
        // The empty view is chosen from adapterClass.count, and its retry button reloads the cart.
        EmptyViewUtils.dealNoDataNetBtn(
            context,
            findViewById<ConstraintLayout>(R.id.con_no_data),
            adapterClass.count,
            "网络未连接，请检查网络设置",
            "当前选课单内暂无课程"
        ) {
            requestShoppingList()
        }
        //显示提示
        findViewById<TextView>(R.id.tv_choose_class).visibility = if (adapterClass.count > 0) View.GONE else View.VISIBLE
        // Only one of the choose-class link and the list is visible at a time, based on whether
        // the adapter holds any class.
        findViewById<ListViewForScrollView>(R.id.lv_class).visibility = if (adapterClass.count > 0) View.VISIBLE else View.GONE
        // The server's tips text is shown in tv_class_num only when it is non-empty; otherwise the
        // view is hidden.
        val s: CharSequence? = httpData?.tips
        if (!TextUtils.isEmpty(s)) {
            findViewById<TextView>(R.id.tv_class_num).text = s
            findViewById<TextView>(R.id.tv_class_num).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_class_num).visibility = View.GONE
        }
        // Totals, counters and button states are rebuilt from the fresh items before the progress
        // dialog is closed.
        calculatePriceLocal()
        if (refreshData) {
            findViewById<ListViewForScrollView>(R.id.lv_class).isFocusable = true
            findViewById<ListViewForScrollView>(R.id.lv_class).isFocusableInTouchMode = true
            findViewById<ListViewForScrollView>(R.id.lv_class).requestFocus()
        }
        dismissProgressDialog()
    }

    /**
     * 本地计算课程价格
     */
    fun calculatePriceLocal() {
        // Walks every adapter item once. isChecked adds to the delete count. For each class with
        // isCheckedBuy, the prices of its enabled items are summed as a Float. For example, two
        // purchase classes whose enabled item prices are 120 and 80.5 give 200.5, which goes to
        // AmountUtils.convert as a string.
        var ischeckedCount = 0
        var checkedBuyCount = 0
        var ischeckedbuyPrice = 0f
        for (j in 0 until adapterClass.count) {
            val gssdc = adapterClass.getItem(j) as GSShoppingDivClass
            if (gssdc.isChecked) {
                ischeckedCount++
            }
            if (gssdc.isCheckedBuy) {
                checkedBuyCount++
                val size = gssdc.items.size
                for (i in 0 until size) {
                    val gssdcItem = gssdc.items[i]
                    if (gssdcItem.isEnable) {
                        ischeckedbuyPrice += gssdcItem.price.toFloat()
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_price_all).text = AmountUtils.convert(ischeckedbuyPrice.toString())
        // The counters are overwritten here, so any code that changes isChecked or isCheckedBuy
        // must call this method to keep the buttons and select-all box in step.
        chooseNumManager = ischeckedCount
        chooseNum = checkedBuyCount
        findViewById<CheckBox>(R.id.cb_delete_all).isChecked =
            (chooseNumManager == allItemNumManager) && allItemNumManager != 0
        // The delete button shows the marked count and is selected only when at least one class is
        // marked.
        findViewById<TextView>(R.id.btn_delete).text = "删除所选($chooseNumManager)"
        findViewById<TextView>(R.id.btn_delete).isSelected = chooseNumManager > 0
        findViewById<TextView>(R.id.btn_submit).isSelected = chooseNum != 0
        // The submit text is white when any class is marked for purchase and grey otherwise,
        // matching its selected state.
        findViewById<TextView>(R.id.btn_submit).setTextColor(
            getCompatColor(if (chooseNum != 0) R.color.white else R.color.text_color_grey)
        )
    }

    /**
     * 删除课程
     */
    fun deleteSubjects() {
        // The request body holds the student code, Channel "6" and the codes of every class whose
        // isChecked is set, in adapter order.
        val map = HashMap<String, Any?>()
        map["StudentCode"] = Variables.gsStudentInfo?.code
        map["Channel"] = "6"
        val list = ArrayList<String?>()
        for (i in 0 until adapterClass.count) {
            val gssdc = adapterClass.getItem(i) as GSShoppingDivClass
            if (gssdc.isChecked) {
                list.add(gssdc.code)
            }
        }
        map["ClassCodes"] = list
        // Posted to the V3 RemoveShoppingCart endpoint on GSNewHttpString. On success the cart is
        // reloaded 500 ms later, which also resets the counters and select-all state.
        GSOkHttpUtil.requestPOST(
            true,
            Constants.GSNewHttpString + "api/V3/WebOrder/RemoveShoppingCart",
            map,
            requestSuccess {
                handler.postDelayed(
                    { requestShoppingList() },
                    500
                )
            }
        )
    }

    /**
     * 计算联报后的课程价格
     */
    private fun calculatePriceNet() {
        // Builds two lists from purchase-marked classes. datas gets each enabled item, with the
        // class's year, semester, area, class time, time range and teaching way copied onto it so
        // that checkTime can compare items alone. temp gets one GSShoppingDivClassUP per class
        // that has any enabled item.
        var datas = ArrayList<GSShoppingDivClassItem>()
        var temp = ArrayList<GSShoppingDivClassUP>()
        for (j in 0 until adapterClass.count) {
            val gssdc = adapterClass.getItem(j) as GSShoppingDivClass
            val decTemp = GSShoppingDivClassUP()
            var tempCount = 0
            var isHasEnable = false
            if (gssdc.isCheckedBuy) {
                val size = gssdc.items.size
                for (i in 0 until size) {
                    val gssdcItem = gssdc.items[i]
                    if (gssdcItem.isEnable) {
                        gssdcItem.year = gssdc.year
                        gssdcItem.semester = gssdc.semester
                        gssdcItem.areaName = gssdc.areaName
                        gssdcItem.classTime = gssdc.classTime
                        gssdcItem.timeRange = gssdc.timeRange
                        gssdcItem.wayOfTeaching = gssdc.wayOfTeaching
                        datas.add(gssdcItem)
                        // The first enabled item fixes the class code, start lesson, type code and
                        // subject, and the lesson counts of all enabled items are summed. Enabled
                        // items with lessonNum 4 and then 6 give the first item's startLessonNo
                        // and a lessonNum of 10.
                        if (!isHasEnable) {
                            isHasEnable = true
                            gssdc.areaName = gssdc.areaName
                            decTemp.classCode = gssdc.code
                            decTemp.startLessonNo = gssdcItem.startLessonNo
                            decTemp.classTypeCode = gssdc.classTypeCode
                            decTemp.subject = gssdc.subject
                            tempCount = gssdcItem.lessonNum
                        } else {
                            tempCount += gssdcItem.lessonNum
                        }
                    }
                }
            }
            // A class marked for purchase but with no enabled item adds nothing to temp.
            if (isHasEnable) {
                decTemp.lessonNum = tempCount
                temp.add(decTemp)
            }
        }


        //计算满足联报条件的班级个数
        val dialog = CustomDialogImg(
            context, "", "相同授课方式的暑期初一数学、语文、英语课及其助力班在同一订单支付可享受最大联报优惠",
            "暂不联报", "联报享优惠"
        )
        // The joint-enrolment dialog is built on every submit but is shown only on the branches
        // below; PriceNetClickListener receives the dialog, this activity, datas and temp.
        dialog.setOnBtnClickListener(
            PriceNetClickListener(
                dialog,
                this,
                datas,
                temp
            )
        )
        // Type-code lists used only for the membership tests below. Every code in each c6to7,
        // c8to9 and c9togx list also appears in its subject's main list.
        val mathClassCode = listOf(
            "CTBJ028002003",
            "CTBJ027015001",
            "CTBJ004011003",
            "CTBJ028022001",
            "CTBJ001007002",
            "CTBJ001007004",
            "CTBJ027004042",
            "CTBJ003011003",
            "CTBJ027017002",
            "CTBJ026003002",
            "CTBJ026001004",
            "CTBJ004005005"
        )

        val c6to7mathClassCode = listOf(
            "CTBJ026003002",
            "CTBJ026001004",
            "CTBJ004005005"
        )
        val c8to9mathBPClassCode = listOf(
            "CTBJ028022001",
            "CTBJ001007002",
            "CTBJ001007004"
        )
        val c9togxmathClassCode = listOf(
            "CTBJ027004042",
            "CTBJ003011003",
            "CTBJ027017002",
        )
        val scienceClassCode = listOf(
            "CTBJ028006036",
            "CTBJ027015005",
            "CTBJ026015003",
            "CTBJ028022010",
            "CTBJ027017006",
            "CTBJ026003006",
            "CTBJ028001075",
            "CTBJ027003019",
            "CTBJ026001023",
        )
        val c6to7scienceClassCode = listOf(
            "CTBJ026003006",
            "CTBJ026001023",
        )
        val c8to9scienceBPClassCode = listOf(
            "CTBJ028022010",
            "CTBJ028001075",
        )
        val c9togxscienceClassCode = listOf(
            "CTBJ027017006",
            "CTBJ027003019",
        )
        //当前时间
        val calendar = Calendar.getInstance()
        // The cutoff comes from fixed calendar fields. Before it, the type-code rules below decide
        // whether the dialog appears; from the cutoff on, the flow goes straight to checkTime.
        val calendarAugust = Calendar.getInstance()
        calendarAugust[2021, 7, 1, 0, 0] = 0
        if (calendar.before(calendarAugust)) {
            var isMath = false
            var isScience = false
            var mathWithBPClassCodeHasC6to7BPCode = false
            var mathWithBPClassCodeHasC6to7JCCode = false
            var mathWithBPClassCodeHasC8to9BPCode = false
            var mathWithBPClassCodeHasC8to9JCCode = false
            var mathWithBPClassCodeHasC9togxBPCode = false
            var mathWithBPClassCodeHasC9togxJCCode = false

            var scienceWithBPClassCodeHasC6to7BPCode = false
            var scienceWithBPClassCodeHasC6to7JCCode = false
            var scienceWithBPClassCodeHasC8to9BPCode = false
            var scienceWithBPClassCodeHasC8to9JCCode = false
            var scienceWithBPClassCodeHasC9togxBPCode = false
            var scienceWithBPClassCodeHasC9togxJCCode = false
            //所选的所有课程
            for (i in temp.indices) {
                val teaching = temp[i]
                if (teaching.classTypeCode != null && mathClassCode.contains(teaching.classTypeCode)) {
                    isMath = true
                    when (teaching.classTypeCode) {
                        "CTBJ028002003" -> {
                            mathWithBPClassCodeHasC8to9BPCode = true
                        }
                        "CTBJ027015001" -> {
                            mathWithBPClassCodeHasC8to9JCCode = true
                        }
                        "CTBJ004011003" -> {
                            mathWithBPClassCodeHasC9togxJCCode = true
                        }
                    }
                    if (c6to7mathClassCode.contains(teaching.classTypeCode)) {
                        mathWithBPClassCodeHasC6to7BPCode = true
                    }
                    if (c8to9mathBPClassCode.contains(teaching.classTypeCode)) {
                        mathWithBPClassCodeHasC6to7JCCode = true
                    }
                    if (c9togxmathClassCode.contains(teaching.classTypeCode)) {
                        mathWithBPClassCodeHasC9togxBPCode = true
                    }

                }
                if (teaching.classTypeCode != null && scienceClassCode.contains(teaching.classTypeCode)) {
                    isScience = true
                    when (teaching.classTypeCode) {
                        "CTBJ028006036" -> {
                            scienceWithBPClassCodeHasC9togxJCCode = true
                        }
                        "CTBJ027015005" -> {
                            scienceWithBPClassCodeHasC8to9JCCode = true
                        }
                        "CTBJ026015003" -> {
                            scienceWithBPClassCodeHasC6to7JCCode = true
                        }
                    }

                    if (c6to7scienceClassCode.contains(teaching.classTypeCode)) {
                        scienceWithBPClassCodeHasC6to7BPCode = true
                    }
                    if (c8to9scienceBPClassCode.contains(teaching.classTypeCode)) {
                        scienceWithBPClassCodeHasC8to9BPCode = true
                    }
                    if (c9togxscienceClassCode.contains(teaching.classTypeCode)) {
                        scienceWithBPClassCodeHasC9togxBPCode = true
                    }

                }
            }
            // Without any math or science code, the flow goes straight to checkTime. With such a
            // code and fewer than 6 classes, the dialog is always shown. With 6 or more classes,
            // checkTime runs only when every flag of each subject present is set, and otherwise
            // the dialog is shown; for example, 5 classes with one math code show the dialog.
            if (isMath || isScience) {
                if (temp.size < 6) {
                    dialog.dialogShow()
                } else {
                    if (isMath && !isScience && mathWithBPClassCodeHasC6to7BPCode && mathWithBPClassCodeHasC8to9BPCode && mathWithBPClassCodeHasC8to9JCCode && mathWithBPClassCodeHasC9togxBPCode && mathWithBPClassCodeHasC9togxJCCode && mathWithBPClassCodeHasC6to7JCCode) {
                        checkTime(datas, temp)
                    } else if (!isMath && isScience && scienceWithBPClassCodeHasC6to7BPCode && scienceWithBPClassCodeHasC8to9BPCode && scienceWithBPClassCodeHasC8to9JCCode && scienceWithBPClassCodeHasC9togxBPCode && scienceWithBPClassCodeHasC9togxJCCode && scienceWithBPClassCodeHasC6to7JCCode) {
                        checkTime(datas, temp)
                    } else if (isMath && isScience && mathWithBPClassCodeHasC6to7BPCode && mathWithBPClassCodeHasC8to9BPCode && mathWithBPClassCodeHasC8to9JCCode && mathWithBPClassCodeHasC9togxBPCode && mathWithBPClassCodeHasC9togxJCCode && mathWithBPClassCodeHasC6to7JCCode && scienceWithBPClassCodeHasC6to7BPCode && scienceWithBPClassCodeHasC8to9BPCode && scienceWithBPClassCodeHasC8to9JCCode && scienceWithBPClassCodeHasC9togxBPCode && scienceWithBPClassCodeHasC9togxJCCode && scienceWithBPClassCodeHasC6to7JCCode) {
                        checkTime(datas, temp)
                    } else
                        dialog.dialogShow()
                }
            } else {
                checkTime(datas, temp)
            }
        } else {
            checkTime(datas, temp)
        }
    }

    /**
     * 判断时间是否冲突
     */
    fun checkTime(
        waitSubmitList: List<GSShoppingDivClassItem>,
        temp: ArrayList<GSShoppingDivClassUP>
    ) {
        //所选的所有课程
        if (waitSubmitList.size > 1) {
            // Every pair (i, j) with j > i is compared once, so 4 items give 6 pairs. With fewer
            // than 2 items the loop is skipped and the flow goes straight to the textbook check.
            for (i in 0 until waitSubmitList.size - 1) {//从第一个开始比较
                val teaching = waitSubmitList[i]
                var strTime = teaching.timeRange ?: ""
                // Only time ranges that pass classTimeCanUse are compared, and passing also
                // guarantees at least 11 characters for the substring splits below.
                if (classTimeCanUse(strTime)) {
                    for (j in i + 1 until waitSubmitList.size) {//从第一个的下一个开始比较
                        val comTeaching = waitSubmitList[j]
                        val strComTime = comTeaching.timeRange ?: ""
                        // A pair is checked only when both ranges are usable, year and semester
                        // match, both items are face-to-face by wayOfTeaching, and their date
                        // ranges overlap.
                        if (classTimeCanUse(strComTime) && teaching.year == comTeaching.year && teaching.semester == comTeaching.semester && faceToFaceTeaching(
                                teaching
                            ) && faceToFaceTeaching(comTeaching) && classTimeOverlay(
                                teaching,
                                comTeaching
                            )
                        ) {
                            // The last 11 characters hold the clock range that timeOverLay reads
                            // at fixed positions, and the rest is the day part compared below. A
                            // 14-character value splits into a 3-character day part and an
                            // 11-character clock range.
                            val mTime = strTime.substring(0, strTime.length - 11)
                            val mHMTime = strTime.substring(
                                strTime.length - 11,
                                strTime.length
                            )
                            val mComTime = strComTime.substring(0, strComTime.length - 11)
                            val mComHMTime = strComTime.substring(
                                strComTime.length - 11,
                                strComTime.length
                            )
                            // Clock ranges are compared only when the day parts match. Overlapping
                            // ranges show the clash dialog and stop. Otherwise, a different area
                            // with a gap under 15 minutes shows the travel dialog and stops, while
                            // the same area with a short gap passes.
                            if (mComTime == mTime) { //同一天
                                if (timeOverLay(
                                        mHMTime,
                                        mComHMTime
                                    )
                                ) {
                                    //时间重叠
                                    showCourseConditionalConflictTips(temp, false)
                                    return
                                }
                                if (teaching.areaName != comTeaching.areaName) {//校区不同
                                    if (timeIsIn15Min(
                                            mHMTime,
                                            mComHMTime
                                        )
                                    ) {
                                        //15分钟之内
                                        showCourseConditionalConflictTips(temp, true)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no pair showed a dialog. The clash dialog's continue button calls
        // requestCalPrice directly, so that path skips this textbook check.
        checkHasOfflineTeachingMaterial(temp)
    }

    private fun faceToFaceTeaching(temp: GSShoppingDivClassItem): Boolean {
        // Only "0" or "1" count as face-to-face; any other value, including null, keeps the item
        // out of the clash check.
        return temp.wayOfTeaching == "0" || temp.wayOfTeaching == "1"
    }

    /**
     * 检查是否包含教材
     */
    private fun checkHasOfflineTeachingMaterial(temp: ArrayList<GSShoppingDivClassUP>) {
        // Sends the class codes from temp. An error still goes on to requestCalPrice, so a failed
        // check does not stop checkout.
        requestPost(
            url = "api/bookbiz/CheckOfflineTextbooks",
            map = hashMapOf(
                "StudentCode" to Variables.gsStudentInfo?.code,
                "ClassCodes" to getClassCodeArray(temp)
            ),
            success = { httpData: TextBookCourseEntity -> dealHasTextBook(httpData, temp) },
            error = { requestCalPrice(temp) }
        )
    }

    private fun dealHasTextBook(httpData: TextBookCourseEntity, temp: ArrayList<GSShoppingDivClassUP>) {
        // Any returned class code shows the notice, while a null or empty list goes straight to
        // pricing.
        if ((httpData.classCodes?.size ?: 0) > 0) {
            showBuyTeachingMaterialTips(temp)
        } else {
            requestCalPrice(temp)
        }
    }

    /**
     * 显示购买教材的提示
     */
    private fun showBuyTeachingMaterialTips(temp: ArrayList<GSShoppingDivClassUP>) {
        // A single-button notice; BuyTeachingMaterialTipsClickListener receives the dialog, this
        // activity and temp.
        val customDialogZX =
            CustomDialogZX(
                this,
                "",
                "本次所购买课程仅包含电子版学习资料",
                "",
                "知道了"
            )
        customDialogZX.setOnBtnClickListener(
            BuyTeachingMaterialTipsClickListener(
                customDialogZX,
                this,
                temp
            )
        )
        // The textbook response may arrive after the activity has finished or been destroyed, and
        // in that case the dialog is not shown.
        if (!isFinishing && !isDestroyed) {
            customDialogZX.dialogShow()
        }
    }

    private fun getClassCodeArray(temp: ArrayList<GSShoppingDivClassUP>): ArrayList<String?> {
        // Keeps temp's order with one entry per class, null codes included.
        val classCodes = arrayListOf<String?>()
        temp.forEach {
            classCodes.add(it.classCode)
        }
        return classCodes
    }

    /**
     * 联报优惠之后的冲突提示
     */
    private fun showCourseConditionalConflictTips(temp: ArrayList<GSShoppingDivClassUP>, areaTimeConflict: Boolean) {
        // areaTimeConflict chooses between the travel-time text and the overlap text. The right
        // button dismisses and prices the same temp; the left button only dismisses, so the user
        // stays on the cart.
        val customDialogZX =
            CustomDialogZX(
                this,
                "",
                if (areaTimeConflict) "您所选择的课程在时间相近且在不同校区，请确保有足够的时间抵达上课地点" else "您所选择的课程上课时间重合，是否继续购课？",
                "重新选择",
                "继续购课"
            )
        customDialogZX.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                requestCalPrice(temp)
                customDialogZX.dialogDismiss()
            }

            override fun onLeftClick() {
                customDialogZX.dialogDismiss()
            }
        })
        customDialogZX.dialogShow()
    }

    /**
     * 开始计算选择课程的价格
     */
    fun requestCalPrice(temp: ArrayList<GSShoppingDivClassUP>) {
        //买点日志
        val pp1Params = HashMap<String, String>()
        // Click log that carries temp serialised as class_id. refer and act_id are added only when
        // bp_ac_place is non-empty.
        pp1Params["class_id"] = JSON.toJSONString(temp)
        if (!TextUtils.isEmpty(Constants.bp_ac_place)) {
            pp1Params["refer"] = Constants.bp_ac_place
            pp1Params["act_id"] = Constants.bp_ac_id
        }
        BIServiceImpl.getInstance().collectClick(
            hashMapOf(
                "pad" to "settle_detail",
                "aad" to "GSJYXSD_54",
                "pp1" to JSON.toJSONString(pp1Params)
            )
        )
        // Items is temp itself, sent with Channel "6" and ChoosedCoupon false.
        val cartCalculate = hashMapOf(
            "StudentCode" to Variables.gsStudentInfo?.code,
            "Channel" to "6",
            "Items" to temp,
            "ChoosedCoupon" to false
        )
        // The global caleParam is cleared before temp is added, so it holds only the lines of this
        // checkout.
        Constants.caleParam.clear()
        Constants.caleParam.addAll(temp)
        showProgressDialog()
        // lifecycleScope ties the coroutine to this activity's lifecycle, so it is cancelled when
        // the activity is destroyed; the progress dialog is opened just before.
        lifecycleScope.launch {
            calPriceRequest(cartCalculate, this@CourseSheet1Activity)
        }
    }

    fun showErrorTips(errorEntity: ErrorEntity) {
        // Closes the progress dialog first. Dialogs appear only for resultType 5: four codes show
        // a plain notice and 10010003 shows a notice with a jump option. Every other code, and
        // every other resultType, shows only a toast.
        dismissProgressDialog()
        if (errorEntity.resultType?.toInt() == 5) {
            when (errorEntity.code) {
                10020001, 10010001, 10020003, 10010002 -> {
                    showTips(errorEntity.message)
                }
                10010003 -> {
                    showTips(errorEntity.message, true)
                }
                else -> {
                    showToast(errorEntity.message)
                }
            }
        } else {
            showToast(errorEntity.message)
        }
    }

    /**
     * jumpOrder chooses both button labels and is passed to TipsClickListener together with the
     * dialog.
     */
    private fun showTips(content: String?, jumpOrder: Boolean = false) {
        val dialog = CustomDialogZX(
            this, "", content,
            if (jumpOrder) "暂不处理" else "", if (jumpOrder) "去处理" else "知道了"
        )
        dialog.setOnBtnClickListener(TipsClickListener(dialog, jumpOrder))
        dialog.dialogShow()
    }

    fun dealCalculateData(httpData: GSCalcPrice?) {
        // The price result is stored in the global Constants.gsCalcPrice before the confirm-order
        // route opens with backModel "1".
        Constants.gsCalcPrice = httpData
        ARouter.getInstance().build("/main/confirmOrder").withString("backModel", "1").navigation()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left -> {
                // When opened from a push, the main screen is opened with the push extra first.
                // Either way, the current activity is then finished through ActivityCollector.
                if (this.isPush) {
                    ARouter.getInstance().build("/main/main")
                        .withBoolean(Constants.EXTR_PUSH_INFO, true).navigation()
                }
                ActivityCollector.getAppManager().finishActivity()
            }

            // Labels and bars are set from the old isDelete before it is flipped. Going from false
            // to true shows the delete bar, hides the submit bar and sets the done label; the
            // adapter is then notified so the rows redraw for the new mode.
            R.id.tv_title_right -> {
                (findViewById<View>(R.id.tv_title_right) as TextView?)?.text =
                    if (isDelete) "编辑" else "完成"
                findViewById<LinearLayout>(R.id.ll_delete).visibility =
                    if (isDelete) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_submit).visibility =
                    if (isDelete) View.VISIBLE else View.GONE
                findViewById<CheckBox>(R.id.cb_delete_all).isChecked =
                    (chooseNumManager == allItemNumManager) && allItemNumManager != 0
                isDelete = !isDelete
                adapterClass.notifyDataSetChanged()
            }

            R.id.btn_submit -> {
                // After the repeat-click guard, at least one class must be marked for purchase
                // before calculatePriceNet starts the checkout chain.
                if (ClickUtils.isNotRepeatClick(R.id.btn_submit)) {
                    if (chooseNum < 1) {
                        ToastUtil.show(context, "请先选择想要购买的课程")
                        return
                    }
                    calculatePriceNet()
                }
            }

            R.id.btn_delete -> {
                // At least one class must be marked for deletion. isReserved becomes true if any
                // marked class is isReservedForOldStudent, which changes the confirm text and the
                // left button label.
                if (chooseNumManager < 1) {
                    ToastUtil.show(context, "请先选择想要删除的课程")
                    return
                }
                var isReserved = false
                for (j in 0 until adapterClass.count) {
                    val gssdc = adapterClass.getItem(j) as GSShoppingDivClass
                    if (gssdc.isReservedForOldStudent) {
                        if (gssdc.isChecked) {
                            isReserved = true
                        }
                    }
                }
                showDelClassTips(isReserved)
            }
            R.id.cb_delete_all -> {
                // The box's new state is copied to each removable class, but only in edit mode.
                // Outside edit mode no item changes, and calculatePriceLocal resets the box from
                // the counters.
                val isChecked = (v as CheckBox).isChecked
                for (i in 0 until adapterClass.count) {
                    val `object` = adapterClass.getItem(i) as GSShoppingDivClass
                    if (`object`.isRemovable && isDelete) {
                        `object`.isChecked = isChecked
                    }
                }
                calculatePriceLocal()
                adapterClass.notifyDataSetChanged()
            }
            R.id.tv_choose_class -> {
                // Opens the course list with the current student's grade so the user can add
                // classes.
                ARouter.getInstance().build("/main/chooseCourseList")
                    .withString("Grade", Variables.gsStudentInfo?.grade).navigation()
            }
        }
    }

    private fun showDelClassTips(isReserved: Boolean) {
        // isReserved chooses the warning text and the left label; DelClassTipsClickListener
        // receives the dialog and this activity.
        val dialog =
            CustomDialogZX(
                context,
                "",
                if (isReserved) "您所删除的班级包含原班续报班级，删除后名额将不再保留确定删除？ " else "确认要删除课程?",
                if (isReserved) "考虑一下" else "取消",
                "确认"
            )
        dialog.setOnBtnClickListener(DelClassTipsClickListener(dialog, this))
        dialog.dialogShow()
    }

    private fun timeIsIn15Min(comTime: String, beTime: String): Boolean {
        // Both strings are split on "-" into "HH:mm" start and end times. The gap is the smaller
        // of |start2 - end1| and |start1 - end2| in whole minutes, rounded down. For "09:00-10:00"
        // and "10:10-11:00" the gaps are 10 and 120, and 10 < 15 gives true. A parse failure gives
        // false.
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return try {
            val comTimes = comTime.split("-").map { format.parse(it) }

            val firComStartTime = comTimes[0]
            val firComEndTime = comTimes[1]
            val beTimes = beTime.split("-").map { format.parse(it) }
            val firBeStartTime = beTimes[0]
            val firBeEndTime = beTimes[1]
            val before = Math.abs(firBeStartTime.time - firComEndTime.time)/(1000 * 60)
            val after = Math.abs(firComStartTime.time - firBeEndTime.time)/(1000 * 60)
            Math.min(before, after) < 15
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }
    }

    private fun timeOverLay(comTime: String, beTime: String): Boolean {
        // Reads the start at positions 0-5 and the end at 6-11. The test is inclusive, so ranges
        // that only touch still overlap: "08:00-09:30" and "09:30-10:00" give true. A parse
        // failure gives false.
        val format = SimpleDateFormat("HH:mm")
        return try {
            //对比包含冲突
            val firComStartTime = format.parse(comTime.substring(0, 5))
            val firComEndTime = format.parse(comTime.substring(6, 11))
            val firBeStartTime = format.parse(beTime.substring(0, 5))
            val firBeEndTime = format.parse(beTime.substring(6, 11))
            //冲突
            firComStartTime.time <= firBeEndTime.time && firComEndTime.time >= firBeStartTime.time
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }
    }

    private fun classTimeOverlay(
        comItem: GSShoppingDivClassItem?,
        beComItem: GSShoppingDivClassItem?
    ): Boolean {
        // 冲突
        val cb = comItem?.beginOn
        val ce = comItem?.endOn
        val bb = beComItem?.beginOn
        val be = beComItem?.endOn
        // Any null item or null date gives false. Otherwise the beginOn..endOn ranges are compared
        // inclusively, so ranges sharing one boundary instant count as overlapping.
        return if (cb == null || ce == null || bb == null || be == null) {
            false
        } else cb.time <= be.time && ce.time >=  bb.time
    }

    private fun classTimeCanUse(classTime: String): Boolean {
        // A time range is rejected when ClassNatureUtil.getClassTime returns empty, when it
        // contains a space, or when it is shorter than 11 characters. Passing guarantees that
        // substring(length - 11) in checkTime stays in range.
        if (TextUtils.isEmpty(ClassNatureUtil.getClassTime(classTime))) {
            return false
        }
        if (classTime.contains(" ")) {
            return false
        }
        return if (classTime.length < 11)  {
            false
        } else true
    }

    override fun pageName(): String {
        // Returns the same text that initTitle sets as the screen title.
        return "选课单"
    }
}
