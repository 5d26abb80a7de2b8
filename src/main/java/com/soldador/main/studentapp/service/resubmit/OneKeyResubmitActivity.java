/*
 * Lists the classes a student can reserve and sends the checked ones in a single reservation
 * request. The first list arrives as JSON in the launching intent's "data" extra. dealData fills
 * the list, marks every course checked and sets chooseNum. The per-row checkboxes and the
 * select-all box then keep that count in step with the checked flags on the course models.
 * Submitting posts the codes of checked courses, and dealShoppingCar turns the reply's message
 * into a toast or a dialog. Retry and some dialog buttons call requestList, which fetches a new
 * list and passes it back through dealData.
 */
package com.soldador.main.studentapp.service.resubmit;

import com.alibaba.android.arouter.facade.annotation.Route;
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

import com.alibaba.fastjson.JSONObject;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.GSMyFollowCourse;
import com.soldador.base.entity.GSOneKeyResubmitPar;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSShoppingDivClassItem;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.ClickUtils;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.main.R;
import com.soldador.main.studentapp.course.NewCourseListActivity;
import com.soldador.main.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered with ARouter under this path; whoever opens it must supply the "data" string extra
 * that initData parses.
 */
@Route(path = "/main/appointmentRecord")
public class OneKeyResubmitActivity extends BaseActivity {

