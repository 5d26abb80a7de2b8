/*
 * Shows the student's re-enrollment courses from the ReservableClasses endpoint, lets them pick
 * courses, and posts the picked course codes to ReserveOriginal. onResume reloads the list each
 * time through initData. dealResubmitListData parses the reply, counts courses that have an
 * enabled class into allNum, pre-checks those courses and refills the adapter. The reply's type
 * field switches the screen: in type 2 (跨报) each row shows a button that rechecks the status and
 * opens course search, with no class checkboxes and no bottom bar. The row checkboxes, the
 * select-all box and the submit button share the chooseNum and allNum counters, and network
 * callbacks post UI work through handler.
 */
package com.soldador.main.studentapp.service.resubmit;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.GSFollowPar;
import com.soldador.base.entity.GSMyFollowCourse;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSShoppingDivClassItem;
import com.soldador.base.entity.SearchHistoryItems;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.widget.StrokeTextView;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.ClickUtils;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.main.R;
import com.soldador.main.R2;
import com.soldador.main.studentapp.course.CourseDetailActivity;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.search.NewSearchCourseActivity;
import com.soldador.main.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path without
 * referencing the class.
 */
@Route(path = "/app/resubmit")
public class ResubmitActivity extends BaseActivity {
    @BindView(R2.id.tv_choose_class)
    TextView tvChooseClass;

    @BindView(R2.id.tv_class_tips)
    StrokeTextView tvClassTips;
    @BindView(R2.id.lv_concern)
    ListView lvConcern;

    @BindView(R2.id.btn_one_key)
    Button btnOneKey;
    @BindView(R2.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R2.id.iv_level_pic)
    ImageView ivLevelPic;
    @BindView(R2.id.tv_level_tips)
    TextView tvLevelTips;
    @BindView(R2.id.cb_all)
    CheckBox cbAll;

    /**
     * Built over webList in initView, but each load replaces its contents with clear and addAll
     * instead of rebinding, so the adapter and webList can be different list objects after the
     * first load.
     */
    CommonAdapter<GSMyFollowCourse> adapter;

    /**
     * Replaced as a whole by the server's item list on every load. add2ShoppingCar and
     * onCheckClick read each course's checked flag from here.
     */
    List<GSMyFollowCourse> webList = new ArrayList<>();

    /**
     * Number of courses currently checked. The select-all box is checked only when this equals
     * allNum and is non-zero, for example 3 of 3.
     */
    int chooseNum = 0;
    /**
     * Number of courses with at least one enabled class. add2ShoppingCar lowers it by the
     * submitted count before the request and restores it on failure.
     */
    int allNum = 0;
    @BindView(R2.id.tv_title_text)
    TextView tv_title_text;

