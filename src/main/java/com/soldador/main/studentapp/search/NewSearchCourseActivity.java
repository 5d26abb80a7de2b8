/*
 * Lists classes that match a search-history item and lets the user narrow them with drop-down
 * panels for subject, grade and location, plus a wider "more" filter sheet. onCreate and
 * onNewIntent turn intent extras and the history item into plain id strings such as gradeId,
 * subjectId and yearId. getFilterData sends those ids to the filter endpoint and, unless only
 * options are being refreshed, getClassList sends the same ids to the class query endpoint.
 * dealData rebuilds each option list on the handler with a "不限" entry first, and selects the
 * entries whose values equal the current ids. Each panel edits working selections; confirming
 * copies them into the matching "...Check" fields, and dismissing a panel restores the working
 * state from those copies through resetSchool and resetFilter, while isLoading keeps panels shut
 * until a filter response has been applied.
 */
package com.soldador.main.studentapp.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.soldador.base.entity.GSOption;
import com.soldador.base.entity.GSRegionalism2;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSShopping;
import com.soldador.base.entity.GSSubjects2;
import com.soldador.base.entity.GSTerm;
import com.soldador.base.entity.SearchHistoryItems;
import com.soldador.base.entity.TeacherEntity;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.impl.BIServiceImpl;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.ui.widget.GridViewForScrollView;
import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.base.ui.widget.MarqueeText;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.BaseUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.main.R;
import com.soldador.main.base.ModuleExtendsKt;
import com.soldador.main.studentapp.adapter.NewSchoolLeftAdapter;
import com.soldador.main.studentapp.adapter.NewSchoolRightAdapter;
import com.soldador.main.studentapp.adapter.NewSubjectAdapter;
import com.soldador.main.studentapp.course.CourseDetailActivity;
import com.soldador.main.studentapp.course.PinyinComparator;
import com.soldador.main.studentapp.course.TeacherPinyinComparator;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.service.resubmit.KuaBaoSearchActivity;
import com.soldador.main.util.TeacherAdapterFactory;
import com.soldador.main.util.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.QBadgeView;

/**
 * Registered with ARouter under "/main/searchCourseList", so callers open it by path. The extras
 * read in onCreate ("data", "type", "Grade", "XueKe", "Semester" and the others) are how a caller
 * presets the search before anything is requested.
 */
@Route(path = "/main/searchCourseList")
public class NewSearchCourseActivity extends BaseActivity {
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    /**
     * Title row used instead of the standard one when fromType is "kb"; initView switches between
     * the two rows, and dealShoppingCarData binds the cart badge to header_sheet_kb or
     * header_sheet to match.
     */
    @BindView(R.id.ll_title_kb)
    LinearLayout ll_title_kb;

    @BindView(R.id.header_sheet)
    LinearLayout header_sheet;
    @BindView(R.id.header_sheet_kb)
    LinearLayout header_sheet_kb;

    @BindView(R.id.teacher_ll)
    LinearLayout teacherLl;

    @BindView(R.id.header_edit)
    TextView headerEdit;

    /**
     * Pull-to-refresh list of classes. classListAdapter fills it, and headerView is removed and
     * added again as its list header after each result, to show the teacher card, the store card
     * or the empty-state message.
     */
    @BindView(R.id.course_ptrslv)
    PullToRefreshListView course_ptrslv;
    /**
     * These three views make up the location panel's confirm area and chip row. They are hidden
     * when the search item fixes a single location (type "1"), because that location is applied
     * directly without a confirm step.
     */
    @BindView(R.id.choose_school_ll)
    LinearLayout chooseSchoolLl;
    @BindView(R.id.check_btn)
    TextView checkBtn;
    @BindView(R.id.clear_btn)
    TextView clearBtn;
    /**
     * Horizontal chip row with one chip per chosen location, backed by chooseSchoolList; it is set
     * INVISIBLE rather than GONE when nothing is chosen, so it keeps its space.
     */
    @BindView(R.id.gv_school)
    RecyclerView gvSchool;
    @BindView(R.id.filter_check_btn)
    TextView filterCheckBtn;
    @BindView(R.id.filter_clear_btn)
    TextView filterClearBtn;
    @BindView(R.id.confirm_linear)
    LinearLayout confirmLinear;

    /**
     * Grade panel list: one row per school stage, each row holding its own grid of grades, as
     * built in setGradeAdapter.
     */
    @BindView(R.id.lv_left_top)
    ListViewForScrollView lvLeftTop;
    /**
     * Subject grid shown inside the subject panel; setSubjectAdapter gives it a new adapter each
     * time the panel opens.
     */
    @BindView(R.id.lv_right)
    GridViewForScrollView lvRight;
    /**
     * Region list on the left of the location panel; the right-hand list shows the areas of
     * whichever region is highlighted there.
     */
    @BindView(R.id.lv_left_school)
    ListView lvLeftSchool;
    @BindView(R.id.lv_right_school)
    ListView lvRightSchool;

    /**
     * Tag rows of the "more" filter panel for term, date, time of day, teaching way and term type,
     * each filled by setFilterAdapter from its option list.
     */
    @BindView(R.id.filter_term_fl)
    TagFlowLayout filterTermFl;
    @BindView(R.id.filter_date_fl)
    TagFlowLayout filterDateFl;
    @BindView(R.id.filter_time_fl)
    TagFlowLayout filterTimeFl;
    @BindView(R.id.filter_way_fl)
    TagFlowLayout filterWayFl;
    @BindView(R.id.filter_way_tv)
    TextView filterWayTv;
    @BindView(R.id.filter_type_fl)
    TagFlowLayout filterTypeFl;
    @BindView(R.id.filter_type_tv)
    TextView filterTypeTv;

    /**
     * viewMaskBg dims the screen behind the subject, grade and location panels, and viewMaskBgTop
     * behind the "more" panel. Tapping either one closes the open panel after its unconfirmed
     * changes are discarded.
     */
    @BindView(R.id.view_mask_bg)
    View viewMaskBg;
    @BindView(R.id.view_mask_bg_top)
    RelativeLayout viewMaskBgTop;
    /**
     * The four panel containers. Each case of show makes one of them visible and the other three
     * GONE, and hide sets all four GONE.
     */
    @BindView(R.id.ll_content_list_view)
    LinearLayout llContentListView;
    @BindView(R.id.ll_content_school_list_view)
    LinearLayout llContentSchoolListView;
    @BindView(R.id.ll_content_filter_view)
    LinearLayout llContentFilterView;
    @BindView(R.id.ll_content_top_list_view)
    RelativeLayout llContentTopListView;

    @BindView(R.id.iv_subject_arrow)
    ImageView ivSubjectArrow;
    @BindView(R.id.iv_school_arrow)
    ImageView ivSchoolArrow;
    @BindView(R.id.iv_filter_arrow)
    ImageView ivFilterArrow;
    @BindView(R.id.iv_grade_arrow)
    ImageView ivGradeArrow;

    @BindView(R.id.tv_subject_title)
    TextView tvSubjectTitle;
    @BindView(R.id.tv_school_title)
    TextView tvSchoolTitle;
    @BindView(R.id.tv_filter_title)
    TextView tvFilterTitle;
    @BindView(R.id.tv_grade_title)
    TextView tvGradeTitle;