    @BindView(R.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;
    @BindView(R.id.lv_concern)
    ListView lvConcern;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.btn_one_key)
    Button btnOneKey;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.iv_level_pic)
    ImageView ivLevelPic;
    @BindView(R.id.tv_level_tips)
    TextView tvLevelTips;
    @BindView(R.id.con_no_data)
    ConstraintLayout conNoData;
    @BindView(R.id.main_layout)
    ConstraintLayout mainLayout;
    @BindView(R.id.btn_one_key_bg)
    Button btnOneKeyBg;

    /**
     * Backing list for the rows; submit and select-all read the checked flags from here, so it
     * must be refilled whenever the adapter is.
     */
    List<GSMyFollowCourse> webList = new ArrayList<>();
    CommonAdapter<GSMyFollowCourse> adapter;
    /**
     * Number of checked courses, not of class rows; select-all and the submit guard both compare
     * against it.
     */
    int chooseNum = 0;
    /**
     * Last payload handed to dealData.
     */
    GSOneKeyResubmitPar parObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_resubmit);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text.setText("预约原班名额");
        tv_title_right.setText("预约记录");
        tv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setVisibility(View.GONE);
        // Each list row is one course, with a child row added inside ll_classes for each class
        // item not yet purchased.
        adapter = new CommonAdapter<GSMyFollowCourse>(context, R.layout.item_course_resubmit, webList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSMyFollowCourse model, int position) {
                TagTextView tv_name = helper.getView(R.id.tv_name);
                // 处理科目 年级 班级 名称
                Utils.setClassTag(tv_name, model.getSemester(), model.getWayOfTeaching(), model.getName());

                TextView tvTag = helper.getView(R.id.tv_tag);
                tvTag.setVisibility(View.GONE);

                // 班级时间 加 老师
                helper.setText(R.id.tv_class_time, model.getClassTime());
                // When the formatted expiry equals "待定", the tips line is hidden instead of
                // showing that text.
                String endTimeDes = DateUtils.INSTANCE.formateDateHm(model.getExpiredOn());
                helper.setText(R.id.tv_tips, "名额预留截止时间：" + endTimeDes);
                helper.setVisible(R.id.tv_tips, !"待定".equals(endTimeDes));
                if (model.getTeachers() != null && model.getTeachers().size() != 0) {
                    helper.getView(R.id.tv_teachers).setVisibility(View.VISIBLE);
                    String teStr = "";
                    // Names are joined with three trailing spaces each; for teachers A and B the
                    // text becomes "A   B   ".
                    for (int i = 0; i < model.getTeachers().size(); i++) {
                        teStr = teStr + model.getTeachers().get(i).getName() + "   ";
                    }

                    // ClassNatureUtil.isPrecision on the course name chooses between the
                    // class_teacher resource label and the fixed "授课教师" label.
                    if (ClassNatureUtil.isPrecision(model.getName())) {
                        helper.setText(R.id.tv_teachers, context.getString(R.string.class_teacher) + "：" + teStr);
                    } else {
                        helper.setText(R.id.tv_teachers, "授课教师：" + teStr);
                    }
                } else {
                    helper.getView(R.id.tv_teachers).setVisibility(View.GONE);
                }
                // 校区
                helper.setText(R.id.tv_location, ClassNatureUtil.changeAddress(model.getAreaName()));

                LinearLayout llClasses = helper.getView(R.id.ll_classes);
                // Rows are recycled, so child rows from a previous binding are removed before new
                // ones are added.
                llClasses.removeAllViews();
                for (int k = 0; k < model.getItems().size(); k++) {
                    GSShoppingDivClassItem item = model.getItems().get(k);
                    // Purchased items get no child row at all.
                    if (!item.isPurchased()) {
                        View v = getLayoutInflater().inflate(R.layout.item_shopping_list_child2_class_red, null);
                        final CheckBox checkBox = v.findViewById(R.id.cb_class);
                        ConstraintLayout llClass = v.findViewById(R.id.con_ll);
                        TextView tvName = v.findViewById(R.id.tv_class_name);
                        TextView tvClassTime = v.findViewById(R.id.tv_class_time);
                        TextView tvPrice = v.findViewById(R.id.tv_price);
                        TextView tvDisableTips = v.findViewById(R.id.tv_disable_tips);

                        ClassNatureUtil.setSpTitle(tvName, model.getSemester(), item.getSection());
                        tvClassTime.setText(ClassNatureUtil.formatClassTime(item.getStartLessonNo(), item.getEndLessonNo()));
                        tvPrice.setText("¥" + AmountUtils.Companion.convert(item.getPrice()));
                        // Every child checkbox of one course mirrors the course-level flag, so all
                        // of that course's rows show the same state.
                        checkBox.setChecked(model.isChecked());
                        tvDisableTips.setVisibility(View.GONE);

                        // Disabled items still show their row, but without a checkbox to tick.
                        if (item.isEnable()) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setVisibility(View.GONE);
                        }
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener runs after the CheckBox has toggled, so isChecked
                                // is already the new state; checking raises the count by one and
                                // unchecking lowers it.
                                if (checkBox.isChecked()) {
                                    chooseNum++;
                                } else {
                                    chooseNum--;
                                }
                                // Select-all is ticked only when every course is counted and there
                                // is at least one: with 3 courses, a count of 3 ticks it and 2
                                // clears it.
                                cbAll.setChecked(chooseNum == webList.size() && chooseNum != 0);
                                btnOneKeyBg.setEnabled(chooseNum != 0);
                                model.setChecked(checkBox.isChecked());
                                // Rebinding redraws the sibling child rows of the same course, so
                                // they pick up the new flag stored just above.
                                notifyDataSetChanged();
                            }
                        });
                        llClasses.addView(v);
                    }
                }
            }
        };
        lvConcern.setAdapter(adapter);
    }

    private void initData() {
        // fastjson turns the extra into the payload; dealData then reads its items directly.
        GSOneKeyResubmitPar par = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("data"), GSOneKeyResubmitPar.class);
        dealData(par);
    }

    /**
     * An empty item list switches to the no-data view, with the payload's tips and a retry that
     * calls requestList. Otherwise every course starts checked, and chooseNum equals the item
     * count.
     */
    private void dealData(GSOneKeyResubmitPar par) {
        this.parObj = par;
        if (par.getItems().size() < 1) {
            EmptyViewUtils.dealNoDataNet(context, conNoData, 0, "网络链接失败!", par.getTips(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestList();
                }
            });
            lvConcern.setVisibility(View.GONE);
            flBottom.setVisibility(View.GONE);
            // The bottom bar and select-all are disabled here, so they cannot act on rows from an
            // earlier load.
            btnOneKeyBg.setEnabled(false);
            cbAll.setChecked(false);
            cbAll.setEnabled(false);
        } else {
            lvConcern.setVisibility(View.VISIBLE);
            conNoData.setVisibility(View.GONE);
            flBottom.setVisibility(View.VISIBLE);
            btnOneKeyBg.setEnabled(true);
            cbAll.setChecked(true);
            cbAll.setEnabled(true);
            // 重新加载时从零开始计数
            chooseNum = 0;
            for (GSMyFollowCourse m : par.getItems()) {
                m.setChecked(true);
                chooseNum++;
            }
            // Both the adapter and webList are refilled so that the rows shown match the list that
            // submit and select-all read.
            adapter.clear();
            adapter.addAll(par.getItems());
            webList.clear();
            webList.addAll(par.getItems());
        }
    }

    /**
     * 提交一键续约记录
     */
    private void sumbitOrder() {
        // Body fields: a fixed Channel value, the current student's code, and ClassCodes holding
        // only the codes of courses whose flag is checked.
        Map<String, Object> map = new HashMap<>();
        map.put("Channel", "6");
        map.put("StudentCode", Variables.getGsStudentInfo().getCode());
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < webList.size(); i++) {
            GSMyFollowCourse my = webList.get(i);
            if (my.isChecked()) {
                codes.add(my.getCode());
            }
        }
        map.put("ClassCodes", codes);
        GSOkHttpUtil.INSTANCE.requestPOST(true, context, Constants.GSNewHttpString + "api/WebOrder/ReserveOriginal", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                // The raw body is passed on unparsed; dealShoppingCar handles bad JSON by printing
                // the exception.
                dealShoppingCar(str);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Reads "Message" after a 500 ms delay on handler and picks the first matching phrase, in
     * order: "敬请期待" gives a toast, "您已不是" a one-button dialog that reloads, "恭喜您" a dialog that
     * reloads or opens ResubmitActivity, "非常抱歉" a dialog that opens NewCourseListActivity, and any
     * other text a toast. A null body or an empty message shows nothing.
     */
    private void dealShoppingCar(String str) {
        try {
            JSONObject object = com.alibaba.fastjson.JSON.parseObject(str);
            if (object != null) {
                handler.postDelayed(() -> {
                    String msg = object.getString("Message");
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.contains("敬请期待")) {
                            ToastUtil.show(context, msg);
                        } else if (msg.contains("您已不是")) {
                            com.soldador.base.ui.dialog.CustomDialogZX customDialogZX = new com.soldador.base.ui.dialog.CustomDialogZX(context, "", msg, "", "知道了");
                            customDialogZX.setOnBtnClickListener(new com.soldador.base.ui.dialog.CustomDialogZX.OnBtnClickListener() {
                                @Override
                                public void onRightClick() {
                                    customDialogZX.dialogDismiss();
                                    // The progress dialog stays up until dealResubmitListData or
                                    // requestList's failure path dismisses it.
                                    showProgressDialog();
                                    handler.postDelayed(() -> requestList(), 500);
                                }

                                @Override
                                public void onLeftClick() {

                                }
                            });
                            customDialogZX.dialogShow();
                        } else if (msg.contains("恭喜您")) {
                            com.soldador.base.ui.dialog.CustomDialogZX customDialogZX = new com.soldador.base.ui.dialog.CustomDialogZX(context, "", msg, "查看已预约", "确定");
                            customDialogZX.setBtnLeftTxtColor(getResources().getColor(R.color.new_green_color));
                            customDialogZX.setBtnRightTxtColor(getResources().getColor(R.color.mine_content_color));
                            customDialogZX.setOnBtnClickListener(new com.soldador.base.ui.dialog.CustomDialogZX.OnBtnClickListener() {
                                @Override
                                public void onRightClick() {
                                    customDialogZX.dialogDismiss();
                                    showProgressDialog();
                                    handler.postDelayed(() -> requestList(), 500);
                                }

                                @Override
                                public void onLeftClick() {
                                    // The left button opens the reservation records screen; the
                                    // right button reloads the list in place.
                                    context.startActivity(new Intent(context, ResubmitActivity.class));
                                    customDialogZX.dialogDismiss();
                                }
                            });

                            customDialogZX.dialogShow();
                        } else if (msg.contains("非常抱歉")) {
                            //前去预约其他班

                            com.soldador.base.ui.dialog.CustomDialogZX customDialogZX = new com.soldador.base.ui.dialog.CustomDialogZX(context, "", msg, "暂不预约", "预约其他班");
                            customDialogZX.setOnBtnClickListener(new com.soldador.base.ui.dialog.CustomDialogZX.OnBtnClickListener() {
                                @Override
                                public void onRightClick() {
                                    Intent intent = new Intent(context, NewCourseListActivity.class);
                                    startActivity(intent);
                                    customDialogZX.dialogDismiss();
                                }

                                @Override
                                public void onLeftClick() {
                                    customDialogZX.dialogDismiss();
                                }
                            });
                            customDialogZX.dialogShow();
                        } else {
                            ToastUtil.show(context, msg);
                        }
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current reservable list for the logged-in student; every path through
     * dealResubmitListData or onFailed dismisses the progress dialog shown by the callers.
     */
    final void requestList() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentCode", Variables.getGsStudentInfo().getCode());

        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/WebOrder/ReservableClasses", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                dealResubmitListData(str);
            }

            @Override
            public void onFailed() {
                handler.post(() -> dismissProgressDialog());
            }
        });
    }

    /**
     * A parse that yields data goes through dealData. Otherwise the raw JSON's "Message" is shown
     * in the no-data view with a retry, or an empty text if the body is not JSON. The view work is
     * posted to handler.
     */
    private void dealResubmitListData(String str) {
        try {
            GSResultData par = GSRemoteDataUtil.parse(str, GSOneKeyResubmitPar.class);
            if (par != null) {
                handler.post(() -> {
                    dismissProgressDialog();
                    // getGSData is cast to the payload type that was passed to
                    // GSRemoteDataUtil.parse.
                    GSOneKeyResubmitPar sPar = (GSOneKeyResubmitPar) par.getGSData();
                    dealData(sPar);
                });
            } else {
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(str);
                handler.post(() -> {
                    dismissProgressDialog();
                    // This branch hides the list and the bottom bar but leaves webList and
                    // chooseNum as they were.
                    EmptyViewUtils.dealNoDataNet(context, conNoData, 0, "网络链接失败!", object == null ? "" : object.getString("Message"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestList();
                        }
                    });
                    lvConcern.setVisibility(View.GONE);
                    flBottom.setVisibility(View.GONE);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception still dismisses the progress dialog, so it never stays stuck on a bad
            // reply.
            handler.post(() -> dismissProgressDialog());
        }
    }

    @OnClick({R.id.iv_title_left, R.id.tv_title_right, R.id.cb_all, R.id.btn_one_key})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_title_left) {
            finish();
        } else if (i == R.id.tv_title_right) {
            startActivity(new Intent(context, ResubmitActivity.class));
        } else if (i == R.id.cb_all) {
            // The select-all box has already toggled when this runs, and its new state is applied
            // to every course.
            CheckBox checkBox = (CheckBox) view;
            boolean isCheck = checkBox.isChecked();
            for (int k = 0; k < webList.size(); k++) {
                webList.get(k).setChecked(isCheck);
            }
            // The count becomes the full list size or zero. Select-all is then re-set from that
            // count, so ticking it on an empty list leaves it unticked and the button disabled.
            chooseNum = isCheck ? webList.size() : 0;
            // The rows are re-fed from webList so that every child checkbox redraws with the new
            // flags.
            adapter.clear();
            adapter.addAll(webList);
            checkBox.setChecked(chooseNum != 0);
            btnOneKeyBg.setEnabled(chooseNum == 0 ? false : true);
        } else if (i == R.id.btn_one_key) {
            // ClickUtils.isNotRepeatClick filters repeated taps on the submit button. With nothing
            // checked, the user gets a toast instead of a request.
            if (ClickUtils.isNotRepeatClick(R.id.btn_one_key)) {
                if (chooseNum <= 0) {
                    ToastUtil.show(context, "请先选择预约的班级");
                } else {
                    sumbitOrder();
                }
            }
        }
    }

    @Override
    public String pageName() {
        return "一键续约";
    }
}