    @BindView(R2.id.con_no_data)
    ConstraintLayout conNoData;
    @BindView(R2.id.main_layout)
    ConstraintLayout mainLayout;
    /**
     * Comes from the "pre" extra. It decides whether the back button finishes this screen or
     * starts MainActivity.
     */
    boolean isListJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resubmit);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list whenever the screen returns to
        // the front, for example after the course detail page.
        initData();

    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text.setText("续报");
        // Every row reads gsFollowPar.getType(). This is safe only because the adapter starts
        // empty and gets rows only after a load has set gsFollowPar.
        adapter = new CommonAdapter<GSMyFollowCourse>(context, R.layout.item_course_resubmit, webList) {
            @SuppressLint("ResourceType")
            @Override
            public void onUpdate(BaseAdapterHelper helper, final GSMyFollowCourse item, int position) {
                TagTextView tvTitle = helper.getView(R.id.tv_name);
                Utils.setClassTag(tvTitle, item.getSemester(), item.getWayOfTeaching(), item.getName());

                helper.setText(R.id.tv_class_time, item.getClassTime());

                String time = DateUtils.INSTANCE.formateDateHm(item.getExpiredOn());
                // Outside type 2, the deadline line is hidden when the formatted time comes back
                // as "待定".
                if (gsFollowPar.getType() != 2) {
                    helper.setText(R.id.tv_tips, "报名截止时间：" + time);
                    helper.setVisible(R.id.tv_tips, !"待定".equals(time));
                } else {//跨报
                    helper.setVisible(R.id.tv_tips, false);
                }
                // Teacher names are joined with three trailing spaces each. The label prefix
                // depends on ClassNatureUtil.isPrecision for the course name.
                if (item.getTeachers() == null || item.getTeachers().size() == 0) {
                    helper.getView(R.id.tv_teachers).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_teachers).setVisibility(View.VISIBLE);
                    String tempStr = "";
                    for (int i = 0; i < item.getTeachers().size(); i++) {
                        tempStr += item.getTeachers().get(i).getName() + "   ";
                    }
                    if (ClassNatureUtil.isPrecision(item.getName())) {
                        helper.setText(R.id.tv_teachers, getString(R.string.class_teacher) + "：" + tempStr);
                    } else {
                        helper.setText(R.id.tv_teachers, "授课教师：" + tempStr);
                    }
                }
                String area = item.getAreaName();
                if (!TextUtils.isEmpty(area)) {
                    helper.setText(R.id.tv_location, ClassNatureUtil.changeAddress(area));
                    helper.setVisible(R.id.tv_location, true);
                } else {
                    helper.setVisible(R.id.tv_location, false);
                }

                if (gsFollowPar.getType() == 2) {//跨报
                    helper.setVisible(R.id.ll_kuabao, true);
                    helper.setVisible(R.id.ll_classes, false);
                    helper.setOnClickListener(R.id.btn_2_kuabao, (v) -> {
                        gotoKuaBao(item);
                    });
                } else {
                    helper.setVisible(R.id.ll_kuabao, false);
                    helper.setVisible(R.id.ll_classes, true);
                    LinearLayout llHours = helper.getView(R.id.ll_classes);
                    // ListView reuses row views, so the class views of an earlier position must be
                    // cleared first. Without this, a reused row would keep and add to old class
                    // entries.
                    llHours.removeAllViews();
                    for (int j = 0; j < item.getItems().size(); j++) {
                        GSShoppingDivClassItem child = item.getItems().get(j);
                        // Classes the student already bought get no view. Only unpurchased classes
                        // are listed.
                        if (!child.isPurchased()) {//当前班级是否被自己购买 true买过  false 未买过
                        } else {
                            continue;
                        }

                        View viewChild = getLayoutInflater().inflate(R.layout.item_shopping_list_child2_class_red, null);
                        CheckBox mCbClass = viewChild.findViewById(R.id.cb_class);
                        ConstraintLayout mConLl = viewChild.findViewById(R.id.con_ll);
                        TextView mTvClassName = viewChild.findViewById(R.id.tv_class_name);
                        TextView mTvClassTime = viewChild.findViewById(R.id.tv_class_time);
                        TextView mTvPrice = viewChild.findViewById(R.id.tv_price);
                        TextView mTvDistableTips = viewChild.findViewById(R.id.tv_disable_tips);

                        ClassNatureUtil.setSpTitle(mTvClassName, item.getSemester(), child.getSection());
                        mTvClassTime.setText(ClassNatureUtil.formatClassTime(child.getStartLessonNo(), child.getEndLessonNo()));
                        String price = AmountUtils.Companion.convert(child.getPrice());
                        mTvPrice.setText(price);
                        if (TextUtils.isEmpty(child.getDisabledTips())) {
                            mTvDistableTips.setVisibility(View.GONE);
                        } else {
                            mTvDistableTips.setVisibility(View.VISIBLE);
                            mTvDistableTips.setText(child.getDisabledTips());
                        }
                        // Each class checkbox shows the course-level flag. All class boxes under
                        // one course therefore share one state, and the redraw after a click keeps
                        // them in sync.
                        mCbClass.setChecked(item.isChecked());
                        mCbClass.setCompoundDrawablesWithIntrinsicBounds(null, child.isEnable() ? context.getResources().getDrawable(R.drawable.cb_green) : context.getResources().getDrawable(R.drawable.icon_checkbox_white), null, null);
                        // A click on a disabled class does nothing. Otherwise chooseNum moves by
                        // one, the select-all box and submit button are updated, the course flag
                        // is stored, and the list redraws. Example: with allNum 3, checking moves
                        // chooseNum from 2 to 3, which ticks select-all.
                        mCbClass.setOnClickListener(v -> {
                            if (!child.isEnable())
                                return;
                            if (mCbClass.isChecked()) {
                                chooseNum++;
                                Utils.sendBP("续报选班", null);
                            } else {
                                chooseNum--;
                            }
                            cbAll.setChecked(chooseNum == allNum && chooseNum != 0);
                            btnOneKey.setEnabled(chooseNum == 0 ? false : true);
                            item.setChecked(mCbClass.isChecked());
                            notifyDataSetChanged();
                        });
                        llHours.addView(viewChild);
                    }
                }
                // Tapping a row opens course detail with page type "4", except in type 2 mode,
                // where tapping does nothing.
                helper.setOnClickListener(R.id.constrain_con, (v) -> {
                    if (gsFollowPar.getType() == 2) {//跨报
                        return;
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("way", "续报");
                    Utils.sendBP("进入未购买课程详情", map);

                    Intent intent = new Intent();
                    intent.setClass(context, CourseDetailActivity.class);
                    intent.putExtra(Constants.EXTR_COURSE_ID, item.getCode());
                    intent.putExtra(Constants.EXTR_PAGE_TYPE, "4");
                    startActivity(intent);
                });
            }
        };

        lvConcern.setAdapter(adapter);
        tvClassTips.setSelected(true);
    }

    private void initData() {
        isListJump = getIntent().getBooleanExtra("pre", false);
        getResubmitList();
    }

    public void getResubmitList() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        // The reply is read on the callback thread and passed to dealResubmitListData. That method
        // moves all view changes onto handler.
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/WebOrder/ReservableClasses", params, new GSOkHttpUtil.GSCallback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                dealResubmitListData(json);
            }

            @Override
            public void onFailed() {
                handler.post(() -> {
                    dismissProgressDialog();
                    // On a network failure, the empty or network view is shown using the adapter's
                    // current count, and the list and bottom bar are hidden.
                    EmptyViewUtils.dealNoDataNet(context, conNoData, adapter.getCount(), view -> getResubmitList());
                    lvConcern.setVisibility(View.GONE);
                    flBottom.setVisibility(View.GONE);
                });
            }
        });
    }


    /**
     * Set by each list load and overwritten by the status check in gotoKuaBao. Its type is read
     * again whenever rows bind and when tvChooseClass is clicked.
     */
    GSFollowPar gsFollowPar;

    private void dealResubmitListData(String json) {
        try {
            GSResultData resultT = GSRemoteDataUtil.parse(json, GSFollowPar.class);
            if (resultT != null) {
                handler.post(() -> {
                    dismissProgressDialog();
                    // Reset before recounting, so counts from a previous load or a lowered value
                    // from a submit do not carry over.
                    allNum = 0;
                    gsFollowPar = (GSFollowPar) resultT.getGSData();
                    webList = gsFollowPar.getItems();

                    if (TextUtils.isEmpty(gsFollowPar.getNotice())) {
                        tvClassTips.setVisibility(View.GONE);
                    } else {
                        tvClassTips.setVisibility(View.VISIBLE);
                        tvClassTips.setText(gsFollowPar.getNotice());
                    }
                    // isSoldOut ends true as soon as any class of the course is enabled, and such
                    // a course counts toward allNum and starts checked. Example: classes enabled
                    // as [false, true] give true, so allNum goes up by one.
                    for (int i = 0; i < webList.size(); i++) {
                        GSMyFollowCourse item = webList.get(i);
                        boolean isSoldOut = false;
                        for (int j = 0; j < item.getItems().size(); j++) {
                            GSShoppingDivClassItem child = item.getItems().get(j);
                            isSoldOut = isSoldOut || child.isEnable();

                        }
                        if (isSoldOut) {//至少有一个班级可选
                            allNum++;
                            item.setChecked(true);
                        }
                    }
                    // Every selectable course starts checked, so chooseNum equals allNum.
                    // Select-all is ticked and enabled only when allNum is above zero.
                    chooseNum = allNum;
                    cbAll.setEnabled(chooseNum > 0 ? true : false);//灰置checkbox
                    cbAll.setButtonDrawable(allNum > 0 ? (context.getResources().getDrawable(R.drawable.cb_green)) : (context.getResources().getDrawable(R.drawable.icon_checkbox_white)));
                    cbAll.setChecked(chooseNum == allNum && chooseNum != 0);
                    btnOneKey.setEnabled(allNum > 0 ? true : false);
                    // The bottom bar needs a non-empty list and a type other than 2.
                    flBottom.setVisibility(webList.size() >= 1 && gsFollowPar.getType() != 2 ? View.VISIBLE : View.GONE);//跨报没有底部按钮
                    lvConcern.setVisibility(webList.size() >= 1 ? View.VISIBLE : View.GONE);
                    adapter.clear();
                    adapter.addAll(webList);
                    String noResTips = gsFollowPar.getTips();
                    if (!TextUtils.isEmpty(noResTips)) {
                        // Full-width commas in the tips become line breaks for the empty-state
                        // text.
                        noResTips = noResTips.replace("，", "\n");
                    }
                    EmptyViewUtils.dealNoDataNet(context, conNoData, adapter.getCount(), "", noResTips, view -> getResubmitList());
                    // The jump link appears only when the list is empty and tips exist. Its label
                    // and its click target depend on whether type is 2.
                    if (!TextUtils.isEmpty(noResTips) && webList.size() < 1) {
                        tvChooseClass.setVisibility(View.VISIBLE);
                        if (gsFollowPar.getType() == 2) {
                            tvChooseClass.setText("去跨报");
                        } else {
                            tvChooseClass.setText("去选课");
                        }
                    } else {
                        tvChooseClass.setVisibility(View.GONE);
                    }
                });
            } else {
                // A null parse result or any exception during handling ends in the failure view
                // with a count of 0.
                showListFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showListFailed();
        }
    }

    private void showListFailed() {
        handler.post(() -> {
            dismissProgressDialog();
            EmptyViewUtils.dealNoDataNet(context, conNoData, 0, view -> getResubmitList());
            lvConcern.setVisibility(View.GONE);
            flBottom.setVisibility(View.GONE);
        });
    }

    /**
     * Requests the same endpoint again to confirm that type is still 2 before opening search, and
     * replaces gsFollowPar with that reply. With a course, the search is prefilled with search
     * type -2, the subject, the area and the grades. With null, from the tvChooseClass link, only
     * "type" is set to "kb". If type is no longer 2, a toast says it has ended.
     */
    private void gotoKuaBao(GSMyFollowCourse item) {
        requestKuaBaoStatus(new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    GSResultData resultT = GSRemoteDataUtil.parse(response.body().string(), GSFollowPar.class);
                    if (resultT != null) {
                        handler.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             gsFollowPar = (GSFollowPar) resultT.getGSData();

                                             if (gsFollowPar.getType() == 2) {//跨报开启
                                                 Intent intent = new Intent(context, NewSearchCourseActivity.class);
                                                 if (item != null) {
                                                     Bundle bundle = new Bundle();
                                                     SearchHistoryItems items = new SearchHistoryItems();
                                                     items.setType(-2);
                                                     bundle.putSerializable("data", items);
                                                     intent.putExtras(bundle);
                                                     intent.putExtra("type", "kb");
                                                     intent.putExtra(Constants.EXTR_SUBJECT_ID, item.getSubject());
                                                     intent.putExtra("dataArea", item.getAreaCode());
                                                     intent.putExtra("dataAreaName", item.getAreaName());
                                                     intent.putExtra(Constants.EXTR_GRADE_ID, item.getGrades());
                                                 } else {
                                                     intent.putExtra("type", "kb");
                                                 }
                                                 startActivity(intent);
                                             } else {
                                                 ToastUtil.show(context, "跨报已结束，请前往选课页面选择班级报班");
                                             }
                                         }
                                     }

                        );
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed() {
                handler.post(() -> ToastUtil.show(context, "网络异常，请稍后重试"));
            }
        });
    }

    /**
     * Uses the same URL and studentCode parameter as getResubmitList. The caller supplies the
     * callback.
     */
    private void requestKuaBaoStatus(GSOkHttpUtil.GSCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/WebOrder/ReservableClasses", params, callback);
    }

    /**
     * Collects the codes of checked courses from webList. If none are checked, a toast asks the
     * user to choose first and nothing is sent.
     */
    private void add2ShoppingCar() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("StudentCode", Variables.getGsStudentInfo().getCode());
        List<String> codeList = new ArrayList<>();//班级代码
        for (int i = 0; i < webList.size(); i++) {
            GSMyFollowCourse item = webList.get(i);
            if (item.isChecked()) {
                codeList.add(item.getCode());
            }
        }
        int pos = codeList.size();
        if (pos < 1) {
            ToastUtil.show(context, "请先选择课程");
            return;
        }
        // allNum is lowered before the request so dealShoppingCar can tell whether selectable
        // courses remain. Example: with 3 selectable and 2 submitted, allNum becomes 1 and the
        // list reloads. If all 3 are submitted, allNum becomes 0 and the app navigates to the
        // course sheet.
        allNum = allNum - pos;
        params.put("ClassCodes", codeList);
        params.put("Channel", "6");

        GSOkHttpUtil.INSTANCE.requestPOST(true, context, Constants.GSNewHttpString + "api/WebOrder/ReserveOriginal", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                dealShoppingCar(json);
            }

            @Override
            public void onFailed() {
                // Puts the submitted count back so the next attempt starts from the right total.
                handler.post(() -> allNum = allNum + pos);
            }
        });
    }

    /**
     * A non-null parse result counts as success. It logs the analytics event, shows a toast, and
     * then either opens the course sheet after 2 seconds when allNum is 0 or reloads after 1
     * second. A null result only reloads, and an exception is only logged.
     */
    private void dealShoppingCar(final String json) {
        try {
            GSResultData resultT = GSRemoteDataUtil.parse(json, Object.class);
            if (resultT != null) {
                handler.post(() -> {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("way", "续报加入购物车");
                    Utils.sendBP("选课单", map);

                    ToastUtil.show(context, "报名成功，请前往选课单页面进行缴费");
                    if (allNum == 0) {
                        handler.postDelayed(() -> {
                            ARouter.getInstance().build("/main/chooseCourseSheet").navigation();
                        }, 2000);
                    } else {
                        handler.postDelayed(() -> getResubmitList(), 1000);
                    }
                });
            } else {
                handler.postDelayed(() -> getResubmitList(), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back arrow finishes through ActivityCollector when the screen was opened with "pre" set,
     * and otherwise starts MainActivity. Submit is guarded by ClickUtils.isNotRepeatClick. The
     * jump link is ignored until a load has set gsFollowPar.
     */
    @OnClick({R2.id.iv_title_left, R2.id.btn_one_key, R2.id.tv_choose_class})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            if (isListJump) {
                ActivityCollector.getAppManager().finishActivity();
            } else {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.btn_one_key) {
            if (ClickUtils.isNotRepeatClick(R.id.btn_one_key))
                add2ShoppingCar();
        } else if (id == R.id.tv_choose_class) {
            if (gsFollowPar != null) {
                if (gsFollowPar.getType() == 2) {//跨报开启
                    gotoKuaBao(null);
                } else {
                    ARouter.getInstance().build("/main/chooseCourseList").navigation();
                }
            }
        }
    }

    /**
     * Does nothing when no course is selectable. Otherwise the box state is applied only to
     * courses with an enabled class, chooseNum becomes allNum or 0, and the adapter is refilled so
     * every row redraws its class checkboxes.
     */
    @OnClick(R2.id.cb_all)
    public void onCheckClick(CheckBox cb) {
        if (allNum < 1)
            return;
        boolean isChecked = cb.isChecked();
        for (int i = 0; i < webList.size(); i++) {
            GSMyFollowCourse mycourse = webList.get(i);
            boolean isSoldOut = false;
            for (int j = 0; j < mycourse.getItems().size(); j++) {
                GSShoppingDivClassItem child = mycourse.getItems().get(j);
                isSoldOut = isSoldOut || child.isEnable();
            }
            if (isSoldOut)
                mycourse.setChecked(isChecked);
        }
        chooseNum = isChecked ? allNum : 0;
        adapter.clear();
        adapter.addAll(webList);
        btnOneKey.setEnabled(chooseNum > 0 ? true : false);
    }

    /**
     * Supplies this screen's label through the BaseActivity pageName override.
     */
    @Override
    public String pageName() {
        return "续报-一键报名";
    }
}
