/*
 * Shows the student's followed courses in two lists, current ones and invalid ones, inside a
 * pull-to-refresh scroll view, and lets the user unfollow them. getFollowedClassList fetches the
 * grouped data, and dealFollowedClassListData posts the refill of followList and invalidList and
 * their adapters to the handler. An edit mode, toggled from the title, shows a checkbox per
 * current course; chooseNum, the select-all box and the delete button are kept in step as boxes
 * change. deleteSubjects removes the checked courses, and deleteOutDateSubjects removes every
 * invalid one. Each of them updates the lists locally after a successful response, while onResume
 * reloads everything after the first resume.
 */
package com.soldador.user.ui.account;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.classic.adapter.CommonRecyclerAdapter;
import com.soldador.base.adapter.TeacherAdapterFactory;
import com.soldador.base.entity.GSMyFollowCourse;
import com.soldador.base.entity.GSMyFollowWebGroup;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.TeacherEntity;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshScrollView;
import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.BaseUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.routerservice.AxxRouterManager;
import com.soldador.user.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

@Route(path = "/user/followedClass")
public class MyFollowedClassActivity extends BaseActivity implements View.OnClickListener {

    //标题右上角编辑
    TextView tv_title_text, tv_title_right;
    ConstraintLayout mainLayout;
    PullToRefreshScrollView scroll;

    /**
     * List of current followed courses; its rows come from followAdapter and show checkboxes only
     * in edit mode.
     */
    ListView lvUseData;
    CommonAdapter<GSMyFollowCourse> followAdapter;

    //底部删除栏
    CheckBox cbDeleteAll;
    LinearLayout llDelete;
    FrameLayout flBottom;
    TextView btnDelete;
    ConstraintLayout conNoData;
    //过期课程
    ListViewForScrollView lvClean;

    LinearLayout invalidHeaderLayout;
    CommonAdapter<GSMyFollowCourse> invalidAdapter;

    /**
     * Last parsed response; its items and invalid items fill the two lists on each load.
     */
    GSMyFollowWebGroup webData;

    //数据源
    List<GSMyFollowCourse> followList = new ArrayList<>();
    /**
     * Courses returned as invalid, shown under their own header and removed all at once by
     * deleteOutDateSubjects.
     */
    List<GSMyFollowCourse> invalidList = new ArrayList<>();


