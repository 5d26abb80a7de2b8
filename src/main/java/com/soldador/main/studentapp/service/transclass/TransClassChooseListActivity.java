/*
 * Lets the user pick the class a card is transferred into. It reads the card code from the
 * launching intent, loads date, teacher and location options from a transfer-filter endpoint, and
 * lists matching classes page by page from a query endpoint. Three header tabs open drop-down
 * panels. A date or teacher pick applies at once; location picks go into working lists and only
 * reach the confirmed "Check" lists on confirm or clear, and requests send the confirmed lists.
 * Each filter change calls getFilterData, which reloads page one and the options. Network
 * callbacks run off the main thread and post view work through handler.
 */
package com.soldador.main.studentapp.service.transclass;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.FilterEntity;
import com.soldador.base.entity.GSAreas2;
import com.soldador.base.entity.GSCourse;
import com.soldador.base.entity.GSCourseFilter;
import com.soldador.base.entity.GSCourseListPar;
import com.soldador.base.entity.GSRegionalism2;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSTransOrderDetail;
import com.soldador.base.entity.TeacherEntity;
import com.soldador.base.global.Constants;
import com.soldador.base.impl.BIServiceImpl;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.ClickUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.main.R;
import com.soldador.main.R2;
import com.soldador.main.studentapp.adapter.FilterAdapter;
import com.soldador.main.studentapp.adapter.FilterTeacherAdapter;
import com.soldador.main.studentapp.adapter.SchoolGVAdapter;
import com.soldador.main.studentapp.adapter.SchoolLeftAdapter;
import com.soldador.main.studentapp.adapter.SchoolRightAdapter;
import com.soldador.main.studentapp.adapter.TransClassChooseListAdapter;
import com.soldador.main.studentapp.course.CourseDetailActivity;
import com.soldador.main.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

@Route(path = "/main/transClassChooseList")
public class TransClassChooseListActivity extends BaseActivity {

    /**
     * Tab keys used as switch cases by show, hide and the arrow helpers; -1 in the position fields
     * matches none of them and means no panel.
     */
    public static final int POSITION_SUBJECT = 0;
    public static final int POSITION_TERM = 1;
    public static final int POSITION_SCHOOL = 3;

    @BindView(R2.id.tv_title_text)
    TextView tv_title_text;

    @BindView(R2.id.ll_subject)
    LinearLayout llSubject;
    @BindView(R2.id.tv_subject_title)
    TextView tvSubjectTitle;
    @BindView(R2.id.iv_subject_arrow)
    ImageView ivSubjectArrow;

    @BindView(R2.id.ll_term)
    LinearLayout llTerm;
    @BindView(R2.id.tv_term_title)
    TextView tvTermTitle;
    @BindView(R2.id.iv_term_arrow)
    ImageView ivTermArrow;

    @BindView(R2.id.ll_school)
    LinearLayout llSchool;
    @BindView(R2.id.tv_school_title)
    TextView tvSchoolTitle;
    @BindView(R2.id.iv_school_arrow)
    ImageView ivSchoolArrow;

    @BindView(R2.id.ll_content_listview)
    LinearLayout llContentListView;
    @BindView(R2.id.lv_right)
    ListView lvRight;

    @BindView(R2.id.ll_content_school_listview)
    LinearLayout llContentSchoolListView;
    @BindView(R2.id.lv_left_school)
    ListView lvLeftSchool;
    @BindView(R2.id.lv_right_school)
    ListView lvRightSchool;
    @BindView(R2.id.gv_school)
    GridView gvSchool;
    @BindView(R2.id.confirm_linear)
    LinearLayout confirmLinear;
    @BindView(R2.id.clear_btn)
    TextView clearBtn;
    @BindView(R2.id.check_btn)
    TextView checkBtn;

    @BindView(R2.id.view_mask_bg)
    View viewMaskBg;
    private int filterPosition = -1;//过滤的位置，也是点击筛选条件的位置，对应POSITION_XXXX
    private int lastFilterPosition = -1;//过滤的位置，已经点过并显示了选项的位置，同filterPosition 嵌入显示状态判断，把隐藏的状态也视为一种状态，便于管理
    /**
     * True while a drop-down panel is open; show uses it with lastFilterPosition so tapping the
     * open tab again closes the panel instead of reopening it.
     */
    private boolean isShowing = false;
    /**
     * Height of the panel measured when it was last opened; hide reuses it as the distance to
     * slide the panel back up.
     */
    private int panelHeight;


    private List<FilterEntity> filterSubjectData = new ArrayList<>();
    private FilterAdapter subjectAdapter;
    private FilterEntity selectedSubjectEntity;

    private List<TeacherEntity> filterTermData = new ArrayList<>();
    private FilterTeacherAdapter termAdapter;
    private TeacherEntity selectedTermEntity;

