/*
 * Shows a student's classes that can be renewed, loaded from the server, as a list in which each
 * row carries its schedule, campus, teacher, a status label and a foldable list of records.
 * onCreate binds views and calls initView, which builds the row adapter and starts
 * requestListData. The response is parsed in dealPlateNote, and the UI update is posted through
 * handler before plateNoteList and the adapter are refilled. Each course's canSee flag in
 * plateNoteList is the shared state that decides whether a row's records are expanded, and the
 * click handlers flip it. Screens started for a result trigger a full reload in onActivityResult.
 */
package com.soldador.main.studentapp.mine.second;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.classic.adapter.CommonRecyclerAdapter;
import com.soldador.base.entity.GSCourse;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSResultDataList;
import com.soldador.base.entity.GSXuBaoListPar;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.inter.BIService;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.NetworkTools;
import com.soldador.main.R;
import com.soldador.main.R2;
import com.soldador.main.studentapp.course.CourseDetailActivity;
import com.soldador.main.studentapp.course.NewCourseListActivity;
import com.soldador.main.studentapp.mine.order.NewNormalOrderDetailActivity;
import com.soldador.main.util.Utils;
import com.soldador.routerservice.AxxRouterManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reached through the router path "/main/renewal", so other modules can open this screen by path
 * without referencing the class.
 */