    /**
     * True while edit mode is on; onUpdate reads it to show or hide each row's checkbox, so the
     * adapter must be notified after it changes.
     */
    boolean isDelete = false;
    /**
     * Number of checked items in followList, kept equal to the checked flags by row clicks,
     * select-all and the resets after loading or deleting.
     */
    int chooseNum = 0;
    /**
     * Stays false until the first onResume, so that first resume does not repeat the load already
     * started from onCreate.
     */
    boolean haveLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_followed_class);
        initView();
        initData();
        // Keeps the nested invalid list from taking focus inside the scroll view.
        lvClean.setFocusable(false);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        mainLayout = findViewById(R.id.main_layout);
        scroll = (PullToRefreshScrollView) findViewById(R.id.scroll);

        lvUseData = (ListView) findViewById(R.id.expan_lv);
        cbDeleteAll = findViewById(R.id.cb_delete_all);
        llDelete = findViewById(R.id.ll_delete);
        flBottom = findViewById(R.id.fl_bottom);
        btnDelete = findViewById(R.id.btn_delete);
        lvClean = findViewById(R.id.lv_clean);
        invalidHeaderLayout = findViewById(R.id.ll1);
        conNoData = findViewById(R.id.con_no_data);

        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_clean).setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        cbDeleteAll.setOnClickListener(this);

        tv_title_text.setText("我的关注");
        tv_title_right.setText("编辑");

        // Binds each current course row: tag and name, time, status, address, prices, teachers,
        // the detail link and the edit-mode checkbox.
        followAdapter = new CommonAdapter<GSMyFollowCourse>(context, R.layout.item_course_follow, followList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSMyFollowCourse item, int position) {

                BaseUtils.setClassTag((TagTextView) helper.getView(R.id.name_tv),item.getSemester(),item.getWayOfTeaching(),item.getName());

                helper.setText(R.id.class_time_tv, item.getClassTime());

                //课程状态
                ClassNatureUtil.setClassStatus(((TextView) helper.getView(R.id.class_status_iv)), item.getClassStatus());
                // A wayOfTeaching of "3" or "4" hides the address line; any other value shows the
                // converted area name.
                if ("3".equals(item.getWayOfTeaching()) || "4".equals(item.getWayOfTeaching())) {
                    helper.getView(R.id.class_address_tv).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.class_address_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.class_address_tv, ClassNatureUtil.changeAddress(item.getAreaName()));
                }

                helper.setText(R.id.real_price_tv, AmountUtils.Companion.convert(item.getPrice()));

                TextView fakePriceTv = helper.getView(R.id.fake_price_tv);
                // The struck-through original price appears only when it is present and greater
                // than the price; for example an original of "199" against a price of "99" is
                // shown, while "99" against "99" is hidden.
                if (!TextUtils.isEmpty(item.getOriginalPrice()) && !(Float.parseFloat(item.getOriginalPrice()) <= Float.parseFloat(item.getPrice()))) {
                    helper.setVisible(R.id.fake_or, true);
                    fakePriceTv.setVisibility(View.VISIBLE);
                    fakePriceTv.setText(AmountUtils.Companion.convert(Float.parseFloat(item.getOriginalPrice())));
                    fakePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    fakePriceTv.setVisibility(View.GONE);
                    helper.setVisible(R.id.fake_or, false);
                }

                // A new teacher adapter is built on each bind; when there are no teachers the grid
                // is made INVISIBLE, not GONE, so it still takes up its space.
                if(item.getTeachers()!=null&&item.getTeachers().size()!=0){
                    final CommonRecyclerAdapter<TeacherEntity> adapter = TeacherAdapterFactory.createAdapter(MyFollowedClassActivity.this,item.getName(),item.getTeachers());
                    ((RecyclerView) helper.getView(R.id.teacher_gv)).setAdapter(adapter);
                    helper.getView(R.id.teacher_gv).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.teacher_gv).setVisibility(View.INVISIBLE);
                }

                // Tapping the row records an event, then opens the course detail route, passing
                // the course object and its code in the bundle.
                helper.setOnClickListener(R.id.list_main, v -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("way", "我的关注");
                    BaseUtils.sendBP("进入未购买课程详情", map);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.EXTR_CARE_STATUS, item);
                    bundle.putString(Constants.EXTR_COURSE_ID, item.getCode());
                    bundle.putBoolean(Constants.EXTR_IS_TRANS, true);
                    bundle.putString(Constants.EXTR_PAGE_TYPE,"1");
                    AxxRouterManager.Companion.getInstance().build("/main/chooseCourseDetail")
                            .with(bundle)
                            .navigation();
                });

                // The click listener is attached before setChecked restores the saved state, and
                // setChecked does not fire a click listener, so reusing a row never changes
                // chooseNum.
                CheckBox cbChoose = helper.getView(R.id.cb_class);
                cbChoose.setVisibility(isDelete ? View.VISIBLE : View.GONE);
                helper.setVisible(R.id.cb_ocupy, isDelete);
                cbChoose.setOnClickListener(v -> {
                    item.setChecked(cbChoose.isChecked());
                    if (cbChoose.isChecked()) {
                        BaseUtils.sendBP("关注选择班级", null);
                        chooseNum++;
                    } else {
                        chooseNum--;
                    }
                    btnDelete.setSelected(chooseNum > 0);
                    btnDelete.setText("取消关注(" + chooseNum + ")");
                    // Select-all is ticked only when every current course is chosen and at least
                    // one exists; with 3 courses and chooseNum 3 it is ticked, and with an empty
                    // list it stays clear.
                    cbDeleteAll.setChecked(chooseNum == followList.size() && chooseNum != 0);

                });
                cbChoose.setChecked(item.isChecked());
                helper.setText(R.id.tv_hearts, item.getNumberOfFolowers() + "人已关注");
            }
        };
        lvUseData.setAdapter(followAdapter);

        // Invalid course rows show only the tag and name, time, location and teachers, with no
        // checkbox or click action.
        invalidAdapter = new CommonAdapter<GSMyFollowCourse>(context, R.layout.item_inval_course_follow, invalidList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSMyFollowCourse item, int position) {

                BaseUtils.setClassTag((TagTextView) helper.getView(R.id.tv_name),item.getSemester(),item.getWayOfTeaching(),item.getName());

                helper.setText(R.id.tv_open_time, item.getClassTime());
                helper.setText(R.id.tv_location, ClassNatureUtil.changeAddress(item.getAreaName()));
                if(item.getTeachers()!=null&&item.getTeachers().size()!=0){
                    List<TeacherEntity> data  =new ArrayList<TeacherEntity>();
                    // The adapter is created over an empty list and then refilled with a copy of
                    // the course's teachers.
                    CommonRecyclerAdapter<TeacherEntity> adapter = TeacherAdapterFactory.createAdapter(MyFollowedClassActivity.this,item.getName(),data);
                    data.addAll(item.getTeachers());
                    adapter.clear();
                    adapter.addAll(data);
                    ((RecyclerView) helper.getView(R.id.gv_teachers)).setAdapter(adapter);
                    helper.getView(R.id.gv_teachers).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.gv_teachers).setVisibility(View.INVISIBLE);
                }



            }
        };
        lvClean.setAdapter(invalidAdapter);

        // Only pulling down from the top is enabled, and it reloads the whole page; the pull-up
        // callback is left empty.
        scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getFollowedClassList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    private void initData() {
        getFollowedClassList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag, because initData has already loaded the list; later
        // resumes, such as returning from a course detail page, fetch again.
        if (haveLoad)
            getFollowedClassList();
        else
            haveLoad = true;
    }

    /**
     * Shows the progress dialog and requests the grouped follow list for the current student; both
     * the success and failure paths end the refresh and close the dialog on the handler.
     */
    public void getFollowedClassList() {
        showProgressDialog();
        Map map = new HashMap();
        map.put("studentCode", Variables.getGsStudentInfo().getCode());
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V5/WebOrder/GroupedFollowedClasses", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs inside the network callback; dealFollowedClassListData posts its
                // own UI work to the handler.
                dealFollowedClassListData(response.body().string());
                handler.post(() -> {
                    scroll.onRefreshComplete();
                    dismissProgressDialog();
                });
            }

            @Override
            public void onFailed() {
                handler.post(() -> {
                    dismissProgressDialog();
                    showListFailed();
                    scroll.onRefreshComplete();
                });
            }
        });
    }

    /**
     * Shows the no-data view with a retry that reloads, hides the scroll view, and shows the edit
     * action only if current courses are still held.
     */
    private void showListFailed() {
        EmptyViewUtils.dealNoDataNetBtn(context, conNoData, 0, null, "您还没有关注课程～", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFollowedClassList();
            }
        });
        tv_title_right.setVisibility(followList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        scroll.setVisibility(View.GONE);
    }

    /**
     * Parses the response; a null result leads to showListFailed, while a parse exception is only
     * printed and leaves the screen as it was.
     */
    final void dealFollowedClassListData(String data) {
        try {
            GSResultData<GSMyFollowWebGroup> resultData = GSRemoteDataUtil.parse(data, GSMyFollowWebGroup.class);
            if (resultData != null) {
                handler.post(() -> {
                    webData = resultData.getGSData();
                    // The lists and adapters are emptied first so a reload replaces the old rows
                    // instead of adding to them.
                    followList.clear();
                    invalidList.clear();
                    followAdapter.clear();
                    invalidAdapter.clear();
                    followList.addAll(webData.getItems());
                    invalidList.addAll(webData.getInvalidItems());
                    followAdapter.addAll(followList);
                    invalidAdapter.addAll(invalidList);
                    //重置选中数量
                    chooseNum = 0;
                    btnDelete.setSelected(false);
                    btnDelete.setSelected(chooseNum > 0);
                    btnDelete.setText("取消关注(" + chooseNum + ")");
                    cbDeleteAll.setChecked(chooseNum == followList.size() && chooseNum != 0);
                    // The bottom bar is only hidden here when no current courses remain; otherwise
                    // its visibility stays as the edit toggle left it.
                    if (followList.size() < 1) {
                        flBottom.setVisibility(View.GONE);
                    }

                    tv_title_right.setVisibility(followList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                    invalidHeaderLayout.setVisibility(invalidList.size() < 1 ? View.GONE : View.VISIBLE);
                    lvClean.setVisibility(invalidList.size() < 1 ? View.GONE : View.VISIBLE);

                    // The combined count of both adapters is passed, so the no-data view covers
                    // the case where both lists are empty; its retry reloads the page.
                    EmptyViewUtils.dealNoDataNetBtn(context, conNoData, followAdapter.getCount() + invalidAdapter.getCount(), null, "您还没有关注课程～", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFollowedClassList();
                        }
                    });

                    scroll.setVisibility((followAdapter.getCount() + invalidAdapter.getCount() < 1) ? View.GONE : View.VISIBLE);
                });
            } else {
                handler.post(this::showListFailed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits followList into the codes of checked courses, which are sent for removal, and the
     * unchecked courses, which are kept for display.
     */
    private void deleteSubjects() {
        Map map = new HashMap();
        map.put("StudentCode", Variables.getGsStudentInfo().getCode());
        map.put("Channel", "6");
        ArrayList list1 = new ArrayList();
        // Example: with 5 courses and 2 checked, ClassCodes gets 2 codes and remainData keeps the
        // other 3.
        List<GSMyFollowCourse> remainData = new ArrayList<>();
        for (int i = 0; i < followList.size(); i++) {
            GSMyFollowCourse item = followList.get(i);
            if (item.isChecked()) {
                list1.add(item.getCode());
            } else {
                remainData.add(item);
            }
        }
        map.put("ClassCodes", list1);

        GSOkHttpUtil.INSTANCE.requestPOST(true, Constants.GSNewHttpString + "api/V3/WebOrder/RemoveFromWishlist", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                try {
                    GSResultData resultData = GSRemoteDataUtil.parse(bodyString, Object.class);
                    if (resultData != null) {
                        // After a successful response and a 500 ms delay, the counter is reset and
                        // the adapter and followList are switched to the kept courses, so
                        // select-all and later counts work on them alone.
                        handler.postDelayed(() -> {
                            chooseNum = 0;
                            btnDelete.setSelected(chooseNum > 0);
                            btnDelete.setText("取消关注(" + chooseNum + ")");
                            followAdapter.replaceAll(remainData);
                            followList = remainData;
                            EmptyViewUtils.dealNoDataNetBtn(context, conNoData, followAdapter.getCount() + invalidAdapter.getCount(), null, "您还没有关注课程～", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFollowedClassList();
                                }
                            });
                            tv_title_right.setVisibility(followAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                            if(followAdapter.getCount() < 1) {
                                flBottom.setVisibility(View.GONE);
                            }
                            ToastUtil.show(context, "已取消关注");
                        }, 500);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A failed removal changes nothing, so the selections and the counter stay as they
            // were.
            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * Sends the code of every invalid course in one removal request; no selection is involved.
     */
    private void deleteOutDateSubjects() {
        Map map = new HashMap();
        map.put("StudentCode", Variables.getGsStudentInfo().getCode());
        map.put("Channel", "6");
        ArrayList list1 = new ArrayList();
        for (int i = 0; i < invalidList.size(); i++) {
            list1.add(invalidList.get(i).getCode());
        }
        map.put("ClassCodes", list1);

        GSOkHttpUtil.INSTANCE.requestPOST(true, Constants.GSNewHttpString + "api/V3/WebOrder/RemoveFromWishlist", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodyString = response.body().string();
                try {
                    GSResultData resultData = GSRemoteDataUtil.parse(bodyString, Object.class);
                    if (resultData != null) {
                        // On success, the invalid rows, their header and their list are hidden,
                        // and the empty view is checked again against whatever current courses
                        // remain.
                        handler.postDelayed(() -> {
                            invalidAdapter.clear();
                            invalidAdapter.notifyDataSetChanged();
                            invalidHeaderLayout.setVisibility(View.GONE);
                            lvClean.setVisibility(View.GONE);

                            EmptyViewUtils.dealNoDataNetBtn(context, conNoData, followAdapter.getCount() + invalidAdapter.getCount(), null, "您还没有关注课程～", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFollowedClassList();
                                }
                            });
                        }, 500);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            AxxRouterManager.Companion.getInstance().build("/main/main").navigation();
        } else if (id == R.id.tv_title_right) {
            // Text and bottom bar are set from the old value of isDelete before it flips; from
            // false, the title becomes "完成", the bar shows, and the refresh then reveals the
            // checkboxes.
            tv_title_right.setText(isDelete ? "编辑" : "完成");
            flBottom.setVisibility(isDelete ? View.GONE : View.VISIBLE);
            isDelete = !isDelete;
            followAdapter.notifyDataSetChanged();
        } else if (id == R.id.btn_delete) {
            // Blocks the removal request when nothing is selected and shows a hint instead.
            if (chooseNum < 1) {
                ToastUtil.show(context, "请先选择想要取消关注的课程");
            } else {
                deleteSubjects();
            }
        } else if (id == R.id.tv_clean) {
            deleteOutDateSubjects();
        } else if (id == R.id.cb_delete_all) {
            // Copies the select-all state to every current course; with 4 courses ticked,
            // chooseNum becomes 4 and the button reads "取消关注(4)", and unticked it becomes 0.
            boolean b = cbDeleteAll.isChecked();
            for (int i = 0; i < followList.size(); i++) {
                GSMyFollowCourse item = followList.get(i);
                item.setChecked(b);
            }
            chooseNum = b ? followList.size() : 0;
            btnDelete.setSelected(chooseNum > 0);
            btnDelete.setText("取消关注(" + chooseNum + ")");
            // The adapter is refilled so each row is bound again and its checkbox picks up the new
            // checked flag.
            followAdapter.clear();
            followAdapter.addAll(followList);
        }
    }

    @Override
    public String pageName() {
        return "我的关注";
    }
}