    private List<GSRegionalism2> filterSchoolData = new ArrayList<>();
    private SchoolLeftAdapter schoolAdapter;
    private SchoolRightAdapter schoolItemAdapter;
    private GSRegionalism2 selectedSchoolEntity;
    /**
     * Working location lists: selectedSchoolItemEntity holds the raw area entries and selectSchool
     * holds the same entries, in the same order, renamed "region-area" for the grid. The grid's
     * remove-by-index relies on that shared order.
     */
    private List<GSAreas2> selectedSchoolItemEntity;//已选中的地点条目
    private List<GSAreas2> selectSchool;//带区域前缀的已选地点，显示在网格中

    @BindView(R2.id.pull_refresh_listview)
    PullToRefreshListView pullRefreshListview;
    @BindView(R2.id.con_no_data)
    ConstraintLayout conNoData;

    /**
     * Filter values sent with every request; an empty string means the filter is not applied and
     * the parameter is left out.
     */
    private String cardCode = "";
    private String dateId = "";
    private String teacherId = "";
    /**
     * Default only; onCreate overwrites it with the "refer" extra, which may be absent, so later
     * uses check it for emptiness.
     */
    private String refer = "3";

    /**
     * One-based page index: pull-up increments it, refreshUI resets it to 1, and a failed request
     * for the newest page steps it back.
     */
    private int page_num = 1;
    /**
     * Counter stamped on each class-list request; a callback acts only if its stamp is still the
     * latest, so an older slow response cannot overwrite a newer list. Marked volatile because the
     * network thread reads it while the main thread writes it.
     */
    private volatile int classListRequestId = 0;
    /**
     * All loaded courses across pages; the row click listener indexes into it to find the tapped
     * course.
     */
    private ArrayList<GSCourse> mData = new ArrayList<>();
    private TransClassChooseListAdapter noUsedAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_trans_class_list);
        ButterKnife.bind(this);

        // The list fields are created here before initView runs, because getFilterData reads
        // selectedSchoolItemEntityCheck.size() on the first load and the Check lists are declared
        // without initializers.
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

        Intent intent = getIntent();
        cardCode = intent.getStringExtra(Constants.EXTR_CARD_ID);
        refer = intent.getStringExtra("refer");

        // Without a card code the screen shows a toast and stops: no views are wired, nothing is
        // loaded and no page tracking is sent.
        if (TextUtils.isEmpty(cardCode)) {
            InMainUtil.showInMain("数据缺失请重试");
            return;
        }

        initView();
        initListener();
        initList();
        Utils.sendBP("选择转出班级", null);

        //埋点
        HashMap<String, String> spaceAndPageLoad = new HashMap<>();
        spaceAndPageLoad.put("pad", "zrbjym");
        spaceAndPageLoad.put("aad", "GSJYJZD_129");
        // The page-view event carries refer as a JSON object in "pp1" only when the intent
        // supplied one.
        if (!TextUtils.isEmpty(refer)) {
            HashMap dataMap = new HashMap();
            dataMap.put("refer", refer);
            spaceAndPageLoad.put("pp1", JSON.toJSONString(dataMap));
        }
        BIServiceImpl.Companion.getInstance().collectPage(spaceAndPageLoad);
    }

    @Override
    protected void initView() {
        super.initView();

        tv_title_text.setText("选择要转入的班级");

        // All drop-down panels and the mask start hidden; show makes the chosen one visible.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(View.GONE);
        llContentSchoolListView.setVisibility(View.GONE);
        // Loads the filter options and, through refreshUI, the first page of classes.
        getFilterData();

    }

    private void initListener() {
        // Returning true consumes touches on the open panel so they do not fall through to the
        // views beneath it.
        llContentListView.setOnTouchListener((v, event) -> true);

        llContentSchoolListView.setOnTouchListener((v, event) -> true);
    }

    private void initList() {
        // BOTH enables pull-down to reload page one and pull-up to load the next page.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty location list means no filter response has been parsed yet, so
                // pull-down reloads the options as well; otherwise only the class list is reloaded
                // from page one.
                if (filterSchoolData.size() == 0) {
                    getFilterData();
                } else {
                    refreshUI();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_num++;
                getClassList();
            }
        });

        // The adapter's action callback hands back the chosen class code, which drives the
        // confirmation request and a click tracking event.
        noUsedAdapter = new TransClassChooseListAdapter(context);
        pullRefreshListview.getRefreshableView().setAdapter(noUsedAdapter);
        //回调
        noUsedAdapter.setActionListener(classId -> {
            //请求确认转班申请
            requestConfirmTrans(cardCode, classId);


            //埋点
            HashMap<String, String> adClick = new HashMap<>();
            adClick.put("pad", "zrbjym");
            adClick.put("aad", "GSJYJZD_130");
            // The click event's "pp1" always carries class_id and adds refer only when present.
            HashMap dataMap = new HashMap();
            if (!TextUtils.isEmpty(refer)) {
                dataMap.put("refer", refer);
            }
            dataMap.put("class_id", classId);
            adClick.put("pp1", JSON.toJSONString(dataMap));
            BIServiceImpl.Companion.getInstance().collectClick(adClick);
        });

        //跳转课程详情
        pullRefreshListview.setOnItemClickListener((parent, view, position, id) -> {
            // mData is indexed with position - 1, so the first course is taken to sit at list
            // position 1; the course detail screen gets the course code, the card code and page
            // type "3".
            Intent intent = new Intent();
            intent.setClass(context, CourseDetailActivity.class);
            intent.putExtra(Constants.EXTR_COURSE_ID, mData.get(position - 1).getCode());
            intent.putExtra(Constants.EXTR_CARD_ID, cardCode);
            intent.putExtra(Constants.EXTR_PAGE_TYPE, "3");
            startActivity(intent);
        });
    }

    /**
     * Asks the confirmation endpoint about moving cardCode into classCode; a successful parse
     * continues in dealConfirmTrans on the network thread.
     */
    private void requestConfirmTrans(String cardCode, String classCode) {
        Map<String, String> params = new HashMap<>();
        params.put("desctClassCode", classCode);
        params.put("cardCode", cardCode);
        params.put("channel", "6");
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V4/TransferClass/Confirmation", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                dealConfirmTrans(jsonString, classCode);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Runs on the network thread: parsing happens here, and the navigation is posted to the main
     * thread through handler. The order detail is passed on as a JSON string under "data" together
     * with the card and class codes. A parse exception is printed and no screen opens.
     */
    private void dealConfirmTrans(String jsonString, String classId) {
        try {
            GSResultData resultData = GSRemoteDataUtil.parse(jsonString, GSTransOrderDetail.class);
            if (resultData != null) {
                handler.post(() -> {
                    GSTransOrderDetail orderDetail = (GSTransOrderDetail) resultData.getGSData();
                    if (orderDetail != null) {
                        //跳转号信息确认页
                        Intent intent = new Intent();
                        intent.setClass(context, TransClassConfirmActivity.class);
                        intent.putExtra(Constants.EXTR_OUT_CARD_ID, cardCode);
                        intent.putExtra(Constants.EXTR_IN_CLASS_ID, classId);
                        intent.putExtra("data", JSON.toJSONString(orderDetail));
                        startActivity(intent);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One handler for the three tabs, the mask, the location panel's clear and confirm buttons,
     * and the two title-bar icons.
     */
    @OnClick({R2.id.ll_subject, R2.id.ll_term, R2.id.ll_school, R2.id.view_mask_bg, R2.id.clear_btn, R2.id.check_btn, R2.id.iv_title_left, R2.id.iv_title_right})
    public void onViewClicked(View view) {
        int id = view.getId();
        // ClickUtils throttles repeated taps per view id; a tap it rejects is ignored.
        if (!ClickUtils.isNotRepeatClick(id)) {
            return;
        }
        if (id == R.id.ll_subject) {
            // filterPosition is set before show so hide can also turn this tab's arrow back down.
            filterPosition = POSITION_SUBJECT;
            show(POSITION_SUBJECT);
        } else if (id == R.id.ll_term) {
            filterPosition = POSITION_TERM;
            show(POSITION_TERM);
        } else if (id == R.id.ll_school) {
            filterPosition = POSITION_SCHOOL;
            show(POSITION_SCHOOL);
        } else if (id == R.id.view_mask_bg) {
            // Tapping the mask discards unconfirmed location picks: the label is reset from the
            // confirmed list, for example "已选2地点" when two are confirmed. show later rebuilds the
            // working lists from the Check lists.
            if (lastFilterPosition == POSITION_SCHOOL) {
                if (selectSchoolCheck != null && selectSchoolCheck.size() != 0) {
                    tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
                } else {
                    tvSchoolTitle.setText("地点");
                }
            }
            hide();
        } else if (id == R.id.clear_btn) {
            // Clear first empties the working location picks and selects the first region, then
            // copies that empty state into the Check lists. The request sent by getFilterData then
            // has no areaCodes.
            resetSchool();
            selectedSchoolEntityCheck = new GSRegionalism2();
            selectedSchoolEntityCheck.setAreas(selectedSchoolEntity.getAreas());
            selectedSchoolEntityCheck.setRegionalism(selectedSchoolEntity.getRegionalism());
            selectedSchoolEntityCheck.setSelected(selectedSchoolEntity.isSelected());
            selectedSchoolItemEntityCheck = new ArrayList<>();
            selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity);
            selectSchoolCheck = new ArrayList<>();
            selectSchoolCheck.addAll(selectSchool);
            if (lastFilterPosition == POSITION_SCHOOL) {
                if (selectSchoolCheck != null && selectSchoolCheck.size() != 0) {
                    tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
                } else {
                    tvSchoolTitle.setText("地点");
                }
            }
            hide();
            getFilterData();
        } else if (id == R.id.check_btn) {
            // Confirm copies the working region and location picks into the Check lists, which
            // getFilterData and getClassList send as areaCodes. The region fields go into a new
            // object rather than storing the working reference.
            selectedSchoolEntityCheck = new GSRegionalism2();
            selectedSchoolEntityCheck.setAreas(selectedSchoolEntity.getAreas());
            selectedSchoolEntityCheck.setRegionalism(selectedSchoolEntity.getRegionalism());
            selectedSchoolEntityCheck.setSelected(selectedSchoolEntity.isSelected());
            selectedSchoolItemEntityCheck = new ArrayList<>();
            selectedSchoolItemEntityCheck.addAll(selectedSchoolItemEntity);
            selectSchoolCheck = new ArrayList<>();
            selectSchoolCheck.addAll(selectSchool);
            if (lastFilterPosition == POSITION_SCHOOL) {
                if (selectSchoolCheck != null && selectSchoolCheck.size() != 0) {
                    tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
                } else {
                    tvSchoolTitle.setText("地点");
                }
            }
            hide();
            getFilterData();
        } else if (id == R.id.iv_title_left) {
            // Back closes this screen through the app's activity stack helper.
            ActivityCollector.getAppManager().finishActivity();
        } else if (id == R.id.iv_title_right) {
            HashMap map = new HashMap();
            map.put("way", "转班列表");
            Utils.sendBP("选课单", map);
            // The course-sheet screen opens with request code 1, and only when isLogin("7")
            // returns true.
            if (isLogin("7")) {
                ARouter.getInstance().build("/main/chooseCourseSheet").navigation(TransClassChooseListActivity.this, 1);
            }
        }
    }

    /*
     * 重置字体颜色和background
     */
    public void resetViewStatus() {
        tvSubjectTitle.setTextColor(getResources().getColor(R.color.mine_text_color));
        ivSubjectArrow.setImageResource(R.drawable.btn_triangle_down_black);

        tvTermTitle.setTextColor(getResources().getColor(R.color.mine_text_color));
        ivTermArrow.setImageResource(R.drawable.btn_triangle_down_black);

        tvSchoolTitle.setTextColor(getResources().getColor(R.color.mine_text_color));
        ivSchoolArrow.setImageResource(R.drawable.btn_triangle_down_black);
    }

    /**
     * Rebuilds the date list each time the panel opens and marks selectedSubjectEntity as chosen.
     */
    private void setSubjectAdapter() {
        lvRight.setVisibility(View.VISIBLE);
        subjectAdapter = new FilterAdapter(this, filterSubjectData);
        lvRight.setAdapter(subjectAdapter);
        subjectAdapter.setSelectedEntity(selectedSubjectEntity);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSubjectEntity = filterSubjectData.get(position);
                subjectAdapter.setSelectedEntity(selectedSubjectEntity);

                //全局变量
                dateId = selectedSubjectEntity.getValue();

                // Entries whose name contains "不限" (such as the one dealData inserts with an empty
                // value) restore the plain tab label; other dates get a label formatted by
                // ClassNatureUtil from the value and name.
                if (selectedSubjectEntity.getName().contains("不限")) {
                    tvSubjectTitle.setText("日期");
                } else {
                    tvSubjectTitle.setText(ClassNatureUtil.riqiQiAndDay(dateId, selectedSubjectEntity.getName()));
                }
                hide();
                getFilterData();
            }
        });
    }

    /**
     * Same flow as the date panel, but the teacher code goes into teacherId.
     */
    private void setTermAdapter() {
        lvRight.setVisibility(View.VISIBLE);
        termAdapter = new FilterTeacherAdapter(this, filterTermData);
        lvRight.setAdapter(termAdapter);
        termAdapter.setSelectedEntity(selectedTermEntity);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTermEntity = filterTermData.get(position);
                termAdapter.setSelectedEntity(selectedTermEntity);

                //全局变量
                teacherId = selectedTermEntity.getCode();

                if (selectedTermEntity.getName().contains("不限")) {
                    tvTermTitle.setText("老师");
                } else {
                    tvTermTitle.setText(selectedTermEntity.getName());
                }
                hide();
                getFilterData();
            }
        });
    }

    /**
     * Location panel: the left list shows regions, the right list shows the areas of the
     * highlighted region, and the grid shows the picked areas with their region prefix.
     */
    private void setSchoolAdapter() {
        lvLeftSchool.setVisibility(View.VISIBLE);
        lvRightSchool.setVisibility(View.VISIBLE);
        confirmLinear.setVisibility(View.VISIBLE);

        schoolAdapter = new SchoolLeftAdapter(TransClassChooseListActivity.this, filterSchoolData);
        lvLeftSchool.setAdapter(schoolAdapter);
        // With no region restored by show, the first region is highlighted. That is the "不限地点"
        // entry dealData puts at index 0, or an empty entity if no options exist.
        if (selectedSchoolEntity == null || selectedSchoolEntity.getAreas() == null) {
            if (filterSchoolData != null && filterSchoolData.size() != 0) {
                selectedSchoolEntity = filterSchoolData.get(0);//全选
            } else {
                selectedSchoolEntity = new GSRegionalism2();
            }
        }
        schoolAdapter.setSelectedEntity(selectedSchoolEntity);
        lvLeftSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing region only swaps the right-hand list; picks from other regions stay in
                // the working lists and stay marked.
                selectedSchoolEntity = filterSchoolData.get(position);
                schoolAdapter.setSelectedEntity(selectedSchoolEntity);

                schoolItemAdapter = new SchoolRightAdapter(context, selectedSchoolEntity.getAreas());
                lvRightSchool.setAdapter(schoolItemAdapter);
                schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
            }
        });


        schoolItemAdapter = new SchoolRightAdapter(context, selectedSchoolEntity.getAreas());
        lvRightSchool.setAdapter(schoolItemAdapter);
        schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
        lvRightSchool.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (selectedSchoolEntity == null || selectedSchoolEntity.getAreas() == null) {
                return;
            }
            // The "不限地点" row clears every working pick, which sets the label back to "地点" and
            // unmarks the right list.
            if (selectedSchoolEntity.getAreas().get(position).getName().equals("不限地点")) {
                //清空学校地点选项，右侧、头地点显示、Grid
                selectSchool.clear();
                if (selectSchool == null || selectSchool.size() == 0) {
                    tvSchoolTitle.setText("地点");
                } else {
                    tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                }
                selectedSchoolItemEntity.clear();
                schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);
            } else {
                boolean is = false;
                // Areas are matched by code, so tapping an area already picked changes nothing;
                // picks are removed only through the grid.
                for (int j = 0; j < selectedSchoolItemEntity.size(); j++) {
                    if (selectedSchoolItemEntity.get(j).getCode().equals(selectedSchoolEntity.getAreas().get(position).getCode())) {
                        is = true;
                    }
                }
                if (!is) {
                    // At most three picks: with three already held (size 3 > 2) a fourth tap only
                    // shows a toast.
                    if (selectedSchoolItemEntity.size() > 2) {
                        InMainUtil.showInMain("最多可选3个地点");
                    } else {
                        // The grid copy keeps the code and prefixes the name with the region, e.g.
                        // region "R" and area "X" become "R-X". The raw entry is appended to the
                        // other list at the same index.
                        GSAreas2 areas = new GSAreas2();
                        areas.setCode(selectedSchoolEntity.getAreas().get(position).getCode());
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
            }
            //Grid适配器
            if (selectSchool == null || selectSchool.size() == 0) {
                gvSchool.setVisibility(View.GONE);
            } else {
                gvAdapter = new SchoolGVAdapter(context);
                gvSchool.setVisibility(View.VISIBLE);
                gvAdapter.updateData(selectSchool);
                gvSchool.setAdapter(gvAdapter);
            }
        });


        if (selectSchool == null || selectSchool.size() == 0) {
            gvSchool.setVisibility(View.GONE);
        } else {
            gvAdapter = new SchoolGVAdapter(context);
            gvSchool.setVisibility(View.VISIBLE);
            gvAdapter.updateData(selectSchool);
            gvSchool.setAdapter(gvAdapter);
        }
        gvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the same index from both working lists, which stay aligned because every
                // add and clear touches both lists together.
                selectSchool.remove(position);//截取显示头地点

                if (selectSchool == null || selectSchool.size() == 0) {
                    tvSchoolTitle.setText("地点");
                } else {
                    tvSchoolTitle.setText("已选" + selectSchool.size() + "地点");
                }

                selectedSchoolItemEntity.remove(position);

                if (selectSchool == null || selectSchool.size() == 0) {
                    gvSchool.setVisibility(View.GONE);
                }
                gvAdapter.updateData(selectSchool);

                schoolItemAdapter.setSelectedEntity(selectedSchoolItemEntity);//刷新选中状态
            }
        });

    }

    private SchoolGVAdapter gvAdapter;

    /*
     * 初始选中地点下标
     */
    public void resetSchool() {
        selectedSchoolEntity = filterSchoolData.get(0);
        schoolAdapter.setSelectedEntity(selectedSchoolEntity);
        lvLeftSchool.setSelection(0);

        schoolItemAdapter = new SchoolRightAdapter(context, selectedSchoolEntity.getAreas());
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

        gvSchool.setVisibility(View.GONE);
        if (gvAdapter != null) {
            gvAdapter.updateData(selectSchool);
        }
    }

    /**
     * Opens the panel for position, or closes it if that panel is already open. Switching directly
     * between tabs turns the old arrow down and the new one up.
     */
    public void show(int position) {
        // chooseCount counts every tab tap on this screen; only the first three send a tracking
        // event, tagged with the tab type.
        chooseCount++;
        HashMap map = new HashMap();
        switch (position) {
            case POSITION_SUBJECT:
                map.put("type", "日期");
                break;
            case POSITION_TERM:
                map.put("type", "老师");
                break;
            case POSITION_SCHOOL:
                map.put("type", "地点");
                break;
        }
        switch (chooseCount) {
            case 1:
                Utils.sendBP("转班一选", map);
                break;
            case 2:
                Utils.sendBP("转班二选", map);
                break;
            case 3:
                Utils.sendBP("转班三选", map);
                break;
        }

        if (isShowing && lastFilterPosition == position) {
            if (lastFilterPosition == POSITION_SCHOOL) {
                if (selectSchoolCheck != null && selectSchoolCheck.size() != 0) {
                    tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
                } else {
                    tvSchoolTitle.setText("地点");
                }
            }
            hide();
            return;
        }

        // The location label always shows the confirmed count here, so an unconfirmed count from
        // an earlier open does not linger.
        if (selectSchoolCheck != null && selectSchoolCheck.size() != 0) {
            tvSchoolTitle.setText("已选" + selectSchoolCheck.size() + "地点");
        } else {
            tvSchoolTitle.setText("地点");
        }

        // Any empty option list means the filter response has not arrived, so the panel does not
        // open; once one is parsed, each list holds at least its inserted "any" entry.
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
        resetViewStatus();
        rotateArrowUp(position);
        // Turns the previously open tab's arrow back down; after hide, lastFilterPosition is -1
        // and this does nothing.
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;

        switch (position) {
            case POSITION_SUBJECT:
                viewMaskBg.setVisibility(View.VISIBLE);
                llContentListView.setVisibility(View.VISIBLE);
                llContentSchoolListView.setVisibility(View.GONE);

                tvSubjectTitle.setTextColor(getResources().getColor(R.color.new_green_color));
                ivSubjectArrow.setImageResource(R.drawable.btn_triangle_down);
                setSubjectAdapter();

                // The height is only known after layout, so a one-shot global layout listener
                // measures the panel, removes itself, and slides the panel from -height to 0 over
                // 200 ms.
                llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        panelHeight = llContentListView.getHeight();
                        //从顶部滑入布局
                        ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
                    }
                });
                break;
            case POSITION_TERM:
                viewMaskBg.setVisibility(View.VISIBLE);
                llContentListView.setVisibility(View.VISIBLE);
                llContentSchoolListView.setVisibility(View.GONE);

                tvTermTitle.setTextColor(getResources().getColor(R.color.new_green_color));
                ivTermArrow.setImageResource(R.drawable.btn_triangle_down);
                setTermAdapter();

                llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        panelHeight = llContentListView.getHeight();
                        //从顶部滑入布局
                        ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
                    }
                });
                break;
            case POSITION_SCHOOL:

                // Rebuilds the working region and location lists from the confirmed copies, so
                // picks made and then dismissed are dropped. A fresh entity without areas makes
                // setSchoolAdapter fall back to the first region.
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

                viewMaskBg.setVisibility(View.VISIBLE);
                llContentListView.setVisibility(View.GONE);
                llContentSchoolListView.setVisibility(View.VISIBLE);

                tvSchoolTitle.setTextColor(getResources().getColor(R.color.new_green_color));
                ivSchoolArrow.setImageResource(R.drawable.btn_triangle_down);
                setSchoolAdapter();

                llContentSchoolListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llContentSchoolListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        panelHeight = llContentSchoolListView.getHeight();
                        //从顶部滑入布局
                        ObjectAnimator.ofFloat(llContentSchoolListView, "translationY", -panelHeight, 0).setDuration(200).start();
                    }
                });
                break;
        }
    }


    /**
     * Closes whichever panel is open, turns the arrows down, and slides the panel up by
     * panelHeight. It must read lastFilterPosition before clearing both positions to -1, which
     * also ends the toggle state show checks.
     */
    public void hide() {
        isShowing = false;
        resetViewStatus();
        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);
        viewMaskBg.setVisibility(View.GONE);

        llContentListView.setVisibility(View.GONE);
        llContentSchoolListView.setVisibility(View.GONE);

        switch (lastFilterPosition) {
            case POSITION_SUBJECT:
            case POSITION_TERM:
                ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
                break;
            case POSITION_SCHOOL:
                ObjectAnimator.ofFloat(llContentSchoolListView, "translationY", 0, -panelHeight).setDuration(200).start();
                break;
        }

        filterPosition = -1;
        lastFilterPosition = -1;
    }


    /**
     * 根据传入的条件下标，上箭头方向应向？
     *
     * @param position
     */
    private void rotateArrowUp(int position) {

        switch (position) {
            case POSITION_SUBJECT:
                rotateArrowUpAnimation(ivSubjectArrow);
                break;
            case POSITION_TERM:
                rotateArrowUpAnimation(ivTermArrow);
                break;
            case POSITION_SCHOOL:
                rotateArrowUpAnimation(ivSchoolArrow);
                break;
        }
    }

    /**
     * 根据传入的条件下标，下箭头方向应向？
     *
     * @param position
     */
    private void rotateArrowDown(int position) {

        switch (position) {
            case POSITION_SUBJECT:
                rotateArrowDownAnimation(ivSubjectArrow);
                break;
            case POSITION_TERM:
                rotateArrowDownAnimation(ivTermArrow);
                break;
            case POSITION_SCHOOL:
                rotateArrowDownAnimation(ivSchoolArrow);
                break;
        }
    }

    /**
     * 旋转ImageView 至向上
     *
     * @param imageView
     */
    public static void rotateArrowUpAnimation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * 旋转ImageView 倒向下
     *
     * @param imageView
     */
    public static void rotateArrowDownAnimation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        imageView.startAnimation(rotateAnimation);
    }


    /**
     * Reloads page one of the class list first, then fetches filter options narrowed by the
     * current card, teacher, date and confirmed locations. On failure a toast asks the user to
     * pull down, which retries this call while the location list is still empty.
     */
    private void getFilterData() {
        refreshUI();
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(cardCode)) {
            params.put("cardCode", cardCode);
        }
        if (!TextUtils.isEmpty(teacherId)) {
            params.put("teacherCode", teacherId);
        }
        if (!TextUtils.isEmpty(dateId)) {
            params.put("timeQuanTum", dateId);
        }
        // Confirmed area codes are joined with "&", e.g. codes A1 and B2 give "A1&B2"; the
        // parameter is omitted when none are confirmed.
        if (selectedSchoolItemEntityCheck.size() > 0) {
            StringBuilder arr = new StringBuilder();
            for (int i = 0; i < selectedSchoolItemEntityCheck.size(); i++) {
                if (i != 0) {
                    arr.append("&");
                }
                arr.append(selectedSchoolItemEntityCheck.get(i).getCode());
            }
            params.put("areaCodes", arr.toString());
        }

        GSOkHttpUtil.INSTANCE.requestGET(Constants.GSNewHttpString + "api/V4/Class/TransferFilter", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                dealData(jsonString);
            }

            @Override
            public void onFailed() {
                InMainUtil.showInMain(context, handler, "筛选条件加载失败，请下拉刷新重试");
            }
        });
    }

    /**
     * Parses on the network thread and replaces the three option lists on the main thread. Each
     * list gets an "any" entry with an empty value or code at index 0, and the current selections
     * are found again in the new data.
     */
    private void dealData(String jsonString) {
        try {
            GSResultData resultData = GSRemoteDataUtil.parse(jsonString, GSCourseFilter.class);
            if (resultData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GSCourseFilter item = (GSCourseFilter) resultData.getGSData();
                        if (item == null) {
                            return;
                        }

                        filterSubjectData = item.getDates();
                        if (filterSubjectData == null) {
                            filterSubjectData = new ArrayList<>();
                        }
                        FilterEntity filterEntity = new FilterEntity();
                        filterEntity.setName("不限日期");
                        filterEntity.setValue("");
                        filterSubjectData.add(0, filterEntity);
                        for (int i = 0; i < filterSubjectData.size(); i++) {//日期
                            // Re-selects the entry whose value equals dateId; with no date chosen,
                            // dateId is empty and matches the inserted "不限日期" entry. Only a real
                            // date changes the tab label.
                            if (filterSubjectData.get(i).getValue().equals(dateId)) { //全指定日期
                                selectedSubjectEntity = filterSubjectData.get(i);
                                //字体变化
                                if (!filterSubjectData.get(i).getValue().equals("")) {
                                    tvSubjectTitle.setText(ClassNatureUtil.riqiQiAndDay(filterSubjectData.get(i).getValue(), filterSubjectData.get(i).getName()));
                                }
                            }
                        }

                        filterTermData = item.getTeachers();
                        if (filterTermData == null) {
                            filterTermData = new ArrayList<>();
                        }
                        TeacherEntity tearchEntity = new TeacherEntity();
                        tearchEntity.setName("不限老师");
                        tearchEntity.setCode("");
                        filterTermData.add(0, tearchEntity);
                        for (int i = 0; i < filterTermData.size(); i++) {//老师
                            if (filterTermData.get(i).getCode().equals(teacherId)) { //全指定老师
                                selectedTermEntity = filterTermData.get(i);
                                //字体变化
                                if (!filterTermData.get(i).getCode().equals("")) {
                                    tvTermTitle.setText(filterTermData.get(i).getName());
                                }
                            }
                        }

                        filterSchoolData = item.getAreas();
                        if (filterSchoolData == null) {
                            filterSchoolData = new ArrayList<>();
                        }
                        GSRegionalism2 regionalism2 = new GSRegionalism2();
                        regionalism2.setRegionalism("不限地点");
                        List<GSAreas2> areasList = new ArrayList<>();
                        GSAreas2 areas = new GSAreas2();
                        areas.setCode("");
                        areas.setName("不限地点");
                        areasList.add(areas);
                        regionalism2.setAreas(areasList);
                        filterSchoolData.add(0, regionalism2);

                        //地点
                        selectedSchoolEntity = null;
                        List<GSAreas2> selectedItemEntity = new ArrayList<>();
                        List<GSAreas2> selectSchoolItem = new ArrayList<>();
                        for (int i = 0; i < selectedSchoolItemEntity.size(); i++) {
                            //地点缓存的地点追加上二级分类前缀
                            for (int j = 0; j < filterSchoolData.size(); j++) {//地点
                                for (int k = 0; k < filterSchoolData.get(j).getAreas().size(); k++) {
                                    if (filterSchoolData.get(j).getAreas().get(k).getName().equals(selectedSchoolItemEntity.get(i).getName())) {
                                        GSAreas2 areas22 = new GSAreas2();
                                        areas22.setCode(filterSchoolData.get(j).getAreas().get(k).getCode());
                                        areas22.setName(filterSchoolData.get(j).getRegionalism() + "-" + filterSchoolData.get(j).getAreas().get(k).getName());
                                        areas22.setSelected(filterSchoolData.get(j).getAreas().get(k).isSelected());
                                        selectSchoolItem.add(areas22);
                                        selectedItemEntity.add(filterSchoolData.get(j).getAreas().get(k));
                                    }
                                }
                            }
                        }
                        // Only the working lists are refreshed here; the confirmed Check lists
                        // keep what was last confirmed.
                        selectedSchoolItemEntity.clear();
                        selectSchool.clear();
                        selectedSchoolItemEntity.addAll(selectedItemEntity);
                        selectSchool.addAll(selectSchoolItem);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts tab taps for the tracking events in show; it never resets while the screen lives.
     */
    private int chooseCount = 0;

    /**
     * Confirmed location state, written only by the clear and confirm buttons and copied back into
     * the working lists whenever the location panel opens.
     */
    private GSRegionalism2 selectedSchoolEntityCheck;

    private List<GSAreas2> selectedSchoolItemEntityCheck;//已确认的地点条目
    private List<GSAreas2> selectSchoolCheck;//已确认的带区域前缀的地点

    /**
     * Builds the class query from the active filters plus paging and fires it. position counts the
     * filters in use (0 to 3) for a tracking event; for example, a date and a teacher give 2 and
     * "转班选二".
     */
    public void getClassList() {
        Map<String, String> map = new HashMap<>();
        int position = 0;
        if (!TextUtils.isEmpty(cardCode)) {
            map.put("cardCode", cardCode);
        }
        if (!TextUtils.isEmpty(dateId)) {
            position++;
            map.put("timeQuanTum", dateId);
        }
        if (!TextUtils.isEmpty(teacherId)) {
            position++;
            map.put("teacherCode", teacherId);
        }
        if (selectedSchoolItemEntityCheck.size() > 0) {
            position++;
            StringBuilder arr = new StringBuilder();
            for (int i = 0; i < selectedSchoolItemEntityCheck.size(); i++) {
                if (i != 0) {
                    arr.append("&");
                }
                arr.append(selectedSchoolItemEntityCheck.get(i).getCode());
            }
            map.put("areaCodes", arr.toString());
        }
        map.put("pageIndex", "" + page_num);
        map.put("pageSize", "" + Constants.PAGE_MAX_COUNT);

        switch (position) {
            case 0:
                Utils.sendBP("转班选零", null);
                break;
            case 1:
                Utils.sendBP("转班选一", null);
                break;
            case 2:
                Utils.sendBP("转班选二", null);
                break;
            case 3:
                Utils.sendBP("转班选三", null);
                break;
        }


        // The stamp is taken before the request; the success path drops stale responses before
        // parsing.
        final int requestId = ++classListRequestId;
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V4/Class/QueryForTransfer", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string();
                if (requestId != classListRequestId) {
                    return;
                }
                dealClassListHttpData(jsonString);
            }

            @Override
            public void onFailed() {
                handler.post(() -> {
                    // Only the newest request steps page_num back, so the next pull-up asks for
                    // the same page again. The empty-state view is updated either way from what
                    // the adapter already holds.
                    if (requestId == classListRequestId) {
                        if (page_num > 1) {
                            page_num--;
                        }
                        pullRefreshListview.onRefreshComplete();
                    }
                    EmptyViewUtils.dealNoDataNet(context, conNoData, noUsedAdapter.getCount(), null);
                });
            }
        });
    }

    /**
     * Page one replaces mData; a later page is appended only while page_num is within the server's
     * total page count, so extra pull-ups past the end leave the list unchanged. A null parse or
     * an exception only ends the refresh spinner.
     */
    private void dealClassListHttpData(String jsonString) {
        try {
            GSResultData resultData = GSRemoteDataUtil.parse(jsonString, GSCourseListPar.class);
            if (resultData != null) {
                handler.post(() -> {
                    GSCourseListPar item = (GSCourseListPar) resultData.getGSData();

                    if (item != null) {
                        ArrayList<GSCourse> dateTemp = (ArrayList<GSCourse>) item.getItems();
                        if (page_num == 1) {
                            mData.clear();
                            mData.addAll(dateTemp);
                        } else if (page_num > 1) {
                            if (page_num <= item.getTotalPageCount()) {
                                mData.addAll(dateTemp);
                            }
                        }
                    }
                    updateData(mData);
                });
            } else {
                handler.post(() -> pullRefreshListview.onRefreshComplete());
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> pullRefreshListview.onRefreshComplete());
        }
    }

    /**
     * Pushes the list into the adapter, shows the no-data view when classTab is empty, and ends
     * the pull-to-refresh animation; it runs on the main thread via handler.
     */
    public void updateData(ArrayList<GSCourse> classTab) {
        if (noUsedAdapter != null) {
            noUsedAdapter.updateData(classTab);
        }
        EmptyViewUtils.dealNoDataNet(context, conNoData, classTab.size(), null);

        pullRefreshListview.onRefreshComplete();
    }

    /**
     * Every full reload goes through here, so filter changes and pull-down always restart from the
     * first page.
     */
    public void refreshUI() {
        page_num = 1;
        getClassList();
    }

    @Override
    public String pageName() {
        return "选择要转入的班级";
    }
}
