/*
 * Shows a paged list of class types for the user's grade, either short-term (Type "0") or
 * long-term (Type "1"), with a filter panel for term, teaching way and subject that slides in from
 * the right. Start-up reads intent extras and then calls getFilterData(false), which both loads
 * page 1 of the list and fetches the filter options; dealData rebuilds the three option lists with
 * a leading "不限" entry and rebinds the tag adapters. Tag taps change only the working selections
 * and refetch options; the check button copies them into the *Check snapshots and reloads the
 * list, while dismissing the panel without confirming restores the snapshots through resetFilter.
 * needClear and pageIndex, set before each getClassList call, decide whether dealClassListHttpData
 * replaces or appends rows. Network callbacks post their view work through handler.
 */
package com.soldador.main.studentapp.course;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.classic.adapter.CommonRecyclerAdapter;
import com.soldador.base.entity.FilterEntity;
import com.soldador.base.entity.GSCourseFilter;
import com.soldador.base.entity.GSCourseType;
import com.soldador.base.entity.GSCourseTypeListPar;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSSubjects2;
import com.soldador.base.entity.GSTerm;
import com.soldador.base.global.Constants;
import com.soldador.base.global.GSLog;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.ui.widget.MarqueeText;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.main.R;
import com.soldador.main.R2;
import com.soldador.main.util.TeacherAdapterFactory;
import com.soldador.main.util.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 班型列表
 */
@Route(path = "/main/classTypeList")
public class NewCourseTypeListActivity extends BaseActivity {

    @BindView(R2.id.title_tv)
    TextView title_tv;
    @BindView(R2.id.filter_term_fl)
    TagFlowLayout filterTermFl;
    @BindView(R2.id.filter_way_fl)
    TagFlowLayout filterWayFl;
    @BindView(R2.id.filter_subject_fl)
    TagFlowLayout filterSubjectFl;

    //列表
    @BindView(R2.id.course_ptrslv)
    PullToRefreshListView course_ptrslv;

    /**
     * Bar that opens the filter panel; initView hides it for long-term lists when isType is set.
     */
    @BindView(R2.id.ll_filter)
    LinearLayout filterLl;
    /**
     * Shows a " · "-joined summary of the chosen filters, or a placeholder, as set by setChooseTv.
     */
    @BindView(R2.id.tv_category_filter_title)
    TextView tvSubjectTitle;
    @BindView(R2.id.tv_filter_title)
    TextView tvFilterTitle;
    /**
     * 筛选框向下的小箭头
     */
    @BindView(R2.id.iv_filter_arrow)
    ImageView ivFilterArrow;

    @BindView(R2.id.top_bar)
    LinearLayout topBar;
    @BindView(R2.id.ts_text)
    MarqueeText tsText;
    @BindView(R2.id.ll_title)
    RelativeLayout ll_title;
    @BindView(R2.id.more_title)
    RelativeLayout more_title;

    /**
     * The only panel position used. lastFilterPosition equal to this means the panel is currently
     * open, which is what triggers resetFilter and the slide-out animation.
     */
    public static final int POSITION_FILTER = 1;
    /**
     * Set to 1 by a tap on the filter bar and passed to show; hide sets it back to -1.
     */
    private int filterPosition = -1;
    private int lastFilterPosition = -1;
    /**
     * True from show until hide. The hide animation's end listener reads it so that a panel
     * reopened mid-animation is not set to GONE.
     */
    private boolean isShowing = false;
    private List<GSTerm> filterTermData = new ArrayList<>();
    private List<FilterEntity> filterWayData = new ArrayList<>();
    private List<GSSubjects2> filterSubjectData = new ArrayList<>();
    /**
     * Working selections follow the tag taps inside the open panel. The *Check fields are
     * snapshots taken only when the check button is pressed, and resetFilter copies them back when
     * the panel is dismissed.
     */
    private GSTerm selectedTermEntity;
    private GSTerm selectedTermEntityCheck;
    private FilterEntity selectedWayEntityCheck;
    private FilterEntity selectedWayEntity;
    private GSSubjects2 selectedSubjectEntityCheck;
    private GSSubjects2 selectedSubjectEntity;
    @BindView(R2.id.ll_content_filterView)
    LinearLayout llContentFilterView;
    /**
     * Despite the name, show stores the panel's measured width here, and it is used as the
     * translationX offset for sliding in from and out to the right.
     */
    private int panelHeight;
    @BindView(R2.id.view_mask_bg_top)
    RelativeLayout viewMaskBgTop;

