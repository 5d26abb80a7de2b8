/*
 * Lists the current student's refund records in a pull-to-refresh list, one row per refunded item.
 * getClassList fetches the records, dealClassListHttpData flattens each refund application's items
 * into refundList (stamping each with its application id), and the adapter is refilled on the main
 * thread through handler. Each row's adapter code picks a layout by refund status and lets the
 * user expand a detail area; the toggle posts a MessageEvent over EventBus that this same activity
 * receives in onEventMainThread to scroll the list by the detail area's height. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, which brackets that event
 * traffic.
 */
package com.soldador.main.studentapp.mine.refund;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.GSRefund;
import com.soldador.base.entity.GSRefundRecordPar;
import com.soldador.base.entity.GSResultDataList;
import com.soldador.base.entity.MessageEvent;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.main.R;
import com.soldador.main.util.Utils;
import com.soldador.user.ui.account.coupon.OrderCouponListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundRecordDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.course_ptrslv)
    PullToRefreshListView course_ptrslv;


    @BindView(R.id.con_no_data)
    ConstraintLayout conNoData;

    /**
     * Row adapter built over refundList; its bind code also reads refundList through the section
     * helpers, so rows and list indices must stay in the same order, as dealClassListHttpData
     * keeps them.
     */
    private CommonAdapter<GSRefund> refundListAdapter;

    /**
     * Flattened rows: all items of one application sit next to each other, which the section
     * helpers rely on to find an application's first row.
     */
    private List<GSRefund> refundList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_rec_detail);
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text.setText("退款记录");
        iv_title_left.setVisibility(View.VISIBLE);

        // Only the pull-down gesture is enabled; both callbacks reload the whole list because the
        // request carries no paging parameter.
        course_ptrslv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        course_ptrslv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getClassList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getClassList();
            }
        });

        refundListAdapter = new CommonAdapter<GSRefund>(context, R.layout.item_refund_rec, refundList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSRefund item, int position) {
                // Example: rows with application ids A, A, B give section A starting at 0 and B at
                // 2, so rows 0 and 2 show the code and row 1 hides it.
                String section = getSectionForPosition(position);
                int sectionPosition = getPositionForSection(section);

                // Only the first item of each refund application shows its code
                if (position == sectionPosition) {
                    ((View) helper.getView(R.id.order_id_tv)).setVisibility(View.VISIBLE);
                    helper.setText(R.id.order_id_tv, "业务编码  " + item.getApplyId());
                } else {
                    ((View) helper.getView(R.id.order_id_tv)).setVisibility(View.GONE);
                }

                Utils.setClassTag((TagTextView) helper.getView(R.id.name_tv), item.getSemester(), item.getWayOfTeaching(), item.getClassName());
                helper.setText(R.id.class_num_tv, "课程编号  " + item.getClassCode());

                // A type of "1" is labelled as a refund by the original route and "2" as a refund
                // to the account balance; an empty or other value sets no text here.
                if (!TextUtils.isEmpty(item.getType())) {
                    if (item.getType().equals("1")) {
                        helper.setText(R.id.refund_way_tv, "退款方式  原路提取");
                    } else if (item.getType().equals("2")) {
                        helper.setText(R.id.refund_way_tv, "退款方式  账户余额");
                    }
                }

                helper.setText(R.id.refund_price, AmountUtils.Companion.convert(item.getRebateAmount()));


                // Status "0" (pending) shows the submit date in 14sp, "1" (failed) shows the
                // failure tips in 12sp, and "2" (received) hides the text and lists the payout
                // details instead.
                if (!TextUtils.isEmpty(item.getStatus())) {
                    switch (item.getStatus()) {
                        case "0":
                            helper.getView(R.id.content_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.pay_way_list).setVisibility(View.GONE);
                            helper.setText(R.id.refund_status_tv, "待退款");
                            helper.setTextColor(R.id.refund_status_tv, Color.parseColor("#323A43"));
                            helper.setText(R.id.content_tv, "提交日期  " + DateUtils.INSTANCE.formateRefundTime(item.getCreatedOn()));
                            helper.setTextColor(R.id.content_tv, Color.parseColor("#323A43"));
                            ((TextView) helper.getView(R.id.content_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            break;
                        case "2":
                            helper.getView(R.id.content_tv).setVisibility(View.GONE);
                            helper.setText(R.id.refund_status_tv, "款已到账");
                            helper.setTextColor(R.id.refund_status_tv, Color.parseColor("#21CB65"));
                            List<GSRefund> list = item.getDetails();
                            if (list != null && list.size() > 0) {
                                helper.getView(R.id.pay_way_list).setVisibility(View.VISIBLE);
                                // A fresh nested adapter is built on each bind, showing each
                                // payout's arrival date and account type.
                                CommonAdapter<GSRefund> expAdapter = new CommonAdapter<GSRefund>(RefundRecordDetailActivity.this.context, R.layout.item_refund_record_exp, list) {
                                    @Override
                                    public void onUpdate(BaseAdapterHelper helper, GSRefund item, int position) {
                                        helper.setText(R.id.time_tv, "到账日期  " + DateUtils.INSTANCE.formateRefundTime(item.getCreatedOn()));
                                        helper.setText(R.id.pay_way_tv, item.getAcountType());
                                    }
                                };

                                ListViewForScrollView listView = helper.getView(R.id.pay_way_list);
                                listView.setAdapter(expAdapter);
                            } else {
                                helper.getView(R.id.pay_way_list).setVisibility(View.GONE);
                            }
                            break;
                        case "1":
                            helper.getView(R.id.content_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.pay_way_list).setVisibility(View.GONE);
                            helper.setText(R.id.refund_status_tv, "退款失败");
                            helper.setTextColor(R.id.refund_status_tv, Color.parseColor("#FF5A4F"));
                            helper.setText(R.id.content_tv, item.getRebateFailedTips());
                            helper.setTextColor(R.id.content_tv, Color.parseColor("#FF5A4F"));
                            ((TextView) helper.getView(R.id.content_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            break;
                    }
                }

                // Every bind starts the row collapsed with the down arrow, so a reused row view
                // does not keep the expanded state of the item it showed before.
                Glide.with((Context) RefundRecordDetailActivity.this.context).load(R.drawable.refund_down).into((ImageView) helper.getView(R.id.iv_down));
                helper.getView(R.id.exp_ll).setVisibility(View.GONE);
                // Toggles the detail area and its arrow, then posts "down" on expand or "up" on
                // collapse with the area's measured height, which onEventMainThread turns into a
                // scroll of that many pixels.
                View.OnClickListener listener = view -> {
                    if (helper.getView(R.id.exp_ll).getVisibility() == View.VISIBLE) {
                        helper.getView(R.id.exp_ll).setVisibility(View.GONE);
                        Glide.with((Context) RefundRecordDetailActivity.this.context).load(R.drawable.refund_down).into((ImageView) helper.getView(R.id.iv_down));
                        EventBus.getDefault().post(new MessageEvent("up", getViewHeight(helper.getView(R.id.exp_ll))));
                    } else {
                        helper.getView(R.id.exp_ll).setVisibility(View.VISIBLE);
                        Glide.with((Context) RefundRecordDetailActivity.this.context).load(R.drawable.refund_up).into((ImageView) helper.getView(R.id.iv_down));
                        EventBus.getDefault().post(new MessageEvent("down", getViewHeight(helper.getView(R.id.exp_ll))));
                    }
                };
                // Both the status text and the arrow open and close the same detail area.
                helper.getView(R.id.refund_status_tv).setOnClickListener(listener);
                helper.getView(R.id.iv_down).setOnClickListener(listener);
            }
        };

        course_ptrslv.setAdapter(refundListAdapter);

        // Initial load once the list and adapter are in place.
        getClassList();
    }

    @Override
    public String pageName() {
        return "返款记录";
    }

    @OnClick({R.id.iv_title_left})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_title_left) {
            ActivityCollector.getAppManager().finishActivity();
        }
    }

    /**
     * Requests the refund logs; when no student info is set, the request goes out without
     * studentCode. A successful response is handed to dealClassListHttpData, a failed one shows
     * the no-network view with a retry that calls this method again.
     */
    public void getClassList() {
        HashMap<String, String> params = new HashMap<>();
        if (Variables.getGsStudentInfo() != null) {
            params.put("studentCode", Variables.getGsStudentInfo().getCode());
        }

        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/Rebate/Logs", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here and passed on as a string.
                String result = response.body().string();
                dealClassListHttpData(result);
            }

            @Override
            public void onFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EmptyViewUtils.dealNoDataNet(context, conNoData, refundListAdapter.getCount(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getClassList();
                            }
                        });
                    }
                });
                course_ptrslv.onRefreshComplete();
            }
        });
    }

    /**
     * A parse exception or a null parse result keeps the list's previous contents; the refresh is
     * completed and the error view is shown.
     */
    private void dealClassListHttpData(String result) {
        try {
            GSResultDataList<GSRefundRecordPar> resultMyClass = GSRemoteDataUtil.parseList(result, GSRefundRecordPar.class);
            if (resultMyClass != null) {
                // The result is cast to ArrayList; if the list has another type, the cast throws
                // and the catch below shows the failure view.
                ArrayList<GSRefundRecordPar> dataList = (ArrayList<GSRefundRecordPar>) resultMyClass.getListData();

                handler.post(() -> {
                    // The bound views may have been cleared by the time this runs, in which case
                    // the update is dropped.
                    if (course_ptrslv == null) {
                        return;
                    }

                    // Example: two applications with 2 and 1 items give 3 rows, the first two
                    // tagged with the first application's id and the third with the second's.
                    refundList.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        List<GSRefund> refunds = dataList.get(i).getItems();

                        for (int j = 0; j < refunds.size(); j++) {
                            GSRefund refund = refunds.get(j);
                            refund.setApplyId(dataList.get(i).getApplyId());
                            refundList.add(refund);
                        }
                    }

                    refundListAdapter.clear();
                    refundListAdapter.addAll(refundList);
                    refundListAdapter.notifyDataSetChanged();

                    // With no rows this shows the empty message; the listener retries the load.
                    EmptyViewUtils.dealNoDataNet(context, conNoData, refundListAdapter.getCount(), null, "当前暂无退款记录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getClassList();
                        }
                    });
                    course_ptrslv.onRefreshComplete();
                });
            } else {
                showLoadFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showLoadFailed();
        }
    }

    /**
     * Shows the failure view with a retry action and ends the refresh, on the main thread and only
     * while the views are still bound.
     */
    private void showLoadFailed() {
        handler.post(() -> {
            if (course_ptrslv == null) {
                return;
            }
            EmptyViewUtils.dealNoDataNet(context, conNoData, refundListAdapter.getCount(), v -> getClassList());
            course_ptrslv.onRefreshComplete();
        });
    }

    /**
     * Returns the height the view wants at its parent's width, whatever its current visibility,
     * measured as OrderCouponListAdapter does. A null view gives 0.
     */
    public static int getViewHeight(View view) {
        return OrderCouponListAdapter.getViewHeight(view);
    }

    /**
     * Receives every MessageEvent posted to the default bus, from this activity's rows or
     * elsewhere: "down" scrolls the list forward and "up" back by the event's pixel count over 300
     * ms. Other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event != null && "down".equals(event.getMessage())) {
            // Posting to the list view runs the scroll on a later main-thread turn, after the
            // click handler that changed the row has returned.
            course_ptrslv.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    course_ptrslv.getRefreshableView().smoothScrollBy(event.getScrollPx(), 300);
                }
            });
        }

        if (event != null && "up".equals(event.getMessage())) {
            course_ptrslv.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    course_ptrslv.getRefreshableView().smoothScrollBy(-event.getScrollPx(), 300);
                }
            });
        }
    }

    /**
     * Returns the index of the first row whose application id matches, or -1 when none does; since
     * an application's rows are contiguous, that index is where its section starts.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < refundList.size(); ++i) {
            if (refundList.get(i).getApplyId() == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The position must be a valid index into refundList.
     */
    public String getSectionForPosition(int position) {
        return refundList.get(position).getApplyId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
