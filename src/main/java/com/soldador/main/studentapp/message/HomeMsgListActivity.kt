/*
 * Shows one category of the student's system messages as a paged list with pull-to-refresh and
 * pull-up paging, and lets the user open a message's target page or delete messages one at a time
 * or in batches. Every resume reads the category and title from the intent and requests the page
 * in plateIndex; the response is merged into plateNoteList without duplicates, its unread items
 * are reported as read, and the adapter is refilled from that list. The adapter's item callbacks
 * share deleteList and isDelete with the title-bar and bottom-bar handlers, so each change
 * re-derives the select-all box and delete button from the two lists. Deletes first update the
 * local lists and then tell the server, and may trigger a reload.
 */
package com.soldador.main.studentapp.message

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSMessage
import com.soldador.base.entity.MessageEvent
import com.soldador.base.entity.MessageListInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.global.appendServerUrl
import com.soldador.base.global.requestSuccess
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.refresh.PullToRefreshBase
import com.soldador.base.ui.refresh.PullToRefreshScrollView
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.utils.DateUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.ToastUtil
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.soldador.routerservice.AxxRouterManager
import java.util.Calendar
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * 类描述：消息列表界面
 *
 */

@Route(path = "/main/messageList")
class HomeMsgListActivity : BaseActivity() {
    /**
     * Manage mode: when true every row shows its checkbox. It is toggled by the right title button
     * and read in onUpdate.
     */
    var isDelete = false
    /**
     * Message category from the intent extra "data", default 0. It is sent as "kind", and it picks
     * which unread counter a delete lowers: 0 is sysMsg and 1 is classMsg.
     */
    var kind = 0
    var name: String = ""
    /**
     * Page number sent on the next request. It is reset to 1 on pull-down and otherwise computed
     * from the held item count.
     */
    var plateIndex = 1
    var plateTotalPage = 1
    /**
     * Every message loaded so far, in merge order. The adapter is refilled from it after each load
     * or delete, so it is the source of truth for what is shown.
     */
    var plateNoteList = mutableListOf<GSMessage>()
    /**
     * Messages ticked for batch deletion. A message can enter it only while it is also in
     * plateNoteList, and it is emptied after a successful batch delete.
     */
    var deleteList = mutableListOf<GSMessage>()
    /**
     * Built on first access, which is the adapter assignment at the end of initView.
     */
    val plateAdapter: CommonAdapter<GSMessage> by lazy {
        createMsgAdapter()
    }

    /**
     * Only the view is set up here; data is first requested from onResume through initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_msg_list)
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).text = "管理"
        bindViewClick()
        // BOTH enables both the pull-down refresh and the pull-up paging callbacks below.
        findViewById<PullToRefreshScrollView>(R.id.scroll).mode = PullToRefreshBase.Mode.BOTH
        findViewById<PullToRefreshScrollView>(R.id.scroll).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ScrollView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                //下拉刷新
                plateIndex = 1
                // Clearing first means the next merge starts from the fresh first page, so removed
                // messages do not linger.
                plateNoteList.clear()
                requestSysMsg();
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                // Integer division of the held count gives the next page. For example, 45 items
                // give 45/20 + 1 = 3, and 40 items also give 3.
                plateIndex = plateNoteList.size / 20 + 1
                requestSysMsg();
            }

        })
        findViewById<ListViewForScrollView>(R.id.lv_msg).adapter = plateAdapter
    }

    /**
     * The adapter binds one row per message. onUpdate runs on every notifyDataSetChanged, so the
     * checkbox state and listeners are re-derived from isDelete and deleteList each time.
     */
    private fun createMsgAdapter(): CommonAdapter<GSMessage> = object :
        CommonAdapter<GSMessage>(
            context, R.layout.item_msg_list_home, plateNoteList
        ) {
        override fun onUpdate(helper: BaseAdapterHelper, item: GSMessage, position: Int) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_date, formatDate(item.date))
            helper.setText(R.id.tv_content, item.content)
            // A non-empty button text is the first condition for showing the jump button;
            // haveJumpPro is the second.
            val btnText = item.parameterList.btnText
            //不需要跳转 需要隐藏mline和跳转按钮
            //是否需要跳转
            //跳转
            if (TextUtils.isEmpty(btnText)) {
                helper.setVisible(R.id.line, false)
                helper.setVisible(R.id.btn_go, false)
            } else {
                //判断跳转界面是否存在
                if (!haveJumpPro(item)) {
                    helper.setVisible(R.id.line, false)
                    helper.setVisible(R.id.btn_go, false)
                } else {
                    helper.setVisible(R.id.line, true)
                    helper.setVisible(R.id.btn_go, true)
                    helper.setText(R.id.btn_go, btnText)
                }
            }

