/*
 * Shows a paged list of classes that the user narrows with four drop-down panels: subject, grade,
 * location (at most three areas) and a "more" panel of term, date, time slot, teaching way, class
 * type, difficulty and teacher. Intent extras seed the filter id strings, then getFilterData asks
 * the server for the option lists and, when its flag is false, also resets paging and calls
 * getClassList. dealData rebuilds each option list on the main thread, puts an empty-value "不限"
 * entry first, and re-links the selected entities by value. Location and "more" edits go into
 * working fields and are copied into the *Check fields only on confirm; both requests read area
 * codes from the Check list, and resetSchool and resetFilter undo uncommitted edits. The isLoading
 * flag stops show() from opening a panel while an option request is in flight.
 */
package com.soldador.main.studentapp.course;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.classic.adapter.CommonRecyclerAdapter;
import com.soldador.base.entity.FilterEntity;
import com.soldador.base.entity.GSAreas2;
import com.soldador.base.entity.GSCourse;
import com.soldador.base.entity.GSCourseFilter;
import com.soldador.base.entity.GSCourseListGran;
import com.soldador.base.entity.GSCourseListPar;
import com.soldador.base.entity.GSGrade;
import com.soldador.base.entity.GSGradeList;
import com.soldador.base.entity.GSRegionalism2;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSSubjects2;
import com.soldador.base.entity.GSTerm;
import com.soldador.base.entity.TeacherEntity;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.impl.BIServiceImpl;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.ui.widget.GridViewForScrollView;
import com.soldador.base.ui.widget.MarqueeText;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.BaseUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.main.R;
import com.soldador.main.studentapp.adapter.NewSchoolLeftAdapter;
import com.soldador.main.studentapp.adapter.NewSchoolRightAdapter;
import com.soldador.main.studentapp.adapter.NewSubjectAdapter;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.user.ui.account.coupon.MyCouponParentsActivity;
import com.soldador.main.studentapp.search.ChooseTeacherActivity;
import com.soldador.main.util.TeacherAdapterFactory;
import com.soldador.main.util.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered under a router path, so other screens open it by that path with the extras read in
 * onCreate rather than by class name.
 */
