/*
 * Lists the diagnosis papers a student can take as a paged, pull-to-refresh list whose rows open a
 * pre-exam web page. The list can be filtered by subject and grade, taken from the fragment
 * arguments. The paging cycle matches the results list: refresh resets plateIndex to 1, load-more
 * increments it, and a failure steps it back. dealPlateNote parses on the callback thread and
 * posts the list, footer and empty-state updates through handler. setArguments has to run before
 * the first request, since requestListData reads the filter fields. When the list is empty while
 * online, no_data_rl is shown, and tv3 opens a chat carrying gradeName.
 */
package com.soldador.main.studentapp.zhenduan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSZhenduan;
import com.soldador.base.entity.GSZhenduanPra;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseFragment;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.NetworkTools;
import com.soldador.base.utils.qiyu.QiYvUtil;
import com.soldador.main.R;
import com.soldador.main.util.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import okhttp3.Call;
import okhttp3.Response;

public class SubjectZDFragment extends BaseFragment {

    @BindView(R.id.rf_layout)
    SmartRefreshLayout rf_layout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.con_no_data)
    ConstraintLayout conNoData;
    @BindView(R.id.no_data_rl)
    RelativeLayout no_data_rl;
    @BindView(R.id.tv3)
    TextView tv3;

    private View mContainer = null;
    /**
     * Filters copied from the arguments; while a value is empty its request parameter is left out.
     */
    private String grade = "";
    private String xueke = "";
    private String gradeName = "";
    /**
     * Tip text shown above the first row only, and only when non-empty.
     */
    private String desc = "";

    public static SubjectZDFragment createInstance(ViewPager main_vp) {
        SubjectZDFragment myCourseFragment = new SubjectZDFragment();
        myCourseFragment.main_vp = main_vp;
        return myCourseFragment;
    }

    ViewPager main_vp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_my_zd, container, false);
        ButterKnife.bind(this, mContainer);
        initView();
        return mContainer;
    }

    private void initView() {
        //支持下拉刷新
        rf_layout.setEnableRefresh(true);
        // Static field, so this footer text is shared by every ClassicsFooter in the process.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了~";
        rf_layout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at the first page and empties the accumulated rows before
            // requesting.
            plateIndex = 1;
            plateNoteList.clear();
            requestListData();
        });
        //支持上拉加载更多
        rf_layout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request so requestListData asks for the next page; onFailed
            // undoes this.
            plateIndex++;
            requestListData();
        });
        //列表
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        plateAdapter = new CommonRecyclerAdapter<GSZhenduan>(mContext, R.layout.item_all_zhenduan_list, plateNoteList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSZhenduan item, int position) {
                // Only the row at position 0 carries the tip, so it appears once at the top of the
                // list.
                if (position == 0 && !TextUtils.isEmpty(desc)) {
                    helper.setVisible(R.id.tip_ll, true);
                    helper.setText(R.id.tip_tv, desc);
                } else {
                    helper.setVisible(R.id.tip_ll, false);
                }

                TagTextView name_tv = (TagTextView) helper.getView(R.id.name_tv);
                Utils.setClassTag(name_tv, null, item.getPaperWay(), item.getName());
                // The range line is hidden when the paper has no year and semester name.
                if (TextUtils.isEmpty(item.getApplyYearAndSemesterName())) {
                    helper.setVisible(R.id.zd_year_tv, false);
                } else {
                    helper.setVisible(R.id.zd_year_tv, true);
                    // Comma-separated names are rejoined with 、, e.g. "A,B" is shown as A、B inside
                    // the range sentence.
                    helper.setText(R.id.zd_year_tv, "适合范围：" + item.getApplyYearAndSemesterName().replace(",", "、") + "的课程");
                }
                // The class-type line is hidden for a null or empty list.
                if (item.getClassTypeList() == null || item.getClassTypeList().size() == 0) {
                    helper.setVisible(R.id.zd_type_tv, false);
                } else {
                    helper.setVisible(R.id.zd_type_tv, true);
                    String typeName = "";
                    // Names are joined with 、 and no separator before the first, e.g. types A, B
                    // and C give A、B、C.
                    for (int i = 0; i < item.getClassTypeList().size(); i++) {
                        if (i != 0) {
                            typeName = typeName + "、" + item.getClassTypeList().get(i).getName();
                        } else {
                            typeName = typeName + item.getClassTypeList().get(i).getName();
                        }
                    }
                    helper.setText(R.id.zd_type_tv, "达标可报：" + typeName);
                }

                // Each row opens the pre-exam web page for that paper, passing the row's id as
                // examId.
                helper.setOnClickListener(R.id.zd_check_tv, view -> {
                    //跳转H5
                    ARouter.getInstance().build("/base/GSWeb")
                            .withString("url", Constants.H5FileHttpStringNew + "examBefore.html?isMinApp=true&examId=" + item.getId()).navigation();
                });
            }
        };
        rv_list.setAdapter(plateAdapter);
        requestListData();
    }

    /**
     * 1-based page number of the current request, shared by the refresh, load-more and failure
     * paths.
     */
    int plateIndex = 1;
    /**
     * Total pages from the last successful response; finishLoad compares plateIndex against it.
     */
    int plateTotalPage = 1;
    CommonRecyclerAdapter<GSZhenduan> plateAdapter;
    List<GSZhenduan> plateNoteList = new ArrayList<>();

    //请求诊断列表
    public void requestListData() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // The list is always requested for the current student's code, together with a fixed
        // purposesname filter.
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        params.put("purposesname", "入学诊断");
        if (!TextUtils.isEmpty(xueke)) {
            params.put("xueke", xueke);
        }
        if (!TextUtils.isEmpty(grade)) {
            params.put("grade", grade);
        }

        params.put("pageIndex", "" + plateIndex);
        params.put("pageSize", "" + Constants.PAGE_MAX_COUNT);
        GSOkHttpUtil.requestGET(Constants.GSHttpBase + "topicexam/api/V2/Papers/GetPapersList", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String noteStr = response.body().string();
                // dealPlateNote posts its view updates first, so the dialog dismissal posted next
                // runs after them.
                dealPlateNote(noteStr);
                handler.post(() -> {
                    dismissProgressDialog();
                });
            }

            @Override
            public void onFailed() {
                handler.post(() -> {
                    dismissProgressDialog();
                    finishLoad();
                    // Steps back from a failed load-more so the next pull-up retries the same
                    // page, e.g. failing on page 2 leaves plateIndex at 1 and the next pull-up
                    // requests 2 again.
                    if (plateIndex > 1) {
                        plateIndex--;
                    }
                    // With an empty list this shows the network-error state, with a blank detail
                    // line and a retry that repeats the current request.
                    EmptyViewUtils.dealNoDataNet(mContext, conNoData, plateNoteList.size(), "网络链接失败!", " ", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestListData();
                        }
                    });
                    // Hidden on failure so only the network-error state is shown.
                    no_data_rl.setVisibility(View.GONE);
                });
            }
        });
    }

    void dealPlateNote(String noteStr) {
        try {
            GSResultData<GSZhenduanPra> resultData = GSRemoteDataUtil.parse(noteStr, GSZhenduanPra.class);
            if (resultData != null) {
                handler.post(() -> {
                    GSZhenduanPra noteGSData = resultData.getGSData();
                    plateTotalPage = noteGSData.getTotalPageCount();
                    finishLoad();
                    // A first-page result replaces everything shown, even if the refresh listener
                    // already cleared the list.
                    if (plateIndex == 1) {
                        plateNoteList.clear();
                        plateAdapter.clear();
                    }
                    // A page past the total adds nothing; a page within it is merged after the
                    // existing rows without duplicates, and the adapter is refilled with the whole
                    // list.
                    if (plateIndex <= plateTotalPage) {
                        plateAdapter.clear();
                        plateNoteList = removeDuplicate(plateNoteList, noteGSData.getItems());
                        plateAdapter.addAll(plateNoteList);
                    }

                    plateAdapter.notifyDataSetChanged();
                    EmptyViewUtils.dealNoDataNet(mContext, conNoData, plateNoteList.size(), "网络链接失败!", " ", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestListData();
                        }
                    });
                    // The no-data layout appears only when the device is online and the list is
                    // empty.
                    if (NetworkTools.isConnected(mContext)) {
                        no_data_rl.setVisibility(plateNoteList.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        no_data_rl.setVisibility(View.GONE);
                    }
                });
            } else {
                // A null parse result skips the view updates and only ends the refresh or
                // load-more animation.
                finishLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void finishLoad() {
        // Within the total, page 1 ends the refresh and later pages end the load-more. Past the
        // last page, the footer switches to no-more-data, and page 1 also ends the refresh first.
        // For example, with 0 total pages, page 1 calls finishRefresh and then
        // finishLoadMoreWithNoMoreData.
        if (plateIndex <= plateTotalPage) {
            if (plateIndex == 1) {
                rf_layout.finishRefresh();
            } else {
                rf_layout.finishLoadMore();
            }
        } else {
            //关闭刷新
            if (plateIndex == 1) {
                rf_layout.finishRefresh();
            }
            rf_layout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 去重
     */
    public static List<GSZhenduan> removeDuplicate(List<GSZhenduan> list1, List<GSZhenduan> list2) {
        // The LinkedHashSet keeps rows of list1 first, then rows of list2 not already present,
        // with equality decided by GSZhenduan's equals and hashCode; neither input list is
        // modified.
        List<GSZhenduan> newList = new ArrayList<>();
        @SuppressLint("NewApi") Set<GSZhenduan> set = new LinkedHashSet<>();
        set.addAll(list1);
        set.addAll(list2);
        newList.addAll(set);
        return newList;
    }

    //刷新view
    public void refreshUI() {
        // Same reset as the pull-down refresh, for callers outside the refresh layout.
        plateIndex = 1;
        plateNoteList.clear();
        requestListData();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Only non-empty argument values overwrite a field, so a missing key keeps the earlier
        // value and, for subject and grade, its request parameter stays out.
        if (!TextUtils.isEmpty(args.getString("subject"))) {
            xueke = args.getString("subject");
        }
        if (!TextUtils.isEmpty(args.getString("grade"))) {
            grade = args.getString("grade");
        }
        if (!TextUtils.isEmpty(args.getString("gradeName"))) {
            gradeName = args.getString("gradeName");
        }
        if (!TextUtils.isEmpty(args.getString("desc"))) {
            desc = args.getString("desc");
        }
    }


    @OnClick({R.id.tv3})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv3) {
            // The chat is opened with the fixed entranceDiagnosis key and a browseGrade pair
            // holding gradeName, which is empty unless the arguments supplied one.
            QiYvUtil.openChat("entranceDiagnosis", new Pair<String, String>("browseGrade", gradeName));
        }
    }
}