            // Checkbox visibility and state come from shared fields, so toggling manage mode or
            // select-all only needs notifyDataSetChanged.
            helper.setVisible(R.id.cb_class, isDelete)
            helper.setChecked(R.id.cb_class, deleteList.contains(item))
            helper.setOnClickListener(R.id.cb_class, View.OnClickListener { view ->
                val isCheck = (view as CheckBox).isChecked
                //点击单个
                if (isCheck) {
                    deleteList.add(item)
                } else {
                    deleteList.remove(item)
                }
                // The select-all box and delete button are recomputed after each tick. Ticking 3
                // of 3 messages checks select-all; with 0 messages it stays unchecked even though
                // both sizes match.
                findViewById<Button>(R.id.btn_delete_bg).isEnabled = deleteList.size > 0
                // 判断是否勾选了全部的Btn
                findViewById<CheckBox>(R.id.cb_delete_all).isChecked = (deleteList.size == plateNoteList.size && plateNoteList.size != 0)
            })
            //点击跳转
            helper.setOnClickListener(R.id.btn_go, View.OnClickListener { view ->
                //判断是原生还是h5
                val url = item.parameterList.pageName
                if (item.parameterList.isNative) {
                    //原生
                    val intent = Intent()
                    // Each handled key navigates and returns early. The set of keys matches the
                    // names haveJumpPro accepts, so the button is shown only for these names.
                    when (url) {
                        "waitingPayVC" -> {
                            ARouter.getInstance()
                                .build("/main/orderList")
                                .withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1).navigation()
                            return@OnClickListener
                        }
                        "gsCoinVC" -> {
                            //橙币
                            AxxRouterManager.getInstance().instance.build("/user/gaosinCoins").navigation()
                            return@OnClickListener
                        }
                        "orderPayedVC" -> {
                            //所有订单页面
                            intent.setClassName(context, "com.soldador.main.studentapp.mine.order.MyOrderListActivity")
                            intent.putExtra(Constants.EXTR_ORDER_ITEM_COUNT, 2)
                            intent.putExtra(Constants.GOTO_MAIN, false)
                            startActivity(intent)
                            return@OnClickListener
                        }
                        "shoppingCartVC" -> {
                            //购物车
                            ARouter.getInstance().build("/main/chooseCourseSheet").navigation()
                            return@OnClickListener
                        }
                        "couponVC" -> {
                            //优惠券
                            AxxRouterManager.getInstance().instance.build("/user/myCoupon").navigation()
                            return@OnClickListener
                        }
                        "refundVC" -> {
                            //退款中
                            intent.setClassName(context, "com.soldador.main.studentapp.mine.order.MyOrderListActivity")
                            intent.putExtra(Constants.EXTR_ORDER_ITEM_COUNT, 3)
                            startActivity(intent)
                            return@OnClickListener
                        }
                        "concernVC" -> {
                            //关注课程
                            ARouter.getInstance().build("/user/followedClass")
                                .navigation()
                            return@OnClickListener
                        }
                        "identifiVC" -> {
                            intent.setClassName(context, "com.soldador.main.studentapp.mine.second.ReviewActivity")
                            intent.putExtra(Constants.EXTR_REVIEW, "1")
                            startActivity(intent)
                            return@OnClickListener
                        }
                        "adjustmentRecordVC" -> {
                            //调课记录
                            intent.setClassName(context, "com.soldador.main.studentapp.service.adjustclass.AdjustClassListActivity")
                            intent.putExtra(Constants.EXTR_ORDER_ITEM_COUNT, 1)
                            intent.putExtra(Constants.GOTO_MAIN, false)
                            startActivity(intent)
                            return@OnClickListener
                        }
                        "resubmitVC" -> {
                            //补效果反馈
                            intent.setClassName(context, "com.soldador.main.studentapp.service.resubmit.ResubmitActivity")
                            startActivity(intent)
                            return@OnClickListener
                        }
                        "shiftRecordVC" -> {
                            //转班记录
                            ARouter.getInstance().build("/main/transClassList")
                                .withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1).navigation()
                            return@OnClickListener
                        }
                        "myEvaluationVC" -> {
                            //评价与反馈
                            ARouter.getInstance().build("/base/GSWeb")
                                .withString(
                                    "url",
                                    Constants.H5FileHttpString + "evaluate.html?studentCode=" + Variables.gsStudentInfo?.code
                                ).navigation()
                            return@OnClickListener
                        }
                        "clsScduCardVC" -> {
                            //查看课表
                            ARouter.getInstance().build("/study/studyCourseSchedule").navigation()
                            return@OnClickListener
                        }
                        else -> {
                        }
                    }
                    // Reached only for a native name with no branch above, and it opens the
                    // course-sheet route.
                    ARouter.getInstance().build("/main/chooseCourseSheet").navigation()
                } else {
                    //h5

                    val array = item.parameterList.parameters
                    val postcard = ARouter.getInstance().build("/base/GSWeb").withString("url", url);
                    if (array != null && array.size > 0) {
                        val jsonObject = array[0]
                        if ("useNativeNav" == jsonObject.name && "1" == jsonObject.value) {
                            postcard.withString("type", "1");
                        } else {
                            postcard.withString("type", "0")
                        }
                    } else {
                        postcard.withString("type", "0")
                    }
                    postcard.navigation()
                }
            })

            // 长按事件
            helper.setOnLongClickListener(R.id.item_con, View.OnLongClickListener { view ->
                showDelTips(item)
                true
            })
        }
    }

    /**
     * Confirming removes the item from the adapter, the loaded list and the selection before the
     * server call, so the row disappears even if the remove request fails. It then refreshes the
     * empty view, the select-all box, the delete button and the manage button.
     */
    private fun showDelTips(item: GSMessage) {
        val customDialogZX = CustomDialogZX(context, "提示", "确认要删除当前消息吗？", "取消", "确定")
        customDialogZX.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onRightClick() {
                plateAdapter.remove(item)
                plateNoteList.remove(item)
                deleteList.remove(item)
                EmptyViewUtils.dealNoDataNet(
                    context,
                    findViewById<ConstraintLayout>(R.id.con_no_data),
                    plateAdapter.count,
                    null
                );
                //判断是否需要勾选全部
                findViewById<CheckBox>(R.id.cb_delete_all).isChecked = (deleteList.size == plateNoteList.size && plateNoteList.size != 0)

                findViewById<Button>(R.id.btn_delete_bg).isEnabled = deleteList.size > 0
                //管理按钮
                findViewById<TextView>(R.id.tv_title_right).visibility = if (plateAdapter.count < 1) View.INVISIBLE else View.VISIBLE
                customDialogZX.dialogDismiss()
                // Only unread messages lower a counter. The counter is never taken below 0, and
                // the MessageEvent tells other subscribers to refresh their counts.
                if (!item.isRead) {
                    //未读消息删除后减少未读数
                    if (kind == 0 && Variables.sysMsg > 0) {
                        Variables.sysMsg--
                    } else if (kind == 1 && Variables.classMsg > 0) {
                        Variables.classMsg--
                    }
                    EventBus.getDefault().post(MessageEvent("update"))
                }
                //需要单独请求删除数据
                requestMoveItem(item.id)

                // An analytics event through Utils.sendBP records the single delete on the message
                // home page.
                val event = HashMap<String, String>()
                event["event"] = "删除消息"
                event.let {
                    Utils.sendBP("消息主页", it)
                }
            }

            override fun onLeftClick() {
                customDialogZX.dialogDismiss()
            }
        })
        customDialogZX.dialogShow()

    }

    //判断是否需要跳转页面
    private fun haveJumpPro(item: GSMessage): Boolean {
        val url = item.parameterList.pageName
        var needShow = true
        if (item.parameterList.isNative) {
            if (
                "refundVC" == url ||
                "resubmitVC" == url ||
                "myEvaluationVC" == url ||
                "gsCoinVC" == url ||
                "identifiVC" == url ||
                "couponVC" == url ||
                "clsScduCardVC" == url ||
                "shoppingCartVC" == url ||
                "waitingPayVC" == url ||
                "concernVC" == url ||
                "orderPayedVC" == url ||
                "shiftRecordVC" == url ||
                "adjustmentRecordVC" == url
            ) {

            } else {
                needShow = false
            }
        }
        return needShow
    }

    /**
     * Runs on every resume, so each return to the screen re-reads the extras, re-sets the title
     * and requests the page currently in plateIndex.
     */
    private fun initData() {
        kind = intent.getIntExtra("data", 0)
        name = intent.getStringExtra("name") ?: ""
        findViewById<TextView>(R.id.tv_title_text).text = name
        requestSysMsg()
    }

    /**
     * Shows the progress dialog, then GETs one page with plateIndex, Constants.PAGE_MAX_COUNT as
     * page size, kind and the student code. The student code is an empty string when no student
     * info is held.
     */
    fun requestSysMsg() {
        showProgressDialog();
        val map = HashMap<String, Any>()
        map.put("pageIndex", plateIndex.toString());
        map.put("pageSize", "" + Constants.PAGE_MAX_COUNT);
        map.put("kind", kind.toString())
        map.put("studentCode", Variables.gsStudentInfo?.code ?: "")
        GSOkHttpUtil.requestGET(
            appendServerUrl("api/V4/SelfService/GetSystemMessageList"),
            map,
            object :
                GSOkHttpUtil.GSCallback {
                override fun onResponse(call: Call, response: Response) {
                    // dealPlateNote posts its own UI work with runOnUiThread, so only the progress
                    // and refresh-spinner teardown is posted here.
                    dealPlateNote(response.body!!.string())
                    runOnUiThread {
                        dismissProgressDialog()
                        findViewById<PullToRefreshScrollView>(R.id.scroll)!!.onRefreshComplete()
                    }
                }

                // On failure the empty view gets a retry click that calls requestSysMsg again. The
                // delete bar and manage button are hidden even if items are still shown.
                override fun onFailed() {
                    runOnUiThread {
                        dismissProgressDialog()
                        findViewById<PullToRefreshScrollView>(R.id.scroll).onRefreshComplete();
                        EmptyViewUtils.dealNoDataNet(
                            context,
                            findViewById<ConstraintLayout>(R.id.con_no_data),
                            plateAdapter.count,
                            View.OnClickListener {
                                requestSysMsg()
                            });
                        findViewById<LinearLayout>(R.id.ll_delete).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_title_right).visibility = View.INVISIBLE
                    }
                }
            })

    }

    /**
     * Parses the page, and on the UI thread merges it into plateNoteList, marks the merged list
     * read and rebuilds the adapter. Parse exceptions are printed and the list is left unchanged;
     * a null parse result also changes nothing.
     */
    private fun dealPlateNote(httpData: String) {
        try {
            val data = GSRemoteDataUtil.parse(httpData, MessageListInfo::class.java)
            if (data != null) {
                runOnUiThread {
                    val messageListInfo = data.gsData as MessageListInfo
                    // The server's page count decides below whether this page is merged.
                    plateTotalPage = messageListInfo.totalPageCount
                    // On page 1 the held list is dropped so the merge equals the fresh first page.
                    // Pull-down has already cleared it, but a resume does not.
                    if (plateIndex == 1) {
                        plateNoteList.clear();
                    }

                    //清除原有数据
                    plateAdapter.clear()
                    // When the requested page is past the server's page count, nothing new is
                    // merged and the held items are added back after the clear above.
                    if (plateIndex <= plateTotalPage) {
                        // Held items come first and new ones are appended. A message already held
                        // keeps its position and its held copy.
                        val list: MutableList<GSMessage> = removeDuplicate(plateNoteList, messageListInfo.items)
                        // Every unread item in the whole merged list is sent, not only those from
                        // this page.
                        readList(list)
                        // plateNoteList now points at the new merged list. The adapter is refilled
                        // from it on the next line, so it does not depend on the old reference.
                        plateNoteList = list
                    }
                    plateAdapter.addAll(plateNoteList);
                    plateAdapter.notifyDataSetChanged()
                    EmptyViewUtils.dealNoDataNet(
                        context,
                        findViewById<ConstraintLayout>(R.id.con_no_data),
                        plateAdapter.count,
                        View.OnClickListener {
                            requestSysMsg()
                        })
                    // The manage button is hidden while there are no rows, so manage mode cannot
                    // be entered on an empty list.
                    findViewById<TextView>(R.id.tv_title_right).visibility = if (plateAdapter.count < 1) View.INVISIBLE else View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Merges two lists through a LinkedHashSet, which keeps first-seen order and drops later
         * duplicates by GSMessage equality. For example [a, b] and [b, c] give [a, b, c]. A null
         * list is skipped, so two nulls give an empty list.
         */
        fun removeDuplicate(list1: List<GSMessage>?, list2: List<GSMessage>?): MutableList<GSMessage> {
            val result = mutableListOf<GSMessage>()
            val set = LinkedHashSet<GSMessage>()
            if (list1 != null) {
                set.addAll(list1)
            }
            if (list2 != null) {
                set.addAll(list2)
            }
            result.addAll(set)
            return result
        }
    }

    //设置为已读
    private fun readList(noteList: List<GSMessage>) {
        // Collects the ids of unread messages and POSTs them in one BatchRead call. Nothing is
        // sent when none are unread, and the local isRead flags are left as they are.
        val map = HashMap<String, Any>()
        val subjectList = mutableListOf<String>()
        val size = noteList.size
        for (i in 0 until size) {
            if (!noteList[i].isRead) {
                subjectList.add(noteList[i].id)
            }
        }
        if (subjectList.size < 1) {
            return
        }
        map["MsgIds"] = subjectList
        GSOkHttpUtil.requestPOST(true, appendServerUrl("api/V4/SelfService/BatchRead"), map, requestSuccess {

        });
    }

    //单个删除
    private fun requestMoveItem(id: String) {
        // POSTs the single-message remove. On success it waits 200 ms, and if exactly 6 rows
        // remain it reloads a page.
        val map = HashMap<String, Any>()
        map["MsgId"] = id
        GSOkHttpUtil.requestPOST(true, appendServerUrl("api/V4/SelfService/Remove"), map, requestSuccess {
            handler.postDelayed({
                if (plateAdapter.count == 6) {
                    //需要再请求一页数据
                    plateIndex = plateNoteList.size / 20 + 1
                    requestSysMsg()
                }
            }, 200)
        });
    }

    /**
     * Wires the back button, the manage toggle, select-all and the batch delete button.
     */
    private fun bindViewClick() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            // Text and bar visibility are chosen from the old isDelete before it flips. Entering
            // manage mode shows "完成" and the delete bar, and leaving it shows "管理" and hides the
            // bar.
            findViewById<TextView>(R.id.tv_title_right).text = if (isDelete) "管理" else "完成"
            findViewById<LinearLayout>(R.id.ll_delete).visibility = if (isDelete) View.GONE else View.VISIBLE
            findViewById<CheckBox>(R.id.cb_delete_all).isChecked = deleteList.size == plateNoteList.size && plateNoteList.size != 0
            // The flip must come before the notify so onUpdate reads the new mode when it shows or
            // hides the row checkboxes.
            isDelete = !isDelete
            plateAdapter.notifyDataSetChanged()
        }
        // Select-all rebuilds the selection from scratch: checked means every loaded message,
        // unchecked means none. Rows then redraw their checkboxes from deleteList.
        findViewById<CheckBox>(R.id.cb_delete_all).setOnClickListener(View.OnClickListener { view ->
            val isCheck = (view as CheckBox).isChecked
            //先清空
            deleteList.clear()
            if (isCheck) {
                //全部
                deleteList.addAll(plateNoteList)
            }
            findViewById<Button>(R.id.btn_delete_bg).isEnabled = deleteList.size > 0
            plateAdapter.notifyDataSetChanged()
        })
        findViewById<Button>(R.id.btn_delete).setOnClickListener(View.OnClickListener {
            //是否有选中的消息
            if (deleteList.size < 1) {
                ToastUtil.show(context, "请先选择要删除的通知");
            } else {
                deleteSubjects()
            }
        })
    }

    /**
     * Sends the ids of all selected messages in one BatchRemove call. The local lists change only
     * after the response is handled in dealDeleteList.
     */
    private fun deleteSubjects() {
        val map = HashMap<String, Any>()
        val subjectList = mutableListOf<String>()
        for (i in 0 until deleteList.size) {
            subjectList.add(deleteList[i].id)
        }
        map["MsgIds"] = subjectList
        GSOkHttpUtil.requestPOST(
            true, appendServerUrl("api/V4/SelfService/BatchRemove"), map,
            requestSuccess {
                dealDeleteList(it)
            }
        )
    }

    /**
     * Applies a batch delete only when the response's resultType is "0". Any other value leaves
     * the list and the selection as they were, and parse exceptions are printed.
     */
    internal fun dealDeleteList(httpData: String) {
        try {
            val data = GSRemoteDataUtil.parse(httpData, Any::class.java)
            val resultType = data.resultType
            if ("0" == resultType) {
                handler.post {
                    // The selected messages are removed from the loaded list and the adapter is
                    // rebuilt from what is left before the selection is cleared.
                    plateNoteList.removeAll(deleteList)
                    plateAdapter.clear()
                    plateAdapter.addAll(plateNoteList)
                    deleteList.clear()
                    // When every loaded row was deleted, the held count is 0, so plateIndex
                    // becomes 0/20 + 1 = 1, and page 1 is requested after one second.
                    if (plateAdapter.count == 0) {
                        //需要再请求一页数据
                        plateIndex = plateNoteList.size / 20 + 1
                        handler.postDelayed({ requestSysMsg() }, 1000)
                    }
                    EmptyViewUtils.dealNoDataNet(
                        context,
                        findViewById<ConstraintLayout>(R.id.con_no_data),
                        plateAdapter.count,
                        null
                    )
                    // With the selection now empty, select-all ends unchecked and the delete
                    // button disabled.
                    findViewById<CheckBox>(R.id.cb_delete_all).isChecked = deleteList.size == plateNoteList.size && plateNoteList.size != 0
                    findViewById<Button>(R.id.btn_delete_bg).isEnabled = deleteList.size > 0
                    findViewById<TextView>(R.id.tv_title_right).visibility = if (plateAdapter.count < 1) View.INVISIBLE else View.VISIBLE
                    plateAdapter.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //时间处理
    private fun formatDate(date: String): String {
        val dateStr = DateUtils.string2Data(date)!!
        val dates = dateStr.split(" ").toTypedArray()
        val now = Calendar.getInstance()
        val day = now[Calendar.DATE]
        // Takes characters 8 and 9 as the day of month, as in a "yyyy-MM-dd HH:mm" string. The
        // year, month and day of month are compared with today's. On a match just the part after
        // the space is shown.
        val dayTime = dateStr.substring(8, 10).toInt()
        // Calendar.MONTH counts from 0, hence the +1 before comparing it with the two month
        // characters at positions 5 and 6.
        if (day == dayTime && now[Calendar.MONTH] + 1 == dateStr.substring(5, 7).toInt() &&
            now[Calendar.YEAR] == dateStr.substring(0, 4).toInt()) return dates[1]
        return dateStr
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Returns the fixed screen label "消息管理" for BaseActivity.
     */
    override fun pageName(): String {
        return "消息管理"
    }

}
