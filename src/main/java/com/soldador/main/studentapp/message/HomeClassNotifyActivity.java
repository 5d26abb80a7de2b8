/*
 * Shows one kind of message, picked by the intent extra "data", as a pull-to-refresh list paged
 * from the remote message list endpoint. Any loaded message not yet read is reported back in one
 * batch request. Messages can be deleted one at a time by long-pressing a row, or in batches in a
 * manage mode where each row has a checkbox. The request callbacks, the adapter rows and the click
 * handlers all share plateNoteList (the loaded messages), deleteList (the selection), plateIndex
 * (the next page to request) and isDelete (manage mode). Every change to the list from a network
 * callback is posted through handler.
 */
package com.soldador.main.studentapp.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.GSMessage;
import com.soldador.base.entity.GSMsgExtral;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.MessageEvent;
import com.soldador.base.entity.MessageListInfo;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.dialog.CustomDialogZX;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshScrollView;
import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.main.R;
import com.soldador.main.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表页面
 */
public class HomeClassNotifyActivity extends BaseActivity {

    @BindView(R.id.lv_msg)
    ListViewForScrollView lvMsg;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R.id.scroll)
    PullToRefreshScrollView scroll;
    @BindView(R.id.con_no_data)
    ConstraintLayout conNoData;
    @BindView(R.id.btn_delete_bg)
    Button btnDeleteBg;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.cb_delete_all)
    CheckBox cbDeleteAll;

    /**
     * Sent as the "kind" query parameter, and used to choose which unread counter drops when an
     * unread message is deleted: 0 for the system count, 1 for the class count.
     */
    int kind = 0;
    String name = "";
    /**
     * True while manage mode is on; each row's checkbox is shown only in that mode.
     */
    boolean isDelete = false;
    CommonAdapter<GSMessage> plateAdapter;
    /**
     * Backing list of loaded messages; dealPlateNote swaps in a new list object after each merge,
     * so nothing should keep a reference to the old one.
     */
    List<GSMessage> plateNoteList = new ArrayList<>();
    int plateIndex = 1;
    int plateTotalPage = 1;
    /**
     * Messages the user has ticked; it is matched against plateNoteList by list equality when
     * working out the select-all state.
     */
    List<GSMessage> deleteList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_msg_list);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("管理");
        // 设置刷新模式
        scroll.setMode(PullToRefreshBase.Mode.BOTH);
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down starts over from page 1 with an empty list, so dealPlateNote
                // rebuilds the list from that page alone.
                plateIndex = 1;
                plateNoteList.clear();
                requestSysMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page comes from the number already loaded, by integer division: 40
                // messages give 40/20+1 = 3.
                plateIndex = plateNoteList.size() / 20 + 1;
                requestSysMsg();
            }
        });
        plateAdapter = new CommonAdapter<GSMessage>(context, R.layout.item_msg_notify_list_home, plateNoteList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSMessage message, int position) {
                // Each message is expected to carry at least one extended info, and only the first
                // is read.
                GSMsgExtral extral = message.getExtendInfos().get(0);
                helper.setText(R.id.tv_title, message.getTitle());
                helper.setText(R.id.tv_date, formatDate(message.getDate()));
                helper.setText(R.id.tv_title_second, extral.getName());
                String topic = extral.getTopic();
                // The lesson line is hidden only when both the lesson number and the topic are
                // empty; lesson number "3" with topic "Review" shows "第3讲 Review".
                if (TextUtils.isEmpty(topic) && TextUtils.isEmpty(extral.getLessonNo()))
                    helper.setVisible(R.id.tv_lesson, false);
                else {
                    String lesson = "";
                    if (!TextUtils.isEmpty(extral.getLessonNo()))
                        lesson += "第" + extral.getLessonNo() + "讲 ";
                    if (!TextUtils.isEmpty(topic))
                        lesson += topic;
                    helper.setVisible(R.id.tv_lesson, true);
                    helper.setText(R.id.tv_lesson, lesson);
                }
                // Date of the class followed by its printed time, trimmed by getClassTime.
                helper.setText(R.id.tv_time, DateUtils.formateDate(extral.getDate()) + " " + getClassTime(extral.getName(), extral.getPrintTime()));
                helper.setText(R.id.tv_area, extral.getAreaName());
                String btnText = message.getParameterList().getBtnText();
                // The divider and action button are shown only when the message supplies button
                // text.
                if (TextUtils.isEmpty(btnText)) {
                    helper.setVisible(R.id.line, false);
                    helper.setVisible(R.id.btn_go, false);
                } else {
                    helper.setVisible(R.id.line, true);
                    helper.setVisible(R.id.btn_go, true);
                    helper.setText(R.id.btn_go, btnText);
                }

                helper.setVisible(R.id.cb_class, isDelete);
                // 根据list判断checktbox是否被选
                helper.setChecked(R.id.cb_class, deleteList.contains(message));
                helper.setOnClickListener(R.id.cb_class, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox has already toggled when this listener runs, so isChecked
                        // is the new state.
                        boolean isChecked = ((CheckBox) v).isChecked();
                        if (isChecked) {
                            deleteList.add(message);
                        } else {
                            deleteList.remove(message);
                        }
                        btnDeleteBg.setEnabled(deleteList.size() > 0);
                        // Select-all is ticked only when every loaded message is selected and at
                        // least one is loaded.
                        cbDeleteAll.setChecked(deleteList.size() == plateNoteList.size() && plateNoteList.size() != 0);
                    }
                });
                helper.setOnClickListener(R.id.btn_go, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pageName = message.getParameterList().getPageName();
                        // A native target always opens the course schedule route and ignores
                        // pageName; otherwise pageName is opened as a URL in the web route with
                        // type "0".
                        if (message.getParameterList().getIsNative()) {
                            ARouter.getInstance().build("/study/studyCourseSchedule").navigation();
                        } else {
                            ARouter.getInstance().build("/base/GSWeb")
                                    .withString("url", pageName)
                                    .withString("type", "0")
                                    .navigation();
                        }
                    }
                });

                // Returning true consumes the long press, so no normal click follows it.
                helper.setOnLongClickListener(R.id.item_con, view -> {
                    CustomDialogZX zx = new CustomDialogZX(context, "提示", "确认要删除当前消息吗？", "取消", "确定");
                    zx.setOnBtnClickListener(new CustomDialogZX.OnBtnClickListener() {
                        @Override
                        public void onRightClick() {
                            // The position is the one captured when this row was bound.
                            GSMessage item = plateAdapter.getItem(position);
                            // The item is removed from the adapter, the backing list and the
                            // selection, so the three stay consistent.
                            plateAdapter.remove(item);
                            plateNoteList.remove(item);
                            deleteList.remove(item);
                            EmptyViewUtils.dealNoDataNet(context, conNoData, plateAdapter.getCount(), null);
                            cbDeleteAll.setChecked(deleteList.size() == plateNoteList.size() && plateNoteList.size() != 0);
                            btnDeleteBg.setEnabled(deleteList.size() > 0);
                            tv_title_right.setVisibility(plateAdapter.getCount() < 1 ? View.INVISIBLE : View.VISIBLE);
                            zx.dialogDismiss();
                            // Deleting an unread message lowers the unread counter for this kind,
                            // never below zero, then posts an "update" event.
                            if (!item.isRead()) {
                                // 删除未读消息时减少未读数
                                if (kind == 0 && Variables.INSTANCE.getSysMsg() > 0) {
                                    int sysMsg = Variables.INSTANCE.getSysMsg();
                                    Variables.INSTANCE.setSysMsg(sysMsg - 1);
                                } else if (kind == 1 && Variables.INSTANCE.getClassMsg() > 0) {
                                    int classMsg = Variables.INSTANCE.getClassMsg();
                                    Variables.INSTANCE.setClassMsg(classMsg - 1);
                                }
                                EventBus.getDefault().post(new MessageEvent("update"));
                            }
                            // The local removal has already happened and does not wait for the
                            // server's answer.
                            requestMoveItem(item.getId());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("event", "删除消息");
                            Utils.sendBP("消息主页", map);
                        }

                        @Override
                        public void onLeftClick() {
                            zx.dialogDismiss();
                        }
                    });
                    zx.dialogShow();
                    return true;
                });
            }
        };
        lvMsg.setAdapter(plateAdapter);
    }

    /**
     * With empty input it returns "". For precision classes it cuts from the last '-', so
     * "18:00-19:30" becomes "18:00". A string with no '-', or with one only at index 0, comes back
     * unchanged.
     */
    public static String getClassTime(String nature, String printTime) {
        if (TextUtils.isEmpty(printTime)) return "";
        if (ClassNatureUtil.isPrecision(nature)) {
            int end = printTime.lastIndexOf("-");
            if (end > 0)
                printTime = printTime.substring(0, end);
        }
        return printTime;
    }

    /**
     * 请求系统通知或者课程通知
     */
    private void initData() {
        // kind falls back to 0 when the extra is absent.
        kind = getIntent().getIntExtra("data", 0);
        name = getIntent().getStringExtra("name");
        tv_title_text.setText(name);
        // initData does not reset plateIndex, so a later call requests whatever page is current.
        requestSysMsg();
    }

    /**
     * 请求平台通知
     */
    public void requestSysMsg() {
        // The paging values, page size, kind and the current student's code go into the GET query.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(plateIndex));
        map.put("pageSize", "" + Constants.PAGE_MAX_COUNT);
        map.put("kind", String.valueOf(kind));
        map.put("studentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        GSOkHttpUtil.INSTANCE.requestGET(Constants.GSNewHttpString + "api/V4/SelfService/GetSystemMessageList",
                map,
                new GSOkHttpUtil.GSCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read and parsed on the callback's thread, and dealPlateNote
                        // posts its list update to handler before the runnable below is posted, so
                        // the list changes before the refresh indicator closes.
                        dealPlateNote(response.body().string());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                scroll.onRefreshComplete();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        // On failure it shows the no-data or network view with a retry that
                        // requests again, and hides the delete bar and the manage button.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                scroll.onRefreshComplete();
                                EmptyViewUtils.dealNoDataNet(context, conNoData, plateAdapter.getCount(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestSysMsg();
                                    }
                                });
                                llDelete.setVisibility(View.GONE);
                                tv_title_right.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * 处理平台通知返回数据
     */
    private void dealPlateNote(String json) {
        try {
            // A null parse result changes nothing; a parse exception is caught and printed.
            GSResultData gsData = GSRemoteDataUtil.parse(json, MessageListInfo.class);
            if (gsData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageListInfo data = (MessageListInfo) gsData.getGSData();
                        plateTotalPage = data.getTotalPageCount();
                        // Only page 1 drops what was loaded; later pages merge into the existing
                        // list.
                        if (plateIndex == 1)
                            plateNoteList.clear();
                        plateAdapter.clear();
                        // Past the last page, for example with plateIndex 3 and totalPageCount 2,
                        // the existing messages are shown again with nothing merged.
                        if (plateIndex <= plateTotalPage) {
                            List<GSMessage> newData = removeDuplicate(plateNoteList, data.getItems());
                            // The unread ids of the whole merged list go to the server, but the
                            // local read flags are not changed here.
                            readList(newData);
                            plateNoteList = newData;
                            plateAdapter.addAll(newData);
                        } else {
                            plateAdapter.addAll(plateNoteList);
                        }
                        plateAdapter.notifyDataSetChanged();
                        EmptyViewUtils.dealNoDataNet(context, conNoData, plateAdapter.getCount(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestSysMsg();
                            }
                        });
                        // The manage button is hidden whenever the list is empty.
                        tv_title_right.setVisibility(plateAdapter.getCount() < 1 ? View.INVISIBLE : View.VISIBLE);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the ids of unread messages and sends them in one POST as "MsgIds"; with none unread
     * no request is made.
     */
    private void readList(List<GSMessage> data) {
        Map<String, Object> map = new HashMap<>();
        List<String> readList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isRead()) {
                readList.add(data.get(i).getId());
            }
        }
        if (readList.size() < 1) return;
        map.put("MsgIds", readList);
        GSOkHttpUtil.INSTANCE.requestPOST(true, context,
                Constants.GSNewHttpString + "api/V4/SelfService/BatchRead",
                map,
                new GSOkHttpUtil.GSCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        // The parsed result is not used and failures are ignored, so nothing on
                        // screen depends on this call.
                        dealReadList(json);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    private void dealReadList(String json) {
        try {
            GSResultData gsData = GSRemoteDataUtil.parse(json, Object.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 合并两个列表并去除重复元素，保持原有顺序
     */
    public static List<GSMessage> removeDuplicate(List<GSMessage> old, List<GSMessage> news) {
        // A LinkedHashSet keeps first-seen order with old items added first. Old [A, B] and new
        // [B, C] give [A, B, C], and the old copy of B is kept. Equality is whatever GSMessage
        // defines.
        LinkedHashSet set = new LinkedHashSet<GSMessage>();
        set.addAll(old);
        set.addAll(news);
        ArrayList newList = new ArrayList<GSMessage>();
        newList.addAll(set);
        return newList;
    }

    /**
     * POSTs a single "MsgId" removal; the response is parsed but its result is not checked.
     */
    final void requestMoveItem(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("MsgId", id);
        GSOkHttpUtil.INSTANCE.requestPOST(false, context,
                Constants.GSNewHttpString + "api/V4/SelfService/Remove",
                map,
                new GSOkHttpUtil.GSCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String s = response.body().string();
                            GSResultData gsData = GSRemoteDataUtil.parse(s, Object.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After 200 ms the count is checked; with 6 left the page becomes 6/20+1 =
                        // 1 and the list is fetched again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (plateAdapter.getCount() == 6) {
                                    //对listview最后一项进行删除操作时,需要重新刷新数据
                                    plateIndex = plateNoteList.size() / 20 + 1;
                                    requestSysMsg();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    /**
     * Back, manage toggle, select-all and batch delete all share this handler.
     */
    @OnClick({R.id.iv_title_left, R.id.tv_title_right, R.id.cb_delete_all, R.id.btn_delete})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_title_left) {
            finish();
        } else if (i == R.id.tv_title_right) {
            // The label and the bar read isDelete before it is flipped. From false this gives "完成"
            // and a visible bar, then isDelete becomes true.
            tv_title_right.setText(isDelete ? "管理" : "完成");
            llDelete.setVisibility(isDelete ? View.GONE : View.VISIBLE);
            // Entering or leaving manage mode keeps any earlier selection and only refreshes the
            // select-all tick.
            cbDeleteAll.setChecked(deleteList.size() == plateNoteList.size() && plateNoteList.size() != 0);
            isDelete = !isDelete;
            plateAdapter.notifyDataSetChanged();
        } else if (i == R.id.cb_delete_all) {
            // The box has already toggled, so ticking selects every loaded message and unticking
            // empties the selection.
            boolean isChecked = ((CheckBox) view).isChecked();
            deleteList.clear();
            if (isChecked) deleteList.addAll(plateNoteList);
            btnDeleteBg.setEnabled(deleteList.size() > 0);
            plateAdapter.notifyDataSetChanged();
        } else if (i == R.id.btn_delete) {
            // An empty selection only shows a toast and sends no request.
            if (deleteList.size() < 1) {
                ToastUtil.show(context, "请先选择要删除的通知");
                return;
            }
            deleteSubjects();

        }
    }

    //批量删除
    private void deleteSubjects() {
        // Sends the ids of all selected messages as "MsgIds"; the selection is kept until a
        // successful reply clears it, and a failure is ignored.
        HashMap<String, Object> map = new HashMap<>();
        List<String> deleteList2 = new ArrayList<>();
        for (int i = 0; i < deleteList.size(); i++) {
            deleteList2.add(deleteList.get(i).getId());
        }
        map.put("MsgIds", deleteList2);

        GSOkHttpUtil.INSTANCE.requestPOST(true, context,
                Constants.GSNewHttpString + "api/V4/SelfService/BatchRemove",
                map,
                new GSOkHttpUtil.GSCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        dealDeleteList(json);
                    }

                    @Override
                    public void onFailed() {

                    }
                });

    }

    private void dealDeleteList(String json) {
        try {
            GSResultData gsData = GSRemoteDataUtil.parse(json, Object.class);
            String resultType = gsData.getResultType();
            // The list is changed only when resultType is "0"; any other value leaves the list and
            // the selection as they were.
            if ("0".equals(resultType)) {
                handler.post(() -> {
                    // The selected messages are removed from the backing list, the adapter is
                    // refilled from it, and the selection is emptied.
                    plateNoteList.removeAll(deleteList);
                    plateAdapter.clear();
                    plateAdapter.addAll(plateNoteList);
                    deleteList.clear();
                    // When nothing is left, the page is recomputed (0 messages give page 1) and
                    // the list is fetched again after one second.
                    if (plateAdapter.getCount() == 0) {
                        plateIndex = plateNoteList.size() / 20 + 1;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestSysMsg();
                            }
                        }, 1000);
                    }
                    EmptyViewUtils.dealNoDataNet(context, conNoData, plateAdapter.getCount(), null);
                    // With the selection now empty, select-all is unticked and the delete button
                    // is disabled.
                    cbDeleteAll.setChecked(deleteList.size() == plateNoteList.size() && plateNoteList.size() != 0);
                    btnDeleteBg.setEnabled(deleteList.size() > 0);
                    tv_title_right.setVisibility(plateAdapter.getCount() < 1 ? View.INVISIBLE : View.VISIBLE);
                    plateAdapter.notifyDataSetChanged();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final String formatDate(String date) {
        // The converted string must be at least 10 characters long with digits at the fixed
        // positions, or the substring or parse calls throw.
        String dateString = DateUtils.INSTANCE.string2Data(date);
        String[] split = dateString.split(" ");
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Characters 8 and 9 of the converted string are read as the day of month, and split[1] as
        // the part after the first space; year, month and day are compared with today's, and a
        // match shows that second part alone.
        String dayStr = dateString.substring(8, 10);
        int dayInt = Integer.parseInt(dayStr);
        int yearInt = Integer.parseInt(dateString.substring(0, 4));
        int monthInt = Integer.parseInt(dateString.substring(5, 7));
        if (day == dayInt && calendar.get(Calendar.YEAR) == yearInt
                && calendar.get(Calendar.MONTH) + 1 == monthInt) {
            return split[1];
        } else {
            return dateString;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate on first start, so initData and its request run from
        // both; each return to the page requests the current page again.
        initData();
    }

    @Override
    public String pageName() {
        return "消息列表";
    }
}
