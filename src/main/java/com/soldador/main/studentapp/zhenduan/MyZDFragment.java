/*
 * Shows the logged-in student's past diagnosis results as a paged, pull-to-refresh list whose rows
 * open a web report. requestListData sends a page request using the shared plateIndex.
 * dealPlateNote parses the response on the callback thread, then updates the list, the footer
 * state, the empty view and the choose-class button through handler. Pull-down and refreshUI reset
 * plateIndex to 1 and clear plateNoteList before requesting; pull-up increments plateIndex first,
 * and a failed request steps it back. Posted UI work checks unbinder so nothing touches views
 * after onDestroyView has unbound them.
 */
package com.soldador.main.studentapp.zhenduan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.Unbinder;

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
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.NetworkTools;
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

import okhttp3.Call;
import okhttp3.Response;

public class MyZDFragment extends BaseFragment {

    @BindView(R.id.rf_layout)
    SmartRefreshLayout rf_layout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.con_no_data)
    ConstraintLayout conNoData;
    @BindView(R.id.tv_choose_class)
    TextView tv_choose_class;

    /**
     * Root of the inflated layout; ButterKnife binds the annotated fields against it.
     */
    private View mContainer = null;
    private Unbinder unbinder;

    /**
     * main_vp is kept so the choose-class button can switch the host pager to its first tab.
     */
    public static MyZDFragment createInstance(ViewPager main_vp) {
        MyZDFragment myCourseFragment = new MyZDFragment();
        myCourseFragment.main_vp = main_vp;
        return myCourseFragment;
    }

    ViewPager main_vp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment that the system rebuilds has no pager from createInstance; its container is
        // that pager.
        if (main_vp == null && container instanceof ViewPager) {
            main_vp = (ViewPager) container;
        }
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_my_zd, container, false);
        // Kept so onDestroyView can unbind; posted callbacks treat a null unbinder as the view
        // being gone and return early.
        unbinder = ButterKnife.bind(this, mContainer);
        initView();
        return mContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Clears the bound view fields; nulling unbinder afterwards stops a second unbind and
            // lets late network callbacks see the view as gone.
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initView() {
        //支持下拉刷新
        rf_layout.setEnableRefresh(true);
        // Static field, so this footer text is shared by every ClassicsFooter in the process, not
        // just this list's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了~";
        rf_layout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts paging at the first page and empties the accumulated rows, so
            // dealPlateNote rebuilds the list instead of appending to it.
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
        plateAdapter = new CommonRecyclerAdapter<GSZhenduan>(mContext, R.layout.item_my_zhenduan_list, plateNoteList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSZhenduan item, int position) {
                TagTextView name_tv = (TagTextView) helper.getView(R.id.name_tv);
                Utils.setClassTag(name_tv, null, item.getPaperWay(), item.getPapers_Name());
                helper.setText(R.id.test_time, DateUtils.INSTANCE.formateTestTime(item.getAnswerDate()));
                helper.setText(R.id.zd_result_tv, "诊断结果：" + item.getClassTypeName());
                helper.setText(R.id.zd_fen_tv, "正确率：" + item.getAccuracyRate() + "%");
                // Each row opens the web report page for that exam, passing the row's id as
                // examId.
                helper.setOnClickListener(R.id.zd_check_tv, view -> {
                    //跳转H5
                    ARouter.getInstance().build("/base/GSWeb")
                            .withString("url", Constants.H5FileHttpStringNew + "examReport.html?isMinApp=true&examId=" + item.getId()).navigation();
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
     * Total pages from the last successful response; finishLoad compares plateIndex against it to
     * decide whether more pages exist.
     */
    int plateTotalPage = 1;
    CommonRecyclerAdapter<GSZhenduan> plateAdapter;
    /**
     * Accumulated rows across all loaded pages, kept free of duplicates by removeDuplicate.
     */
    List<GSZhenduan> plateNoteList = new ArrayList<>();

    //请求诊断列表
    public void requestListData() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // The student code is sent only when student info exists; otherwise the request goes
        // without it.
        if (Variables.getGsStudentInfo() != null) {
            params.put("studentCode", Variables.getGsStudentInfo().getCode());
        }
        params.put("pageIndex", "" + plateIndex);
        params.put("pageSize", "" + Constants.PAGE_MAX_COUNT);
        GSOkHttpUtil.requestGET(Constants.GSHttpBase + "topicexam/api/V2/Papers/GetStudentsResultsList", params, new GSOkHttpUtil.GSCallback() {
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
                    if (unbinder == null) {
                        return;
                    }
                    finishLoad();
                    // Steps back from a failed load-more so the next pull-up asks for the same
                    // page again, e.g. a failure on page 3 leaves plateIndex at 2 and the next
                    // pull-up requests 3 again; page 1 is never lowered.
                    if (plateIndex > 1) {
                        plateIndex--;
                    }
                    // With an empty list this shows the network-error state, and its retry click
                    // repeats the request with the current plateIndex.
                    EmptyViewUtils.dealNoDataNet(mContext, conNoData, plateNoteList.size(), "网络链接失败!", "您还未参加过诊断，快去诊断吧~\n系统将根据诊断结果为您推荐合适班型", view -> {
                        requestListData();
                    });
                    // Hidden on failure, so the choose-class button can only appear after a
                    // successful load that returned no rows.
                    tv_choose_class.setVisibility(View.GONE);
                });
            }
        });
    }

    private void dealPlateNote(String noteStr) {
        try {
            GSResultData<GSZhenduanPra> resultData = GSRemoteDataUtil.parse(noteStr, GSZhenduanPra.class);
            if (resultData != null) {
                // Only the view updates are posted; a null parse result just ends the refresh or
                // load-more animation, and a parse exception is printed and leaves the list
                // unchanged.
                handler.post(() -> {
                    if (unbinder == null) {
                        return;
                    }
                    GSZhenduanPra noteGSData = resultData.getGSData();
                    plateTotalPage = noteGSData.getTotalPageCount();
                    // Runs after plateTotalPage is updated so the footer reflects the new total.
                    finishLoad();
                    // A first-page result replaces everything shown, even if the refresh listener
                    // already cleared the list.
                    if (plateIndex == 1) {
                        plateNoteList.clear();
                        plateAdapter.clear();
                    }
                    // A page beyond the total, such as plateIndex 4 when the server reports 3
                    // pages, adds nothing and the list stays as it was.
                    if (plateIndex <= plateTotalPage) {
                        plateAdapter.clear();
                        // Merges the new page after the rows already held, dropping entries equal
                        // to ones present, then refills the adapter with the whole merged list.
                        plateNoteList = removeDuplicate(plateNoteList, noteGSData.getItems());
                        plateAdapter.addAll(plateNoteList);
                    }

                    plateAdapter.notifyDataSetChanged();
                    EmptyViewUtils.dealNoDataNet(mContext, conNoData, plateNoteList.size(), "网络链接失败!", "您还未参加过诊断，快去诊断吧~\n系统将根据诊断结果为您推荐合适班型", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestListData();
                        }
                    });
                    // The choose-class prompt appears only when the device is online and the list
                    // is empty, e.g. after a successful first page with no items.
                    if (NetworkTools.isConnected(mContext)) {
                        tv_choose_class.setVisibility(plateNoteList.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        tv_choose_class.setVisibility(View.GONE);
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
        // Page 1, or any page within the total, just ends the current animation; past the last
        // page, e.g. plateIndex 4 with 3 total pages, load-more closes with a no-more-data footer.
        // With 0 total pages, page 1 still only finishes the refresh.
        if (plateIndex <= plateTotalPage || plateIndex == 1) {
            if (plateIndex == 1) {
                rf_layout.finishRefresh();
            } else {
                rf_layout.finishLoadMore();
            }
        } else {
            //关闭刷新
            rf_layout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 去重
     */
    public static List<GSZhenduan> removeDuplicate(List<GSZhenduan> list1, List<GSZhenduan> list2) {
        // The LinkedHashSet keeps first-appearance order: rows of list1 come first, then rows of
        // list2 not already present, with equality decided by GSZhenduan's equals and hashCode.
        // Neither input list is modified.
        List<GSZhenduan> newList = new ArrayList<>();
        @SuppressLint("NewApi") Set<GSZhenduan> set = new LinkedHashSet<>();
        set.addAll(list1);
        set.addAll(list2);
        newList.addAll(set);
        return newList;
    }


    @OnClick({R.id.tv_choose_class})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_choose_class) {
            // Switches the host pager to its first tab; main_vp comes from createInstance or from
            // the container in onCreateView.
            main_vp.setCurrentItem(0);
        }
    }

    //刷新view
    public void refreshUI() {
        // Same reset as the pull-down refresh, for callers outside the refresh layout.
        plateIndex = 1;
        plateNoteList.clear();
        requestListData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 each time the page becomes visible, but only once the fragment is
        // attached; initView also requests on creation, so both can fire.
        if (isVisibleToUser && isAdded()) {
            refreshUI();
        }
    }
}