    @BindView(R.id.ll_subject)
    RelativeLayout llSubject;
    @BindView(R.id.ll_school)
    RelativeLayout llSchool;
    @BindView(R.id.ll_grade)
    RelativeLayout llGrade;
    @BindView(R.id.more_close)
    ImageView moreClose;
    @BindView(R.id.more_title)
    RelativeLayout more_title;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.ts_text)
    MarqueeText tsText;

    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;

    @BindView(R.id.teacher_title_tv)
    TextView teacherTitleTv;

    private NewSubjectAdapter subjectAdapter;
    /**
     * Badge carrying the shopping cart item count; created in initView and configured and attached
     * in dealShoppingCarData.
     */
    private QBadgeView point ;
    /**
     * Panel identifiers stored in filterPosition and lastFilterPosition; -1 in those fields means
     * that no panel is recorded.
     */
    public static final int POSITION_SUBJECT = 0;
    public static final int POSITION_FILTER = 1;
    public static final int POSITION_GRADE = 2;
    public static final int POSITION_SCHOOL = 3;


    /**
     * filterPosition is the header tapped last, while lastFilterPosition is the panel actually
     * open, set only after show passes its data checks. show and the mask taps use
     * lastFilterPosition to know which working state to restore and hide uses it to know which
     * panel to slide out; hide sets both back to -1.
     */
    private int filterPosition = -1;
    private int lastFilterPosition = -1;
    /**
     * True while a panel is open; show combines it with lastFilterPosition to close a panel when
     * its own header is tapped a second time.
     */
    private boolean isShowing = false;
    /**
     * Value of the "type" extra. "kb" swaps the title bar, the search screen and the detail page
     * type, and adds kuabao=true to both requests; "web" or "kb" make go2main finish without
     * starting MainActivity.
     */
    private String fromType = "";
    private View headerView;
    /**
     * Size measured when the last panel opened and reused by hide for the closing slide. For the
     * "more" panel it holds the width, because that panel slides sideways instead of down.
     */
    private int panelHeight;

    private GSSubjects2 selectedSubjectEntity;

    /**
     * selectedSchoolEntity is the region highlighted in the left list while the location panel is
     * open; selectedSchoolEntityCheck is the confirmed copy that show rebuilds the highlighted
     * region from.
     */
    private GSRegionalism2 selectedSchoolEntity;
    private GSRegionalism2 selectedSchoolEntityCheck;

    /**
     * Working and confirmed pairs for the "more" panel. Tag taps change only the working entity
     * and its id string; setFilterCheck makes new confirmed copies, and resetFilter rebuilds the
     * working entities from those copies when the panel is closed without confirming.
     */
    private GSTerm selectedTermEntity;
    private GSTerm selectedTermEntityCheck;
    private FilterEntity selectedDateEntity;
    private FilterEntity selectedDateEntityCheck;
    private FilterEntity selectedTimeEntity;
    private FilterEntity selectedTimeEntityCheck;
    private FilterEntity selectedTypeEntity;
    private FilterEntity selectedTypeEntityCheck;
    private FilterEntity selectedWayEntity;
    private FilterEntity selectedWayEntityCheck;

    /**
     * selectedGradeEntity is the stage group that holds the chosen grade and
     * selectedGradeItemEntity the grade itself; selectedGradeEntityTemp is the copy setChooseTv
     * checks when colouring the grade header.
     */
    private GSGradeList selectedGradeEntity;
    private GSGradeList selectedGradeEntityTemp;
    private GSGrade selectedGradeItemEntity;

    private NewSchoolRightAdapter schoolItemAdapter;
    private NewSchoolLeftAdapter schoolAdapter;

    /**
     * Option lists shown in the panels. dealData replaces them with new lists from each filter
     * response and resetActivity with new empty ones, so an adapter built earlier keeps the list
     * it was given until it is built again.
     */
    private List<GSSubjects2> filterSubjectData = new ArrayList<>();
    private List<GSRegionalism2> filterSchoolData = new ArrayList<>();
    private List<GSGradeList> filterGradeData = new ArrayList<>();
    private List<GSTerm> filterTermData = new ArrayList<>();
    private List<FilterEntity> filterDateData = new ArrayList<>();
    private List<FilterEntity> filterTimeData = new ArrayList<>();
    private List<FilterEntity> filterWayData = new ArrayList<>();
    private List<FilterEntity> filterTypeData = new ArrayList<>();
    private List<TeacherEntity> filterTeacherData = new ArrayList<>();

    /**
     * Query values sent to both endpoints. An empty string leaves the parameter out of the
     * request, which is what the "不限" entries rely on, since their value is "".
     */
    private String gradeId = "";
    private String subjectId = "";
    private String yearId = "";
    private String semesterId = "";
    private String dateId = "";
    private String timeId = "";
    private String wayId = "";
    private String typeId = "";
    private String teacherId = "";
    /**
     * Set only from intent extras in onCreate and then sent unchanged with every filter and class
     * request.
     */
    private String xueBu = "";
    private String classTypeCode ="";

    /**
     * Backing list handed to classListAdapter; its rows change through the adapter's clear and
     * addAll.
     */
    private List<GSCourse> classList = new ArrayList<>();
    /**
     * pageIndex is 1-based and goes back to 1 before each fresh query; pageSize is sent as a
     * string in every class request.
     */
    private int pageIndex = 1;
    private String pageSize = "20";
    /**
     * When true, the next class result replaces the list; pull-up paging sets it false so that the
     * next page is appended.
     */
    boolean needClear = false;
    /**
     * Raised by getFilterData and lowered once the filter response has been applied, rejected or
     * has failed; show refuses to open a panel while it is set.
     */
    private boolean isLoading = false;
    private TeacherEntity selectedTeacherEntity;
    private TeacherEntity selectedTeacherEntityCheck;

    /**
     * Becomes true on the first onNewIntent that carries a search item. It is sent as
     * returnHitFields, and while it is true each hit field returned with the classes is reported
     * as a separate event.
     */
    private boolean isSendBp =false;

    private String keyword ="";    //关键字
    /**
     * Also "2", whose history keyword is sent as the keyword parameter. It is set to "" for a "校外"
     * location or an unknown history type, and the display text is then searched as keyword
     * instead.
     */
    private String type ="";       //0老师1地点
    /**
     * Backing list of the chip row gvSchool; it is refilled from selectSchool whenever the chosen
     * locations change.
     */
    private List<GSAreas2> chooseSchoolList = new ArrayList<>();
    /**
     * selectSchool holds display entries named "region-area", selectedSchoolItemEntity the area
     * objects themselves. The panel adds to both together, so one index names the same choice in
     * each, which chip removal relies on. The ...Check lists are the confirmed versions, and
     * selectedSchoolItemEntityCheck alone supplies the areaCodes parameter.
     */
    private List<GSAreas2> selectSchool;
    private List<GSAreas2> selectSchoolCheck;
    private List<GSAreas2> selectedSchoolItemEntity;
    private List<GSAreas2> selectedSchoolItemEntityCheck;

    /**
     * classListAdapter fills the class list, chooseSchoolListAdapter the chip row and
     * gradeListAdapter the grade panel; gradeListAdapter is built again each time the grade panel
     * opens.
     */
    private CommonAdapter<GSCourse> classListAdapter;
    private CommonRecyclerAdapter<GSAreas2> chooseSchoolListAdapter;
    private CommonAdapter<GSGradeList> gradeListAdapter;




    /**
     * Reads the caller's presets before any view work: filter extras first, then the
     * search-history item, and only then builds the views and issues the first requests, so those
     * requests already carry the presets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search_list_new);
        ButterKnife.bind(this);
        // The location lists have no initial value; giving them empty lists here matters because
        // later code calls size, clear and addAll on them without null checks.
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

        // Each non-empty preset fills its query id. Presets that belong to a panel also colour
        // that panel's header, so the header shows an active filter before any data has arrived.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ClassTypeCode"))) {
            classTypeCode = getIntent().getStringExtra("ClassTypeCode");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ClassYear"))) {
            yearId = getIntent().getStringExtra("ClassYear");
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("Semester"))) {
            semesterId = getIntent().getStringExtra("Semester");
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }
        // The user's own grade is the default, and a non-empty "Grade" extra below overrides it.
        if (Utils.getUserGrade(userInfo)!= null) {
            gradeId = Utils.getUserGrade(userInfo).getValue();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Grade"))) {
            gradeId = getIntent().getStringExtra("Grade");
            tvGradeTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivGradeArrow.setImageResource(R.drawable.filter_down_new_gr);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("XueKe"))) {
            subjectId = getIntent().getStringExtra("XueKe");
            tvSubjectTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivSubjectArrow.setImageResource(R.drawable.filter_down_new_gr);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Type"))) {
            typeId = getIntent().getStringExtra("Type");
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Way"))) {
            wayId = getIntent().getStringExtra("Way");
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("xueBu"))) {
            xueBu = getIntent().getStringExtra("xueBu");
        }

        // The extras bundle is read without a null check, so callers are expected to pass extras;
        // "data" itself may be absent, in which case no search item is applied and keyword and
        // type stay empty.
        SearchHistoryItems his = (SearchHistoryItems) getIntent().getExtras().getSerializable("data");
        fromType = getIntent().getStringExtra("type");

        if (his != null) {
            if (TextUtils.isEmpty(his.getDisplay())) {
                headerEdit.setText("");
                headerEdit.setHint("搜索老师/课程");
            } else {
                headerEdit.setText(his.getDisplay());

            }
            // The history type is turned into a string so it can be switched on here and compared
            // with "0" and "1" elsewhere. For "0" the history keyword is a teacher code, which is
            // sent as teacherCode.
            type = his.getType() + "";
            switch (type){
                case "0":
                    teacherId = his.getKeyword();
                    break;
                case "1":
                    // A location whose display text contains "校外" is searched as plain text with
                    // type cleared. Any other location keyword is taken as an area code and placed
                    // straight into the confirmed list, so the first request already filters by
                    // it; the chip row and confirm buttons are hidden because that location is not
                    // chosen through the panel.
                    if(his.getDisplay().contains("校外")){
                        type ="";
                        keyword = his.getDisplay();
                    }
                    else{
                        selectedSchoolItemEntityCheck = new ArrayList<>();
                        GSAreas2 gsareas =new GSAreas2();
                        gsareas.setCode(his.getKeyword());
                        selectedSchoolItemEntityCheck.add(gsareas);

                        chooseSchoolLl.setVisibility(View.GONE);
                        confirmLinear.setVisibility(View.GONE);
                        gvSchool.setVisibility(View.GONE);
                    }

                    break;
                case "2":
                    keyword = his.getKeyword();
                    break;
                default:
                    type = "";
                    keyword = his.getDisplay();
                    break;

            }
        }


        // initView starts the first getFilterData call, initList attaches the class and chip
        // adapters and the refresh listener, and initEvents sets up the notice bar.
        initView();
        initListener();
        initList();
        // The notice text comes from the global option when one exists; passing an empty string
        // hides the bar.
        initEvents(Variables.getGsOption() != null ? Variables.getGsOption().getOfflineToOnlineNotification() : "");

    }

    private void initEvents(String noticeStr) {
        if (TextUtils.isEmpty(noticeStr)) {        //没有数据时，隐藏通告
            topBar.setVisibility(View.GONE);
        } else {
            // The bar is visible only when there is text; a run of spaces is appended to the
            // notice before it is set on the marquee view.
            topBar.setVisibility(View.VISIBLE);
            tsText.setText(noticeStr+"               ");
        }
    }

    /**
     * Handles re-entry with a new search while this activity is reused. Without a "data" item only
     * gradeId is updated and nothing is requested again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getStringExtra("Grade"))) {
            gradeId = intent.getStringExtra("Grade");
        }
        SearchHistoryItems his = (SearchHistoryItems) intent.getExtras().getSerializable("data");
        if (his != null) {
            // resetActivity sets gradeId back to the student's own grade, so the "Grade" extra is
            // applied again afterwards to take precedence over it.
            resetActivity();
            if (!TextUtils.isEmpty(intent.getStringExtra("Grade"))) {
                gradeId = intent.getStringExtra("Grade");
            }
            keyword = "";
            // From here on class queries ask the server for hit fields, and dealClassListHttpData
            // reports each one.
            isSendBp =true;
            if (TextUtils.isEmpty(his.getDisplay())) {
                headerEdit.setText("");
                headerEdit.setHint("搜索老师/课程");
            } else {
                headerEdit.setText(his.getDisplay());

            }
            type = his.getType() + "";
            // A previous location search may have hidden the confirm area and chips, so they are
            // shown again before the switch decides for this item.
            chooseSchoolLl.setVisibility(View.VISIBLE);
            confirmLinear.setVisibility(View.VISIBLE);
            gvSchool.setVisibility(View.VISIBLE);
            switch (type){
                case "0":
                    teacherId = his.getKeyword();
                    break;
                case "1":
                    if(his.getDisplay().contains("校外")){
                        type ="";
                        keyword = his.getDisplay();
                    }
                    else{
                        selectedSchoolItemEntityCheck = new ArrayList<>();
                        GSAreas2 gsareas =new GSAreas2();
                        gsareas.setCode(his.getKeyword());
                        selectedSchoolItemEntityCheck.add(gsareas);
                        confirmLinear.setVisibility(View.GONE);
                        chooseSchoolLl.setVisibility(View.GONE);
                        gvSchool.setVisibility(View.GONE);
                    }

                    break;
                case "2":
                    keyword = his.getKeyword();
                    break;
                default:
                    type = "";
                    keyword = his.getDisplay();
                    break;

            }

            // Scrolls the old results back to the top before the new query replaces them.
            if(course_ptrslv.getRefreshableView() != null){
                course_ptrslv.getRefreshableView().setSelection(0);
            }
            // isFirst=true makes dealData confirm the "more" selections it matched from the ids,
            // including the search teacher, so they count as applied.
            getFilterData(false,true);
        }


    }


    /**
     * Panels and masks start hidden. headerView is inflated against the list only for its layout
     * parameters and is not attached; the class result handlers add it as a list header.
     */
    @Override
    protected void initView() {
        super.initView();
        point = new QBadgeView(context);
        viewMaskBg.setVisibility(View.GONE);
        viewMaskBgTop.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llContentSchoolListView.setVisibility(View.GONE);
        llContentTopListView.setVisibility(View.GONE);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView = getLayoutInflater().inflate(R.layout.header_search_list, course_ptrslv, false);

        headerView.setLayoutParams(params);
        // First filter request with isFilter=false, so it also loads page 1 of classes;
        // isFirst=true confirms the selections that match the preset ids.
        getFilterData(false,true);

        // "kb" mode hides the back arrow and the standard cart header and shows the "kb" title row
        // instead.
        if ("kb".equals(fromType)) {
            ll_title_kb.setVisibility(View.VISIBLE);
            iv_title_left.setVisibility(View.GONE);
            header_sheet.setVisibility(View.GONE);
        } else {
            ll_title_kb.setVisibility(View.GONE);
            iv_title_left.setVisibility(View.VISIBLE);
            header_sheet.setVisibility(View.VISIBLE);

        }

    }
    private void initListener() {
        //防止穿透
        llContentListView.setOnTouchListener((v, event) -> true);
        llContentSchoolListView.setOnTouchListener((v, event) -> true);
        llContentTopListView.setOnTouchListener((v, event) -> true);
    }

    /**
     * Both pull directions are enabled: pulling down reloads page 1 and replaces the rows, pulling
     * up asks for the next page and appends to them.
     */
    private void initList() {
        course_ptrslv.setMode(PullToRefreshBase.Mode.BOTH);
        course_ptrslv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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

        // Binds one class row: tag-styled name, optional time, address, prices, teacher avatars
        // and a click that opens the class detail.
        classListAdapter = new CommonAdapter<GSCourse>(context, R.layout.item_course_list_new, classList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSCourse item, int position) {
                Utils.setClassTag((TagTextView) helper.getView(R.id.name_tv), item.getSemester(), item.getWayOfTeaching(), item.getName());
                if (TextUtils.isEmpty(item.getClassTime())) {
                    helper.getView(R.id.class_time_tv).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.class_time_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.class_time_tv, item.getClassTime());
                }
                // Rows whose teaching-way code is "3" or "4" show no address; other codes show the
                // area name passed through ClassNatureUtil.changeAddress.
                if ("3".equals(item.getWayOfTeaching()) || "4".equals(item.getWayOfTeaching())) {
                    helper.getView(R.id.class_address_tv).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.class_address_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.class_address_tv, ClassNatureUtil.changeAddress(item.getAreaName()));
                }
                helper.setText(R.id.real_price_tv, AmountUtils.Companion.convert(item.getPrice()));
                TextView fake_price_tv = helper.getView(R.id.fake_price_tv);
                // The original price appears, struck through, only when it is present and larger
                // than the current price. For example original "199" against price "149" shows
                // both, while "149" against "149" hides the original price and its separator.
                if (TextUtils.isEmpty(item.getOriginalPrice()) || Float.parseFloat(item.getOriginalPrice()) <= Float.parseFloat(item.getPrice())) {
                    fake_price_tv.setVisibility(View.GONE);
                    helper.setVisible(R.id.fake_or, false);
                } else {
                    helper.setVisible(R.id.fake_or, true);
                    fake_price_tv.setVisibility(View.VISIBLE);
                    fake_price_tv.setText(AmountUtils.Companion.convert(item.getOriginalPrice()));
                    fake_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                // INVISIBLE keeps the row's layout space the same whether or not teachers are
                // listed.
                if (item.getTeachers() == null || item.getTeachers().size() == 0) {
                    helper.getView(R.id.teacher_gv).setVisibility(View.INVISIBLE);
                } else {
                    // Each bind builds a new teacher adapter through TeacherAdapterFactory over an
                    // empty list and then fills it with this class's teachers.
                    List<TeacherEntity> teacherEntities = new ArrayList<>();
                    CommonRecyclerAdapter<TeacherEntity> teacherAdapter = TeacherAdapterFactory.createAdapter(NewSearchCourseActivity.this, item.getName(), teacherEntities);
                    teacherEntities.addAll(item.getTeachers());
                    teacherAdapter.clear();
                    teacherAdapter.addAll(teacherEntities);
                    ((RecyclerView) helper.getView(R.id.teacher_gv)).setAdapter(teacherAdapter);
                    helper.getView(R.id.teacher_gv).setVisibility(View.VISIBLE);
                }


                // Sends three analytics events, then opens the class detail with request code 1.
                // Page type "5" is used in "kb" mode and "0" otherwise; onActivityResult treats
                // the return from this request as a reload of page 1.
                helper.setOnClickListener(R.id.list_main, view -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("way", "选课课程列表");
                    Utils.sendBP("进入未购买课程详情", params);
                    Utils.sendBP("选择班级", null);
                    Utils.sendBP("班级详情", null);

                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra(Constants.EXTR_COURSE_ID, item.getCode());
                    if ("kb".equals(fromType)) {
                        intent.putExtra(Constants.EXTR_PAGE_TYPE, "5");
                    } else {
                        intent.putExtra(Constants.EXTR_PAGE_TYPE, "0");
                    }
                    startActivityForResult(intent,1);

                });


            }
        };
        course_ptrslv.setAdapter(classListAdapter);

        // Tapping a chip removes that choice. position indexes both selectSchool and
        // selectedSchoolItemEntity, which stay aligned because the location panel adds to them
        // together.
        chooseSchoolListAdapter = new CommonRecyclerAdapter<GSAreas2>(context, R.layout.item_choose_school_list_new, chooseSchoolList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSAreas2 item, int position) {
                helper.setText(R.id.school_tv, item.getName());
                helper.setOnClickListener(R.id.ll_con, view -> {
                    //去掉已选的地点
                    selectSchool.remove(position);
                    if (selectSchool == null || selectSchool.size() == 0) {
                        tvSchoolTitle.setText("地点");
                    } else {
                        tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                    }
                    //去掉地点列表的地点
                    selectedSchoolItemEntity.remove(position);

                    if (selectSchool == null || selectSchool.size() == 0) {    //地点部分不选显示
                        gvSchool.setVisibility(View.INVISIBLE);
                    }

                    //刷新地点列表
                    chooseSchoolList.clear();
                    chooseSchoolList.addAll(selectSchool);
                    chooseSchoolListAdapter.clear();
                    chooseSchoolListAdapter.addAll(chooseSchoolList);
                    // Hands the shortened list to the right-hand area adapter so the removed area
                    // loses its highlight in the panel too.
                    schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
                });

            }
        };
        // Horizontal layout so the chosen locations sit in a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gvSchool.setLayoutManager(layoutManager);
        gvSchool.setAdapter(chooseSchoolListAdapter);

    }

    /**
     * One click handler for the headers, masks, panel buttons and title bar; the view id picks the
     * branch.
     */
    @OnClick({R.id.header_sheet_kb, R.id.header_sheet, R.id.header_edit, R.id.clear_edit, R.id.teacher_ll,
            R.id.filter_clear_btn, R.id.filter_check_btn, R.id.iv_title_left,
            R.id.iv_title_left_kb, R.id.ll_subject,
            R.id.ll_grade,R.id.ll_school,R.id.more_close,R.id.view_mask_bg,
            R.id.view_mask_bg_top,R.id.ll_filter,R.id.clear_btn,R.id.check_btn})
    public void onViewClicked(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.header_sheet_kb:
            case R.id.header_sheet:
                // Sends an event, then opens the course sheet only when isLogin("7") passes; its
                // result arrives with request code 1 and reloads the class list in
                // onActivityResult.
                HashMap<String, String> sheetBp = new HashMap<>();
                sheetBp.put("way", "搜索列表");
                Utils.sendBP("选课单", sheetBp);
                if (isLogin("7")) {
                    ARouter.getInstance()
                            .build("/main/chooseCourseSheet")
                            .navigation(this,1);
                }
                break;
            case R.id.header_edit:
                // Reports the click, then opens the search screen, the "kb" variant in that mode,
                // with the current search text and gradeId so the user can edit the query.
                HashMap<String, String> searchBp = new HashMap<>();
                searchBp.put("pad", "search");
                searchBp.put("aad", "GSJYJZD_76");
                BIServiceImpl.Companion.getInstance().collectClick(searchBp);
                if ("kb".equals(fromType)) {
                    intent.setClass(context, KuaBaoSearchActivity.class);
                } else {
                    intent.setClass(context, SearchingActivity.class);
                }
                intent.putExtra("data", headerEdit.getText());
                intent.putExtra("Grade", gradeId);
                startActivity(intent);
                break;
            // Same as header_edit, except that the search screen starts with empty text.
            case R.id.clear_edit:
                HashMap<String, String> bp = new HashMap<>();
                bp.put("pad", "search");
                bp.put("aad", "GSJYJZD_76");
                BIServiceImpl.Companion.getInstance().collectClick(bp);

                if ("kb".equals(fromType)) {
                    intent.setClass(context, KuaBaoSearchActivity.class);
                } else {
                    intent.setClass(context, SearchingActivity.class);
                }
                intent.putExtra("data", "");
                intent.putExtra("Grade",  gradeId);
                startActivity(intent);
                break;
            // Header taps record the tapped panel and leave it to show to open, switch or close.
            case R.id.ll_subject:
                filterPosition = POSITION_SUBJECT;
                show( POSITION_SUBJECT);
                break;
            case R.id.ll_grade:
                filterPosition = POSITION_GRADE;
                show( POSITION_GRADE);
                break;

            case R.id.ll_school:
                filterPosition = POSITION_SCHOOL;
                show(POSITION_SCHOOL);
                break;
            case R.id.ll_filter:
                filterPosition = POSITION_FILTER;
                show(POSITION_FILTER);
                break;
            // Tapping the dim mask drops unconfirmed location changes by restoring the header text
            // from the confirmed list; the working lists are rebuilt from it the next time show
            // opens the panel.
            case R.id.view_mask_bg:
                if (lastFilterPosition == POSITION_SCHOOL) {
                    resetSchool();
                }
                hide();
                break;
            case R.id.view_mask_bg_top:
            // Closing the "more" panel without confirming rebuilds every working selection,
            // teacher included, from the confirmed copies, which also refreshes the options.
            case R.id.more_iv_title_left:
                if (lastFilterPosition == POSITION_FILTER) {
                   resetFilter(false);
                }
                hide();
                break;
            // clearSchool empties the working selection and moves the highlight back to the first
            // region. The steps after it are the same confirm path as check_btn, so the empty
            // selection becomes the confirmed one and areaCodes is no longer sent.
            case R.id.clear_btn:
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
                if(selectedSchoolItemEntityCheck ==null || selectedSchoolItemEntityCheck.size() == 0){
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
                Utils.sendBP("班级筛选-地点",null);
                hide();
                getFilterData(false,false);
                break;
            // Confirms the location panel: the highlighted region, the area objects and the
            // display entries are copied into new confirmed lists, so later panel edits cannot
            // reach them. The panel then closes and filters and page 1 of classes are reloaded
            // with the new areaCodes.
            case R.id.check_btn:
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
                // With nothing chosen, the working side is reset through clearSchool and copied
                // again, so both sides end empty and the highlight is back on the first region.
                if(selectedSchoolItemEntityCheck ==null || selectedSchoolItemEntityCheck.size() == 0){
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
                Utils.sendBP("班级筛选-地点",null);
                hide();
                getFilterData(false,false);
                break;
            // Only moves the working "more" selections back to "不限"; nothing is applied until
            // filter_check_btn confirms them.
            case R.id.filter_clear_btn:
                clearFilter();
                break;
            // Confirms the "more" panel, closes it and reloads with isFilter=false so the class
            // list is queried with the new ids.
            case R.id.filter_check_btn:
                setFilterCheck();
                hide();
                getFilterData(false,false);
                break;
            case R.id.iv_title_left_kb:
            case R.id.iv_title_left:
                go2main();
                break;
            // Opens the teacher picker with the full teacher list and the current teacherId; the
            // pick comes back in onActivityResult under REQUEST_CODE_CT.
            case R.id.teacher_ll:
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(Constants.EXTR_ALL_TEACHER, (Serializable) filterTeacherData);
                Intent mIntent = new Intent(this, ChooseTeacherActivity.class);
                mIntent.putExtras(mBundle);
                mIntent.putExtra(Constants.EXTR_CHOOSE_TEACHER, teacherId);
                startActivityForResult(mIntent, Constants.REQUEST_CODE_CT);
                break;
        }
    }
    /**
     * Copies every "more" working selection into a new confirmed object, sets the matching id
     * string and reports each choice as an event. It is all or nothing: if any of the six working
     * entities is null, for example when teacherId matched no teacher in the last response,
     * nothing is confirmed and the ids keep their values.
     */
    private void setFilterCheck() {
        if (selectedTypeEntity == null ||
                selectedTermEntity == null ||
                selectedDateEntity == null ||
                selectedTimeEntity == null ||
                selectedWayEntity == null ||
                selectedTeacherEntity == null) {
            return;
        }
        selectedTermEntityCheck = new GSTerm();
        selectedTermEntityCheck.setDesc(selectedTermEntity.getDesc());
        selectedTermEntityCheck.setSemester(selectedTermEntity.getSemester());
        selectedTermEntityCheck.setYear(selectedTermEntity.getYear());
        yearId = selectedTermEntityCheck.getYear();
        semesterId = selectedTermEntityCheck.getSemester();
        HashMap<String, String> term = new HashMap<>();
        term.put("semesterId", semesterId);
        Utils.sendBP("班级筛选-学期", term);

        selectedDateEntityCheck = new FilterEntity();
        selectedDateEntityCheck.setValue(selectedDateEntity.getValue());
        selectedDateEntityCheck.setName(selectedDateEntity.getName());
        dateId = selectedDateEntityCheck.getValue();
        HashMap<String, String> dateMap = new HashMap<>();
        dateMap.put("dateId", dateId);
        Utils.sendBP("班级筛选-上课日期", dateMap);

        selectedTimeEntityCheck = new FilterEntity();
        selectedTimeEntityCheck.setValue(selectedTimeEntity.getValue());
        selectedTimeEntityCheck.setName(selectedTimeEntity.getName());
        timeId = selectedTimeEntityCheck.getValue();
        HashMap<String, String> timeMap = new HashMap<>();
        timeMap.put("timeId", timeId);
        Utils.sendBP("班级筛选-上课时段", timeMap);

        selectedWayEntityCheck = new FilterEntity();
        selectedWayEntityCheck.setValue(selectedWayEntity.getValue());
        selectedWayEntityCheck.setName(selectedWayEntity.getName());
        wayId = selectedWayEntityCheck.getValue();
        HashMap<String, String> wayMap = new HashMap<>();
        wayMap.put("wayId", wayId);
        Utils.sendBP("班级筛选-授课方式", wayMap);

        selectedTypeEntityCheck = new FilterEntity();
        selectedTypeEntityCheck.setValue(selectedTypeEntity.getValue());
        selectedTypeEntityCheck.setName(selectedTypeEntity.getName());
        typeId = selectedTypeEntityCheck.getValue();
        HashMap<String, String> typeMap = new HashMap<>();
        typeMap.put("typeId", typeId);
        Utils.sendBP("班级筛选-类型", typeMap);

        selectedTeacherEntityCheck = new TeacherEntity();
        selectedTeacherEntityCheck.setCode(selectedTeacherEntity.getCode());
        selectedTeacherEntityCheck.setName(selectedTeacherEntity.getName());
        setTeacherTitle(selectedTeacherEntityCheck.getName());
        teacherId = selectedTeacherEntityCheck.getCode();
        HashMap<String, String> teacherMap = new HashMap<>();
        teacherMap.put("teacherId", teacherId);
        Utils.sendBP("班级筛选-授课老师", teacherMap);

    }

    /**
     * The back key goes through go2main before the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            go2main();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callers of type "web" and "kb" are only finished through ActivityCollector; for any other
     * caller MainActivity is started first and then this one is finished.
     */
    private void go2main() {
        if ("web".equals(fromType) || "kb".equals(fromType)) {
            ActivityCollector.getAppManager().finishActivity();
        } else {
            startActivity(new Intent(context, MainActivity.class));
            ActivityCollector.getAppManager().finishActivity();
        }
    }

    /**
     * Builds a new subject adapter with the current gradeId each time the panel opens and marks
     * the working subject. A tap applies at once: subjectId, header text and an event, then the
     * panel closes and filters and classes reload.
     */
    private void setSubjectAdapter() {//设置listview的adapter
        lvRight.setVisibility(View.VISIBLE);
        subjectAdapter = new NewSubjectAdapter(this,gradeId, filterSubjectData);
        lvRight.setAdapter(subjectAdapter);

        subjectAdapter.setSelectedEntity(selectedSubjectEntity);

        lvRight.setOnItemClickListener((parent, view, position, id) -> {
            //设置选中的item的数据
            selectedSubjectEntity = filterSubjectData.get(position);
            subjectAdapter.setSelectedEntity(selectedSubjectEntity);
            subjectId = selectedSubjectEntity.getSubject();
            // An entry whose name contains "不限" puts the default "学科" label back on the header.
            if (selectedSubjectEntity.getName().contains("不限")) {
                tvSubjectTitle.setText("学科");
            } else {
                tvSubjectTitle.setText(selectedSubjectEntity.getName());
                tvSubjectTitle.setText(selectedSubjectEntity.getName());
            }
            HashMap<String, String> subjectBp = new HashMap<>();
            subjectBp.put("subjectId", subjectId);
                    Utils.sendBP("班级筛选-学科", subjectBp);

            hide();
            getFilterData(false,false);

        });

    }
    /**
     * Maps gradeId to a stage name: an empty id gives "初中", values up to 6 give "小学", anything
     * higher gives "初中". For example "3" and the kindergarten value "-1" both give "小学", and "8"
     * gives "初中"; a non-numeric gradeId makes parseInt throw.
     */
    private String isPrimarySchool(){

        if (TextUtils.isEmpty(gradeId)){
            return "初中";
        }
        if (Integer.parseInt(gradeId) <=6 ){
            return "小学";
        }else {
            return "初中";
        }
    }

    /**
     * Rebuilds the five tag rows over the current option lists. Each setSelected compares against
     * the working entity, so those entities must be non-null when the rows lay out; dealData's
     * match loops and resetFilter set them beforehand. A tag tap changes only the working entity
     * and its id and then calls getFilterData(true,false), which refreshes the options without
     * reloading classes.
     */
    private void setFilterAdapter() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        //学期
        filterTermFl.setAdapter(new TagAdapter<GSTerm>(filterTermData) {
            @Override
            public View getView(FlowLayout parent, int position, GSTerm term) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterTermFl, false);
                tv.setText(term.getDesc());
                return tv;
            }

            @Override
            public boolean setSelected(int position, GSTerm t) {
                // A term counts as selected only when both its year and its semester equal the
                // working term's.
                return t.getYear().equals(selectedTermEntity.getYear()) && t.getSemester().equals(selectedTermEntity.getSemester());
            }
        });
        filterTermFl.setOnTagClickListener((view, position, parent) -> {
            selectedTermEntity = filterTermData.get(position);
            yearId = selectedTermEntity.getYear();
            semesterId = selectedTermEntity.getSemester();
            getFilterData(true,false);
            return true;
        });

        //日期
        filterDateFl.setAdapter(new TagAdapter<FilterEntity>(filterDateData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterDateFl, false);
                // Date names are padded with three spaces on each side before display.
                tv.setText("   " + entity.getName() + "   ");
                return tv;
            }

            @Override
            public boolean setSelected(int position, FilterEntity t) {
                return t.getValue().equals(selectedDateEntity.getValue());
            }
        });
        filterDateFl.setOnTagClickListener((view, position, parent) -> {
            selectedDateEntity = filterDateData.get(position);
            dateId = selectedDateEntity.getValue();
            getFilterData(true,false);
            return true;
        });

        //时段
        filterTimeFl.setAdapter(new TagAdapter<FilterEntity>(filterTimeData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterTimeFl, false);
                tv.setText(entity.getName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, FilterEntity t) {
                return t.getValue().equals(selectedTimeEntity.getValue());
            }
        });

        filterTimeFl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedTimeEntity = filterTimeData.get(position);
                timeId = selectedTimeEntity.getValue();
                getFilterData(true,false);
                return true;
            }
        });

        // 授课方式
        filterWayFl.setAdapter(new TagAdapter<FilterEntity>(filterWayData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterWayFl, false);
                tv.setText(entity.getName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, FilterEntity t) {
                return t.getValue().equals(selectedWayEntity.getValue());
            }
        });


        filterWayFl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedWayEntity = filterWayData.get(position);
                wayId = selectedWayEntity.getValue();
                getFilterData(true,false);
                return true;
            }
        });
        //类型
        filterTypeFl.setAdapter(new TagAdapter<FilterEntity>(filterTypeData) {
            @Override
            public View getView(FlowLayout parent, int position, FilterEntity entity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_filter_new, filterTypeFl, false);
                tv.setText(entity.getName());
                return tv;
            }

            @Override
            public boolean setSelected(int position, FilterEntity t) {
                return t.getValue().equals(selectedTypeEntity.getValue());
            }
        });
        filterTypeFl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectedTypeEntity = filterTypeData.get(position);
                typeId = selectedTypeEntity.getValue();
                getFilterData(true,false);
                return true;
            }
        });

        //老师
        if(selectedTeacherEntity == null){
            setTeacherTitle("不限");
            teacherId = "";
        }else{
            setTeacherTitle(selectedTeacherEntity.getName());
            teacherId = selectedTeacherEntity.getCode();
        }
    }

    /**
     * Falls back to the first stage group, which needs filterGradeData to be non-empty at this
     * point. Each list row is a stage with a title and its own grid adapter. A grade tap sets
     * gradeId and the header text, sends an event, clears every other filter through
     * resetAllStatus and then reloads filters and classes.
     */
    private  void setGradeAdapter(){
        if(selectedGradeEntity == null){
            selectedGradeEntity = filterGradeData.get(0);
        }
        // 年级筛选
        List<GSGradeList> valueList = new ArrayList<>();

        gradeListAdapter = new CommonAdapter<GSGradeList>(context, R.layout.item_grade_list_new, valueList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSGradeList item, int positions) {

                //增加学部标题
                helper.setText(R.id.tv_item_user, item.getKey());
                List<GSGrade> gradeValuesDetail = new ArrayList<>();
                CommonAdapter<GSGrade> gradeListAdapterDetail = new CommonAdapter<GSGrade>(context, R.layout.item_sub_grad_gv, gradeValuesDetail) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, GSGrade item, int position) {
                        helper.setText(R.id.tv_item_user,item.getName());
                        if(item.isSelected()){
                            ((TextView) helper.getView(R.id.tv_item_user)).setTextColor(mContext.getResources().getColor(R.color.main_color));
                            helper.getView(R.id.tv_item_user).setBackgroundResource(R.drawable.gv_item_se_bg);
                        }else {
                            ((TextView) helper.getView(R.id.tv_item_user)).setTextColor(mContext.getResources().getColor(R.color.text_color_black));
                            helper.getView(R.id.tv_item_user).setBackgroundResource(R.drawable.gv_item_def_bg);
                        }
                    }

                };
                // A stage without grades hides its grid; otherwise the row's grid gets a new
                // adapter filled with that stage's grades.
                if(item.getGrades()== null || item.getGrades().size() ==0){
                    helper.getView(R.id.gv_grade).setVisibility(View.GONE);
                }else{
                    gradeValuesDetail.clear();
                    gradeValuesDetail.addAll(item.getGrades());
                    gradeListAdapterDetail.clear();
                    gradeListAdapterDetail.addAll(gradeValuesDetail);
                    ((GridViewForScrollView)helper.getView(R.id.gv_grade)).setAdapter(gradeListAdapterDetail);
                    helper.getView(R.id.gv_grade).setVisibility(View.VISIBLE);

                }

                ((GridViewForScrollView)helper.getView(R.id.gv_grade)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,final  int positionSub, long id) {
                        // positions is the tapped stage row and positionSub the grade within it,
                        // so the grade is read from that stage's own grade list.
                        selectedGradeEntityTemp = filterGradeData.get(positions);
                        selectedGradeEntity = selectedGradeEntityTemp;
                        if (selectedGradeEntity == null) {
                            return;
                        }
                        selectedGradeItemEntity = selectedGradeEntity.getGrades().get(positionSub);
                        gradeId = selectedGradeItemEntity.getValue();
                        tvGradeTitle.setText(selectedGradeItemEntity.getName());
                        HashMap<String,String> gradeBp= new HashMap<>();
                        gradeBp.put("gradeId",gradeId);
                                Utils.sendBP("班级筛选-年级",gradeBp);

                        // resetAllStatus runs before the reload, so no filter chosen under the old
                        // grade is sent along with the new one; it also closes the panel.
                        resetAllStatus();
                        getFilterData(false,false);

                    }

                });

            }
        };

        // With no grade data both grade views are hidden, even though show has already made the
        // mask visible.
        if(filterGradeData == null || filterGradeData.size() == 0){
            llContentTopListView.setVisibility(View.GONE);
            lvLeftTop.setVisibility(View.GONE);
        }else{
            llContentTopListView.setVisibility(View.VISIBLE);
            lvLeftTop.setVisibility(View.VISIBLE);
            valueList.clear();
            valueList.addAll(filterGradeData);
            // Sets each grade's selected flag before the rows are bound, so the nested grids
            // colour only the grade whose value equals selectedGradeItemEntity's.
            for(GSGradeList grade :valueList){
                for(GSGrade gradeDetail :grade.getGrades()){
                    gradeDetail.setSelected(selectedGradeItemEntity!= null && gradeDetail.getValue().equals(selectedGradeItemEntity.getValue()));
                }
            }
            gradeListAdapter.clear();
            gradeListAdapter.addAll(valueList);
            lvLeftTop.setAdapter(gradeListAdapter);
        }


    }

    /**
     * Clears every filter except the grade back to "不限", closes panels and refreshes options. The
     * subject of the current search survives: the teacher when type is "0", the location when type
     * is "1". resetFilter(true) rebuilds the working "more" entities from the now-null confirmed
     * ones and calls getFilterData(true,false).
     */
    public void resetAllStatus() {
        subjectId = "";
        selectedSubjectEntity = null;
        yearId = "";
        semesterId = "";
        dateId = "";
        timeId = "";
        wayId = "";
        typeId = "";
        if(!type.equals("0")) {
            teacherId = "";
            selectedTeacherEntity = null;
            selectedTeacherEntityCheck = null;
        }
        if (!type.equals("1")) {
            selectSchool.clear();
            selectedSchoolEntity = new GSRegionalism2();
            selectedSchoolItemEntity.clear();
            selectSchoolCheck.clear();
            selectedSchoolEntityCheck = new GSRegionalism2();
            selectedSchoolItemEntityCheck.clear();
            resetSchool();
        }

        selectedTermEntity = null;
        selectedTermEntityCheck = null;
        selectedDateEntity = null;
        selectedDateEntityCheck = null;
        selectedTimeEntity = null;
        selectedTimeEntityCheck = null;
        selectedWayEntity = null;
        selectedWayEntityCheck = null;
        selectedTypeEntity = null;
        selectedTypeEntityCheck = null;
        resetFilter(true);

        tvSubjectTitle.setText("学科");

        hide();
    }
    /**
     * Full reset for a new search item: option lists become new empty lists, gradeId goes back to
     * the student's grade or "" without one, and all subject, teacher, location and "more"
     * selections are cleared whatever the type. resetFilter(true) at the end requests fresh
     * options.
     */
    public void resetActivity() {

        filterSubjectData = new ArrayList<>();
        filterSchoolData = new ArrayList<>();
        filterTermData = new ArrayList<>();
        filterDateData = new ArrayList<>();
        filterTimeData = new ArrayList<>();
        filterWayData = new ArrayList<>();
        filterTeacherData = new ArrayList<>();
        filterTypeData = new ArrayList<>();
        if(Variables.getGsStudentInfo()!= null && Variables.getGsStudentInfo().getGrade() != null){
            gradeId = Variables.getGsStudentInfo().getGrade();
        }else{
            gradeId = "";
        }
        subjectId = "";
        selectedSubjectEntity = null;
        yearId = "";
        semesterId = "";
        dateId = "";
        timeId = "";
        wayId = "";
        typeId = "";
        teacherId = "";
        selectedTeacherEntity = null;
        selectedTeacherEntityCheck = null;
        selectSchool.clear();
        selectedSchoolEntity = new GSRegionalism2();
        selectedSchoolItemEntity.clear();
        selectSchoolCheck.clear();
        selectedSchoolEntityCheck = new GSRegionalism2();
        selectedSchoolItemEntityCheck.clear();
        resetSchool();
        selectedTermEntity = null;
        selectedTermEntityCheck = null;
        selectedDateEntity = null;
        selectedDateEntityCheck = null;
        selectedTimeEntity = null;
        selectedTimeEntityCheck = null;
        selectedWayEntity = null;
        selectedWayEntityCheck = null;
        selectedTypeEntity = null;
        selectedTypeEntityCheck = null;
        resetFilter(true);

        tvSubjectTitle.setText("学科");

        hide();
    }

    /**
     * The left list shows regions, the right list the areas of the highlighted region with chosen
     * areas marked. With no regions at all the method returns before the right list is built.
     */
    private void setSchoolAdapter() {//设置listview的adapter
        lvLeftSchool.setVisibility(View.VISIBLE);
        lvRightSchool.setVisibility(View.VISIBLE);
        schoolAdapter = new NewSchoolLeftAdapter(this, filterSchoolData);
        lvLeftSchool.setAdapter(schoolAdapter);

        // show puts in a region that has areas only when something was confirmed before, so a null
        // area list means nothing is highlighted yet and the first region is used.
        if (selectedSchoolEntity == null || selectedSchoolEntity.getAreas() == null) {
            if (filterSchoolData == null || filterSchoolData.size() == 0) {
                return;
            }
            selectedSchoolEntity = filterSchoolData.get(0);
        }
        schoolAdapter.setSelectedEntity(selectedSchoolEntity);

        lvLeftSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSchoolEntity = filterSchoolData.get(position);
                schoolAdapter.setSelectedEntity(selectedSchoolEntity);
                // A new right-hand adapter is built on each region tap and handed the same
                // chosen-area list, so choices from other regions stay marked.
                schoolItemAdapter = new NewSchoolRightAdapter(context, selectedSchoolEntity.getAreas());
                lvRightSchool.setAdapter(schoolItemAdapter);
                schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
            }
        });

        schoolItemAdapter = new NewSchoolRightAdapter(context, selectedSchoolEntity.getAreas());
        lvRightSchool.setAdapter(schoolItemAdapter);
        schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);

        lvRightSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (selectedSchoolEntity == null || selectedSchoolEntity.getAreas() == null) {
                    return;
                }
                boolean isIn = false;
                // "不限地点" clears every choice. Any other area is added unless its code is already
                // chosen; the size check allows three, so with two chosen a third is accepted and
                // with three a fourth is refused with a message.
                if (selectedSchoolEntity.getAreas().get(position).getName().equals("不限地点")) {
                    selectSchool.clear();
                    if (selectSchool == null || selectSchool.size() == 0) {
                        tvSchoolTitle.setText("地点");
                    } else {
                        tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                    }
                    selectedSchoolItemEntity.clear();
                    schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
                } else {
                    // Codes decide whether an area is already chosen, so the same area is not
                    // added twice even when it is a different object.
                    for (int i = 0; i < selectedSchoolItemEntity.size(); i++) {
                        if (selectedSchoolItemEntity.get(i).getCode().equals(selectedSchoolEntity.getAreas().get(position).getCode())) {
                            isIn = true;
                        }
                    }
                    if (!isIn) {
                        if (selectedSchoolItemEntity.size() > 2) {
                            InMainUtil.showInMain(context, handler, "您最多可选择3个地点");
                        } else {
                            GSAreas2 areas = new GSAreas2();
                            areas.setCode(selectedSchoolEntity.getAreas().get(position).getCode());
                            // The display entry joins the region and the area with "-", for
                            // example region "North" and area "Park" give "North-Park".
                            areas.setName(selectedSchoolEntity.getRegionalism() + "-" + selectedSchoolEntity.getAreas().get(position).getName());
                            areas.setSelected(selectedSchoolEntity.getAreas().get(position).isSelected());
                            selectSchool.add(areas);
                            if (selectSchool == null || selectSchool.size() == 0) {
                                tvSchoolTitle.setText("地点");
                            } else {
                                tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                            }
                            selectedSchoolItemEntity.add(selectedSchoolEntity.getAreas().get(position));
                            schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);

                        }
                    }

                    // A location search (type "1") has no confirm buttons, so a tap is confirmed
                    // at once with the same copy steps as check_btn, and the panel closes and data
                    // reloads.
                    if (type.equals("1")){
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
                        hide();
                        getFilterData(false,false);
                    }
                }

                // The chip row is shown only when something is chosen outside a location search;
                // otherwise it is made invisible.
                if (selectSchool == null || selectSchool.size() == 0 || type.equals("1")) {
                    gvSchool.setVisibility(View.INVISIBLE);
                } else {

                    gvSchool.setVisibility(View.VISIBLE);
                    //刷新地点列表
                    chooseSchoolList.clear();
                    chooseSchoolList.addAll(selectSchool);
                    chooseSchoolListAdapter.clear();
                    chooseSchoolListAdapter.addAll(chooseSchoolList);

                }


            }
        });

        // Applies the same chip-row state when the panel opens, using the lists show has just
        // restored.
        if (selectSchool == null || selectSchool.size() == 0 || type.equals("1")) {
            gvSchool.setVisibility(View.INVISIBLE);
        } else {

            gvSchool.setVisibility(View.VISIBLE);
            //刷新地点列表
            chooseSchoolList.clear();
            chooseSchoolList.addAll(selectSchool);
            chooseSchoolListAdapter.clear();
            chooseSchoolListAdapter.addAll(chooseSchoolList);

        }

    }

    /**
     * Needs filterSchoolData to be non-empty and schoolAdapter to exist, which dealData and
     * setSchoolAdapter provide. Highlights the first region, rebuilds the right list and empties
     * both working location lists and the chip row; the confirmed lists are left alone.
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
        // The chip adapter is checked because this can run before initList has created it.
        if (chooseSchoolListAdapter != null) {
            //刷新地点列表
            chooseSchoolList.clear();
            chooseSchoolList.addAll(selectSchool);
            chooseSchoolListAdapter.clear();
            chooseSchoolListAdapter.addAll(chooseSchoolList);
        }

    }

    /**
     * Index 0 of each list is the "不限" entry dealData puts first, so this moves every working
     * "more" selection to "any". In a teacher search (type "0") the teacher is kept. Only options
     * are refreshed; confirming still needs filter_check_btn.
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

        if (!type.equals("0")){
            selectedTeacherEntity = filterTeacherData.get(0);
            setTeacherTitle(selectedTeacherEntity.getName());
            teacherId = selectedTeacherEntity.getCode();
        }

        getFilterData(true,false);

    }

    /**
     * Order matters: the panel that was open first has its unconfirmed changes discarded, then a
     * second tap on its own header closes it. Header colours are refreshed, and the panel opens
     * only when every checked option list is non-empty; the grade, way and type lists are not part
     * of that check.
     */
    public void show(final int position) {
        if (isLoading) {//数据在加载中时不让显示筛选图层
            return;
        }
        if(lastFilterPosition == POSITION_SCHOOL){
            resetSchool();
        }
        if (lastFilterPosition == POSITION_FILTER) {
            resetFilter(false);
        }
        if (isShowing && lastFilterPosition == position) {//正在显示且跟上次点击同一个位置就执行隐藏
            hide();
            return;
        }
        setChooseTv();
        if (filterTeacherData == null || filterTeacherData.size() == 0) {
            return;
        }
        if (filterTimeData == null || filterTimeData.size() == 0) {
            return;
        }
        if (filterDateData == null || filterDateData.size() == 0) {
            return;
        }
        if (filterSubjectData == null || filterSubjectData.size() == 0) {
            return;
        }
        if (filterTermData == null || filterTermData.size() == 0) {
            return;
        }
        if (filterSchoolData == null || filterSchoolData.size() == 0) {
            return;
        }
        isShowing = true;
        // The new panel's arrow turns up and the previous panel's arrow turns down before the new
        // position is recorded.
        rotateArrowUp(position);
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;

        switch (position) {
            case POSITION_SUBJECT:
                viewMaskBg.setVisibility(View.VISIBLE);
                viewMaskBgTop.setVisibility(View.GONE);
                llContentListView.setVisibility(View.VISIBLE);
                llContentSchoolListView.setVisibility(View.GONE);
                llContentFilterView.setVisibility(View.GONE);
                llContentTopListView.setVisibility(View.GONE);
                tvSubjectTitle.setTextColor(getResources().getColor(R.color.main_color));
                ivSubjectArrow.setImageResource(R.drawable.filter_up_new);
                setSubjectAdapter();

                // The panel's height is known only after layout, so a one-shot layout listener
                // removes itself, measures, and slides the panel down from -height to 0 over 200
                // ms.
                llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        panelHeight = llContentListView.getHeight();
                        ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
                    }
                });

                break;

            case POSITION_SCHOOL:
                selectedSchoolEntity = new GSRegionalism2();
                // The working location state is rebuilt from the confirmed copies into new lists,
                // so edits made while the panel is open cannot change the confirmed lists until
                // check_btn copies them over. Without a confirmed region the working region stays
                // empty and setSchoolAdapter picks the first one.
                if (selectedSchoolEntityCheck != null && selectedSchoolEntityCheck.getAreas() != null) {
                    selectedSchoolEntity.setAreas(selectedSchoolEntityCheck.getAreas());
                    selectedSchoolEntity.setRegionalism(selectedSchoolEntityCheck.getRegionalism());
                    selectedSchoolEntity.setSelected(selectedSchoolEntityCheck.isSelected());
                }

                selectedSchoolItemEntity = new ArrayList<>();
                selectedSchoolItemEntity.addAll(selectedSchoolItemEntityCheck);

                selectSchool = new ArrayList<>();
                selectSchool.addAll(selectSchoolCheck);

                viewMaskBg.setVisibility(View.VISIBLE);
                viewMaskBgTop.setVisibility(View.GONE);

                llContentListView.setVisibility(View.GONE);
                llContentSchoolListView.setVisibility(View.VISIBLE);
                llContentFilterView.setVisibility(View.GONE);
                llContentTopListView.setVisibility(View.GONE);
                tvSchoolTitle.setTextColor(getResources().getColor(R.color.main_color));
                ivSchoolArrow.setImageResource(R.drawable.filter_up_new);
                setSchoolAdapter();


                llContentSchoolListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentSchoolListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        panelHeight = llContentSchoolListView.getHeight();
                        ObjectAnimator.ofFloat(llContentSchoolListView, "translationY", -panelHeight, 0).setDuration(200).start();
                    }
                });
                break;
            case POSITION_GRADE:
                viewMaskBg.setVisibility(View.VISIBLE);
                viewMaskBgTop.setVisibility(View.GONE);
                llContentListView.setVisibility(View.GONE);
                llContentSchoolListView.setVisibility(View.GONE);
                llContentFilterView.setVisibility(View.GONE);
                llContentTopListView.setVisibility(View.VISIBLE);
                tvGradeTitle.setTextColor(getResources().getColor(R.color.main_color));
                ivGradeArrow.setImageResource(R.drawable.filter_up_new);
                llContentTopListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentTopListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        panelHeight = llContentTopListView.getHeight();
                        ObjectAnimator.ofFloat(llContentTopListView, "translationY", -panelHeight, 0).setDuration(200).start();
                    }
                });
                setGradeAdapter();
                break;
            case POSITION_FILTER:
                Utils.sendBP("班级筛选-更多筛选", null);
                viewMaskBg.setVisibility(View.GONE);
                viewMaskBgTop.setVisibility(View.VISIBLE);
                llContentListView.setVisibility(View.GONE);
                llContentSchoolListView.setVisibility(View.GONE);
                llContentFilterView.setVisibility(View.VISIBLE);
                llContentTopListView.setVisibility(View.GONE);
                tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
                ivFilterArrow.setImageResource(R.drawable.filter_choosed);
                setFilterAdapter();

                llContentFilterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentFilterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The "more" panel slides in from the right: panelHeight holds its width
                        // and translationX runs from that width to 0.
                        panelHeight = llContentFilterView.getWidth();
                        ObjectAnimator.ofFloat(llContentFilterView, "translationX", panelHeight, 0).setDuration(200).start();
                    }
                });
                break;
        }
    }

    /**
     * Refreshes header colours, turns both recorded arrows back, hides all panels and masks and
     * starts the closing slide of the panel that was open, using the panelHeight measured when it
     * opened. Both positions end at -1, so a second call finds no panel to slide.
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

        switch (lastFilterPosition) {
            case POSITION_SCHOOL:
                ObjectAnimator.ofFloat(llContentSchoolListView, "translationY", 0, -panelHeight).setDuration(200).start();
                break;
            case POSITION_SUBJECT:
                ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
                break;
            case POSITION_GRADE:
                ObjectAnimator.ofFloat(llContentTopListView, "translationY", 0, -panelHeight).setDuration(200).start();
                break;
            case POSITION_FILTER:
                ObjectAnimator.ofFloat(llContentFilterView, "translationX", 0, panelHeight).setDuration(200).start();
                break;
        }
        filterPosition = -1;
        lastFilterPosition = -1;
    }

    /**
     * Only the subject and location headers animate their arrow; the grade and "more" headers
     * change icons through show and setChooseTv.
     */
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
     * 默认箭头向下，显示时箭头向上
     *
     * @param mArrowView
     */
    public static void rotateArrowUpAnimation(ImageView mArrowView) {
        // Both animations end at 0 degrees and keep that end state; the arrow's direction comes
        // from the image resource set in show and setChooseTv, and the rotation animates the
        // change. Up starts from -180, down from 180, each for 200 ms about the view's centre.
        if (mArrowView == null) {
            return;
        }
        RotateAnimation ra = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(200);
        ra.setFillAfter(true);
        mArrowView.startAnimation(ra);
    }

    public static void rotateArrowDownAnimation(ImageView mArrowView) {
        if (mArrowView == null) {
            return;
        }
        RotateAnimation ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(200);
        ra.setFillAfter(true);
        mArrowView.startAnimation(ra);
    }


    /**
     * Groups grade codes into up to four stage groups, added in the order kindergarten, primary,
     * junior, senior, dropping unknown codes and, when BaseUtils.isQuality() is true, codes 10 to
     * 12. For example ["-1","3","8"] gives a kindergarten group with 中班, a primary group with 三年级
     * and a junior group with the name from get8GradeName. The grade equal to gradeId then becomes
     * the selection and the header text.
     */
    private void formateGradeData(ArrayList<String> grade) {
        filterGradeData = new ArrayList<>();
        GSGradeList gradeKinderList = new GSGradeList();
        List<GSGrade> gradeKind = new ArrayList<>();

        GSGradeList gradePrimaryList = new GSGradeList();
        List<GSGrade> gradePri = new ArrayList<>();
        GSGradeList gradeJuniorList = new GSGradeList();
        List<GSGrade> gradeJun = new ArrayList<>();
        GSGradeList gradeSeniorList = new GSGradeList();
        List<GSGrade> gradeSen = new ArrayList<>();

        for (String s : grade) {//格式化获取到的数据
            switch (s) {
                case "0":
                    gradeKind.add(new GSGrade("0", "大班"));
                    break;
                case "-1":
                    gradeKind.add(new GSGrade("-1", "中班"));
                    break;
                case "-2":
                    gradeKind.add(new GSGrade("-2", "小班"));
                    break;
                case "1":
                    gradePri.add(new GSGrade("1", "一年级"));
                    break;
                case "2":
                    gradePri.add(new GSGrade("2", "二年级"));
                    break;
                case "3":
                    gradePri.add(new GSGrade("3", "三年级"));
                    break;

                case "4":
                    gradePri.add(new GSGrade("4", "四年级"));
                    break;
                case "5":
                    gradePri.add(new GSGrade("5", "五年级"));
                    break;
                case "6":
                    gradePri.add(new GSGrade("6", "六年级"));
                    break;
                case "7":
                    gradeJun.add(new GSGrade("7", BaseUtils.INSTANCE.get7GradeName()));
                    break;
                case "8":
                    gradeJun.add(new GSGrade("8", BaseUtils.INSTANCE.get8GradeName()));
                    break;
                case "9":
                    gradeJun.add(new GSGrade("9", BaseUtils.INSTANCE.get9GradeName()));
                    break;
                case "10":
                    if(!BaseUtils.INSTANCE.isQuality()){
                        gradeSen.add(new GSGrade("10", "高一"));
                    }
                    break;
                case "11":
                    if(!BaseUtils.INSTANCE.isQuality()){
                        gradeSen.add(new GSGrade("11", "高二"));
                    }
                    break;
                case "12":
                    if(!BaseUtils.INSTANCE.isQuality()){
                        gradeSen.add(new GSGrade("12", "高三"));
                    }
                    break;
                default:
                    break;
            }
        }


        // Empty groups are left out, so the grade panel lists only stages that have at least one
        // grade.
        if (gradeKind.size() != 0) {
            gradeKinderList.setKey(BaseUtils.INSTANCE.getKindergartenLabel());
            gradeKinderList.setGrades(gradeKind);
            filterGradeData.add(gradeKinderList);
        }

        if (gradePri.size() != 0) {
            gradePrimaryList.setKey("小学");
            gradePrimaryList.setGrades(gradePri);
            filterGradeData.add(gradePrimaryList);
        }

        if (gradeJun.size() != 0) {
            gradeJuniorList.setKey("初中");
            gradeJuniorList.setGrades(gradeJun);
            filterGradeData.add(gradeJuniorList);
        }


        if (gradeSen.size() != 0) {
            gradeSeniorList.setKey("高中");
            gradeSeniorList.setGrades(gradeSen);
            filterGradeData.add(gradeSeniorList);
        }


        // When gradeId matches no grade, the previous selection fields and header text are left
        // unchanged.
        for (int i = 0; i < filterGradeData.size(); i++) {
            for (int j = 0; j < filterGradeData.get(i).getGrades().size(); j++) {
                if ((filterGradeData.get(i).getGrades().get(j).getValue()).equals(gradeId)) {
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
     * Same grouping and selection as formateGradeData, but the codes come from the global option.
     * When that option or its grade list is missing or empty, BaseUtils.buildGrades fills it in
     * globally first, so later calls reuse that list.
     */
    private void getGradeData() { //格式化需要显示的年级数据

        filterGradeData = new ArrayList<>();
        GSGradeList gradeKinderList = new GSGradeList();
        List<GSGrade> gradeKind = new ArrayList<>();

        GSGradeList gradePrimaryList = new GSGradeList();
        List<GSGrade> gradePri = new ArrayList<>();
        GSGradeList gradeJuniorList = new GSGradeList();
        List<GSGrade> gradeJun = new ArrayList<>();
        GSGradeList gradeSeniorList = new GSGradeList();
        List<GSGrade> gradeSen = new ArrayList<>();

        if(Variables.INSTANCE.getGsOption() ==null || Variables.INSTANCE.getGsOption().getGrades() ==null || Variables.INSTANCE.getGsOption().getGrades().size() ==0){
            ArrayList<String> gradeOption = BaseUtils.INSTANCE.buildGrades();
            if (Variables.INSTANCE.getGsOption() == null) {
                Variables.INSTANCE.setGsOption(new GSOption());
            }
            Variables.INSTANCE.getGsOption().setGrades(gradeOption);
        }

        for (String s : Variables.INSTANCE.getGsOption().getGrades()) {//格式化获取到的数据
            switch (s) {
                case "0":
                    gradeKind.add(new GSGrade("0", "大班"));
                    break;
                case "-1":
                    gradeKind.add(new GSGrade("-1", "中班"));
                    break;
                case "-2":
                    gradeKind.add(new GSGrade("-2", "小班"));
                    break;
                case "1":
                    gradePri.add(new GSGrade("1", "一年级"));
                    break;
                case "2":
                    gradePri.add(new GSGrade("2", "二年级"));
                    break;
                case "3":
                    gradePri.add(new GSGrade("3", "三年级"));
                    break;

                case "4":
                    gradePri.add(new GSGrade("4", "四年级"));
                    break;
                case "5":
                    gradePri.add(new GSGrade("5", "五年级"));
                    break;
                case "6":
                    gradePri.add(new GSGrade("6", "六年级"));
                    break;
                case "7":
                    gradeJun.add(new GSGrade("7", BaseUtils.INSTANCE.get7GradeName()));
                    break;
                case "8":
                    gradeJun.add(new GSGrade("8", BaseUtils.INSTANCE.get8GradeName()));
                    break;
                case "9":
                    gradeJun.add(new GSGrade("9", BaseUtils.INSTANCE.get9GradeName()));
                    break;
                case "10":
                    if(!BaseUtils.INSTANCE.isQuality()){
                        gradeSen.add(new GSGrade("10", "高一"));
                    }
                    break;
                case "11":
                    if(!BaseUtils.INSTANCE.isQuality()){
                        gradeSen.add(new GSGrade("11", "高二"));
                    }
                    break;
                case "12":
                    if(!BaseUtils.INSTANCE.isQuality()){
                        gradeSen.add(new GSGrade("12", "高三"));
                    }
                    break;
                default:
                    break;
            }
        }


        if (gradeKind.size() != 0) {
            gradeKinderList.setKey(BaseUtils.INSTANCE.getKindergartenLabel());
            gradeKinderList.setGrades(gradeKind);
            filterGradeData.add(gradeKinderList);
        }

        if (gradePri.size() != 0) {
            gradePrimaryList.setKey("小学");
            gradePrimaryList.setGrades(gradePri);
            filterGradeData.add(gradePrimaryList);
        }

        if (gradeJun.size() != 0) {
            gradeJuniorList.setKey("初中");
            gradeJuniorList.setGrades(gradeJun);
            filterGradeData.add(gradeJuniorList);
        }


        if (gradeSen.size() != 0) {
            gradeSeniorList.setKey("高中");
            gradeSeniorList.setGrades(gradeSen);
            filterGradeData.add(gradeSeniorList);
        }


        for (int i = 0; i < filterGradeData.size(); i++) {
            for (int j = 0; j < filterGradeData.get(i).getGrades().size(); j++) {
                if ((filterGradeData.get(i).getGrades().get(j).getValue()).equals(gradeId)) {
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
     * 获取筛选信息
     *
     */
    private void getFilterData(final boolean isFilter,final boolean isFirst) {
        // isFilter=false also reloads page 1 of classes with replacement; isFilter=true only
        // refreshes options behind a progress dialog. isFirst is passed on so dealData confirms
        // the matched "more" selections. isLoading is raised first so no panel opens until the
        // options arrive.
        isLoading = true;//正在加载信息，这时禁止图层弹出
        needClear = true;
        pageIndex = 1;
        if (!isFilter) {
            getClassList();
        } else {
            showProgressDialog();
        }

        // Parameters come from the id strings, leaving out empty ones; getClassList builds the
        // same set plus paging fields, so a new filter has to be added in both places.
        Map params = new HashMap<String, String>();

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(gradeId)) {
            params.put("grade", gradeId);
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
        // A date range is sent only together with a semester; with no semester dateId itself is
        // cleared. For example semester "" and dateId "x" put neither into the request and leave
        // dateId empty afterwards.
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

        // Confirmed area codes are joined with "&" into one value, so codes "A", "B", "C" become
        // "A&B&C". The working lists are not read, so unconfirmed panel choices do not filter
        // anything.
        if(selectedSchoolItemEntityCheck.size()>0){
            StringBuilder areaCodes = new StringBuilder();
            for (int i = 0; i < selectedSchoolItemEntityCheck.size(); i++) {
                if (i != 0) {
                    areaCodes.append("&");
                }
                areaCodes.append(selectedSchoolItemEntityCheck.get(i).getCode());
            }
            params.put("areaCodes", areaCodes.toString());
        }
        if ("kb".equals(fromType)) {
            params.put("kuabao", "true");
        }
        // The response goes through dealData and the dialog is then dismissed; on failure only
        // isLoading and the dialog are reset and the option lists stay as they were.
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V4/Class/FilterFromKeyword", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                dealData(json,isFilter,isFirst);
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
     * Parses on the callback thread and applies the result in a runnable posted to handler. A null
     * parse result or a parse exception just lowers isLoading; exceptions thrown inside the
     * runnable are not caught here.
     */
    private void dealData(String json,final boolean isFilter,final boolean isFirst) {

        try {
            GSResultData resultData = GSRemoteDataUtil.parse(json, GSCourseFilter.class);
            if (resultData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GSCourseFilter data = (GSCourseFilter) resultData.getGSData();
                        // Subjects, grades and locations are rebuilt only when isFilter is false;
                        // the term, date, time, way, type and teacher lists are rebuilt on every
                        // response.
                        if(!isFilter){
                            getGradeData();

                            filterSubjectData = data.getSubjects();
                            if (filterSubjectData == null) {
                                filterSubjectData = new ArrayList<>();
                            }
                            // A "不限" subject with an empty code goes first, so subjectId ""
                            // selects it; the header shows the matched name only for a real
                            // subject.
                            GSSubjects2 gsSubjects2 = new GSSubjects2();
                            gsSubjects2.setName("不限");
                            gsSubjects2.setSubject("");
                            filterSubjectData.add(0, gsSubjects2);
                            for (int i = 0; i < filterSubjectData.size(); i++) {
                                if (filterSubjectData.get(i).getSubject().equals(subjectId)) {
                                    selectedSubjectEntity = filterSubjectData.get(i);
                                    if (!filterSubjectData.get(i).getSubject().equals("")) {
                                        tvSubjectTitle.setText(filterSubjectData.get(i).getName());
                                    }
                                }
                            }

                            filterSchoolData = data.getAreas();
                            if (filterSchoolData == null) {
                                filterSchoolData = new ArrayList<>();
                            }
                            // Location search: the area whose code equals the first confirmed code
                            // is looked up in every region, turned into a display entry and a raw
                            // entry, and its region becomes the highlighted one. The scan needs a
                            // non-null area list in every region.
                            if(type.equals("1")){
                                GSRegionalism2 regionalism = new GSRegionalism2();
                                List<GSAreas2> filterSchoolSecond = new ArrayList<>();
                                List<GSAreas2> filterSchoolFirst = new ArrayList<>();
                                // The scan runs only when a confirmed location exists; otherwise
                                // the working lists are copied as they are.
                                if (selectedSchoolItemEntityCheck != null && selectedSchoolItemEntityCheck.size() > 0) {
                                    for (int i = 0; i < filterSchoolData.size(); i++) {
                                        for(int k = 0; k < filterSchoolData.get(i).getAreas().size(); k++){
                                            if(filterSchoolData.get(i).getAreas().get(k).getCode().equals(selectedSchoolItemEntityCheck.get(0).getCode())){
                                                GSAreas2 gsareas = new GSAreas2();
                                                gsareas.setCode(filterSchoolData.get(i).getAreas().get(k).getCode());
                                                gsareas.setName(filterSchoolData.get(i).getRegionalism() + "-" + filterSchoolData.get(i).getAreas().get(k).getName());
                                                gsareas.setSelected(filterSchoolData.get(i).getAreas().get(k).isSelected());
                                                filterSchoolSecond.add(gsareas);
                                                filterSchoolFirst.add(filterSchoolData.get(i).getAreas().get(k));
                                                regionalism = filterSchoolData.get(i);

                                            }
                                        }
                                    }

                                    selectedSchoolEntity.setSelected(regionalism.isSelected());
                                    selectedSchoolEntity.setRegionalism(regionalism.getRegionalism());
                                    selectedSchoolEntity.setAreas(regionalism.getAreas());
                                    selectedSchoolItemEntity.clear();
                                    selectSchool.clear();
                                    selectedSchoolItemEntity.addAll(filterSchoolFirst);
                                    selectSchool.addAll(filterSchoolSecond);
                                }
                            //设置地点初始化


                                selectedSchoolEntityCheck = new GSRegionalism2();
                                // The working state just built is copied to the confirmed side, so
                                // the fixed location counts as applied and the header shows its
                                // count.
                                selectedSchoolEntityCheck.setAreas(selectedSchoolEntity.getAreas());
                                selectedSchoolEntityCheck.setRegionalism(selectedSchoolEntity.getRegionalism());
                                selectedSchoolEntityCheck.setSelected(selectedSchoolEntity.isSelected());

                                selectedSchoolItemEntityCheck = new ArrayList<>();
                                selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity);

                                selectSchoolCheck = new ArrayList<>();
                                selectSchoolCheck.addAll(selectSchool);

                                if (selectSchoolCheck == null || selectSchoolCheck.size() == 0) {
                                    tvSchoolTitle.setText("地点");
                                } else {
                                    tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
                                }
                            }else{
                                // Normal search: a made-up "不限地点" region with one empty-code area
                                // goes first, the highlight is cleared, and existing choices are
                                // matched again by area name against the fresh data. Every area
                                // with a matching name is re-added in its current form, and
                                // choices the server no longer returns drop out.
                                GSRegionalism2 regionalism = new GSRegionalism2();
                                regionalism.setRegionalism("不限地点");
                                List<GSAreas2> areasList = new ArrayList<>();
                                GSAreas2 gsareas = new GSAreas2();
                                gsareas.setCode("");
                                gsareas.setName("不限地点");
                                areasList.add(gsareas);
                                regionalism.setAreas(areasList);
                                filterSchoolData.add(0, regionalism);


                                selectedSchoolEntity = new GSRegionalism2();

                                List<GSAreas2> filterSchoolSecond = new ArrayList<>();
                                List<GSAreas2> filterSchoolFirst = new ArrayList<>();
                            for (int i = 0; i < selectedSchoolItemEntity.size(); i++) {
                                for (int j = 0; j < filterSchoolData.size(); j++) {
                                    for(int k = 0; k < filterSchoolData.get(j).getAreas().size(); k++){
                                        if(filterSchoolData.get(j).getAreas().get(k).getName().equals(selectedSchoolItemEntity.get(i).getName())){
                                            GSAreas2 gsAreas2 = new GSAreas2();
                                            gsAreas2.setCode(filterSchoolData.get(j).getAreas().get(k).getCode());
                                            gsAreas2.setName(filterSchoolData.get(j).getRegionalism() + "-" + filterSchoolData.get(j).getAreas().get(k).getName());
                                            gsAreas2.setSelected(filterSchoolData.get(j).getAreas().get(k).isSelected());
                                            filterSchoolSecond.add(gsAreas2);
                                            filterSchoolFirst.add(filterSchoolData.get(j).getAreas().get(k));
                                        }
                                    }
                                }
                            }
                                // Only the working lists are replaced here; the confirmed lists
                                // keep the codes that were applied.
                                selectedSchoolItemEntity.clear();
                                selectSchool.clear();
                                selectedSchoolItemEntity.addAll(filterSchoolFirst);
                                selectSchool.addAll(filterSchoolSecond);

                            }


                        }

                        // Each "more" list gets a "不限" entry with empty values at index 0, and the
                        // entry equal to the current id is selected; if none is equal, the working
                        // entity keeps its previous value. Terms must match on year and semester
                        // together.
                        filterTermData = data.getPeriods();
                        if (filterTermData == null) {
                            filterTermData = new ArrayList<>();
                        }
                        //添加显示不限
                        GSTerm gsTerm0 = new GSTerm();
                        gsTerm0.setSemester("");
                        gsTerm0.setYear("");
                        gsTerm0.setDesc("不限");
                        filterTermData.add(0, gsTerm0);
                        for (int i = 0; i < filterTermData.size(); i++) {
                            if (filterTermData.get(i).getYear().equals(yearId) && filterTermData.get(i).getSemester().equals(semesterId)) {
                                selectedTermEntity = filterTermData.get(i);
                            }
                        }

                        filterDateData = data.getDates();
                        if (filterDateData == null) {
                            filterDateData = new ArrayList<>();
                        }
                        //添加显示不限
                        FilterEntity filterEntity0 = new FilterEntity();
                        filterEntity0.setName("不限");
                        filterEntity0.setValue("");
                        filterDateData.add(0, filterEntity0);

                        for (int i = 0; i < filterDateData.size(); i++) {
                            if (filterDateData.get(i).getValue().equals(dateId)) {
                                selectedDateEntity = filterDateData.get(i);
                            }
                        }

                        filterTimeData = data.getTimeFrames();
                        if (filterTimeData == null) {
                            filterTimeData = new ArrayList<>();
                        }
                        FilterEntity filterEntity1 = new FilterEntity();
                        filterEntity1.setName("不限");
                        filterEntity1.setValue("");
                        filterTimeData.add(0, filterEntity1);
                        for (int i = 0; i < filterTimeData.size(); i++) {
                            if (filterTimeData.get(i).getValue().equals(timeId)) {
                                selectedTimeEntity = filterTimeData.get(i);
                            }
                        }

                        filterWayData = data.getWayOfTeachings();
                        if (filterWayData == null) {
                            filterWayData = new ArrayList<>();
                        }
                        FilterEntity filterEntity2 = new FilterEntity();
                        filterEntity2.setName("不限");
                        filterEntity2.setValue("");
                        filterWayData.add(0, filterEntity2);
                        for (int i = 0; i < filterWayData.size(); i++) {
                            if (filterWayData.get(i).getValue().equals(wayId)) {
                                selectedWayEntity = filterWayData.get(i);
                            }
                        }
                        filterTypeData = data.getTermTypes();
                        if (filterTypeData == null) {
                            filterTypeData = new ArrayList<>();
                        }
                        FilterEntity filterEntity3 = new FilterEntity();
                        filterEntity3.setName("不限");
                        filterEntity3.setValue("");
                        filterTypeData.add(0, filterEntity3);

                        for (int i = 0; i < filterTypeData.size(); i++) {
                            if (filterTypeData.get(i).getValue().equals(typeId)) {
                                selectedTypeEntity = filterTypeData.get(i);
                            }
                        }

                        // Teachers are sorted by pinyin before any "不限" entry is inserted, so that
                        // entry stays first.
                        filterTeacherData = data.getTeachers();
                        if (filterTeacherData == null) {
                            filterTeacherData = new ArrayList<>();
                        }
                        generatorPinYinIndex(filterTeacherData);

                        // Teacher search: "不限" is added only when no teachers came back, and the
                        // search teacher found by code becomes both the working and the confirmed
                        // teacher, so it stays applied when the "more" panel is reset.
                        if(type.equals("0")){
                            if(filterTeacherData == null || filterTeacherData.size() == 0){
                                TeacherEntity gsTeacher = new TeacherEntity();
                                gsTeacher.setName("不限");
                                gsTeacher.setCode("");
                                gsTeacher.setNameQuanPin("#");
                                gsTeacher.setSort_letter("#");
                                filterTeacherData.add(0, gsTeacher);
                                selectedTeacherEntity = filterTeacherData.get(0);

                            }

                            for (int i = 0; i < filterTeacherData.size(); i++) {
                                if (filterTeacherData.get(i).getCode().equals(teacherId)) {
                                    selectedTeacherEntity = filterTeacherData.get(i);
                                    selectedTeacherEntityCheck = filterTeacherData.get(i);
                                }
                            }
                        }else{
                            // Otherwise "不限" is inserted first and only the working teacher
                            // follows teacherId; the confirmed teacher is left as it was.
                            TeacherEntity gsTeacher = new TeacherEntity();
                            gsTeacher.setName("不限");
                            gsTeacher.setCode("");
                            gsTeacher.setNameQuanPin("#");
                            gsTeacher.setSort_letter("#");
                            filterTeacherData.add(0, gsTeacher);

                            for (int i = 0; i < filterTeacherData.size(); i++) {
                                if (filterTeacherData.get(i).getCode().equals(teacherId)) {
                                    selectedTeacherEntity = filterTeacherData.get(i);
                                }
                            }
                        }




                        // isFirst confirms the selections matched above before the tag rows are
                        // rebuilt.
                        if(isFirst){
                            setFilterCheck();
                        }

                        // Tag rows are rebuilt last because they read the lists and working
                        // entities set above, and isLoading drops only after that.
                        setFilterAdapter();
                        setChooseTv();
                        isLoading = false; //加载完成，恢复下一次筛选
                    }
                });
            } else {
                isLoading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLoading = false;
        }


    }

    /**
     * Also refreshes the cart badge on each call. The request repeats getFilterData's filters and
     * adds studentCode, pageIndex, pageSize and returnHitFields; whether the result replaces or
     * extends the list depends on needClear when it arrives.
     */
    public void getClassList() {
        getShopCartNum();
        Map params = new HashMap<String, String>();
        // studentCode is read from the global student info without a null check, so a student must
        // already be loaded.
        params.put("studentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(gradeId)) {
            params.put("grade", gradeId);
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

        // Same confirmed-area join as in getFilterData, so class results and options use the same
        // location filter.
        if(selectedSchoolItemEntityCheck.size()>0){
            StringBuilder areaCodes = new StringBuilder();
            for (int i = 0; i < selectedSchoolItemEntityCheck.size(); i++) {
                if (i != 0) {
                    areaCodes.append("&");
                }
                areaCodes.append(selectedSchoolItemEntityCheck.get(i).getCode());
            }
            params.put("areaCodes", areaCodes.toString());
        }
        // Paging fields: pageIndex as a string, the fixed pageSize, and isSendBp as "true" or
        // "false".
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize);
        params.put("returnHitFields", isSendBp + "");
        if ("kb".equals(fromType)) {
            params.put("kuabao", "true");
        }

        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/v4/Class/QueryClassByKeyword", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                dealClassListHttpData(json);
            }

            @Override
            public void onFailed() {
                // On failure the header shows the network message with image level 1 and no
                // teacher or store card, the list is emptied and the refresh spinner stops. The
                // header is removed before being added so it is not attached twice.
                handler.post(() -> {
                    ListView lv = course_ptrslv.getRefreshableView();
                    lv.removeHeaderView(headerView);
                    headerView.findViewById(R.id.teacher_ll).setVisibility(View.GONE);
                    headerView.findViewById(R.id.school_ll).setVisibility(View.GONE);
                    headerView.findViewById(R.id.top_shadow).setVisibility(View.GONE);
                    headerView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    ((TextView) headerView.findViewById(R.id.tv_level_tips)).setText("网络连接失败！");
                    ((LevelListDrawable) ((ImageView) headerView.findViewById(R.id.iv_level_pic)).getDrawable()).setLevel(1);
                    classListAdapter.clear();
                    classListAdapter.notifyDataSetChanged();
                    lv.addHeaderView(headerView);
                    course_ptrslv.onRefreshComplete();
                });
            }
        });


    }

    /**
     * The class data sits two levels deep: grandItem holds the page object, the teacher or store
     * card data and the hit fields, and the page object holds the classes and the page count. The
     * list changes in a runnable posted to handler; a null result or an exception only stops the
     * refresh spinner.
     */
    private void dealClassListHttpData(String json) {

        try {
            GSResultData resultData = GSRemoteDataUtil.parse(json, GSCourseListGran.class);
            if (resultData != null) {
                final GSCourseListGran grandItem = (GSCourseListGran) resultData.getGSData();
                GSCourseListPar gscourselist = grandItem.getItems();
                final List<GSCourse> data = gscourselist.getItems();
                final ArrayList<String> hitFields = grandItem.getHitFields();
                handler.post(() -> {

                    // The runnable does nothing when the list view field is null.
                    if (course_ptrslv == null) {
                        return;
                    }
                    ListView lv = course_ptrslv.getRefreshableView();
                    final TeacherEntity gsteacher = grandItem.getTeacher();
                    final GSAreas2 gsAreas2 = grandItem.getArea();
                    // The header is removed first and added back at the end, so it is attached
                    // once and reflects this result.
                    lv.removeHeaderView(headerView);

                    if (needClear) {
                        classListAdapter.clear();
                    }

                    // A page past the last adds nothing: with 3 pages, pulling up to page 4 leaves
                    // the list as it was.
                    if(pageIndex <= gscourselist.getTotalPageCount()){
                        classListAdapter.addAll(data);
                        classListAdapter.notifyDataSetChanged();
                    }
                    // With no rows the header shows the no-results message with image level 0,
                    // while a failed request uses level 1.
                    if (classListAdapter.getCount() < 1) {
                        headerView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                        ((TextView) headerView.findViewById(R.id.tv_level_tips)).setText("没有找到相关课程，换个关键词试试吧");
                        ((LevelListDrawable) ((ImageView) headerView.findViewById(R.id.iv_level_pic)).getDrawable()).setLevel(0);
                    }else{
                        headerView.findViewById(R.id.no_data).setVisibility(View.GONE);
                    }

                    // The header card follows type: a teacher card for "0", a store card for "1",
                    // and none for other types or when the server sends no teacher or area.
                    switch (type) {

                        case "0":
                            if (gsteacher == null) {
                                headerView.findViewById(R.id.teacher_ll).setVisibility(View.GONE);
                                headerView.findViewById(R.id.top_shadow).setVisibility(View.GONE);
                                headerView.findViewById(R.id.school_ll).setVisibility(View.GONE);
                            } else {
                                headerView.findViewById(R.id.teacher_ll).setVisibility(View.VISIBLE);
                                headerView.findViewById(R.id.top_shadow).setVisibility(View.VISIBLE);
                                headerView.findViewById(R.id.school_ll).setVisibility(View.GONE);
                                ModuleExtendsKt.setProfilePic(((ImageView) headerView.findViewById(R.id.teacher_iv)), context, gsteacher.getAvatar());
                                ((TextView) headerView.findViewById(R.id.teacher_name_tv)).setText(gsteacher.getName());
                                ((TextView) headerView.findViewById(R.id.teacher_des_tv)).setText(gsteacher.getIntro());

                                // Teacher names containing "特派" hide the jump arrow; the card
                                // still gets its click listener.
                                if (gsteacher.getName().contains("特派")) {
                                    headerView.findViewById(R.id.jump_arrow).setVisibility(View.INVISIBLE);
                                } else {
                                    headerView.findViewById(R.id.jump_arrow).setVisibility(View.VISIBLE);
                                }
                                headerView.findViewById(R.id.teacher_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("way", "课程列表");
                                        Utils.sendBP("进入老师主页", params);

                                        // The teacher card opens the teacher home with the teacher
                                        // object, an empty class id and page type "0".
                                        Intent intent = new Intent(context, TeacherHomeActivity.class);
                                        intent.putExtra(Constants.EXTR_TEACHER_ENTITY, gsteacher);
                                        intent.putExtra(Constants.EXTR_CLASS_ID, "");
                                        intent.putExtra(Constants.EXTR_PAGE_TYPE, "0");
                                        startActivity(intent);
                                    }
                                });

                            }
                            break;
                        case "1":
                            if (gsAreas2 == null) {
                                headerView.findViewById(R.id.teacher_ll).setVisibility(View.GONE);
                                headerView.findViewById(R.id.top_shadow).setVisibility(View.GONE);
                                headerView.findViewById(R.id.school_ll).setVisibility(View.GONE);
                            } else {
                                headerView.findViewById(R.id.teacher_ll).setVisibility(View.GONE);
                                headerView.findViewById(R.id.school_ll).setVisibility(View.VISIBLE);
                                headerView.findViewById(R.id.top_shadow).setVisibility(View.VISIBLE);

                                ((TextView) headerView.findViewById(R.id.tv_item_name)).setText(gsAreas2.getName());
                                ((TextView) headerView.findViewById(R.id.tv_item_address)).setText(gsAreas2.getAddress());
                                ((TextView) headerView.findViewById(R.id.tv_item_phone)).setText(gsAreas2.getTEL());

                                // The store card opens the store detail with the area object
                                // passed as EXTR_STORE.
                                headerView.findViewById(R.id.school_ll).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable(Constants.EXTR_STORE, gsAreas2);
                                        Intent i = new Intent(context, StoreDetailAcitivity.class);
                                        i.putExtras(bundle);
                                        startActivity(i);
                                    }
                                });


                            }
                            break;
                        case "2":
                            headerView.findViewById(R.id.teacher_ll).setVisibility(View.GONE);
                            headerView.findViewById(R.id.top_shadow).setVisibility(View.GONE);
                            headerView.findViewById(R.id.school_ll).setVisibility(View.GONE);
                            break;
                        default:
                            headerView.findViewById(R.id.teacher_ll).setVisibility(View.GONE);
                            headerView.findViewById(R.id.top_shadow).setVisibility(View.GONE);
                            headerView.findViewById(R.id.school_ll).setVisibility(View.GONE);
                            break;
                    }

                    lv.addHeaderView(headerView);
                    course_ptrslv.onRefreshComplete();

                    // Each returned hit field is sent as its own event, and only once onNewIntent
                    // has turned isSendBp on.
                    if(isSendBp){
                        if(hitFields!= null && hitFields.size()>0){
                            for(int n=0;n<hitFields.size();n++){
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("words",hitFields.get(n));
                                Utils.sendBP("搜索命中字段",params);
                            }
                        }
                    }
                });
            } else {
                handler.post(this::completeRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(this::completeRefresh);
        }
    }

    private void completeRefresh() {
        if (course_ptrslv != null) {
            course_ptrslv.onRefreshComplete();
        }
    }

    /**
     * 地点：恢复上一次确认的选择
     */
    private void resetSchool() {
        // Only the header text is restored from the confirmed count, for example two confirmed
        // areas give "已选2地点"; the working lists are restored the next time show opens the location
        // panel.
        if (selectSchoolCheck == null || selectSchoolCheck.size() == 0) {
            tvSchoolTitle.setText("地点");
        } else {
            tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
        }
    }

    /**
     * 更多筛选：恢复上一次确认的选择，然后重新取筛选项
     *
     * @param isTeacher 为true时不恢复老师
     */
    private void resetFilter(boolean isTeacher) {
        // The working entities are new objects copied from the confirmed ones, so later tag taps
        // cannot alter the confirmed copies; a missing confirmed entity becomes "不限" with empty
        // values, and the id strings follow. Callers include show, the mask taps, resetAllStatus
        // and resetActivity, each of which therefore triggers an options request.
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
        selectedDateEntity = copyOrAny(selectedDateEntityCheck);
        dateId = selectedDateEntity.getValue();
        selectedTimeEntity = copyOrAny(selectedTimeEntityCheck);
        timeId = selectedTimeEntity.getValue();
        selectedWayEntity = copyOrAny(selectedWayEntityCheck);
        wayId = selectedWayEntity.getValue();
        selectedTypeEntity = copyOrAny(selectedTypeEntityCheck);
        typeId = selectedTypeEntity.getValue();
        if (!isTeacher) {
            selectedTeacherEntity = new TeacherEntity();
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
        getFilterData(true, false);
    }

    /** A copy of the confirmed option, or "不限" with an empty value when none was confirmed. */
    private static FilterEntity copyOrAny(FilterEntity confirmed) {
        FilterEntity entity = new FilterEntity();
        if (confirmed == null) {
            entity.setValue("");
            entity.setName("不限");
        } else {
            entity.setValue(confirmed.getValue());
            entity.setName(confirmed.getName());
        }
        return entity;
    }

    /**
     * Only a confirmed teacher pick is handled specially: it becomes the working teacher and
     * teacherId, and only options are refreshed, so the class list is not reloaded here and
     * dismissing the "more" panel reverts the pick. Every other result, including a cancelled pick
     * and returns from the detail page or course sheet, reloads page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { //更换老师之后在此方法里接收
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_CT) {
            Bundle mBundle = data.getExtras();
            if (mBundle != null) {
                selectedTeacherEntity = (TeacherEntity) mBundle.getSerializable(Constants.EXTR_CHOOSE_TEACHER);
                setTeacherTitle(selectedTeacherEntity.getName());
                teacherId = selectedTeacherEntity.getCode();
                getFilterData(true,false);
            }
        }else {
            needClear=true;
            pageIndex = 1;
            getClassList();
        }
    }

    /**
     * Sets sort_letter from the first pinyin letter in upper case, or "#" when the pinyin is
     * missing or starts with a non-letter: "zhang" gives "Z", while "3d" or "" gives "#".
     * Collections.sort is stable, so TeacherPinyinComparator decides the final order and
     * PinyinComparator's order survives only among entries it treats as equal.
     */
    private void generatorPinYinIndex(List<TeacherEntity> gsTeachers) {
        if (gsTeachers == null) {
            return;
        }
        for (int i = 0; i < gsTeachers.size(); i++) {
            TeacherEntity gsTeacher = gsTeachers.get(i);
            String pinyin = gsTeacher.getNameQuanPin();
            if (TextUtils.isEmpty(pinyin)) {
                gsTeacher.setSort_letter("#");
                gsTeacher.setNameQuanPin("#");
                pinyin = "#";
            }
            //取出拼音的第一个字母,转换成大写
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                //设置首字母
                gsTeacher.setSort_letter(sortString.toUpperCase());
            } else {
                gsTeacher.setSort_letter("#");
            }
        }
        //排序
        Collections.sort(gsTeachers, new PinyinComparator());
        Collections.sort(gsTeachers, new TeacherPinyinComparator());
    }

    /**
     * "不限" is shown in one colour and any named teacher in another; name must be non-null for the
     * comparison.
     */
    private void setTeacherTitle(String name) {
        teacherTitleTv.setText(name);
        if (name.equals("不限")) {
            teacherTitleTv.setTextColor(Color.parseColor("#999999"));
        } else {
            teacherTitleTv.setTextColor(Color.parseColor("#6ABD79"));
        }
    }

    /**
     * Colours each header by whether its filter is active: location from the confirmed count,
     * subject from a non-empty working subject code, grade from a stage key on
     * selectedGradeEntityTemp, and "more" from any working entity with a non-empty value. The
     * "more" header gets the same icon either way; only its text colour changes.
     */
    private void setChooseTv() {

        if(selectSchoolCheck !=null && selectSchoolCheck.size()!=0){
            tvSchoolTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivSchoolArrow.setImageResource(R.drawable.filter_down_new_gr);
        }else{
            tvSchoolTitle.setTextColor(getResources().getColor(R.color.text_color_black));
            ivSchoolArrow.setImageResource(R.drawable.filter_down_new);
        }
        if (selectedSubjectEntity != null && !TextUtils.isEmpty(selectedSubjectEntity.getSubject())) {
            tvSubjectTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivSubjectArrow.setImageResource(R.drawable.filter_down_new_gr);
        }else{
            tvSubjectTitle.setTextColor(getResources().getColor(R.color.text_color_black));
            ivSubjectArrow.setImageResource(R.drawable.filter_down_new);
        }


        if (selectedGradeEntityTemp != null && !TextUtils.isEmpty(selectedGradeEntityTemp.getKey())) {
            tvGradeTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivGradeArrow.setImageResource(R.drawable.filter_down_new_gr);
        }else{
            tvGradeTitle.setTextColor(getResources().getColor(R.color.text_color_black));
            ivGradeArrow.setImageResource(R.drawable.filter_down_new);
        }


        if ((selectedTermEntity != null && !TextUtils.isEmpty(selectedTermEntity.getYear())) ||
                (selectedDateEntity != null && !TextUtils.isEmpty(selectedDateEntity.getValue())) ||
                (selectedTimeEntity != null && !TextUtils.isEmpty(selectedTimeEntity.getValue())) ||
                (selectedWayEntity != null && !TextUtils.isEmpty(selectedWayEntity.getValue())) ||
                (selectedTypeEntity != null && !TextUtils.isEmpty(selectedTypeEntity.getValue())) ||
                (selectedTeacherEntity != null && !TextUtils.isEmpty(selectedTeacherEntity.getCode()))) {
            tvFilterTitle.setTextColor(getResources().getColor(R.color.main_color));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }else{
            tvFilterTitle.setTextColor(getResources().getColor(R.color.text_color_black));
            ivFilterArrow.setImageResource(R.drawable.filter_choosed);
        }

    }


    /**
     * Skipped when the student has no code; a failed request leaves the badge as it was.
     */
    private void getShopCartNum() {
        if (TextUtils.isEmpty(Variables.INSTANCE.getGsStudentInfo().getCode())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("studentCode", Variables.INSTANCE.getGsStudentInfo().getCode());

        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V3/WebOrder/ShoppingCartItemsCount", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                dealShoppingCarData(json);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * The count string is parsed to set the badge number and compared with "0" to decide whether
     * the badge is bound or hidden. The badge attaches to the header matching the mode, so "kb"
     * uses header_sheet_kb.
     */
    private void dealShoppingCarData(String json) {

        try {
            GSResultData resultData = GSRemoteDataUtil.parse(json, GSShopping.class);
            if (resultData != null) {
                final GSShopping gsshopping = (GSShopping) resultData.getGSData();

                handler.post(() -> {
                    point.setBadgeGravity(Gravity.END|Gravity.TOP)//只能设置TOP/BOTTOM 和 START/END的组合
                            .setBadgeNumber(Integer.parseInt(gsshopping.getCount()))
                            .setGravityOffset(11,4,true)
                            .setBadgeTextSize(10,true)
                            .setBadgePadding(5,true)
                            .setBadgeBackground(context.getResources().getDrawable(R.drawable.point_bg))
                            .setShowShadow(false);
                    if ("kb".equals(fromType)) {
                        if (!gsshopping.getCount().equals("0")) {
                            point.bindTarget(header_sheet_kb);
                        }else {
                            point.hide(false);
                        }
                    } else {
                        if (!gsshopping.getCount().equals("0")) {
                            point.bindTarget(header_sheet);
                        }else {
                            point.hide(false);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String pageName() {
        return "搜索老师/课程";
    }
}