    /**
     * Filter ids sent as request parameters. An empty string means no constraint, and the key is
     * then left out of the request.
     */
    private String gradeId = "";
    private String subjectId = "";
    private String yearId = "";
    private String semesterId = "";
    private String wayId = "";
    /**
     * Decides the title, which list endpoint getClassList calls and what a card tap forwards. Only
     * "0" and "1" are handled in the switches.
     */
    private String typeId = "";//0ms1zx
    private List<GSCourseType> classList = new ArrayList<>();
    private CommonAdapter<GSCourseType> classListAdapter;
    /**
     * pageIndex starts at 1, resets to 1 on refresh and increments on pull-up. pageSize is sent as
     * a string with every list request.
     */
    private int pageIndex = 1;
    private String pageSize = "20";
    private View headerView;
    /**
     * When true, the next list response clears the adapter before adding rows. When false, the
     * rows are appended.
     */
    boolean needClear = false;
    private boolean isLoading = false;
    /**
     * Copied from the "isType" extra. It gates the title switch in initView and is forwarded on
     * card taps.
     */
    private boolean isType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_type_list_new);
        ButterKnife.bind(this);

        // gradeId stays "" when the user has no grade, so the grade parameter is omitted from both
        // requests.
        if (Utils.getUserGrade(userInfo) != null) {
            gradeId = Utils.getUserGrade(userInfo).getValue();
        }

        // Without a Type extra the method returns right after the toast, so initView, initList and
        // both requests are skipped.
        if (TextUtils.isEmpty(getIntent().getStringExtra("Type"))) {
            NewCourseTypeListActivity.this.showToast("数据缺失请重试");
            return;
        } else {
            typeId = getIntent().getStringExtra("Type");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("year"))) {
            yearId = getIntent().getStringExtra("year");
            GSLog.d("BaseActivity", "yearId:" + yearId);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("semester"))) {
            semesterId = getIntent().getStringExtra("semester");
        }

        isType = getIntent().getBooleanExtra("isType", false);

        initView();
        initList();
        // The tip bar appears only when the caller passes showTip=true. The message comes from the
        // global options, and an empty or missing message hides the bar through initEvents.
        if(getIntent().getBooleanExtra("showTip", false)){
            initEvents(Variables.getGsOption() == null ? "" : Variables.getGsOption().getOfflineToOnlineNotification());
        }

    }

    private void initEvents(String msg) {
        if (TextUtils.isEmpty(msg)) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            tsText.setText(msg + "               ");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        viewMaskBgTop.setVisibility(View.GONE);


        // One header view is inflated here and reused as the empty-result and network-error
        // placeholder. Both response handlers remove it and add it again so it is never attached
        // twice.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView = getLayoutInflater().inflate(R.layout.header_search_list, course_ptrslv, false);
        headerView.setLayoutParams(params);

        // The title and filter bar visibility are set only when isType is true. Otherwise the
        // layout defaults for both stay in place.
        if (!TextUtils.isEmpty(typeId) && isType) {
            switch (typeId) {
                case "0":
                    title_tv.setText("短期班");
                    filterLl.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    title_tv.setText("长期班");
                    filterLl.setVisibility(View.GONE);
                    break;
            }
        }

        // Passing false resets paging and starts the first list request in addition to loading the
        // filter options.
        getFilterData(false);

        ScreenUtils.setBarMargin(context, ll_title);
        ScreenUtils.setBarMargin(context, more_title);
    }

    private void initList() {
        //刷新列表
        course_ptrslv.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down restarts from page 1 and replaces the rows. Pull-up asks for the next page and
        // appends it. For example, two pull-ups after a refresh request page 3.
        course_ptrslv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                needClear = true;
                pageIndex = 1;
                getClassList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                needClear = false;
                pageIndex++;
                getClassList();
            }
        });

        classListAdapter = new CommonAdapter<GSCourseType>(context, R.layout.item_course_type_list_new, classList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSCourseType item, int position) {
                // Builds each card from the item's semester, teaching way, name and minimum fee.
                // The suitable-students label is always hidden.
                Utils.setClassTag(helper.getView(R.id.name_tv), item.getSemester(), item.getWayOfTeaching(), item.getName());
                helper.setText(R.id.real_price_tv, AmountUtils.Companion.convert(item.getMinimumFee()));
                helper.getView(R.id.fit_stu_tv).setVisibility(View.GONE);

                //老师
                if (item.getTeacherAvatars() != null && item.getTeacherAvatars().size() != 0) {
                    CommonRecyclerAdapter<String> adapter = TeacherAdapterFactory.createAdapter(NewCourseTypeListActivity.this, item.getTeacherAvatars());
                    helper.<RecyclerView>getView(R.id.teacher_gv).setAdapter(adapter);
                    helper.getView(R.id.teacher_gv).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the avatar row's space, so cards without
                    // teachers keep the same height.
                    helper.getView(R.id.teacher_gv).setVisibility(View.INVISIBLE);
                }

                // The "isType" extra set before the switch is overwritten with true in both
                // branches. Short-term cards forward the item's own long-term type and teaching
                // way, while long-term cards send Type "1" and no Way.
                helper.setOnClickListener(R.id.list_main, v -> {
                    Intent intent = new Intent(context, NewCourseListActivity.class);
                    intent.putExtra("isShowGrade",false);
                    intent.putExtra("isType",isType);
                    intent.putExtra("showTip",true);
                    switch (typeId) {
                        case "0"://短期班点击跳列表页，type是带下来的type，即选的长期班或短期班
                            Utils.sendBP("列表页短期班班型卡片", null);
                            intent.putExtra("ClassTypeCode", item.getCode());
                            intent.putExtra("Type", item.getLongTermType());
                            intent.putExtra("isType", true);
                            intent.putExtra("XueKe", item.getSubject());
                            intent.putExtra("Semester", item.getSemester());
                            intent.putExtra("ClassYear", item.getYear());
                            intent.putExtra("Way", item.getWayOfTeaching());
                            intent.putExtra("ClassTypeName", item.getName());
                            break;
                        case "1"://长期班点击跳列表页，type传1
                            Utils.sendBP("列表页长期班聚合卡片", null);
                            intent.putExtra("ClassTypeCode", item.getCode());
                            intent.putExtra("Type", "1");
                            intent.putExtra("isType", true);
                            intent.putExtra("XueKe", item.getSubject());
                            intent.putExtra("Semester", item.getSemester());
                            intent.putExtra("ClassYear", item.getYear());
                            break;
                    }

                    startActivity(intent);
                });
            }
        };
        course_ptrslv.setAdapter(classListAdapter);
    }

    /**
     * Bound to the filter bar, the mask, the clear and check buttons and both title back buttons.
     */
    @OnClick({R2.id.ll_filter, R2.id.view_mask_bg_top, R2.id.filter_clear_btn, R2.id.filter_check_btn, R2.id.iv_title_left,R2.id.more_iv_title_left})
    public void onViewClicked(View view) {
        int vId = view.getId();
        if (vId == R.id.ll_filter) {
            filterPosition = 1;
            show(filterPosition);
        } else if (vId == R.id.view_mask_bg_top || vId == R.id.more_iv_title_left) {
            // Closing through the mask or the back button discards unconfirmed tag taps by
            // restoring the snapshots, but only if the panel was open. When it is already closed,
            // hide has set lastFilterPosition to -1.
            if (lastFilterPosition == POSITION_FILTER) {
                resetFilter();
            }
            setChooseTv();
            hide();
        } else if (vId == R.id.filter_clear_btn) {
            clearFilter();
        } else if (vId == R.id.filter_check_btn) {
            // All three working selections must be set, which happens when dealData finds a match
            // for the current ids. Otherwise the check button does nothing.
            if (selectedTermEntity == null || selectedWayEntity == null || selectedSubjectEntity == null) {
                return;
            }
            // The snapshots are new objects filled from the selections rather than the selections
            // themselves, so later tag taps cannot alter the confirmed values.
            selectedTermEntityCheck = new GSTerm();
            selectedTermEntityCheck.setDesc(selectedTermEntity.getDesc());
            selectedTermEntityCheck.setSemester(selectedTermEntity.getSemester());
            selectedTermEntityCheck.setYear(selectedTermEntity.getYear());
            yearId = selectedTermEntityCheck.getYear();
            semesterId = selectedTermEntityCheck.getSemester();
            HashMap<String, String> map5 = new HashMap<>();
            map5.put("semesterId", semesterId);
            Utils.sendBP("班型筛选-学期", map5);

            selectedWayEntityCheck = new FilterEntity();
            selectedWayEntityCheck.setValue(selectedWayEntity.getValue());
            selectedWayEntityCheck.setName(selectedWayEntity.getName());
            wayId = selectedWayEntityCheck.getValue();
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("wayId", wayId);
            Utils.sendBP("班型筛选-授课方式", map2);

            selectedSubjectEntityCheck = new GSSubjects2();
            selectedSubjectEntityCheck.setSubject(selectedSubjectEntity.getSubject());
            selectedSubjectEntityCheck.setName(selectedSubjectEntity.getName());
            subjectId = selectedSubjectEntityCheck.getSubject();
            HashMap<String, String> map3 = new HashMap<>();
            map3.put("subjectId", subjectId);
            Utils.sendBP("班型筛选-学科", map3);

            setChooseTv();
            hide();
            // false here restarts the list from page 1 with the confirmed ids and refetches the
            // options.
            getFilterData(false);
        }else if(vId == R.id.iv_title_left){
            go2main();
        }
    }

    private void go2main() {
        ActivityCollector.getAppManager().finishActivity();
    }


    /**
     * Called again after every options response, because dealData replaces the three lists with
     * new objects and the old adapters would still hold the previous lists.
     */
    private void setFilterAdapter() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        filterTermFl.setAdapter(new TagAdapter<GSTerm>(filterTermData) {
            @Override
            public View getView(FlowLayout parent, int position, GSTerm entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new,
                        filterTermFl, false);
                tv.setText(entity.getDesc());
                return tv;
            }

            // Term entries match on year and semester together. The "不限" entry has an empty year,
            // so this check never marks it as selected.
            @Override
            public boolean setSelected(int position, GSTerm entity) {
                return entity != null && selectedTermEntity != null && !TextUtils.isEmpty(entity.getYear()) &&
                        !TextUtils.isEmpty(entity.getSemester()) && entity.getYear().equals(selectedTermEntity.getYear()) && entity.getSemester().equals(selectedTermEntity.getSemester());
            }
        });
        // A tag tap only updates the working selection and requests options with the new ids
        // included. The list is not reloaded until the check button is pressed.
        filterTermFl.setOnTagClickListener((view, position, parent) -> {
            selectedTermEntity = filterTermData.get(position);
            yearId = selectedTermEntity.getYear();
            semesterId = selectedTermEntity.getSemester();
            getFilterData(true);
            return true;
        });


        filterWayFl.setAdapter(new TagAdapter<FilterEntity>(filterWayData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new,
                        filterWayFl, false);
                tv.setText(entity.getName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, FilterEntity entity) {
                // Compares values directly, so the "不限" entry with value "" is highlighted
                // whenever the working selection's value is "".
                return entity.getValue().equals(selectedWayEntity.getValue());
            }
        });
        filterWayFl.setOnTagClickListener((view, position, parent) -> {
            selectedWayEntity = filterWayData.get(position);
            wayId = selectedWayEntity.getValue();
            getFilterData(true);
            return true;
        });


        filterSubjectFl.setAdapter(new TagAdapter<GSSubjects2>(filterSubjectData) {
            @Override
            public View getView(FlowLayout parent, int position, GSSubjects2 entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new,
                        filterSubjectFl, false);
                tv.setText(entity.getName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, GSSubjects2 entity) {
                return entity.getSubject().equals(selectedSubjectEntity.getSubject());
            }
        });
        filterSubjectFl.setOnTagClickListener((view, position, parent) -> {
            selectedSubjectEntity = filterSubjectData.get(position);
            subjectId = selectedSubjectEntity.getSubject();
            getFilterData(true);
            return true;
        });
    }

    /**
     * Returns "小学" when the numeric grade is 6 or less and "初中" otherwise, including when gradeId
     * is empty. For example, "3" gives "小学" and "8" gives "初中". A non-numeric gradeId makes
     * parseInt throw.
     */
    private String isPrimarySchool() {
        String str = "初中";
        if (TextUtils.isEmpty(gradeId)) {
            return str;
        }
        if (Integer.parseInt(gradeId) <= 6) {
            str = "小学";
        }

        return str;
    }

    /**
     * Index 0 of each list is the "不限" entry that dealData inserts, so this resets all three
     * groups to no constraint. Only the options are refetched here; the list changes on confirm.
     */
    public void clearFilter() {
        selectedTermEntity = filterTermData.get(0);
        yearId = selectedTermEntity.getYear();
        semesterId = selectedTermEntity.getSemester();
        selectedWayEntity = filterWayData.get(0);
        wayId = selectedWayEntity.getValue();
        selectedSubjectEntity = filterSubjectData.get(0);
        subjectId = selectedSubjectEntity.getSubject();
        getFilterData(true);
    }

    /**
     * Ignored while filter options are loading. Unconfirmed choices from an open panel are reset
     * first, and a second tap on the same position toggles the panel shut. The panel is not opened
     * when there are no term options.
     */
    public void show(int position) {
        if (isLoading) {
            return;
        }

        if (lastFilterPosition == POSITION_FILTER) {
            resetFilter();
        }

        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }
        if (filterTermData == null || filterTermData.size() == 0) {
            return;
        }
        isShowing = true;
        lastFilterPosition = position;
        if (position == POSITION_FILTER) {
            Utils.sendBP("短期班班型筛选按钮", null);
            viewMaskBgTop.setVisibility(View.VISIBLE);
            llContentFilterView.setVisibility(View.VISIBLE);
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_up_new);
            setFilterAdapter();

            // The panel's width is known only after layout, so measuring waits for the next global
            // layout pass. The listener removes itself so the slide-in runs once per opening:
            // translationX animates from the width to 0 over 200 ms.
            llContentFilterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llContentFilterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    panelHeight = llContentFilterView.getWidth();
                    ObjectAnimator.ofFloat(llContentFilterView, "translationX", panelHeight, 0)
                            .setDuration(200)
                            .start();
                }
            });
        }
    }

    /**
     * Both position checks read lastFilterPosition, so it is reset to -1 only at the end. When the
     * panel was open it slides out to its width over 200 ms and becomes GONE only if show has not
     * reopened it by then.
     */
    public void hide() {
        isShowing = false;
        viewMaskBgTop.setVisibility(View.GONE);
        if (lastFilterPosition != POSITION_FILTER) {
            llContentFilterView.setVisibility(View.GONE);
        }

        if (lastFilterPosition == POSITION_FILTER) {
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(llContentFilterView, "translationX", 0, panelHeight);
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isShowing) {
                        llContentFilterView.setVisibility(View.GONE);
                    }
                }
            });
            hideAnimator.start();
        }

        filterPosition = -1;
        lastFilterPosition = -1;
    }

    /**
     * isNew false resets paging so the next list response replaces the rows, and reloads the
     * list; isNew true only refreshes the filter options, so tag taps don't reload the
     * list until the check button is pressed. isLoading stays true until dealData rebuilds the
     * options or the request fails, and show() refuses to open the panel meanwhile.
     */
    private void getFilterData(boolean isNew) {
        isLoading = true;
        if (!isNew) {
            needClear = true;
            pageIndex = 1;
            getClassList();
        }
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(gradeId)) {
            map.put("grade", gradeId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            map.put("subject", subjectId);
        }
        if (!TextUtils.isEmpty(yearId)) {
            map.put("year", yearId);
        }
        if (!TextUtils.isEmpty(wayId)) {
            map.put("wayOfTeaching", wayId);
        }
        if (!TextUtils.isEmpty(typeId)) {
            map.put("termType", typeId);
        }
        if (!TextUtils.isEmpty(semesterId)) {
            map.put("semester", semesterId);
        }
        if (Variables.getGsStudentInfo() != null && !TextUtils.isEmpty(Variables.getGsStudentInfo().getCode())) {
            map.put("studentCode", Variables.getGsStudentInfo().getCode());
        }
        // Sent as "true" only for short-term lists. getClassList sends it only in the "0" branch.
        map.put("fromHomePageShortClass",typeId.equals("0") ? "true" : "false");
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/30/Class/ClassTypeAggregationFilter", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here on the callback thread. dealData posts its view
                // updates to the main thread itself.
                String string = response.body().string();
                dealData(string);
                dismissProgressDialog();
            }

            @Override
            public void onFailed() {
                isLoading = false;
                dismissProgressDialog();
            }
        });
    }

    /**
     * isLoading is cleared on every path: a null parse, an exception, or after the posted rebuild
     * finishes.
     */
    private void dealData(String jsonStr) {
        try {
            GSResultData<GSCourseFilter> resultData = GSRemoteDataUtil.parse(jsonStr, GSCourseFilter.class);
            if (resultData == null) {
                isLoading = false;
                return;
            }
            handler.post(() -> {
                GSCourseFilter data = resultData.getGSData();
                filterTermData = data.getPeriods();
                if (filterTermData == null) {
                    filterTermData = new ArrayList<>();
                }
                GSTerm gsTerm = new GSTerm();
                gsTerm.setSemester("");
                gsTerm.setYear("");
                gsTerm.setDesc("不限");
                // The "不限" entry has an empty year and semester, so empty yearId and semesterId
                // match index 0. For example, yearId "" and semesterId "" select the first entry.
                filterTermData.add(0, gsTerm);

                // When several entries match, the last one wins. When none match,
                // selectedTermEntity keeps its previous object, which may be one resetFilter built
                // and that is not in the list.
                for (int i = 0; i < filterTermData.size(); i++) {
                    if (filterTermData.get(i).getYear().equals(yearId) &&
                            filterTermData.get(i).getSemester().equals(semesterId)) {
                        selectedTermEntity = filterTermData.get(i);
                    }
                }

                filterWayData = data.getWayOfTeachings();
                if (filterWayData == null) {
                    filterWayData = new ArrayList<>();
                }
                FilterEntity filterEntity = new FilterEntity();
                filterEntity.setName("不限");
                filterEntity.setValue("");
                filterWayData.add(0, filterEntity);

                for (int i = 0; i < filterWayData.size(); i++) {
                    if (filterWayData.get(i).getValue().equals(wayId)) {
                        selectedWayEntity = filterWayData.get(i);
                    }
                }

                filterSubjectData = data.getSubjects();
                if (filterSubjectData == null) {
                    filterSubjectData = new ArrayList<>();
                }
                GSSubjects2 subjects = new GSSubjects2();
                subjects.setName("不限");
                subjects.setSubject("");
                filterSubjectData.add(0, subjects);

                for (int i = 0; i < filterSubjectData.size(); i++) {
                    if (filterSubjectData.get(i).getSubject().equals(subjectId)) {
                        selectedSubjectEntity = filterSubjectData.get(i);
                    }
                }

                // The adapters are bound before isLoading is cleared, so show cannot open the
                // panel over stale tags.
                setFilterAdapter();
                isLoading = false;
            });
        } catch (Exception e) {
            isLoading = false;
            e.printStackTrace();
        }
    }

    /**
     * 获取班型列表
     */
    public void getClassList() {
        // Short-term requests carry every non-empty filter plus studentCode. Long-term requests
        // carry only grade, year, semester and the paging values. For any other typeId the URL
        // stays "".
        showProgressDialog();
        String url = "";
        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(gradeId)) {
            map.put("grade", gradeId);
        }
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize);
        switch (typeId) {
            case "0"://短期班
                if (!TextUtils.isEmpty(subjectId)) {
                    map.put("subject", subjectId);
                }
                if (!TextUtils.isEmpty(yearId)) {
                    map.put("year", yearId);
                }
                if (!TextUtils.isEmpty(wayId)) {
                    map.put("wayOfTeaching", wayId);
                }
                if (!TextUtils.isEmpty(typeId)) {
                    map.put("termType", typeId);
                }
                if (!TextUtils.isEmpty(semesterId)) {
                    map.put("semester", semesterId);
                }
                if (Variables.getGsStudentInfo() != null && !TextUtils.isEmpty(Variables.getGsStudentInfo().getCode())) {
                    map.put("studentCode", Variables.getGsStudentInfo().getCode());
                }
                map.put("fromHomePageShortClass","true");
                Utils.sendBP("短期班班型列表页",null);
                url = Constants.GSNewHttpString + "api/30/Class/ClassTypes";
                break;
            case "1"://长期班
                if (!TextUtils.isEmpty(yearId)) {
                    map.put("year", yearId);
                }
                if (!TextUtils.isEmpty(semesterId)) {
                    map.put("semester", semesterId);
                }
                Utils.sendBP("长期班列表页",null);
                url = Constants.GSNewHttpString + "api/30/Class/ZhuxianAggregations";
                break;
        }

        GSOkHttpUtil.requestGET(url, map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                dealClassListHttpData(string);
            }

            @Override
            public void onFailed() {
                // On failure the rows are cleared and the header shows the network message with
                // drawable level 1, plus a retry button that reloads page 1.
                handler.post(() -> {
                    dismissProgressDialog();
                    ListView listView = course_ptrslv.getRefreshableView();
                    listView.removeHeaderView(headerView);
                    headerView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    TextView tv_level_tips = headerView.findViewById(R.id.tv_level_tips);
                    tv_level_tips.setText("网络未连接，请检查网络设置");
                    ImageView iv_level_pic = headerView.findViewById(R.id.iv_level_pic);
                    LevelListDrawable networkUnconnect = (LevelListDrawable) iv_level_pic.getDrawable();
                    networkUnconnect.setLevel(1);
                    classListAdapter.clear();
                    classListAdapter.notifyDataSetChanged();
                    listView.addHeaderView(headerView);
                    course_ptrslv.onRefreshComplete();
                    headerView.findViewById(R.id.tv_refresh_btn).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.tv_refresh_btn).setOnClickListener(view -> {
                        needClear = true;
                        pageIndex = 1;
                        getClassList();
                    });
                });
            }
        });
    }

    /**
     * Items are read on the callback thread. All adapter and view changes are posted to the main
     * thread.
     */
    private void dealClassListHttpData(String jsonStr) {
        try {
            GSResultData<GSCourseTypeListPar> resultData = GSRemoteDataUtil.parse(jsonStr, GSCourseTypeListPar.class);
            if (resultData == null) {
                endClassListLoading();
                return;
            }
            GSCourseTypeListPar classListPar = resultData.getGSData();
            final List<GSCourseType> itemList = classListPar.getItems();

            handler.post(() -> {
                dismissProgressDialog();
                // Returns without touching the list if the view binding is gone by the time the
                // post runs.
                if (course_ptrslv == null) {
                    return;
                }

                ListView listView = course_ptrslv.getRefreshableView();
                listView.removeHeaderView(headerView);
                if (needClear) {
                    classListAdapter.clear();
                }

                // Rows are added only while pageIndex is within totalPageCount. For example, with
                // 3 pages a pull-up to page 4 adds nothing but still ends the refresh, and
                // pageIndex stays at 4.
                if (pageIndex <= classListPar.getTotalPageCount()) {
                    classListAdapter.addAll(itemList);
                    classListAdapter.notifyDataSetChanged();
                }

                // An empty adapter shows the header's no-result message at drawable level 2 and
                // hides the retry button.
                if (classListAdapter.getCount() < 1) {
                    headerView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    TextView tv_level_tips = headerView.findViewById(R.id.tv_level_tips);
                    tv_level_tips.setText("没有找到相关课程，换个关键词试试吧");
                    ImageView iv_level_pic = headerView.findViewById(R.id.iv_level_pic);
                    LevelListDrawable networkUnconnect = (LevelListDrawable) iv_level_pic.getDrawable();
                    networkUnconnect.setLevel(2);
                    headerView.findViewById(R.id.tv_refresh_btn).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.no_data).setVisibility(View.GONE);
                }

                listView.addHeaderView(headerView);
                course_ptrslv.onRefreshComplete();
            });
        } catch (Exception e) {
            endClassListLoading();
            e.printStackTrace();
        }
    }

    /**
     * Used when the response is null or fails to parse, so the progress dialog and the
     * pull-to-refresh spinner still end.
     */
    private void endClassListLoading() {
        handler.post(() -> {
            dismissProgressDialog();
            if (course_ptrslv != null) {
                course_ptrslv.onRefreshComplete();
            }
        });
    }

    /**
     * Rebuilds each working selection from its confirmed snapshot, or from "不限"-style empty values
     * if nothing was ever confirmed. Term highlighting compares year and semester, so these new
     * objects still highlight the matching tag once the options are refetched.
     */
    private void resetFilter() {
        selectedTermEntity = new GSTerm();
        if (selectedTermEntityCheck == null) {
            selectedTermEntity.setSemester("");
            selectedTermEntity.setYear("");
            selectedTermEntity.setDesc("不限");
        } else {
            selectedTermEntity.setSemester(selectedTermEntityCheck.getSemester());
            selectedTermEntity.setYear(selectedTermEntityCheck.getYear());
            selectedTermEntity.setDesc(selectedTermEntityCheck.getDesc());
        }
        yearId = selectedTermEntity.getYear();
        semesterId = selectedTermEntity.getSemester();

        selectedWayEntity = new FilterEntity();
        if (selectedWayEntityCheck == null) {
            selectedWayEntity.setValue("");
            selectedWayEntity.setName("不限");
        } else {
            selectedWayEntity.setValue(selectedWayEntityCheck.getValue());
            selectedWayEntity.setName(selectedWayEntityCheck.getName());
        }
        wayId = selectedWayEntity.getValue();

        selectedSubjectEntity = new GSSubjects2();
        if (selectedSubjectEntityCheck == null) {
            selectedSubjectEntity.setSubject("");
            selectedSubjectEntity.setName("不限");
        } else {
            selectedSubjectEntity.setSubject(selectedSubjectEntityCheck.getSubject());
            selectedSubjectEntity.setName(selectedSubjectEntityCheck.getName());
        }
        subjectId = selectedSubjectEntity.getSubject();
        getFilterData(true);
    }


    /**
     * The placeholder text is used only when subject, term year and way value are all empty or
     * unset. Otherwise the chosen names are joined in subject, term, way order. For example, a
     * subject named "数学" with no term and a way named "直播" gives "数学 · 直播".
     */
    private void setChooseTv() {
        if (selectedSubjectEntity == null || TextUtils.isEmpty(selectedSubjectEntity.getSubject())) {
            if (selectedTermEntity == null || TextUtils.isEmpty(selectedTermEntity.getYear())) {
                if (selectedWayEntity == null || TextUtils.isEmpty(selectedWayEntity.getValue())) {
                    tvSubjectTitle.setText("学科 · 学期 · 授课方式");
                    tvSubjectTitle.setBackgroundResource(R.color.transparent);
                    tvSubjectTitle.setTextColor(Color.parseColor("#989EA6"));
                    tvFilterTitle.setTextColor(Color.parseColor("#323A43"));
                    ivFilterArrow.setImageResource(R.drawable.filter_choosed);
                    return;
                }
            }
        }
        List<String> listValue = new ArrayList<>();
        if (!TextUtils.isEmpty(selectedSubjectEntity.getSubject())) {
            listValue.add(selectedSubjectEntity.getName());
        }
        if (!TextUtils.isEmpty(selectedTermEntity.getYear())) {
            listValue.add(selectedTermEntity.getDesc());
        }
        if (!TextUtils.isEmpty(selectedWayEntity.getValue())) {
            listValue.add(selectedWayEntity.getName());
        }
        String[] tvArr = listValue.toArray(new String[listValue.size()]);
        String tvText = "";
        for (int i = 0; i < tvArr.length; i++) {
            if (i < tvArr.length - 1) {
                tvText += tvArr[i] + " · ";
            } else {
                tvText += tvArr[i];
            }
        }
        tvSubjectTitle.setText(tvText);
        tvSubjectTitle.setBackgroundResource(R.drawable.school_item_right_bg_un);
        tvSubjectTitle.setTextColor(Color.parseColor("#616568"));
        tvFilterTitle.setTextColor(Color.parseColor("#4DCA10"));
        ivFilterArrow.setImageResource(R.drawable.filter_choosed);
    }

    /**
     * Any returning result, whatever its request or result code, reloads the list from page 1 with
     * the current filters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        needClear = true;
        pageIndex = 1;
        getClassList();
    }

    @Override
    public String pageName() {
        return "班型列表";
    }
}