@Route(path = "/main/renewal")
public class XuBaoActivity extends BaseActivity {
    @BindView(R2.id.rv_list)
    RecyclerView rv_list;
    @BindView(R2.id.tv_title_text)
    TextView tv_title_text;
    /**
     * Backing data for the course list. The canSee flag on each element is read in onUpdate and
     * flipped by the row click handlers, so the expanded state lasts across rebinds.
     */
    List<GSCourse> plateNoteList = new ArrayList<>();
    /**
     * Built once in initView and filled again on every successful load in dealPlateNote.
     */
    CommonRecyclerAdapter<GSCourse> plateAdapter;
    @BindView(R2.id.rf_layout)
    SmartRefreshLayout rf_layout;
    @BindView(R2.id.tv_choose_class)
    TextView tv_choose_class;
    /**
     * Empty or error container that EmptyViewUtils shows or hides from the current list size.
     */
    @BindView(R2.id.con_no_data)
    ConstraintLayout conNoData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, because the bound views only exist once
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xubao_list);
        ButterKnife.bind(this);
        initView();
        // The page-view event is sent after initView has already fired the list request. The
        // values are "pad" for the page key and "aad" for the action code.
        HashMap<String, String> collect = new HashMap<>();
        collect.put("pad", "mine_renew");
        collect.put("aad", "GSJYJZD_135");
        AxxRouterManager.Companion.getInstance().getService(BIService.class).collectPage(collect);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text.setText("续报");

        // Pull-to-refresh is off. The layout is only used for its load-more footer, which
        // finishLoad switches to the no-more-data state.
        rf_layout.setEnableRefresh(false);
        // This assigns a static field, so the text applies to every ClassicsFooter in the process,
        // not only this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了~";
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        // Rows are recycled, so onUpdate resets every visibility, listener and text it uses rather
        // than relying on the inflated defaults.
        plateAdapter = new CommonRecyclerAdapter<GSCourse>(context, R.layout.item_xubao_list, plateNoteList) {
            @Override
            public void onUpdate(final BaseAdapterHelper helper, final GSCourse item, final int position) {

                // The time line is built from up to three parts. With lessonNum "10" and an empty
                // classTime, the result is "begin-end·共10讲". With both empty it is only
                // "begin-end".
                helper.setText(R.id.time_tv, DateUtils.formateDate(item.getBeginOn()) + "-" + DateUtils.formateDate(item.getEndOn())
                        + (TextUtils.isEmpty(item.getClassTime()) ? "" : ("·" + ClassNatureUtil.getClassTime(item.getName(), item.getClassTime())))
                        + ((!TextUtils.isEmpty(item.getLessonNum())) ? ("·共" + item.getLessonNum() + "讲") : ""));
                //报名校区
                if (!TextUtils.isEmpty(item.getAreaName()) && item.getWayOfTeaching() != null && (item.getWayOfTeaching().equals("0") || item.getWayOfTeaching().equals("2"))) {
                    // Campus is shown only when areaName is non-empty and wayOfTeaching is "0" or
                    // "2". Any other teaching mode, or a null one, hides the row.
                    helper.setVisible(R.id.area_tv, true);
                    helper.setText(R.id.area_tv, item.getAreaName());
                } else {
                    helper.setVisible(R.id.area_tv, false);
                }
                if (!TextUtils.isEmpty(item.getTeacherNames())) {
                    helper.setVisible(R.id.teacher_tv, true);
                    // The label prefix depends on ClassNatureUtil.isPrecision for the course name.
                    // A true result uses the class_teacher string resource, and false uses the
                    // fixed "授课：" prefix.
                    if (ClassNatureUtil.isPrecision(item.getName())) {
                        helper.setText(R.id.teacher_tv, getString(R.string.class_teacher) + "：" + item.getTeacherNames());
                    } else {
                        helper.setText(R.id.teacher_tv, "授课：" + item.getTeacherNames());
                    }
                } else {
                    helper.setVisible(R.id.teacher_tv, false);
                }
                // The name view is cast to TagTextView, so item_xubao_list must declare name_tv as
                // that widget.
                Utils.setClassTag((TagTextView) helper.getView(R.id.name_tv), item.getSemester(), item.getWayOfTeaching(), item.getName());
                if (!TextUtils.isEmpty(item.getTimeTips())) {
                    helper.setVisible(R.id.end_time_tv, true);
                    helper.setText(R.id.end_time_tv, item.getTimeTips());
                } else {
                    helper.setVisible(R.id.end_time_tv, false);
                }
                // Clears any listener a recycled holder kept from an earlier row. Only statuses
                // "1", "2" and "3" attach a new one below.
                helper.setOnClickListener(R.id.bottom_ll, null);
                // Expansion follows the model flag: records are visible and the arrow points down
                // when canSee is true, and otherwise the records are hidden and the arrow points
                // right.
                helper.getView(R.id.record_ll).setVisibility(item.isCanSee() ? View.VISIBLE : View.GONE);
                Glide.with((Context) XuBaoActivity.this.context).load(item.isCanSee() ? R.drawable.ic_study_filter_arrow_down : R.drawable.ic_study_arrow_right).into((ImageView) helper.getView(R.id.arrow_iv));
                // A fresh ListView adapter is made on every bind over the item's own records list.
                // Inside it, item and position shadow the outer row's values.
                CommonAdapter recordAdapter = new CommonAdapter<GSCourse>(XuBaoActivity.this.context, R.layout.item_xubao_record_list, item.getRecords()) {
                    @Override
                    public void onUpdate(BaseAdapterHelper helper, GSCourse item, int position) {
                        // Record status "1" puts the icon_tag_kuabao drawable to the left of the
                        // text, and "2" puts icon_tag_zhuan there. Any other value, or an empty
                        // one, removes the drawable so a recycled view does not keep the old icon.
                        if (!TextUtils.isEmpty(item.getStatus())) {
                            Drawable drawable1 = XuBaoActivity.this.context.getResources().getDrawable(R.drawable.icon_tag_kuabao);
                            Drawable drawable2 = XuBaoActivity.this.context.getResources().getDrawable(R.drawable.icon_tag_zhuan);
                            if (item.getStatus().equals("1")) {
                                ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                            } else if (item.getStatus().equals("2")) {
                                ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                            } else {
                                ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        } else {
                            ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        }
                        // Text is only replaced when infoText is non-empty. Otherwise the view
                        // keeps whatever it already shows.
                        if (!TextUtils.isEmpty(item.getInfoText())) {
                            helper.setText(R.id.content_tv, item.getInfoText());
                        }
                        if (item.getRecordTime() != null) {
                            // The record time is formatted without the year by
                            // DateUtils.formateDateHmNoYear.
                            helper.setText(R.id.time_tv, DateUtils.INSTANCE.formateDateHmNoYear(item.getRecordTime()));
                        }
                    }
                };
                // The adapter is attached only when records is non-null, non-empty and its first
                // element is non-null. Otherwise the ListView is given a null adapter so it shows
                // nothing from a previous row.
                if (item.getRecords() != null && item.getRecords().size() > 0 && item.getRecords().get(0) != null) {
                    ((ListView) helper.getView(R.id.record_list)).setAdapter(recordAdapter);
                } else {
                    ((ListView) helper.getView(R.id.record_list)).setAdapter(null);
                }
                // Defaults for every bind: status, bottom link and renew button start hidden, and
                // the switch below turns on what the status needs.
                helper.setVisible(R.id.status_tv, false);
                helper.setVisible(R.id.bottom_ll, false);
                helper.setVisible(R.id.go_xubao_btn, false);
                if (!TextUtils.isEmpty(item.getStatus())) {
                    helper.setVisible(R.id.status_tv, true);
                    // Status "0" is not renewed, "1" given up, "2" renewed and "3" enrolled in
                    // another class. Any other non-empty value hides the label, and an empty
                    // status leaves all three views hidden.
                    switch (item.getStatus()) {
                        case "0":
                            helper.setText(R.id.status_tv, "未报");
                            helper.setTextColorRes(R.id.status_tv, R.color.new_orange);
                            // INVISIBLE rather than GONE keeps the bottom area's space in the
                            // layout, so an unrenewed row keeps the same height as rows that show
                            // the link.
                            helper.getView(R.id.bottom_ll).setVisibility(View.INVISIBLE);
                            helper.setVisible(R.id.go_xubao_btn, true);
                            break;
                        case "1":
                            helper.setText(R.id.status_tv, "已放弃");
                            helper.setTextColorRes(R.id.status_tv, R.color.text_color_sec);
                            helper.setText(R.id.bottom_tv, "查看记录");
                            helper.setVisible(R.id.bottom_ll, true);
                            helper.setVisible(R.id.go_xubao_btn, false);
                            // For a given-up class the bottom link only folds or unfolds the
                            // records locally, and sends a click event whose "pp1" is a JSON
                            // object holding class_id.
                            helper.setOnClickListener(R.id.bottom_ll, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> collect = new HashMap<>();
                                    collect.put("pad", "mine_renew");
                                    collect.put("aad", "GSJYJZD_139");

                                    HashMap<String,String>params=new HashMap<>();
                                    params.put("class_id",item.getCode());
                                    collect.put("pp1", JSON.toJSONString(params));
                                    AxxRouterManager.Companion.getInstance().getService(BIService.class).collectClick(collect);
                                    // Both branches invert canSee on the model first, then apply
                                    // it to record_ll. Collapsing sets the right arrow and
                                    // expanding sets the down arrow, matching what onUpdate draws
                                    // on the next bind.
                                    if (plateNoteList.get(position).isCanSee()) {
                                        plateNoteList.get(position).setCanSee(!plateNoteList.get(position).isCanSee());
                                        helper.getView(R.id.record_ll).setVisibility(plateNoteList.get(position).isCanSee() ? View.VISIBLE : View.GONE);
                                        Glide.with((Context) XuBaoActivity.this.context).load(R.drawable.ic_study_arrow_right).into((ImageView) helper.getView(R.id.arrow_iv));
                                    } else {
                                        plateNoteList.get(position).setCanSee(!plateNoteList.get(position).isCanSee());
                                        helper.getView(R.id.record_ll).setVisibility(plateNoteList.get(position).isCanSee() ? View.VISIBLE : View.GONE);
                                        Glide.with((Context) XuBaoActivity.this.context).load(R.drawable.ic_study_filter_arrow_down).into((ImageView) helper.getView(R.id.arrow_iv));
                                    }
                                }
                            });
                            break;
                        case "2":
                            helper.setText(R.id.status_tv, "已续报");
                            helper.setTextColorRes(R.id.status_tv, R.color.main_color);
                            helper.setText(R.id.bottom_tv, "查看报名记录");
                            helper.setVisible(R.id.bottom_ll, true);
                            helper.setVisible(R.id.go_xubao_btn, false);
                            // For a renewed class the link opens the order detail for the item's
                            // orderId.
                            helper.setOnClickListener(R.id.bottom_ll, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    HashMap<String, String> collect = new HashMap<>();
                                    collect.put("pad", "mine_renew");
                                    collect.put("aad", "GSJYJZD_138");

                                    HashMap<String,String>params=new HashMap<>();
                                    params.put("class_id",item.getCode());
                                    // refer "1" marks this click as coming from a renewed row. The
                                    // status "3" handler sends the same action code with refer
                                    // "2".
                                    params.put("refer","1");
                                    collect.put("pp1", JSON.toJSONString(params));
                                    AxxRouterManager.Companion.getInstance().getService(BIService.class).collectClick(collect);
                                    Intent intent = new Intent();
                                    intent.setClass(XuBaoActivity.this, NewNormalOrderDetailActivity.class);
                                    intent.putExtra(Constants.EXTR_ORDER_ID, item.getOrderId());
                                    // Android treats a negative request code like startActivity,
                                    // so no result comes back and onActivityResult does not reload
                                    // the list after this screen.
                                    startActivityForResult(intent, -1);
                                }
                            });
                            break;
                        case "3":
                            helper.setText(R.id.status_tv, "已报其他班");
                            helper.setTextColorRes(R.id.status_tv, R.color.main_color);
                            helper.setText(R.id.bottom_tv, "查看报名记录");
                            helper.setVisible(R.id.bottom_ll, true);
                            helper.setVisible(R.id.go_xubao_btn, false);
                            // For a class enrolled elsewhere the link toggles records in the same
                            // way as status "1", but it reports the order-record click event.
                            helper.setOnClickListener(R.id.bottom_ll, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> collect = new HashMap<>();
                                    collect.put("pad", "mine_renew");
                                    collect.put("aad", "GSJYJZD_138");

                                    HashMap<String,String>params=new HashMap<>();
                                    params.put("class_id",item.getCode());
                                    params.put("refer","2");
                                    collect.put("pp1", JSON.toJSONString(params));
                                    AxxRouterManager.Companion.getInstance().getService(BIService.class).collectClick(collect);

                                    if (plateNoteList.get(position).isCanSee()) {
                                        plateNoteList.get(position).setCanSee(!plateNoteList.get(position).isCanSee());
                                        helper.getView(R.id.record_ll).setVisibility(plateNoteList.get(position).isCanSee() ? View.VISIBLE : View.GONE);
                                        Glide.with((Context) XuBaoActivity.this.context).load(R.drawable.ic_study_arrow_right).into((ImageView) helper.getView(R.id.arrow_iv));
                                    } else {
                                        plateNoteList.get(position).setCanSee(!plateNoteList.get(position).isCanSee());
                                        helper.getView(R.id.record_ll).setVisibility(plateNoteList.get(position).isCanSee() ? View.VISIBLE : View.GONE);
                                        Glide.with((Context) XuBaoActivity.this.context).load(R.drawable.ic_study_filter_arrow_down).into((ImageView) helper.getView(R.id.arrow_iv));
                                    }
                                }
                            });
                            break;
                        default:
                            helper.setVisible(R.id.status_tv, false);
                            break;
                    }
                }
                // The listener is attached to every row, but the button is only made visible for
                // status "0".
                helper.setOnClickListener(R.id.go_xubao_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> collect = new HashMap<>();
                        collect.put("pad", "mine_renew");
                        collect.put("aad", "GSJYJZD_137");

                        HashMap<String,String>params=new HashMap<>();
                        params.put("class_id",item.getCode());
                        collect.put("pp1", JSON.toJSONString(params));
                        AxxRouterManager.Companion.getInstance().getService(BIService.class).collectClick(collect);
                        // Opens the course-sheet route with request code 1, so the list is
                        // reloaded in onActivityResult when it returns.
                        ARouter.getInstance().build("/main/chooseCourseSheet").navigation(XuBaoActivity.this, 1);
                    }
                });
            }
        };
        rv_list.setAdapter(plateAdapter);
        // A tap on a whole row reports a click and opens course detail for the course code.
        // Request code 1 makes the return path reload the list.
        plateAdapter.setOnItemClickListener((holder, view, position) -> {
            HashMap<String, String> collect = new HashMap<>();
            collect.put("pad", "mine_renew");
            collect.put("aad", "GSJYJZD_136");
            AxxRouterManager.Companion.getInstance().getService(BIService.class).collectClick(collect);
            Intent intent = new Intent(XuBaoActivity.this, CourseDetailActivity.class);
            intent.putExtra(Constants.EXTR_COURSE_ID, plateNoteList.get(position).getCode());
            startActivityForResult(intent, 1);
        });
        // The first load starts here, so initView must run only after the views are bound.
        requestListData();
    }

    /**
     * Tip banner filled from the tips field of the list response, and hidden when that field is
     * empty.
     */
    @BindView(R2.id.tip_tv)
    TextView tip_tv;

    //请求数据
    public void requestListData() {
        // The dialog is dismissed in both callbacks, so a reply or a failure always clears it.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        // The only query parameter is the student code from the global student info, so that info
        // must be set before this screen opens.
        map.put("studentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        GSOkHttpUtil.INSTANCE.requestGET(Constants.GSNewHttpString + "api/weborder/reservedinfo", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read where the callback runs. Everything that touches views is
                // posted through handler.
                String string = response.body().string();
                // dealPlateNote posts its UI runnable before the dismiss runnable below, so the
                // list is refilled before the dialog closes.
                dealPlateNote(string);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        finishLoad();
                        // On failure the empty view is decided from the current list size, so data
                        // shown earlier stays visible. The retry listener calls requestListData
                        // again, and the choose-class button is hidden.
                        EmptyViewUtils.dealNoDataNet(context, conNoData, plateNoteList.size(), "网络链接失败!", "暂无可续报的班级，请尝试选课报名", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestListData();
                            }
                        });
                        tv_choose_class.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void dealPlateNote(String string) {

        try {
            // A null parse result only finishes the footer and leaves the list, tip and empty view
            // as they were.
            final GSResultData resultData = GSRemoteDataUtil.parse(string, GSXuBaoListPar.class);
            if (null != resultData) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GSXuBaoListPar gsData = (GSXuBaoListPar) resultData.getGSData();
                        if (TextUtils.isEmpty(gsData.getTips())) {
                            tip_tv.setVisibility(View.GONE);

                        } else {
                            tip_tv.setVisibility(View.VISIBLE);
                            tip_tv.setText(gsData.getTips());
                        }
                        finishLoad();
                        // The old contents are cleared first, so the merge below has only the new
                        // items to work with. In effect it drops duplicate entries within the
                        // response.
                        plateNoteList.clear();
                        plateAdapter.clear();
                        // The field now points to the merged list, and the adapter gets the same
                        // elements through addAll. The toggle handlers later change canSee through
                        // this field.
                        plateNoteList = removeDuplicate(plateNoteList, gsData.getItems());
                        plateAdapter.addAll(plateNoteList);
                        plateAdapter.notifyDataSetChanged();

                        // With zero items the empty view shows the "no renewable classes" message,
                        // and its retry reloads the list.
                        EmptyViewUtils.dealNoDataNet(context, conNoData, plateNoteList.size(), "网络链接失败!", "暂无可续报的班级，请尝试选课报名", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestListData();
                            }
                        });
                        // The choose-class shortcut appears only when the device is connected and
                        // the list is empty. Offline it stays hidden even for an empty list.
                        if (NetworkTools.isConnected(context)) {
                            tv_choose_class.setVisibility(plateNoteList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            tv_choose_class.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                finishLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishLoad() {
        // Ends any load-more in progress and puts the footer into its no-more-data state, which
        // shows the text set in initView.
        rf_layout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 合并两个列表并去掉重复项
     */
    public static List<GSCourse> removeDuplicate(List<GSCourse> list1, List<GSCourse> list2) {
        // Order is kept by LinkedHashSet, and duplicates are judged by GSCourse's equals and
        // hashCode, with the first occurrence winning. For list1 [A, B] and list2 [B, C] the
        // result is [A, B, C].
        List<GSCourse> listRes = new ArrayList<>();
        Set<GSCourse> set = new LinkedHashSet<GSCourse>();
        set.addAll(list1);
        set.addAll(list2);
        listRes.addAll(set);
        return listRes;
    }

    @OnClick({R2.id.iv_title_left, R2.id.tv_choose_class})
    public void onViewClicked(View view) {
        // The back icon closes the activity through ActivityCollector rather than calling finish
        // directly.
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            ActivityCollector.getAppManager().finishActivity();
        } else if (id == R.id.tv_choose_class) {
            HashMap<String, String> collect = new HashMap<>();
            collect.put("pad", "mine_renew");
            collect.put("aad", "GSJYJZD_140");
            AxxRouterManager.Companion.getInstance().getService(BIService.class).collectClick(collect);
            // Plain startActivity is used here, so returning from the course list does not go
            // through onActivityResult and does not reload.
            startActivity(new Intent(context, NewCourseListActivity.class));
        }
    }

    /**
     * Fetches the records of the row at position, using that course's id as preRegId. The view and
     * iv parameters are the row's record ListView and arrow, which dealRecord updates when the
     * reply arrives.
     */
    public void requestRecord(final int position, final ListView view, final ImageView iv) {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("preRegId", plateNoteList.get(position).getId());
        GSOkHttpUtil.INSTANCE.requestGET(Constants.GSNewHttpString + "api/weborder/reserveditemrecords", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // position, view and iv are carried into dealRecord, so the update assumes the
                // same list and row are still in place when the reply comes.
                final String string = response.body().string();
                dealRecord(string, position, view, iv);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFailed() {
                // On failure only the dialog is closed, and the row's expansion state does not
                // change.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });

    }

    private void dealRecord(String string, final int position, final ListView view, final ImageView iv) {
        try {
            // The reply is a list of GSCourse records. A resultType of "0" is the only case
            // handled in the posted runnable.
            final GSResultDataList resultData = GSRemoteDataUtil.parseList(string, GSCourse.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != resultData && "0".equals(resultData.getResultType())) {
                        List listData = resultData.getListData();
                        // Same binding rules as the inline record adapter in initView: status "1"
                        // or "2" picks an icon, empty infoText is skipped, and the time has no
                        // year.
                        CommonAdapter recordAdapter = new CommonAdapter<GSCourse>(XuBaoActivity.this.context, R.layout.item_xubao_record_list, listData) {
                            @Override
                            public void onUpdate(BaseAdapterHelper helper, GSCourse item, int position) {
                                if (!TextUtils.isEmpty(item.getStatus())) {
                                    Drawable drawable1 = XuBaoActivity.this.context.getResources().getDrawable(R.drawable.icon_tag_kuabao);
                                    Drawable drawable2 = XuBaoActivity.this.context.getResources().getDrawable(R.drawable.icon_tag_zhuan);
                                    if (item.getStatus().equals("1")) {
                                        ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                                    } else if (item.getStatus().equals("2")) {
                                        ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                                    } else {
                                        ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    }
                                } else {
                                    ((TextView) helper.getView(R.id.content_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                                }
                                if (!TextUtils.isEmpty(item.getInfoText())) {
                                    helper.setText(R.id.content_tv, item.getInfoText());
                                }
                                if (item.getRecordTime() != null) {
                                    helper.setText(R.id.time_tv, DateUtils.INSTANCE.formateDateHmNoYear(item.getRecordTime()));
                                }
                            }
                        };
                        // The adapter is set even for an empty list, which leaves the ListView
                        // empty.
                        view.setAdapter(recordAdapter);
                        if (listData != null && listData.size() > 0 && listData.get(0) != null) {
                            // Only a non-empty reply with a non-null first element flips canSee
                            // and shows or hides the list. The arrow is always set to point down
                            // here.
                            plateNoteList.get(position).setCanSee(!(plateNoteList.get(position).isCanSee()));
                            view.setVisibility(plateNoteList.get(position).isCanSee() ? View.VISIBLE : View.GONE);
                            Glide.with((Context) XuBaoActivity.this.context).load(R.drawable.ic_study_filter_arrow_down).into((ImageView) iv);
                            // Rebinding the whole list makes onUpdate apply the new canSee value
                            // to every row.
                            plateAdapter.notifyDataSetChanged();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result reloads the list, whatever the request or result code, which picks
        // up renewals made on the launched screen.
        requestListData();
    }

    @Override
    public String pageName() {
        // Page name reported by the base activity, the same text as the title.
        return "续报";
    }
}