@Route(path = "/main/chooseCourseList")
public class NewCourseListActivity extends BaseActivity {
    @BindView(R.id.more_title)
    RelativeLayout more_title;
    @BindView(R.id.more_iv_title_left)
    ImageView moreClose;
    @BindView(R.id.ll_title)
    RelativeLayout ll_title;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.view_mask_bg)
    View viewMaskBg;
    @BindView(R.id.view_mask_bg_top)
    RelativeLayout viewMaskBgTop;
    @BindView(R.id.ll_subject)
    LinearLayout llSubject;
    @BindView(R.id.tv_subject_title)
    TextView tvSubjectTitle;
    @BindView(R.id.iv_subject_arrow)
    ImageView ivSubjectArrow;
    @BindView(R.id.ll_content_list_view)
    LinearLayout llContentListView;
    @BindView(R.id.course_ptrslv)
    PullToRefreshListView course_ptrslv;
    @BindView(R.id.lv_right)
    GridViewForScrollView lvRight;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.tv_grade_title)
    TextView tvGradeTitle;
    @BindView(R.id.iv_grade_arrow)
    ImageView ivGradeArrow;
    /**
     * Container of the grade panel. It is a RelativeLayout despite the ll prefix, and it is both
     * shown and faded by show() and can be hidden again by setGradeAdapter when there are no grade
     * groups.
     */
    @BindView(R.id.rl_top_list_view)
    RelativeLayout llContentTopListView;
    @BindView(R.id.lv_left_top)
    ListView lvLeftTop;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.iv_school_arrow)
    ImageView ivSchoolArrow;
    @BindView(R.id.tv_school_title)
    TextView tvSchoolTitle;
    @BindView(R.id.ll_content_school_list_view)
    LinearLayout llContentSchoolListView;
    @BindView(R.id.ll_content_filter_view)
    LinearLayout llContentFilterView;
    @BindView(R.id.lv_left_school)
    ListView lvLeftSchool;
    @BindView(R.id.lv_right_school)
    ListView lvRightSchool;
    @BindView(R.id.teacher_ll)
    LinearLayout teacherLl;
    @BindView(R.id.tv_teacher_title)
    TextView teacherTitleTv;
    @BindView(R.id.tv_filter_title)
    TextView tvFilterTitle;
    @BindView(R.id.iv_filter_arrow)
    ImageView ivFilterArrow;
    @BindView(R.id.filter_type_tv)
    TextView filterTypeTv;
    @BindView(R.id.filter_level_tv)
    TextView filterLevelTv;
    @BindView(R.id.filter_way_tv)
    TextView filterWayTv;
    @BindView(R.id.ts_ll)
    LinearLayout topBar;
    @BindView(R.id.ts_text)
    MarqueeText tsText;
    @BindView(R.id.check_btn)
    TextView checkBtn;
    @BindView(R.id.clear_btn)
    TextView clearBtn;
    @BindView(R.id.filter_check_btn)
    TextView filterCheckBtn;
    @BindView(R.id.filter_clear_btn)
    TextView filterClearBtn;
    @BindView(R.id.filter_term_fl)
    TagFlowLayout filterTermFl;
    @BindView(R.id.filter_date_fl)
    TagFlowLayout filterDateFl;
    @BindView(R.id.filter_time_fl)
    TagFlowLayout filterTimeFl;
    @BindView(R.id.filter_type_fl)
    TagFlowLayout filterTypeFl;
    @BindView(R.id.filter_level_fl)
    TagFlowLayout filterLevelFl;
    @BindView(R.id.filter_way_fl)
    TagFlowLayout filterWayFl;
    @BindView(R.id.ll_school_linear)
    LinearLayout chooseSchoolLl;
    /**
     * Horizontal strip of chips for the locations picked in the open school panel. It is filled
     * from chooseSchoolList and set INVISIBLE rather than GONE when empty, so its row keeps its
     * height.
     */
    @BindView(R.id.gv_school)
    RecyclerView gvSchool;
    @BindView(R.id.grade_close_iv)
    ImageView gradeCloseIv;
    @BindView(R.id.tvConfirmBtn)
    LinearLayout confirmLinear;

    /**
     * Inflated once in initView and never attached at inflation time. Each list load or failure
     * removes it and adds it back as the list header, switching its inner views between the
     * no-data, no-network and hidden states.
     */
    private View headerView;//空布局
    /**
     * Holds the measured size of the last opened panel so hide() can slide that panel back by the
     * same distance. For the "more" panel it stores the width, not the height, because that panel
     * slides in horizontally.
     */
    private int panelHeight;//面板高度
    /**
     * The four POSITION_* values index the tab bar in filterPosition, lastFilterPosition and the
     * switch statements of show, hide and the arrow helpers. The value -1 in those fields means no
     * panel.
     */
    public static final int POSITION_SUBJECT = 0;
    public static final int POSITION_FILTER = 1;
    public static final int POSITION_GRADE = 2;
    public static final int POSITION_SCHOOL = 3;
    /**
     * Set by onViewClicked just before show() and reset to -1 in hide(). hide() uses it to turn
     * the tapped tab's arrow back down.
     */
    private int filterPosition = -1;//选择的Position
    /**
     * Records the panel that is actually open. show() sets it only after its empty-data check
     * passes, and the click handlers read it to decide whether school or "more" edits must be
     * discarded.
     */
    private int lastFilterPosition = -1;//上一次选择的按钮的Position
    private boolean isShowing = false;//是否显示
    /**
     * Each option list is replaced in dealData. After a successful response, index 0 holds the
     * inserted empty-value entry, which clearSchool and clearFilter rely on when they pick get(0)
     * as the unrestricted choice.
     */
    private List<GSSubjects2> filterSubjectData = new ArrayList<>();
    private List<GSRegionalism2> filterSchoolData = new ArrayList<>();
    private List<GSGradeList> filterGradeData = new ArrayList<>();
    private List<GSTerm> filterTermData = new ArrayList<>();
    private List<FilterEntity> filterDateData = new ArrayList<>();
    private List<FilterEntity> filterTimeData = new ArrayList<>();
    private List<FilterEntity> filterWayData = new ArrayList<>();
    private List<FilterEntity> filterLevelData = new ArrayList<>();
    private List<FilterEntity> filterTypeData = new ArrayList<>();
    /**
     * Teacher options are sorted by pinyin letter before the "不限" entry is inserted, so that entry
     * stays at index 0.
     */
    private List<TeacherEntity> filterTeacherData = new ArrayList<>();
    /**
     * Backing list for chooseSchoolListAdapter. It is always refilled from selectSchool, never
     * edited on its own.
     */
    private List<GSAreas2> chooseSchoolList = new ArrayList<>();

    //筛选数据
    private GSSubjects2 selectedSubjectEntity;
    /**
     * Working region shown on the left of the school panel. show() rebuilds it from
     * selectedSchoolEntityCheck and setSchoolAdapter falls back to the first option when it has no
     * areas.
     */
    private GSRegionalism2 selectedSchoolEntity;
    /**
     * Committed region that the next opening of the school panel starts from. It is written by the
     * clear and check buttons or read from the launching intent.
     */
    private GSRegionalism2 selectedSchoolEntityCheck;
    private GSGradeList selectedGradeEntity;
    /**
     * Set together with selectedGradeEntity whenever a grade is matched or tapped. Nothing in this
     * class reads it on its own.
     */
    private GSGradeList selectedGradeEntityTemp;
    private GSGrade selectedGradeItemEntity;
    /**
     * Chip entries are new objects whose names read "region-area", for display. They are kept in
     * the same order as selectedSchoolItemEntity so that a chip tap can remove the same index from
     * both lists.
     */
    private List<GSAreas2> selectSchool;//选中的学校列表，仅用于显示
    private List<GSAreas2> selectSchoolCheck;//选中的学校列表，仅用于显示
    /**
     * Holds the area option objects themselves, with plain area names. dealData re-links this list
     * by name, and the right-hand adapter highlights from it.
     */
    private List<GSAreas2> selectedSchoolItemEntity;//选中的学校列表，用于查询
    /**
     * Committed area list. Its codes, joined with "&", become areaCodes in both requests, so a
     * location change reaches the server only after the check or clear button copies the working
     * list here.
     */
    private List<GSAreas2> selectedSchoolItemEntityCheck;//选中的学校列表，用于查询
    private NewSubjectAdapter subjectAdapter;
    private NewSchoolLeftAdapter schoolAdapter;
    private NewSchoolRightAdapter schoolItemAdapter;

    /**
     * Working "more" selections follow the same split as the school panel. Tag taps change the
     * fields without suffix, setFilterCheck copies them into the *Check fields, and resetFilter
     * rebuilds the working fields from those copies.
     */
    private GSTerm selectedTermEntity;
    private FilterEntity selectedDateEntity;
    private FilterEntity selectedTimeEntity;
    private TeacherEntity selectedTeacherEntity;
    private GSTerm selectedTermEntityCheck;
    private FilterEntity selectedDateEntityCheck;
    private FilterEntity selectedTimeEntityCheck;
    private FilterEntity selectedWayEntity;
    private FilterEntity selectedTypeEntity;
    private FilterEntity selectedLevelEntity;
    private FilterEntity selectedWayEntityCheck;
    private FilterEntity selectedTypeEntityCheck;
    private FilterEntity selectedLevelEntityCheck;
    private TeacherEntity selectedTeacherEntityCheck;

    /**
     * Filter ids sent as query parameters. Each is added to a request only when non-empty, so the
     * empty string means no restriction on that field.
     */
    private String gradeId = "";
    private String subjectId = "";
    private String yearId = "";
    private String semesterId = "";
    private String dateId = "";
    private String timeId = "";
    private String wayId = "";
    private String typeId = "";
    private String difficulty = "";
    private String teacherId = "";
    private String xueBu = "";
    /**
     * Sent as classTypeCodes by both requests. It is set only from the ClassTypeCode extra and no
     * panel changes it.
     */
    private String classTypeCode = "";
    private String couponId = "";//优惠券id
    /**
     * When non-empty, the screen runs in similar-class mode. onCreate hides several filters, the
     * class whose code equals this value is dropped from each page, and the value is forwarded to
     * the detail screen, which can hand back a new one.
     */
    private String CoveredClassCodes = "";
    /**
     * Only decides whether onCreate retitles the screen from the Type extra.
     */
    private boolean isType = false;

    private CommonAdapter<GSCourse> classListAdapter;
    private CommonAdapter<GSGradeList> gradeListAdapter;
    private List<GSCourse> classList = new ArrayList<>();
    /**
     * One-based page number. Pull-down and every filter change reset it to 1, pull-up increments
     * it, and dealClassListHttpData appends a page only while it does not exceed the server's page
     * count.
     */
    private int pageIndex = 1;
    private String pageSize = "20";
    /**
     * Tells the next list result to clear the adapter before appending. It is true for page 1
     * loads and false for pull-up loads.
     */
    boolean needClear = false;
    /**
     * Set at the start of getFilterData and cleared when dealData finishes, when the response
     * parses to null, or when the request fails. While true, show() returns at once.
     */
    private boolean isLoading = false;//是不是加载中

    private String eventName = "";//用于打点记录
    private String typeName = "";//用于打点记录

    private CommonRecyclerAdapter<GSAreas2> chooseSchoolListAdapter;

    /**
     * Taken from the classCodes extra and sent unchanged with both requests.
     */
    String classCodes = "";
    private boolean isAmc = false;// 是不是Amc进入

    /**
     * On the back key, go2main opens the main screen when it is not already running and finishes
     * through the collector. The key event is still passed on to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go2main();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the extras into the filter fields before initView, because initView starts the first
     * option and list requests, which build their parameters from those fields. A later extra
     * overrides an earlier one on the same field, such as "title" over the Type-based title and
     * "Grade" over the student's own grade.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list_new);
        ButterKnife.bind(this);
        // Makes sure the school fields are non-null, because getFilterData reads
        // selectedSchoolItemEntityCheck.size() and dealData iterates selectedSchoolItemEntity
        // without their own null checks.
        if (selectedSchoolEntity == null) {
            selectedSchoolEntity = new GSRegionalism2();
        }
        if (selectedSchoolItemEntity == null) {
            selectedSchoolItemEntity = new ArrayList<>();
        }
        if (selectSchool == null) {
            selectSchool = new ArrayList<>();
        }

        if (selectedSchoolItemEntityCheck == null) {
            selectedSchoolItemEntityCheck = new ArrayList<>();
        }
        if (selectSchoolCheck == null) {
            selectSchoolCheck = new ArrayList<>();
        }
        // A committed location is restored only when the region and both area lists are present
        // and both lists are non-empty. For example, an empty selectSchoolCheck leaves the screen
        // unfiltered by location. resetSchool then writes the "已选N地点" title from the restored
        // list.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("selectedSchoolEntityCheck") != null && getIntent().getExtras().getSerializable("selectedSchoolItemEntityCheck") != null && ((ArrayList<GSAreas2>) getIntent().getExtras().getSerializable("selectedSchoolItemEntityCheck")).size() > 0 && getIntent().getExtras().getSerializable("selectSchoolCheck") != null && ((ArrayList<GSAreas2>) getIntent().getExtras().getSerializable("selectSchoolCheck")).size() > 0) {
            selectedSchoolEntityCheck = (GSRegionalism2) getIntent().getExtras().getSerializable("selectedSchoolEntityCheck");
            selectedSchoolItemEntityCheck = new ArrayList<>();
            selectedSchoolItemEntityCheck.addAll((List<GSAreas2>) getIntent().getExtras().getSerializable("selectedSchoolItemEntityCheck"));
            selectSchoolCheck = new ArrayList<>();
            selectSchoolCheck.addAll((List<GSAreas2>) getIntent().getExtras().getSerializable("selectSchoolCheck"));
            resetSchool();
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("ClassTypeCode"))) {
            classTypeCode = getIntent().getStringExtra("ClassTypeCode");
        }


        //年份(筛选)
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ClassYear"))) {
            yearId = getIntent().getStringExtra("ClassYear");
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }

        //学期(筛选)
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Semester"))) {
            semesterId = getIntent().getStringExtra("Semester");
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }

        //科目(默认)
        if (!TextUtils.isEmpty(getIntent().getStringExtra("XueKe"))) {
            subjectId = getIntent().getStringExtra("XueKe");
            tvSubjectTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivSubjectArrow.setImageResource(R.drawable.filter_down_new_gr);
        }

        //班级类型
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Type"))) {
            typeId = getIntent().getStringExtra("Type");
            //设置标题为对应班级类型
            isType = getIntent().getBooleanExtra("isType", false);
            // Only the codes "0" and "1" set a title here. Any other code keeps the layout's own
            // title unless a later extra replaces it.
            if (isType) {
                switch (typeId) {
                    case "0":
                        titleTv.setText("短期班");
                        break;
                    case "1":
                        titleTv.setText("长期班");
                        break;
                }
            }
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }

        //是否显示年级选项
        if (getIntent().getBooleanExtra("isShowGrade", true)) {
            llGrade.setVisibility(View.VISIBLE);
        } else {
            llGrade.setVisibility(View.GONE);
        }

        //同类班级
        if (!TextUtils.isEmpty(getIntent().getStringExtra("CoveredClassCodes"))) {
            CoveredClassCodes = getIntent().getStringExtra("CoveredClassCodes");
            titleTv.setText("查找同类班级");
            llSubject.setVisibility(View.GONE);
            llGrade.setVisibility(View.GONE);
            filterTypeTv.setVisibility(View.GONE);
            filterLevelTv.setVisibility(View.GONE);
            filterLevelFl.setVisibility(View.GONE);
            filterTypeFl.setVisibility(View.GONE);
            filterWayTv.setVisibility(View.GONE);
            filterWayFl.setVisibility(View.GONE);
        } else {
            //默认使用学生年级
            if (Utils.getUserGrade(userInfo) != null) {
                gradeId = Utils.getUserGrade(userInfo).getValue();
            }
        }


        if (!TextUtils.isEmpty(getIntent().getStringExtra("ClassTypeName"))) {
            titleTv.setText(getIntent().getStringExtra("ClassTypeName"));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("Grade"))) {
            // The value "all" clears any grade set above, so the list starts with no grade limit.
            // Any other non-empty value replaces it.
            if (getIntent().getStringExtra("Grade").equals("all")) {
                gradeId = "";
            } else {
                gradeId = getIntent().getStringExtra("Grade");
            }
        }

        //授课方式(筛选)
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Way"))) {
            wayId = getIntent().getStringExtra("Way");
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }

        // Sent as xueBu with both requests. The value "9" also makes formateGradeData offer only
        // the three kindergarten grades.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("xueBu"))) {
            xueBu = getIntent().getStringExtra("xueBu");
        }

        //授课老师(筛选)
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TeacherCode"))) {
            teacherId = getIntent().getStringExtra("TeacherCode");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleTv.setText(getIntent().getStringExtra("title"));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("classCodes"))) {
            classCodes = getIntent().getStringExtra("classCodes");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("couponId"))) {
            couponId = getIntent().getStringExtra("couponId");
        }

        // initView fires the first requests, initListener makes the panel bodies consume touches,
        // and initList must set up the list adapter. That adapter is needed before the list
        // response posted from the first request is handled.
        initView();
        initListener();
        initList();

        //顶部提示
        if (getIntent().getBooleanExtra("showTip", false)) {
            initEvents(Variables.getGsOption() == null ? "" : Variables.getGsOption().getOfflineToOnlineNotification());
        }
        //用于打点
        if (!TextUtils.isEmpty(getIntent().getStringExtra("eventName"))) {
            eventName = getIntent().getStringExtra("eventName");
            typeName = getIntent().getStringExtra("typeName");
            HashMap<String, String> params = new HashMap<>();
            params.put(typeName, "课程列表_展示");
            Utils.sendBP(eventName, params);
        }


        //埋点
        isAmc = getIntent().getBooleanExtra("amc", false);
        HashMap<String, String> baseParams = new HashMap<>();
        baseParams.put("pad", "course_list");
        baseParams.put("aad", "GSJYJZD_49");
        HashMap<String, String> params = new HashMap<>();
        params.put("subject", subjectId);//筛选项 非必填
        params.put("stu_type", wayId);
        params.put("term", semesterId);
        params.put("class_type", typeId);
        params.put("level", difficulty);
        params.put("time", timeId);
        params.put("locale", JSON.toJSONString(selectSchoolCheck));
        params.put("teacher_name", teacherId);
        if (isAmc) {
            params.put("refer", Constants.bp_ac_place);
            params.put("act_id", Constants.bp_ac_id);
        } else {
            //清空
            Constants.bp_ac_id = "";
            Constants.bp_ac_place = "";
        }
        baseParams.put("pp1", JSON.toJSONString(params));
        BIServiceImpl.Companion.getInstance().collectPage(baseParams);
    }

    /**
     * Shows the top marquee bar only for a non-empty message. Null or empty text hides it.
     */
    private void initEvents(String msg) {
        if (TextUtils.isEmpty(msg)) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            tsText.setText(msg + "               ");
        }

    }

    /**
     * Starts with every mask and panel hidden, then prepares the list header. getFilterData(false,
     * true) loads page 1 and the options, and isConfirm=true makes dealData commit the initial
     * selections through setFilterCheck, so the Check fields match the preset ids from the start.
     */
    @Override
    protected void initView() {
        super.initView();
        viewMaskBg.setVisibility(View.GONE);
        viewMaskBgTop.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llContentSchoolListView.setVisibility(View.GONE);
        llContentTopListView.setVisibility(View.GONE);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with the list as parent but attachToRoot false gives the header list-style
        // layout params without adding it. The load handlers add and remove it themselves.
        headerView = getLayoutInflater().inflate(R.layout.header_search_list, course_ptrslv, false);
        headerView.setLayoutParams(params);
        getFilterData(false, true);
        ScreenUtils.setBarMargin(context, ll_title);
        ScreenUtils.setBarMargin(context, more_title);

    }

    /**
     * 阻止蒙版布局的点击触摸事件传递到底层
     */
    private void initListener() {
        // Returning true consumes every touch that reaches a panel body, so taps between its items
        // do not fall through to the mask, whose click handler would close the panel.
        llContentListView.setOnTouchListener((v, event) -> true);
        llContentSchoolListView.setOnTouchListener((v, event) -> true);
        llContentTopListView.setOnTouchListener((v, event) -> true);
    }


    /**
     * Builds the class list with pull-down and pull-up refresh. It also builds the adapter for the
     * horizontal chip row of chosen locations.
     */
    private void initList() {
        //设置可以上拉与下拉
        course_ptrslv.setMode(PullToRefreshBase.Mode.BOTH);
        //监听下拉与上拉的动作
        course_ptrslv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and replaces the content. Pull-up keeps the
                // content and asks for the next page.
                needClear = true;
                pageIndex = 1;
                getClassList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                needClear = false;
                pageIndex++;
                getClassList();
            }
        });
        // Binds one class card. Each binding recomputes visibility of the optional rows, because
        // recycled views keep the state of the previous class.
        classListAdapter = new CommonAdapter<GSCourse>(this, R.layout.item_course_list_new, classList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSCourse classItem, int position) {
                TagTextView tagTextView = helper.getView(R.id.name_tv);
                Utils.setClassTag(tagTextView, classItem.getSemester(), classItem.getWayOfTeaching(), classItem.getName());
                if (TextUtils.isEmpty(classItem.getClassTime())) {
                    helper.getView(R.id.class_time_tv).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.class_time_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.class_time_tv, classItem.getClassTime());
                }

                ClassNatureUtil.setClassStatus((TextView) helper.getView(R.id.class_status_iv), classItem.getClassStatus());
                // The address row is shown except for teaching-way codes "3" and "4", which hide
                // it.
                if (!"3".equals(classItem.getWayOfTeaching()) && !"4".equals(classItem.getWayOfTeaching())) {
                    helper.getView(R.id.class_address_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.class_address_tv, ClassNatureUtil.changeAddress(classItem.getAreaName()));
                } else {
                    helper.getView(R.id.class_address_tv).setVisibility(View.GONE);
                }

                helper.setText(R.id.real_price_tv, AmountUtils.Companion.convert(classItem.getPrice()));
                TextView fakeTv = helper.getView(R.id.fake_price_tv);
                // The struck-through original price shows only when it parses above the current
                // price. For example, "199" against "99" shows a struck "199", while "99" against
                // "99" or a missing original price hides it and the separator. Both strings must
                // parse as floats.
                if (!TextUtils.isEmpty(classItem.getOriginalPrice())) {
                    if (!(Float.parseFloat(classItem.getOriginalPrice()) <= Float.parseFloat(classItem.getPrice()))) {
                        helper.setVisible(R.id.fake_or, true);
                        fakeTv.setVisibility(View.VISIBLE);
                        fakeTv.setText(AmountUtils.Companion.convert(classItem.getOriginalPrice()));
                        fakeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        fakeTv.setVisibility(View.GONE);
                        helper.setVisible(R.id.fake_or, false);
                    }
                } else {
                    fakeTv.setVisibility(View.GONE);
                    helper.setVisible(R.id.fake_or, false);
                }

                // With no teachers, the teacher row becomes INVISIBLE rather than GONE, so cards
                // keep the same height.
                if (classItem.getTeachers() == null || classItem.getTeachers().size() == 0) {
                    helper.getView(R.id.teacher_gv).setVisibility(View.INVISIBLE);
                } else {

                    List<TeacherEntity> listItem = new ArrayList<>();
                    // A new teacher adapter is built on every binding from the class's teacher
                    // list. The factory also receives the class name, and the list is filled after
                    // creation through clear and addAll.
                    CommonRecyclerAdapter adapter = TeacherAdapterFactory.createAdapter(context, classItem.getName(), listItem);

                    listItem.addAll(classItem.getTeachers());
                    adapter.clear();
                    adapter.addAll(listItem);
                    RecyclerView view = helper.getView(R.id.teacher_gv);
                    view.setAdapter(adapter);

                    helper.getView(R.id.teacher_gv).setVisibility(View.VISIBLE);
                }


                // A card tap sends three named events and a page-click record with the class code,
                // then opens the detail screen with request code 1. onActivityResult handles the
                // answer, either leaving the screen or reloading with a new similar-class code.
                helper.setOnClickListener(R.id.list_main, v -> {
                    //进入课程详情事件
                    HashMap<String, String> classParams = new HashMap<>();
                    classParams.put("way", "选课课程列表");
                    Utils.sendBP("进入未购买课程详情", classParams);
                    //选择班级事件
                    Utils.sendBP("选择班级", null);
                    //   班级详情事件
                    Utils.sendBP("班级详情", null);

                    HashMap<String, String> baseParams = new HashMap<>();
                    baseParams.put("pad", "course_list");
                    baseParams.put("aad", "GSJYJZD_50");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("class_id", classItem.getCode());
                    if (isAmc) {
                        params.put("refer", Constants.bp_ac_place);
                        params.put("act_id", Constants.bp_ac_id);
                    }
                    baseParams.put("pp1", JSON.toJSONString(params));
                    BIServiceImpl.Companion.getInstance().collectClick(baseParams);

                    if (!TextUtils.isEmpty(eventName)) {
                        HashMap<String, String> couponParams = new HashMap<>();
                        couponParams.put(typeName, "课程列表_课程卡片_点击");
                        Utils.sendBP(eventName, couponParams);
                    }

                    //跳转至班课详情
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra(Constants.EXTR_COURSE_ID, classItem.getCode());
                    intent.putExtra(Constants.EXTR_PAGE_TYPE, "0");
                    intent.putExtra("amc", isAmc);
                    // In similar-class mode, the current code is passed on so the detail screen
                    // can work from it.
                    if (!TextUtils.isEmpty(CoveredClassCodes))
                        intent.putExtra("CoveredClassCodes", CoveredClassCodes);
                    startActivityForResult(intent, 1);
                });

            }
        };
        course_ptrslv.setAdapter(classListAdapter);

        // Chip adapter for picked locations. A chip tap removes that index from both working
        // lists, updates the tab title and the right-hand highlights, and leaves the committed
        // lists unchanged until the check button.
        chooseSchoolListAdapter = new CommonRecyclerAdapter<GSAreas2>(context, R.layout.item_choose_school_list_new, chooseSchoolList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSAreas2 item, int position) {
                helper.setText(R.id.school_tv, item.getName());
                helper.setOnClickListener(R.id.ll_con, v -> {
                    // Uses the position captured when the chip was bound. The two working lists
                    // must stay in the same order for the removal at selectedSchoolItemEntity
                    // below to drop the matching area.
                    selectSchool.remove(position);
                    if (selectSchool == null || selectSchool.size() == 0) {

                        tvSchoolTitle.setText("地点");
                    } else {
                        tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                    }
                    selectedSchoolItemEntity.remove(position);
                    if (selectSchool == null || selectSchool.size() == 0) {

                        gvSchool.setVisibility(View.INVISIBLE);
                    }
                    chooseSchoolList.clear();
                    chooseSchoolList.addAll(selectSchool);
                    chooseSchoolListAdapter.clear();
                    chooseSchoolListAdapter.addAll(chooseSchoolList);

                    // Uses the right-hand adapter that setSchoolAdapter or clearSchool created for
                    // the open panel.
                    schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
                });
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gvSchool.setLayoutManager(layoutManager);
        gvSchool.setAdapter(chooseSchoolListAdapter);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.grade_close_iv, R.id.teacher_ll, R.id.filter_clear_btn, R.id.filter_check_btn, R.id.ll_filter, R.id.iv_title_left, R.id.ll_subject, R.id.ll_grade, R.id.ll_school, R.id.more_iv_title_left, R.id.view_mask_bg, R.id.view_mask_bg_top, R.id.clear_btn, R.id.check_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_subject) {
            //科目筛选
            filterPosition = POSITION_SUBJECT;
            show(POSITION_SUBJECT);
        } else if (id == R.id.ll_grade) {
            //年级筛选
            filterPosition = POSITION_GRADE;
            show(POSITION_GRADE);
        } else if (id == R.id.ll_school) {
            //学校筛选
            filterPosition = POSITION_SCHOOL;
            show(POSITION_SCHOOL);
        } else if (id == R.id.ll_filter) {
            //更多筛选
            filterPosition = POSITION_FILTER;
            show(POSITION_FILTER);
        } else if (id == R.id.view_mask_bg) {
            //蒙版区域
            if (lastFilterPosition == POSITION_SCHOOL) {
                resetSchool();
            }
            hide();
        } else if (id == R.id.view_mask_bg_top || id == R.id.grade_close_iv || id == R.id.more_iv_title_left) {
            //蒙版顶部区域、关闭年级、关闭更多筛选
            if (lastFilterPosition == POSITION_FILTER) {
                resetFilter(false);
            }
            hide();
        } else if (id == R.id.clear_btn) {
            //清除学校
            clearSchool();
            if (selectedSchoolEntity == null) {
                return;
            }
            // The committed copy is a new region object filled from the working one's fields. The
            // two item lists are new ArrayLists holding the same elements, so later edits to the
            // working lists do not change what was committed.
            selectedSchoolEntityCheck = new GSRegionalism2();
            selectedSchoolEntityCheck.setAreas(selectedSchoolEntity.getAreas());
            selectedSchoolEntityCheck.setRegionalism(selectedSchoolEntity.getRegionalism());
            selectedSchoolEntityCheck.setSelected(selectedSchoolEntity.isSelected());
            selectedSchoolItemEntityCheck = new ArrayList<>();
            selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity);
            selectSchoolCheck = new ArrayList<>();
            selectSchoolCheck.addAll(selectSchool);
            if (lastFilterPosition == POSITION_SCHOOL) {
                resetSchool();
            }

            // When the committed list is empty, the panel is cleared back to the first region and
            // the empty state is committed again. After clearSchool this branch is always taken
            // here.
            if (selectedSchoolItemEntityCheck == null || selectedSchoolItemEntityCheck.size() == 0) {
                clearSchool();
                if (selectedSchoolEntity == null) {
                    return;
                }
                selectedSchoolEntityCheck = new GSRegionalism2();
                selectedSchoolEntityCheck.setAreas(selectedSchoolEntity.getAreas());
                selectedSchoolEntityCheck.setRegionalism(selectedSchoolEntity.getRegionalism());
                selectedSchoolEntityCheck.setSelected(selectedSchoolEntity.isSelected());
                selectedSchoolItemEntityCheck = new ArrayList<>();
                selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity);
                selectSchoolCheck = new ArrayList<>();
                selectSchoolCheck.addAll(selectSchool);
                if (lastFilterPosition == POSITION_SCHOOL) {
                    resetSchool();
                }

            }
            //筛选事件
            Utils.sendBP("班级筛选-地点", null);
            //隐藏菜单
            hide();
            //获取其它筛选内容
            getFilterData(false, false);
        } else if (id == R.id.check_btn) {
            if (selectedSchoolEntity == null) {
                return;
            }
            selectedSchoolEntityCheck = new GSRegionalism2();
            selectedSchoolEntityCheck.setAreas(selectedSchoolEntity.getAreas());
            selectedSchoolEntityCheck.setRegionalism(selectedSchoolEntity.getRegionalism());
            selectedSchoolEntityCheck.setSelected(selectedSchoolEntity.isSelected());
            selectedSchoolItemEntityCheck = new ArrayList<>();
            selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity);
            selectSchoolCheck = new ArrayList<>();
            selectSchoolCheck.addAll(selectSchool);
            if (lastFilterPosition == POSITION_SCHOOL) {
                resetSchool();
            }

            if (selectedSchoolItemEntityCheck == null || selectedSchoolItemEntityCheck.size() == 0) {
                clearSchool();
                if (selectedSchoolEntity == null) {
                    return;
                }
                selectedSchoolEntityCheck = new GSRegionalism2();
                selectedSchoolEntityCheck.setAreas(selectedSchoolEntity.getAreas());
                selectedSchoolEntityCheck.setRegionalism(selectedSchoolEntity.getRegionalism());
                selectedSchoolEntityCheck.setSelected(selectedSchoolEntity.isSelected());
                selectedSchoolItemEntityCheck = new ArrayList<>();
                selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity);
                selectSchoolCheck = new ArrayList<>();
                selectSchoolCheck.addAll(selectSchool);
                if (lastFilterPosition == POSITION_SCHOOL) {
                    resetSchool();
                }
            }
            //筛选事件
            Utils.sendBP("班级筛选-地点", null);
            //隐藏菜单
            hide();
            //获取其它筛选内容
            getFilterData(false, false);
        } else if (id == R.id.filter_clear_btn) {
            clearFilter();
        } else if (id == R.id.filter_check_btn) {
            //更多筛选结果
            setFilterCheck();
            hide();
            getFilterData(false, false);
        } else if (id == R.id.iv_title_left) {
            go2main();
        } else if (id == R.id.teacher_ll) {
            //授课教师筛选
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.EXTR_ALL_TEACHER, (Serializable) filterTeacherData);
            Intent intent = new Intent(NewCourseListActivity.this, ChooseTeacherActivity.class);
            intent.putExtras(bundle);
            intent.putExtra(Constants.EXTR_CHOOSE_TEACHER, teacherId);
            startActivityForResult(intent, Constants.REQUEST_CODE_CT);
        }
    }

    /**
     * 确认时修改其他选项的内容
     */
    private void setFilterCheck() {
        if (selectedLevelEntity == null || selectedTypeEntity == null || selectedTermEntity == null || selectedDateEntity == null || selectedTimeEntity == null || selectedWayEntity == null || selectedTeacherEntity == null) {
            return;
        }
        selectedTermEntityCheck = new GSTerm();
        selectedTermEntityCheck.setDesc(selectedTermEntity.getDesc());
        selectedTermEntityCheck.setSemester(selectedTermEntity.getSemester());
        selectedTermEntityCheck.setYear(selectedTermEntity.getYear());
        // Both term ids come from the term entity. The "不限" term has empty year and semester, so
        // committing it removes both parameters.
        yearId = selectedTermEntityCheck.getYear();
        semesterId = selectedTermEntityCheck.getSemester();
        HashMap<String, String> paramsTeam = new HashMap<>();
        paramsTeam.put("semesterId", semesterId);
        Utils.sendBP("班级筛选-学期", paramsTeam);

        selectedDateEntityCheck = new FilterEntity();
        selectedDateEntityCheck.setValue(selectedDateEntity.getValue());
        selectedDateEntityCheck.setName(selectedDateEntity.getName());
        dateId = selectedDateEntityCheck.getValue();
        HashMap<String, String> paramsTeam1 = new HashMap<>();
        paramsTeam1.put("dateId", dateId);
        Utils.sendBP("班级筛选-上课日期", paramsTeam1);

        selectedTimeEntityCheck = new FilterEntity();
        selectedTimeEntityCheck.setValue(selectedTimeEntity.getValue());
        selectedTimeEntityCheck.setName(selectedTimeEntity.getName());
        timeId = selectedTimeEntityCheck.getValue();

        HashMap<String, String> paramsTeam2 = new HashMap<>();
        paramsTeam2.put("timeId", timeId);
        Utils.sendBP("班级筛选-上课时段", paramsTeam2);

        selectedWayEntityCheck = new FilterEntity();
        selectedWayEntityCheck.setValue(selectedWayEntity.getValue());
        selectedWayEntityCheck.setName(selectedWayEntity.getName());
        wayId = selectedWayEntityCheck.getValue();

        HashMap<String, String> paramsTeam3 = new HashMap<>();
        paramsTeam3.put("wayId", wayId);
        Utils.sendBP("班级筛选-授课方式", paramsTeam3);

        selectedTypeEntityCheck = new FilterEntity();
        selectedTypeEntityCheck.setValue(selectedTypeEntity.getValue());
        selectedTypeEntityCheck.setName(selectedTypeEntity.getName());
        typeId = selectedTypeEntityCheck.getValue();

        HashMap<String, String> paramsTeam4 = new HashMap<>();
        paramsTeam4.put("typeId", typeId);
        Utils.sendBP("班级筛选-类型", paramsTeam4);

        selectedLevelEntityCheck = new FilterEntity();
        selectedLevelEntityCheck.setValue(selectedLevelEntity.getValue());
        selectedLevelEntityCheck.setName(selectedLevelEntity.getName());
        difficulty = selectedLevelEntityCheck.getValue();


        selectedTeacherEntityCheck = new TeacherEntity();
        selectedTeacherEntityCheck.setCode(selectedTeacherEntity.getCode());
        selectedTeacherEntityCheck.setName(selectedTeacherEntity.getName());

        // The teacher tab title is updated from the committed copy, so it shows grey for "不限" and
        // green for a named teacher.
        setTeacherTitle(selectedTeacherEntityCheck.getName());
        teacherId = selectedTeacherEntityCheck.getCode();
        HashMap<String, String> paramsTeam5 = new HashMap<>();
        paramsTeam5.put("teacherId", teacherId);
        Utils.sendBP("班级筛选-授课老师", paramsTeam5);

    }

    /**
     * 返回主页
     */
    private void go2main() {
        if (!ActivityCollector.getAppManager().isActivityExist(MainActivity.class)) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        ActivityCollector.getAppManager().finishActivity();
    }

    /**
     * 科目
     */
    private void setSubjectAdapter() {
        lvRight.setVisibility(View.VISIBLE);
        subjectAdapter = new NewSubjectAdapter(NewCourseListActivity.this, gradeId, filterSubjectData);
        lvRight.setAdapter(subjectAdapter);
        subjectAdapter.setSelectedEntity(selectedSubjectEntity);
        lvRight.setOnItemClickListener((parent, view, position, id) -> {
            selectedSubjectEntity = filterSubjectData.get(position);
            subjectAdapter.setSelectedEntity(selectedSubjectEntity);
            subjectId = selectedSubjectEntity.getSubject();
            // Any option whose name contains "不限" restores the generic tab label "学科", since its
            // subject code is empty and removes the subject parameter.
            if (selectedSubjectEntity.getName().contains("不限")) {
                tvSubjectTitle.setText("学科");
            } else {
                tvSubjectTitle.setText(selectedSubjectEntity.getName());
            }
            //筛选事件
            HashMap<String, String> params = new HashMap<>();
            params.put("subjectId", subjectId);
            Utils.sendBP("班级筛选-学科", params);
            hide();
            getFilterData(false, false);

        });
    }


    /**
     * 日期 时间段 类型 班级类型 难度
     */
    private void setFilterAdapter() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        filterTermFl.setAdapter(new TagAdapter<GSTerm>(filterTermData) {
            @Override
            public View getView(FlowLayout parent, int position, GSTerm entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterTermFl, false);
                tv.setText(entity.getDesc());
                return tv;
            }
            @Override
            public boolean setSelected(int position, GSTerm entity) {
                // Tags are marked selected by comparing values with the working selection. A term
                // that the options don't offer (a class type's term with no classes) marks none.
                return selectedTermEntity != null && entity.getYear().equals(selectedTermEntity.getYear()) && entity.getSemester().equals(selectedTermEntity.getSemester());
            }
        });
        // A tag tap changes the working entity and its id string at once, then refreshes only the
        // options with flag=true. The class list is untouched until confirm, and resetFilter
        // rewrites the ids from the Check copies if the panel is dismissed.
        filterTermFl.setOnTagClickListener((view, position, parent) -> {
            selectedTermEntity = filterTermData.get(position);
            yearId = selectedTermEntity.getYear();
            semesterId = selectedTermEntity.getSemester();
            getFilterData(true, false);
            return true;
        });
        filterDateFl.setAdapter(new TagAdapter<FilterEntity>(filterDateData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterDateFl, false);
                tv.setText("   " + entity.getName() + "   ");
                return tv;
            }

            // Compares against selectedDateEntity without a null check. dealData sets it whenever
            // dateId matches an option, and the leading "不限" entry matches an empty dateId.
            @Override
            public boolean setSelected(int position, FilterEntity entity) {
                return entity.getValue().equals(selectedDateEntity.getValue());
            }
        });

        filterDateFl.setOnTagClickListener((view, position, parent) -> {
            selectedDateEntity = filterDateData.get(position);
            dateId = selectedDateEntity.getValue();
            getFilterData(true, false);
            return true;
        });

        filterTimeFl.setAdapter(new TagAdapter<FilterEntity>(filterTimeData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterTimeFl, false);
                tv.setText(entity.getName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, FilterEntity entity) {
                return entity.getValue().equals(selectedTimeEntity.getValue());
            }
        });
        filterTimeFl.setOnTagClickListener((view, position, parent) -> {
            selectedTimeEntity = filterTimeData.get(position);
            timeId = selectedTimeEntity.getValue();
            getFilterData(true, false);
            return true;
        });

        filterWayFl.setAdapter(new TagAdapter<FilterEntity>(filterWayData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterWayFl, false);
                tv.setText(entity.getName());
                return tv;
            }
            @Override
            public boolean setSelected(int position, FilterEntity entity) {
                return selectedWayEntity != null && entity.getValue().equals(selectedWayEntity.getValue());
            }
        });
        filterWayFl.setOnTagClickListener((view, position, parent) -> {
            selectedWayEntity = filterWayData.get(position);
            wayId = selectedWayEntity.getValue();
            getFilterData(true, false);
            return true;
        });

        filterTypeFl.setAdapter(new TagAdapter<FilterEntity>(filterTypeData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterTypeFl, false);
                tv.setText(entity.getName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, FilterEntity entity) {
                return selectedTypeEntity != null && entity.getValue().equals(selectedTypeEntity.getValue());
            }
        });
        filterTypeFl.setOnTagClickListener((view, position, parent) -> {
            selectedTypeEntity = filterTypeData.get(position);
            typeId = selectedTypeEntity.getValue();
            getFilterData(true, false);
            return true;
        });

        filterLevelFl.setAdapter(new TagAdapter<FilterEntity>(filterLevelData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterLevelFl, false);
                tv.setText(entity.getName());
                return tv;
            }
            @Override
            public boolean setSelected(int position, FilterEntity entity) {
                return selectedLevelEntity != null && entity.getValue().equals(selectedLevelEntity.getValue());
            }
        });
        filterLevelFl.setOnTagClickListener((view, position, parent) -> {
            selectedLevelEntity = filterLevelData.get(position);
            difficulty = selectedLevelEntity.getValue();
            getFilterData(true, false);
            return true;
        });
        // Without a working teacher, the row shows "不限" and the teacher parameter is cleared.
        // Otherwise it shows the working teacher and sends its code.
        if (selectedTeacherEntity == null) {
            setTeacherTitle("不限");
            teacherId = "";
        } else {
            setTeacherTitle(selectedTeacherEntity.getName());
            teacherId = selectedTeacherEntity.getCode();
        }
    }


    /**
     * 年级
     */
    private void setGradeAdapter() {
        // Defaults the group to the first one. With no grade data it returns before building
        // anything, so the panel stays as show() left it.
        if (selectedGradeEntity == null) {
            if (filterGradeData == null || filterGradeData.size() == 0) {
                return;
            }
            selectedGradeEntity = filterGradeData.get(0);
        }
        final List<GSGradeList> gradeGroups = new ArrayList<>();
        gradeListAdapter = new CommonAdapter<GSGradeList>(context, R.layout.item_grade_list_new, gradeGroups) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, final GSGradeList item, int position) {
                helper.setText(R.id.tv_item_user, item.getKey());
                List<GSGrade> listItem = new ArrayList<>();
                // A new inner grid adapter is created for every group binding. It highlights each
                // grade from the isSelected flag set before the list is shown.
                CommonAdapter<GSGrade> adapter = new CommonAdapter<GSGrade>(context, R.layout.item_sub_grad_gv, listItem) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, GSGrade item, int position) {
                        helper.setText(R.id.tv_item_user, item.getName());
                        helper.getView(R.id.tv_item_user).setSelected(item.isSelected());
                    }
                };
                if (item.getGrades() == null || item.getGrades().size() == 0) {
                    helper.getView(R.id.gv_grade).setVisibility(View.GONE);
                } else {
                    listItem.clear();
                    listItem.addAll(item.getGrades());
                    adapter.clear();
                    adapter.addAll(listItem);
                    ((GridViewForScrollView) helper.getView(R.id.gv_grade)).setAdapter(adapter);
                    helper.getView(R.id.gv_grade).setVisibility(View.VISIBLE);
                }

                ((GridViewForScrollView) helper.getView(R.id.gv_grade)).setOnItemClickListener((parent, view, index, id) -> {
                    // position is the group index captured at binding and index is the grade
                    // within that group's grid. For example, group 1, index 2 picks the third
                    // grade of the second group.
                    selectedGradeEntityTemp = filterGradeData.get(position);
                    selectedGradeEntity = selectedGradeEntityTemp;
                    if (selectedGradeEntity == null) {
                        return;
                    }
                    selectedGradeItemEntity = selectedGradeEntity.getGrades().get(index);
                    gradeId = selectedGradeItemEntity.getValue();
                    tvGradeTitle.setText(selectedGradeItemEntity.getName());
                    //筛选事件
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("gradeId", gradeId);
                    Utils.sendBP("班级筛选-年级", params);
                    hide();
                    getFilterData(false, false);

                });
            }
        };

        // Refreshes every grade's isSelected flag before display. For example, with a selected
        // grade value "3", only the grade with value "3" is marked. With no groups, the panel and
        // list are hidden.
        if (filterGradeData != null && filterGradeData.size() != 0) {
            gradeGroups.clear();
            gradeGroups.addAll(filterGradeData);
            for (GSGradeList entity : gradeGroups) {
                for (GSGrade item : entity.getGrades()) {
                    item.setSelected(selectedGradeItemEntity != null && item.getValue().equals(selectedGradeItemEntity.getValue()));
                }
            }
            gradeListAdapter.clear();
            gradeListAdapter.addAll(gradeGroups);
            lvLeftTop.setAdapter(gradeListAdapter);
            llContentTopListView.setVisibility(View.VISIBLE);
            lvLeftTop.setVisibility(View.VISIBLE);
        } else {
            llContentTopListView.setVisibility(View.GONE);
            lvLeftTop.setVisibility(View.GONE);
        }

    }

    /**
     * 学校
     */
    private void setSchoolAdapter() {
        lvLeftSchool.setVisibility(View.VISIBLE);
        lvRightSchool.setVisibility(View.VISIBLE);

        schoolAdapter = new NewSchoolLeftAdapter(NewCourseListActivity.this, filterSchoolData);
        lvLeftSchool.setAdapter(schoolAdapter);

        // When the working region has no areas, as after show() found no committed region, the
        // first option is used. That is the "不限地点" entry inserted by dealData. With no options at
        // all, the right list and chips are left untouched.
        if (selectedSchoolEntity == null || selectedSchoolEntity.getAreas() == null) {
            if (filterSchoolData == null || filterSchoolData.size() == 0) {
                return;
            }
            selectedSchoolEntity = filterSchoolData.get(0);
        }
        schoolAdapter.setSelectedEntity(selectedSchoolEntity);
        // Switching regions rebuilds the right list for that region but keeps the picked areas, so
        // areas from several regions can be combined.
        lvLeftSchool.setOnItemClickListener((parent, view, position, id) -> {
            selectedSchoolEntity = filterSchoolData.get(position);
            schoolAdapter.setSelectedEntity(selectedSchoolEntity);
            schoolItemAdapter = new NewSchoolRightAdapter(context, selectedSchoolEntity.getAreas());
            lvRightSchool.setAdapter(schoolItemAdapter);
            schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);

        });

        schoolItemAdapter = new NewSchoolRightAdapter(context, selectedSchoolEntity.getAreas());
        lvRightSchool.setAdapter(schoolItemAdapter);
        schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);

        lvRightSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                if (selectedSchoolEntity == null || selectedSchoolEntity.getAreas() == null) {
                    return;
                }

                // Picking the "不限地点" entry, matched by name, empties both working lists and resets
                // the tab title.
                if (selectedSchoolEntity.getAreas().get(item).getName().equals("不限地点")) {
                    selectSchool.clear();
                    if (selectSchool == null || selectSchool.size() == 0) {

                        tvSchoolTitle.setText("地点");
                    } else {
                        tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                    }
                    selectedSchoolItemEntity.clear();
                    schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
                } else {
                    boolean add = false;
                    // Detects an area that is already picked by comparing codes. Tapping a picked
                    // area again changes nothing, so areas are removed only through their chips or
                    // the "不限地点" entry.
                    for (int i = 0; i < selectedSchoolItemEntity.size(); i++) {
                        if (selectedSchoolItemEntity.get(i).getCode().equals(selectedSchoolEntity.getAreas().get(item).getCode())) {
                            add = true;
                        }
                    }
                    if (!add) {
                        // The limit check runs before adding. With three areas already picked, a
                        // fourth tap shows "您最多可选择3个地点" and adds nothing.
                        if (selectedSchoolItemEntity.size() > 2) {
                            InMainUtil.showInMain(context, handler, "您最多可选择3个地点");
                        } else {
                            GSAreas2 entity1 = new GSAreas2();
                            entity1.setCode(selectedSchoolEntity.getAreas().get(item).getCode());
                            // The chip copy carries the region prefix in its name, while the area
                            // object added below keeps its plain name. dealData later uses that
                            // plain name to re-link the area.
                            entity1.setName(selectedSchoolEntity.getRegionalism() + "-" + selectedSchoolEntity.getAreas().get(item).getName());
                            entity1.setSelected(selectedSchoolEntity.getAreas().get(item).isSelected());
                            selectSchool.add(entity1);
                            if (selectSchool == null || selectSchool.size() == 0) {
                                tvSchoolTitle.setText("地点");
                            } else {

                                tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                            }
                            selectedSchoolItemEntity.add(selectedSchoolEntity.getAreas().get(item));
                            schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
                        }

                    }
                }

                if (selectSchool == null || selectSchool.size() == 0) {
                    gvSchool.setVisibility(View.INVISIBLE);
                } else {
                    gvSchool.setVisibility(View.VISIBLE);
                    chooseSchoolList.clear();
                    chooseSchoolList.addAll(selectSchool);
                    chooseSchoolListAdapter.clear();
                    chooseSchoolListAdapter.addAll(chooseSchoolList);

                }
            }
        });
        // Shows the chips for the working selection restored by show(), or hides the row when it
        // is empty.
        if (selectSchool == null || selectSchool.size() == 0) {
            gvSchool.setVisibility(View.INVISIBLE);
        } else {
            gvSchool.setVisibility(View.VISIBLE);
            chooseSchoolList.clear();
            chooseSchoolList.addAll(selectSchool);
            chooseSchoolListAdapter.clear();
            chooseSchoolListAdapter.addAll(chooseSchoolList);
        }

    }

    /**
     * 学校：清空选择
     */
    public void clearSchool() {
        selectedSchoolEntity = filterSchoolData.get(0);
        schoolAdapter.setSelectedEntity(selectedSchoolEntity);
        lvLeftSchool.setSelection(0);
        schoolItemAdapter = new NewSchoolRightAdapter(context, selectedSchoolEntity.getAreas());
        lvRightSchool.setAdapter(schoolItemAdapter);
        selectSchool.clear();
        if (selectSchool == null || selectSchool.size() == 0) {

            tvSchoolTitle.setText("地点");
        } else {

            tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
        }
        selectedSchoolItemEntity.clear();
        schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
        lvRightSchool.setSelection(0);
        gvSchool.setVisibility(View.INVISIBLE);

        // The chip adapter is built in initList, and this check keeps the chip list refill from
        // running before it exists.
        if (chooseSchoolListAdapter != null) {
            chooseSchoolList.clear();
            chooseSchoolList.addAll(selectSchool);
            chooseSchoolListAdapter.clear();
            chooseSchoolListAdapter.addAll(chooseSchoolList);

        }
    }

    /**
     * 更多筛选：清空选择
     */
    public void clearFilter() {
        selectedTermEntity = filterTermData.get(0);
        yearId = selectedTermEntity.getYear();
        semesterId = selectedTermEntity.getSemester();
        selectedDateEntity = filterDateData.get(0);
        dateId = selectedDateEntity.getValue();
        selectedTimeEntity = filterTimeData.get(0);
        timeId = selectedTimeEntity.getValue();
        selectedWayEntity = filterWayData.get(0);
        wayId = selectedWayEntity.getValue();
        selectedTypeEntity = filterTypeData.get(0);
        typeId = selectedTypeEntity.getValue();
        selectedLevelEntity = filterLevelData.get(0);
        difficulty = selectedLevelEntity.getValue();
        // Teacher index 0 is the "不限" entry because dealData inserts it after sorting, so
        // teacherId becomes its empty code.
        selectedTeacherEntity = filterTeacherData.get(0);
        setTeacherTitle(selectedTeacherEntity.getName());
        teacherId = selectedTeacherEntity.getCode();
        getFilterData(true, false);
    }


    /**
     * 展示布局
     *
     * @param flag
     */

    public void show(int flag) {
        if (isLoading) {
            return;
        }
        // Opening any panel first discards uncommitted edits in the school or the "more" panel.
        if (lastFilterPosition == POSITION_SCHOOL) {
            resetSchool();
        }
        if (lastFilterPosition == POSITION_FILTER) {
            resetFilter(false);
        }
        //点击的是当前的
        if (isShowing && lastFilterPosition == flag) {
            hide();
            return;
        }

        // Recolours the tab titles from the current selections before the new panel is shown.
        setChooseTv();

        //判空
        if (filterTeacherData == null || filterTeacherData.size() == 0 || filterTimeData == null || filterTimeData.size() == 0 || filterDateData == null || filterDateData.size() == 0 || filterSubjectData == null || filterSubjectData.size() == 0 || filterTermData == null || filterTermData.size() == 0 || (filterSchoolData == null | filterSchoolData.size() == 0)) {
            return;
        }
        isShowing = true;
        // Turns the new tab's arrow up and the previous one down. Only the subject and school tabs
        // animate.
        rotateArrowUp(flag);
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = flag;
        switch (flag) {
            //学科
            case POSITION_SUBJECT:
                //显示蒙版、列表
                viewMaskBg.setVisibility(View.VISIBLE);
                viewMaskBgTop.setVisibility(View.GONE);
                llContentListView.setVisibility(View.VISIBLE);
                llContentSchoolListView.setVisibility(View.GONE);
                llContentFilterView.setVisibility(View.GONE);
                llContentTopListView.setVisibility(View.GONE);
                tvSubjectTitle.setTextColor(getResources().getColor(R.color.main_color));
                ivSubjectArrow.setImageResource(R.drawable.filter_up_new);
                //设置列表适配器及默认选中
                setSubjectAdapter();
                //布局完成后获取面板尺寸,来展示动画
                llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        panelHeight = llContentListView.getHeight();
                        ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
                    }
                });
                break;
            //更多筛选
            case POSITION_FILTER:
                Utils.sendBP("班级筛选-更多筛选", null);
                //显示蒙版、列表
                viewMaskBg.setVisibility(View.GONE);
                viewMaskBgTop.setVisibility(View.VISIBLE);
                llContentListView.setVisibility(View.GONE);
                llContentSchoolListView.setVisibility(View.GONE);
                llContentFilterView.setVisibility(View.VISIBLE);
                llContentTopListView.setVisibility(View.GONE);
                tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
                ivFilterArrow.setImageResource(R.drawable.filter_choosed);
                //设置列表适配器及默认选中
                setFilterAdapter();
                //布局完成后获取面板尺寸,来展示动画
                llContentFilterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentFilterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The "more" panel slides in from the right by its own width, which is
                        // stored in panelHeight for hide().
                        panelHeight = llContentFilterView.getWidth();
                        ObjectAnimator.ofFloat(llContentFilterView, "translationX", panelHeight, 0).setDuration(200).start();
                    }
                });

                break;
            //年级
            case POSITION_GRADE:
                //显示蒙版、列表
                viewMaskBg.setVisibility(View.GONE);
                viewMaskBgTop.setVisibility(View.VISIBLE);
                llContentListView.setVisibility(View.GONE);
                llContentSchoolListView.setVisibility(View.GONE);
                llContentFilterView.setVisibility(View.GONE);
                llContentTopListView.setVisibility(View.VISIBLE);
                // The fade listener is added before setGradeAdapter, which can hide the container
                // again when there are no grade groups.
                llContentTopListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentTopListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ObjectAnimator.ofFloat(llContentTopListView, "alpha", 0, 1f).setDuration(100).start();

                    }
                });
                //设置列表适配器及默认选中
                setGradeAdapter();
                break;
            //学校
            case POSITION_SCHOOL:
                //设置列表适配器及默认选中
                selectedSchoolEntity = new GSRegionalism2();
                if (selectedSchoolEntityCheck != null && selectedSchoolEntityCheck.getAreas() != null) {
                    selectedSchoolEntity.setAreas(selectedSchoolEntityCheck.getAreas());
                    selectedSchoolEntity.setRegionalism(selectedSchoolEntityCheck.getRegionalism());
                    selectedSchoolEntity.setSelected(selectedSchoolEntityCheck.isSelected());
                }
                selectedSchoolItemEntity = new ArrayList<>();
                selectedSchoolItemEntity.addAll(selectedSchoolItemEntityCheck);
                selectSchool = new ArrayList<>();
                selectSchool.addAll(selectSchoolCheck);

                //显示蒙版、列表
                viewMaskBg.setVisibility(View.VISIBLE);
                viewMaskBgTop.setVisibility(View.GONE);
                llContentListView.setVisibility(View.GONE);
                llContentSchoolListView.setVisibility(View.VISIBLE);
                llContentFilterView.setVisibility(View.GONE);
                llContentTopListView.setVisibility(View.GONE);
                tvSchoolTitle.setTextColor(getResources().getColor(R.color.main_color));
                ivSchoolArrow.setImageResource(R.drawable.filter_up_new);

                setSchoolAdapter();
                //布局完成后获取面板尺寸,来展示动画
                llContentSchoolListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentSchoolListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        panelHeight = llContentSchoolListView.getHeight();
                        ObjectAnimator.ofFloat(llContentSchoolListView, "translationY", -panelHeight, 0).setDuration(200).start();

                    }
                });


                break;
        }
    }

    /**
     * 隐藏布局
     */
    public void hide() {
        setChooseTv();
        isShowing = false;
        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);
        viewMaskBg.setVisibility(View.GONE);
        viewMaskBgTop.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llContentSchoolListView.setVisibility(View.GONE);
        llContentFilterView.setVisibility(View.GONE);
        llContentTopListView.setVisibility(View.GONE);

        // Plays the closing animation of the panel named by lastFilterPosition, using the size
        // measured when that panel opened.
        switch (lastFilterPosition) {
            case POSITION_SUBJECT:
                ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
                break;
            case POSITION_FILTER:
                ObjectAnimator.ofFloat(llContentFilterView, "translationX", 0, panelHeight).setDuration(200).start();
                break;
            case POSITION_GRADE:
                ObjectAnimator.ofFloat(llContentTopListView, "alpha", 1f, 0).setDuration(100).start();
                break;
            case POSITION_SCHOOL:
                ObjectAnimator.ofFloat(llContentSchoolListView, "translationY", 0, -panelHeight).setDuration(200).start();
                break;
        }
        filterPosition = -1;
        lastFilterPosition = -1;
    }

    //科目等按钮旋转动画
    private void rotateArrowUp(int position) {
        switch (position) {
            case POSITION_SUBJECT:
                rotateArrowUpAnimation(ivSubjectArrow);
                break;
            case POSITION_SCHOOL:
                rotateArrowUpAnimation(ivSchoolArrow);
                break;
        }
    }

    private void rotateArrowDown(int position) {
        switch (position) {
            case POSITION_SUBJECT:
                rotateArrowDownAnimation(ivSubjectArrow);
                break;
            case POSITION_SCHOOL:
                rotateArrowDownAnimation(ivSchoolArrow);
                break;
        }
    }

    /**
     * Both arrow animations end at zero rotation with fillAfter, so the final direction comes from
     * the image resource set elsewhere. The animation just spins the arrow half a turn around its
     * centre into place.
     */
    public static void rotateArrowUpAnimation(ImageView arrow) {
        if (arrow == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        arrow.startAnimation(rotateAnimation);
    }

    public static void rotateArrowDownAnimation(ImageView arrow) {
        if (arrow == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        arrow.startAnimation(rotateAnimation);
    }

    /**
     * 按学段整理年级数据
     *
     * @param array
     */
    private void formateGradeData(ArrayList<String> array) {
        filterGradeData = new ArrayList<>();
        GSGradeList kindergarten = new GSGradeList();
        List<GSGrade> childrens0 = new ArrayList<>();
        GSGradeList primarySchool = new GSGradeList();
        List<GSGrade> childrens1 = new ArrayList<>();
        GSGradeList juniorSchool = new GSGradeList();
        List<GSGrade> childrens2 = new ArrayList<>();
        GSGradeList seniorSchool = new GSGradeList();
        List<GSGrade> childrens3 = new ArrayList<>();
        for (String item : array) {
            switch (item) {
                case "-1":
                    childrens0.add(new GSGrade("-1", "中班"));
                    break;
                case "0":
                    childrens0.add(new GSGrade("0", "大班"));
                    break;
                case "1":
                    childrens1.add(new GSGrade("1", "一年级"));
                    break;
                case "2":
                    childrens1.add(new GSGrade("2", "二年级"));
                    break;
                case "3":
                    childrens1.add(new GSGrade("3", "三年级"));
                    break;
                case "4":
                    childrens1.add(new GSGrade("4", "四年级"));
                    break;
                case "5":
                    childrens1.add(new GSGrade("5", "五年级"));
                    break;
                case "6":
                    childrens1.add(new GSGrade("6", "六年级"));
                    break;
                case "7":
                    childrens2.add(new GSGrade("7", BaseUtils.INSTANCE.get7GradeName()));
                    break;
                case "8":
                    childrens2.add(new GSGrade("8", BaseUtils.INSTANCE.get8GradeName()));
                    break;
                case "9":
                    childrens2.add(new GSGrade("9", BaseUtils.INSTANCE.get9GradeName()));
                    break;
                case "10":
                    // Senior-school grades are left out when BaseUtils reports isQuality, so the
                    // senior group may not appear at all.
                    if (!BaseUtils.INSTANCE.isQuality()) {
                        childrens3.add(new GSGrade("10", "高一"));
                    }
                    break;
                case "11":
                    if (!BaseUtils.INSTANCE.isQuality()) {
                        childrens3.add(new GSGrade("11", "高二"));
                    }
                    break;
                case "12":
                    if (!BaseUtils.INSTANCE.isQuality()) {
                        childrens3.add(new GSGrade("12", "高三"));
                    }
                    break;
                case "-2":
                    childrens0.add(new GSGrade("-2", "小班"));
                    break;
            }
        }

        if (childrens0.size() != 0) {
            kindergarten.setKey(BaseUtils.INSTANCE.getKindergartenLabel());
            kindergarten.setGrades(childrens0);
            filterGradeData.add(kindergarten);
        }
        if (childrens1.size() != 0) {
            primarySchool.setKey("小学");
            primarySchool.setGrades(childrens1);
            filterGradeData.add(primarySchool);
        }
        if (childrens2.size() != 0) {
            juniorSchool.setKey("初中");
            juniorSchool.setGrades(childrens2);
            filterGradeData.add(juniorSchool);
        }
        if (childrens3.size() != 0) {
            seniorSchool.setKey("高中");
            seniorSchool.setGrades(childrens3);
            filterGradeData.add(seniorSchool);
        }
        // With xueBu "9", the groups built above are replaced by one kindergarten group of the
        // three fixed grades, whatever codes the server sent.
        if (!TextUtils.isEmpty(xueBu) && xueBu.equals("9")) {
            filterGradeData = new ArrayList<>();
            GSGradeList kindergarten5 = new GSGradeList();
            List<GSGrade> childrens5 = new ArrayList<>();
            childrens5.add(new GSGrade("-2", "小班"));
            childrens5.add(new GSGrade("-1", "中班"));
            childrens5.add(new GSGrade("0", "大班"));
            if (childrens5.size() != 0) {
                kindergarten5.setKey(BaseUtils.INSTANCE.getKindergartenLabel());
                kindergarten5.setGrades(childrens5);
                filterGradeData.add(kindergarten5);
            }
        }
        // Re-links the selected group and grade to the new objects whose value equals gradeId, and
        // sets the tab title. All codes built here are non-empty, so an empty gradeId matches
        // nothing and leaves the title as it was.
        for (int i = 0; i < filterGradeData.size(); i++) {
            for (int j = 0; j < filterGradeData.get(i).getGrades().size(); j++) {
                if (filterGradeData.get(i).getGrades().get(j).getValue().equals(gradeId)) {
                    selectedGradeEntity = filterGradeData.get(i);
                    selectedGradeEntityTemp = filterGradeData.get(i);
                    selectedGradeItemEntity = filterGradeData.get(i).getGrades().get(j);
                    if (!filterGradeData.get(i).getGrades().get(j).getValue().equals("")) {
                        tvGradeTitle.setText(filterGradeData.get(i).getGrades().get(j).getName());
                    } else {
                        tvGradeTitle.setText("年级");
                    }
                }
            }
        }
    }

    /**
     * flag=false also reloads page 1 of the list with the same ids. flag=true only refreshes the
     * option lists, as panel-internal changes do. isConfirm makes dealData commit the "more"
     * selections once the new options are linked.
     */
    private void getFilterData(boolean flag, boolean isConfirm) {
        // isLoading is cleared at the end of the block posted in dealData, or when the request
        // fails or its answer is empty. Until then show() refuses to open any panel, so no adapter
        // is built from half-replaced option lists.
        isLoading = true;
        //流程控制
        if (!flag) {
            needClear = true;
            pageIndex = 1;
            getClassList();
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }
        if (!TextUtils.isEmpty(gradeId)) {
            params.put("grade", gradeId);
        }
        if (!TextUtils.isEmpty(classCodes)) {
            params.put("classCodes", classCodes);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            params.put("subject", subjectId);
        }

        if (!TextUtils.isEmpty(yearId)) {
            params.put("year", yearId);
        }
        if (!TextUtils.isEmpty(timeId)) {
            params.put("periodOfTime", timeId);
        }
        if (!TextUtils.isEmpty(wayId)) {
            params.put("way", wayId);
        }
        if (!TextUtils.isEmpty(typeId)) {
            params.put("termType", typeId);
        }
        if (!TextUtils.isEmpty(difficulty)) {
            params.put("difficulty", difficulty);
        }
        // dateId is cleared whenever no semester is set, so a date range is never sent without a
        // semester. getClassList applies the same rule.
        if (!TextUtils.isEmpty(semesterId)) {
            params.put("semester", semesterId);
        } else {
            dateId = "";
        }
        if (!TextUtils.isEmpty(dateId)) {
            params.put("timeQuanTum", dateId);
        }
        if (!TextUtils.isEmpty(teacherId)) {
            params.put("teacherCode", teacherId);
        }
        if (!TextUtils.isEmpty(xueBu)) {
            params.put("xueBu", xueBu);
        }
        if (!TextUtils.isEmpty(classTypeCode)) {
            params.put("classTypeCodes", classTypeCode);
        }
        // Area codes come from the committed list, joined by "&". For example, areas with codes
        // "A1" and "B2" send areaCodes "A1&B2".
        if (selectedSchoolItemEntityCheck.size() > 0) {
            StringBuilder codes = new StringBuilder();
            for (int i = 0; i < selectedSchoolItemEntityCheck.size(); i++) {
                if (i != 0) {
                    codes.append("&");
                }
                codes.append(selectedSchoolItemEntityCheck.get(i).getCode());
            }
            params.put("areaCodes", codes.toString());
        }

        // Builds a log record of the current choices by display name, with empty text for unset
        // ones.
        JSONObject object = new JSONObject();
        object.put("gradeText", selectedGradeItemEntity != null ? selectedGradeItemEntity.getName() : "");
        object.put("subjectText", selectedSubjectEntity != null ? selectedSubjectEntity.getName() : "");
        // The stream-based mapping needs API level 24, so on older devices the selectedSchool key
        // is left out of the record.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (selectSchool != null) {
                object.put("selectedSchool", Arrays.toString(selectSchool.stream().map(GSAreas2::getAddress).toArray(String[]::new)));
            } else {
                object.put("selectedSchool", "不限");
            }
        }
        object.put("termTypeDesc", selectedTermEntity != null ? selectedTermEntity.getDesc() : "");
        object.put("timeQuanTumDesc", selectedDateEntity != null ? selectedDateEntity.getName() : "");
        object.put("periodOfTimeDesc", selectedTimeEntity != null ? selectedTimeEntity.getName() : "");
        object.put("teacherName", selectedTeacherEntity != null ? selectedTeacherEntity.getName() : "");
        object.put("periodsDesc", "不限");
        collectPageLog("class_list_filter", new Pair("selectFilter", JSON.toJSONString(object)));
        String url = Constants.GSNewHttpString + "api/V4/Class/FilterFromKeyword";
        GSOkHttpUtil.requestGET(url, params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // dealData does its UI work through the handler and clears isLoading. A null parse
                // result clears it at once.
                String body = response.body().string();
                dealData(body, flag, isConfirm);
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
     * Parses the option response and rebuilds the lists on the main thread. Grades, subjects and
     * schools are replaced only when flag is false, while the term, date, time, way, type, level
     * and teacher lists are replaced every time. Each gets a leading "不限" entry and its selection
     * re-linked by value. If no option matches an id, the previous entity object is kept.
     */
    private void dealData(String res, boolean flag, boolean isConfirm) {
        try {
            GSResultData resultData = GSRemoteDataUtil.parse(res, GSCourseFilter.class);
            if (resultData == null) {
                isLoading = false;
                return;
            }
            handler.post(() -> {
                GSCourseFilter gsCourseFilter = (GSCourseFilter) resultData.getGSData();
                if (!flag) {
                    if (gsCourseFilter.getGrades() != null) {
                        formateGradeData(gsCourseFilter.getGrades());
                    }
                    filterSubjectData = gsCourseFilter.getSubjects();
                    if (filterSubjectData == null) {
                        filterSubjectData = new ArrayList<>();
                    }
                    GSSubjects2 subjectEntity = new GSSubjects2();
                    subjectEntity.setName("不限");
                    subjectEntity.setSubject("");
                    // Inserts the empty subject entry first and re-links the subject by code. The
                    // tab text is set only for a real subject, so the "不限" entry leaves it as it
                    // was.
                    filterSubjectData.add(0, subjectEntity);
                    //判断选中
                    for (int i = 0; i < filterSubjectData.size(); i++) {
                        if (filterSubjectData.get(i).getSubject().equals(subjectId)) {
                            selectedSubjectEntity = filterSubjectData.get(i);
                            if (!filterSubjectData.get(i).getSubject().equals("")) {
                                tvSubjectTitle.setText(filterSubjectData.get(i).getName());
                            }
                        }
                    }
                    //学校
                    filterSchoolData = gsCourseFilter.getAreas();
                    if (filterSchoolData == null) {
                        filterSchoolData = new ArrayList<>();
                    }
                    GSRegionalism2 schoolEntity = new GSRegionalism2();
                    schoolEntity.setRegionalism("不限地点");
                    List<GSAreas2> list = new ArrayList<>();
                    GSAreas2 entity = new GSAreas2();
                    entity.setCode("");
                    entity.setName("不限地点");
                    list.add(entity);
                    schoolEntity.setAreas(list);
                    // Puts the "不限地点" region first, whose single area has an empty code.
                    // clearSchool and the setSchoolAdapter fallback rely on finding it at index 0.
                    filterSchoolData.add(0, schoolEntity);
                    //判断选中
                    selectedSchoolEntity = new GSRegionalism2();
                    List<GSAreas2> selectedSchoolItemEntity1 = new ArrayList<>();//选中内容
                    List<GSAreas2> selectSchool2 = new ArrayList<>();
                    // Re-links working picks by plain area name against every region of the new
                    // options, building fresh chip copies. An area no longer offered drops out,
                    // and a name found in two regions is added for both. The committed Check lists
                    // are not touched here.
                    for (int i = 0; i < selectedSchoolItemEntity.size(); i++) {
                        for (int j = 0; j < filterSchoolData.size(); j++) {
                            for (int k = 0; k < filterSchoolData.get(j).getAreas().size(); k++) {
                                if (filterSchoolData.get(j).getAreas().get(k).getName().equals(selectedSchoolItemEntity.get(i).getName())) {
                                    GSAreas2 entity1 = new GSAreas2();
                                    entity1.setCode(filterSchoolData.get(j).getAreas().get(k).getCode());
                                    entity1.setName(filterSchoolData.get(j).getRegionalism() + "-" + filterSchoolData.get(j).getAreas().get(k).getName());
                                    entity1.setSelected(filterSchoolData.get(j).getAreas().get(k).isSelected());
                                    selectSchool2.add(entity1);
                                    selectedSchoolItemEntity1.add(filterSchoolData.get(j).getAreas().get(k));
                                }

                            }
                        }
                    }
                    selectedSchoolItemEntity.clear();
                    selectSchool.clear();
                    selectedSchoolItemEntity.addAll(selectedSchoolItemEntity1);
                    selectSchool.addAll(selectSchool2);
                }
                // Terms are replaced from the response only when a subject is set. Without one,
                // the list holds just the "不限" term, so picking a subject is needed before a term
                // can be chosen.
                filterTermData.clear();
                if (!TextUtils.isEmpty(subjectId)) {
                    filterTermData = gsCourseFilter.getPeriods();
                }
                if (filterTermData == null) {
                    filterTermData = new ArrayList<>();
                }
                GSTerm termEntity = new GSTerm();
                termEntity.setSemester("");
                termEntity.setYear("");
                termEntity.setDesc("不限");
                filterTermData.add(0, termEntity);
                //判断选中
                for (int i = 0; i < filterTermData.size(); i++) {
                    // A term matches only when both year and semester equal the current ids. The
                    // "不限" term matches when both are empty.
                    if (filterTermData.get(i).getYear().equals(yearId) && filterTermData.get(i).getSemester().equals(semesterId)) {
                        selectedTermEntity = filterTermData.get(i);
                    }
                }
                filterDateData = gsCourseFilter.getDates();
                if (filterDateData == null) {
                    filterDateData = new ArrayList<>();
                }
                FilterEntity dateEntity = new FilterEntity();
                dateEntity.setName("不限");
                dateEntity.setValue("");
                filterDateData.add(0, dateEntity);
                //判断选中
                for (int i = 0; i < filterDateData.size(); i++) {
                    if (filterDateData.get(i).getValue().equals(dateId)) {
                        selectedDateEntity = filterDateData.get(i);
                    }
                }
                filterTimeData = gsCourseFilter.getTimeFrames();
                if (filterTimeData == null) {
                    filterTimeData = new ArrayList<>();
                }
                FilterEntity timeEntity = new FilterEntity();
                timeEntity.setName("不限");
                timeEntity.setValue("");
                filterTimeData.add(0, timeEntity);

                for (int i = 0; i < filterTimeData.size(); i++) {
                    if (filterTimeData.get(i).getValue().equals(timeId)) {
                        selectedTimeEntity = filterTimeData.get(i);
                    }
                }

                filterWayData = gsCourseFilter.getWayOfTeachings();
                if (filterWayData == null) {
                    filterWayData = new ArrayList<>();
                }
                FilterEntity wayEntity = new FilterEntity();
                wayEntity.setName("不限");
                wayEntity.setValue("");
                filterWayData.add(0, wayEntity);
                for (int i = 0; i < filterWayData.size(); i++) {
                    if (filterWayData.get(i).getValue().equals(wayId)) {
                        selectedWayEntity = filterWayData.get(i);
                    }
                }
                filterTypeData = gsCourseFilter.getTermTypes();
                if (filterTypeData == null) {
                    filterTypeData = new ArrayList<>();
                }
                FilterEntity typeEntity = new FilterEntity();
                typeEntity.setName("不限");
                typeEntity.setValue("");
                filterTypeData.add(0, typeEntity);
                for (int i = 0; i < filterTypeData.size(); i++) {
                    if (filterTypeData.get(i).getValue().equals(typeId)) {
                        selectedTypeEntity = filterTypeData.get(i);
                    }
                }
                filterLevelData = gsCourseFilter.getDifficultyList();
                if (filterLevelData == null) {
                    filterLevelData = new ArrayList<>();
                }
                FilterEntity levelEntity = new FilterEntity();
                levelEntity.setName("不限");
                levelEntity.setValue("");
                filterLevelData.add(0, levelEntity);
                for (int i = 0; i < filterLevelData.size(); i++) {
                    // Difficulty options with an empty name are renamed and revalued to the text
                    // "null", so choosing one sends "null" as the difficulty.
                    if (TextUtils.isEmpty(filterLevelData.get(i).getName())) {
                        filterLevelData.get(i).setName("null");
                        filterLevelData.get(i).setValue("null");
                    }
                    if (filterLevelData.get(i).getValue().equals(difficulty)) {
                        selectedLevelEntity = filterLevelData.get(i);
                    }
                }

                filterTeacherData = gsCourseFilter.getTeachers();
                if (filterTeacherData == null) {
                    filterTeacherData = new ArrayList<>();
                }
                // Teachers get their sort letters and are ordered before "不限" is added, which
                // keeps the "不限" entry at index 0 for clearFilter.
                generatorPinYinIndex(filterTeacherData);
                TeacherEntity teacherEntity = new TeacherEntity();
                teacherEntity.setName("不限");
                teacherEntity.setCode("");
                teacherEntity.setNameQuanPin("#");
                teacherEntity.setSort_letter("#");
                filterTeacherData.add(0, teacherEntity);
                for (int i = 0; i < filterTeacherData.size(); i++) {
                    if (filterTeacherData.get(i).getCode().equals(teacherId)) {
                        selectedTeacherEntity = filterTeacherData.get(i);
                    }
                }
                // On the initial load, the linked selections are committed right away so the Check
                // fields match the preset ids.
                if (isConfirm) {
                    setFilterCheck();
                }
                setFilterAdapter();
                // 修改筛选
                setChooseTv();
                // Cleared last, after setFilterAdapter and setChooseTv, so show() cannot open a
                // panel against half-rebuilt lists.
                isLoading = false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests one page of classes with the current ids, pageIndex and pageSize. It follows the
     * same semester and date rule and the same committed-area encoding as getFilterData. The
     * result goes to dealClassListHttpData.
     */
    public void getClassList() {
        showProgressDialog();
        HashMap<String, String> maps = new HashMap<>();
        if (Variables.getGsStudentInfo() != null) {
            maps.put("studentCode", Variables.getGsStudentInfo().getCode());
        }
        if (!TextUtils.isEmpty(couponId)) {
            maps.put("couponId", couponId);
        }
        if (!TextUtils.isEmpty(gradeId)) {
            maps.put("grade", gradeId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            maps.put("subject", subjectId);
        }

        if (!TextUtils.isEmpty(yearId)) {
            maps.put("year", yearId);
        }
        if (!TextUtils.isEmpty(timeId)) {
            maps.put("periodOfTime", timeId);
        }
        if (!TextUtils.isEmpty(wayId)) {
            maps.put("way", wayId);
        }
        if (!TextUtils.isEmpty(typeId)) {
            maps.put("termType", typeId);
        }
        if (!TextUtils.isEmpty(difficulty)) {
            maps.put("difficulty", difficulty);
        }
        if (!TextUtils.isEmpty(semesterId)) {
            maps.put("semester", semesterId);
        } else {
            dateId = "";
        }
        if (!TextUtils.isEmpty(dateId)) {
            maps.put("timeQuanTum", dateId);
        }
        if (!TextUtils.isEmpty(teacherId)) {
            maps.put("teacherCode", teacherId);
        }
        if (!TextUtils.isEmpty(xueBu)) {
            maps.put("xueBu", xueBu);
        }

        if (!TextUtils.isEmpty(classCodes)) {
            maps.put("classCodes", classCodes);
        }

        if (!TextUtils.isEmpty(classTypeCode)) {
            maps.put("classTypeCodes", classTypeCode);
        }
        if (selectedSchoolItemEntityCheck.size() > 0) {
            StringBuilder codes = new StringBuilder();
            for (int i = 0; i < selectedSchoolItemEntityCheck.size(); i++) {
                if (i != 0) {
                    codes.append("&");
                }
                codes.append(selectedSchoolItemEntityCheck.get(i).getCode());
            }
            maps.put("areaCodes", codes.toString());
        }
        maps.put("pageIndex", pageIndex + "");
        maps.put("pageSize", pageSize);

        String url = Constants.GSNewHttpString + "api/v4/Class/QueryClassByKeyword";
        GSOkHttpUtil.requestGET(url, maps, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, final Response response) throws
                    IOException {
                final String body = response.body().string();
                dealClassListHttpData(body);
            }

            @Override
            public void onFailed() {
                // On failure, the list is emptied and the header switches to the network message
                // with image level 1. Its retry button reloads page 1.
                handler.post(() -> {
                    dismissProgressDialog();
                    ListView listView = course_ptrslv.getRefreshableView();
                    // The header is removed before it is added again, so repeated failures do not
                    // stack copies.
                    listView.removeHeaderView(headerView);
                    headerView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.no_data_rl).setVisibility(View.GONE);

                    headerView.findViewById(R.id.tv_level_tips).setVisibility(View.VISIBLE);
                    ((TextView) (headerView.findViewById(R.id.tv_level_tips))).setText("网络未连接，请检查网络设置");
                    LevelListDrawable drawable = (LevelListDrawable) ((ImageView) headerView.findViewById(R.id.iv_level_pic)).getDrawable();
                    drawable.setLevel(1);
                    classListAdapter.clear();
                    classListAdapter.notifyDataSetChanged();
                    listView.addHeaderView(headerView);
                    course_ptrslv.onRefreshComplete();
                    headerView.findViewById(R.id.tv_refresh_btn).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.tv_refresh_btn).setOnClickListener(v -> {
                        needClear = true;
                        pageIndex = 1;
                        getClassList();
                    });
                });
            }
        });
    }

    /**
     * Parses the class page off the main thread and applies it through the handler. A null result
     * or any exception only dismisses the dialog and ends the refresh, leaving the current list as
     * it was.
     */
    private void dealClassListHttpData(String body) {
        try {
            GSResultData gsResultData = GSRemoteDataUtil.parse(body, GSCourseListGran.class);
            if (gsResultData == null) {
                handler.post(this::finishClassListLoad);
                return;
            }
            GSCourseListGran gsCourseListGran = (GSCourseListGran) gsResultData.getGSData();
            GSCourseListPar par = gsCourseListGran.getItems();
            List<GSCourse> courses = par.getItems();
            handler.post(() -> {
                dismissProgressDialog();
                if (course_ptrslv == null) {
                    return;
                }
                ListView listView = course_ptrslv.getRefreshableView();
                listView.removeHeaderView(headerView);
                if (needClear) {

                    classListAdapter.clear();
                }
                // A page is appended only while pageIndex is within the server's page count. For
                // example, with 3 pages, pulling up to page 4 appends nothing and just ends the
                // refresh.
                if (pageIndex <= par.getTotalPageCount()) {

                    if (!TextUtils.isEmpty(CoveredClassCodes)) {
                        //同类班级中不显示当前班级
                        for (GSCourse gsCourse : courses) {
                            if (gsCourse.getCode().equals(CoveredClassCodes)) {
                                courses.remove(gsCourse);
                                break;
                            }
                        }
                    }
                    classListAdapter.addAll(courses);
                    classListAdapter.notifyDataSetChanged();
                }
                // With no rows, the header shows the empty state with image level 2 and no retry
                // button. For a coupon list, the no-data block's button opens the main screen with
                // ChooseKey "1" and finishes this screen and the coupon screen.
                if (classListAdapter.getCount() < 1) {
                    headerView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    // 优惠券列表没有数据时，显示没有数据的布局 不走下面的提示
                    if (!TextUtils.isEmpty(couponId)) {
                        headerView.findViewById(R.id.no_data_rl).setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.tv_level_tips).setVisibility(View.GONE);
                        headerView.findViewById(R.id.tv3).setOnClickListener(v -> {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("ChooseKey", "1");
                            startActivity(intent);
                            ActivityCollector.getAppManager().finishActivity();
                            ActivityCollector.getAppManager().finishActivity(MyCouponParentsActivity.class);
                        });
                    } else {
                        headerView.findViewById(R.id.no_data_rl).setVisibility(View.GONE);
                        headerView.findViewById(R.id.tv_level_tips).setVisibility(View.VISIBLE);
                        ((TextView) headerView.findViewById(R.id.tv_level_tips)).setText("暂无结果，请换个条件搜索");
                    }
                    LevelListDrawable drawable = (LevelListDrawable) ((ImageView) headerView.findViewById(R.id.iv_level_pic)).getDrawable();
                    drawable.setLevel(2);
                    headerView.findViewById(R.id.tv_refresh_btn).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.no_data).setVisibility(View.GONE);
                }
                listView.addHeaderView(headerView);
                course_ptrslv.onRefreshComplete();
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(this::finishClassListLoad);
        }
    }

    /**
     * Shared end state for a failed parse: the dialog closes and the pull indicator stops. The
     * view may already be null once the screen is gone.
     */
    private void finishClassListLoad() {
        dismissProgressDialog();
        if (course_ptrslv != null) {
            course_ptrslv.onRefreshComplete();
        }
    }

    /**
     * 学校：恢复上一次
     */
    private void resetSchool() {

        if (selectSchoolCheck == null || selectSchoolCheck.size() == 0) {
            tvSchoolTitle.setText("地点");
        } else {

            tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
        }
    }

    /**
     * 更多筛选：恢复上一次
     *
     * @param isTeacher 为true时不恢复老师
     */
    private void resetFilter(boolean isTeacher) {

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
        selectedDateEntity = new FilterEntity();
        if (selectedDateEntityCheck == null) {
            selectedDateEntity.setValue("");
            selectedDateEntity.setName("不限");
        } else {
            selectedDateEntity.setValue(selectedDateEntityCheck.getValue());
            selectedDateEntity.setName(selectedDateEntityCheck.getName());
        }
        dateId = selectedDateEntity.getValue();
        selectedTimeEntity = new FilterEntity();
        if (selectedTimeEntityCheck == null) {
            selectedTimeEntity.setValue("");
            selectedTimeEntity.setName("不限");
        } else {
            selectedTimeEntity.setValue(selectedTimeEntityCheck.getValue());
            selectedTimeEntity.setName(selectedTimeEntityCheck.getName());
        }
        timeId = selectedTimeEntity.getValue();
        selectedWayEntity = new FilterEntity();
        if (selectedWayEntityCheck == null) {
            selectedWayEntity.setValue("");
            selectedWayEntity.setName("不限");
        } else {
            selectedWayEntity.setValue(selectedWayEntityCheck.getValue());
            selectedWayEntity.setName(selectedWayEntityCheck.getName());
        }
        wayId = selectedWayEntity.getValue();
        selectedTypeEntity = new FilterEntity();
        if (selectedTypeEntityCheck == null) {
            selectedTypeEntity.setValue("");
            selectedTypeEntity.setName("不限");
        } else {
            selectedTypeEntity.setValue(selectedTypeEntityCheck.getValue());
            selectedTypeEntity.setName(selectedTypeEntityCheck.getName());
        }
        typeId = selectedTypeEntity.getValue();
        selectedLevelEntity = new FilterEntity();
        if (selectedLevelEntityCheck == null) {
            selectedLevelEntity.setValue("");
            selectedLevelEntity.setName("不限");
        } else {

            selectedLevelEntity.setValue(selectedLevelEntityCheck.getValue());
            selectedLevelEntity.setName(selectedLevelEntityCheck.getName());
        }
        difficulty = selectedLevelEntity.getValue();
        if (!isTeacher) {
            TeacherEntity entity = new TeacherEntity();
            selectedTeacherEntity = entity;
            if (selectedTeacherEntityCheck == null) {
                selectedTeacherEntity.setCode("");
                selectedTeacherEntity.setName("不限");
                selectedTeacherEntity.setNameQuanPin("#");
                selectedTeacherEntity.setSort_letter("#");
            } else {
                selectedTeacherEntity.setCode(selectedTeacherEntityCheck.getCode());
                selectedTeacherEntity.setName(selectedTeacherEntityCheck.getName());
                selectedTeacherEntity.setNameQuanPin(selectedTeacherEntityCheck.getNameQuanPin());
                selectedTeacherEntity.setSort_letter(selectedTeacherEntityCheck.getSort_letter());

            }
            setTeacherTitle(selectedTeacherEntity.getName());
            teacherId = selectedTeacherEntity.getCode();
        }
        // Refreshes only the option lists so they match the restored ids. The class list already
        // reflects the committed values.
        getFilterData(true, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The teacher chooser result becomes the working teacher and its code. Only the options
        // refresh, so the choice still needs the confirm button, and resetFilter undoes it if the
        // panel is dismissed.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_CT) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                selectedTeacherEntity = (TeacherEntity) bundle.getSerializable(Constants.EXTR_CHOOSE_TEACHER);
                setTeacherTitle(selectedTeacherEntity.getName());
                teacherId = selectedTeacherEntity.getCode();
                getFilterData(true, false);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            String code = intent.getStringExtra("CoveredClassCodes");
            if (TextUtils.isEmpty(code)) {
                go2main();
            } else {
                // 刷新ListView
                CoveredClassCodes = code;
                needClear = true;
                pageIndex = 1;
                getClassList();
            }

        } else {
            needClear = true;
            pageIndex = 1;
            getClassList();
        }

    }

    /**
     * 填充字母
     *
     * @param teachers
     */
    private void generatorPinYinIndex(List<TeacherEntity> teachers) {
        if (teachers == null) {
            return;
        }
        for (int i = 0; i < teachers.size(); i++) {
            TeacherEntity item = teachers.get(i);
            String str = item.getNameQuanPin();
            if (TextUtils.isEmpty(str)) {
                item.setSort_letter("#");
                item.setNameQuanPin("#");
                str = "#";
            }
            String pinyin = str.substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                item.setSort_letter(pinyin.toUpperCase());
            } else {
                item.setSort_letter("#");
            }
        }
        Collections.sort(teachers, new PinyinComparator());
        Collections.sort(teachers, new TeacherPinyinComparator());
    }

    /*设置授课教师title*/
    private void setTeacherTitle(String name) {
        teacherTitleTv.setText(name);
        if (name.equals("不限")) {
            teacherTitleTv.setTextColor(Color.parseColor("#999999"));
        } else {
            teacherTitleTv.setTextColor(Color.parseColor("#6ABD79"));
        }
    }

    /**
     * Colours the location tab from the committed locations, the subject tab from the working
     * subject, and the "more" tab from the working "more" entities. The "more" tab is black only
     * when every one of them is unset or empty. Its arrow image is the same in both cases, so only
     * the text colour changes.
     */
    private void setChooseTv() {
        if (selectSchoolCheck != null && selectSchoolCheck.size() != 0) {
            tvSchoolTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivSchoolArrow.setImageResource(R.drawable.filter_down_new_gr);
        } else {
            tvSchoolTitle.setTextColor(getResources().getColor(R.color.text_color_black));
            ivSchoolArrow.setImageResource(R.drawable.filter_down_new);
        }
        if (selectedSubjectEntity != null && !TextUtils.isEmpty(selectedSubjectEntity.getSubject())) {
            tvSubjectTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivSubjectArrow.setImageResource(R.drawable.filter_down_new_gr);
        } else {
            tvSubjectTitle.setTextColor(getResources().getColor(R.color.text_color_black));
            ivSubjectArrow.setImageResource(R.drawable.filter_down_new);
        }
        if ((selectedTermEntity == null || TextUtils.isEmpty(selectedTermEntity.getYear())) && (selectedDateEntity == null || TextUtils.isEmpty(selectedDateEntity.getValue())) && (selectedTimeEntity == null || TextUtils.isEmpty(selectedTimeEntity.getValue())) && (selectedWayEntity == null || TextUtils.isEmpty(selectedWayEntity.getValue())) && (selectedTypeEntity == null || TextUtils.isEmpty(selectedTypeEntity.getValue())) && (selectedLevelEntity == null || TextUtils.isEmpty(selectedLevelEntity.getValue())) && (selectedTeacherEntity == null || TextUtils.isEmpty(selectedTeacherEntity.getCode()))){

            tvFilterTitle.setTextColor(getResources().getColor(R.color.text_color_black));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        } else {

            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }
    }

    /**
     * Page name reported by the base activity for this screen.
     */
    @Override
    public String pageName() {
        return "新课程列表";
    }
}
