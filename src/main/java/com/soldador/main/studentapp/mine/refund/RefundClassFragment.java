/*
 * Shows the student's classes that can get a fee-difference refund as a checkable list, keeps a
 * running count and total of the checked rows, and passes the chosen rows on to the refund-method
 * screen. The host activity must implement OnFragmentInteractionListener; pull-to-refresh and taps
 * on the empty view call it to ask for a reload. Results come back through updateData, or through
 * dealHttpFailed on failure. Each row's checked and expanded state is stored on the item itself,
 * so updateCbAll and the submit and select-all handlers all read the same state from the adapter.
 */
package com.soldador.main.studentapp.mine.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.GSComingIntoEffectItems;
import com.soldador.base.entity.PopTxtEntity;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.mvc.BaseFragment;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.main.R;
import com.soldador.main.studentapp.course.NewCourseListActivity;
import com.soldador.main.studentapp.mine.second.PopCommonTxtNoBtnWindow;
import com.soldador.main.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程退款
 */
public class RefundClassFragment extends BaseFragment {

    @BindView(R.id.lv_data)
    PullToRefreshListView lvData;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.cb_submit_all)
    CheckBox cbSubmitAll;
    @BindView(R.id.tv_price_all)
    TextView tvPriceAll;
    @BindView(R.id.cl_submit)
    ConstraintLayout clSubmit;
    @BindView(R.id.con_no_data)
    ConstraintLayout conNoData;
    @BindView(R.id.tv_choose_class)
    TextView tvChooseClass;
    /**
     * Set in onAttach and cleared in onDetach. Its onFragmentInteraction is the single reload
     * trigger, fired by pull-down and by the empty-view click.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Stays null until the first initView. It also serves as the flag that the views are ready,
     * which updateData checks before applying rows.
     */
    private CommonAdapter<GSComingIntoEffectItems> adapter = null;


    public RefundClassFragment() {
    }


    public static RefundClassFragment newInstance() {
        return new RefundClassFragment();
    }

    /**
     * Root view cached across onCreateView calls, so the fragment keeps its inflated layout and
     * list contents when its view is rebuilt.
     */
    private View mContainer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_refund_class, container, false);
        } else {
            // A reused root can still be attached to the previous container. Removing it first is
            // needed because a view with a parent cannot be added again; Android throws
            // IllegalStateException if it is.
            if (((ViewGroup) mContainer.getParent()) != null) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
        }
        // Binding runs on every call, reused view included. initView runs only until the adapter
        // exists, so a reused view keeps its loaded rows.
        ButterKnife.bind(this, mContainer);
        if (adapter == null) {
            initView();
        }
        return mContainer;
    }

    private void initView() {
        // onUpdate runs for every displayed row, recycled ones included. Every piece of view state
        // is therefore set from the item each time rather than left from an earlier row.
        adapter = new CommonAdapter<GSComingIntoEffectItems>(mContext, R.layout.item_refund_class) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSComingIntoEffectItems item, int position) {
                Utils.setClassTag(helper.getView(R.id.name_tv), item.getSemester(), item.getWayOfTeaching(), item.getClassName());
                helper.setText(R.id.tv_class_time, item.getClassTime());

                // The teacher line is hidden when the list is null or empty.
                if (item.getTeachers() == null || item.getTeachers().size() == 0) {
                    helper.setVisible(R.id.tv_teachers, false);
                } else {
                    helper.setVisible(R.id.tv_teachers, true);
                    // Names are joined with "、" and no separator goes before the first one; for
                    // example A, B and C give "A、B、C".
                    String teacherName = "";
                    for (int i = 0; i < item.getTeachers().size(); i++) {
                        if (i != 0) {
                            teacherName += "、" + item.getTeachers().get(i).getName();
                        } else {
                            teacherName += item.getTeachers().get(i).getName();
                        }
                    }
                    if (ClassNatureUtil.isPrecision(item.getClassName())) {
                        helper.setText(R.id.tv_teachers, getString(R.string.class_teacher) + "：" + teacherName);
                    } else {
                        helper.setText(R.id.tv_teachers,  "授课教师：" + teacherName);
                    }
                }


                helper.setText(R.id.tv_price, AmountUtils.Companion.convert(item.getRebateAmount()));
                // Visibility comes from the item's flag, so a recycled row shows the right
                // expanded state for its current item.
                helper.setVisible(R.id.con_detail, item.isShowDetail());
                helper.setText(R.id.tv_real_pay, "¥" + AmountUtils.Companion.convert(item.getPaymentAmount()));
                helper.setText(R.id.tv_off_line_spend, "¥" + AmountUtils.Companion.convert(item.getOfflineAmount()));
                helper.setText(R.id.tv_on_line_spend, "¥" + AmountUtils.Companion.convert(item.getOnlineAmount()));

                // Tapping the price flips only this item's detail flag and this row's panel, with
                // no adapter refresh.
                helper.setOnClickListener(R.id.tv_price, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setShowDetail(!item.isShowDetail());
                        helper.setVisible(R.id.con_detail, item.isShowDetail());

                    }
                });

                helper.setVisible(R.id.cb_check, true);
                helper.setChecked(R.id.cb_check, item.isChecked());
                // Flips the item's own checked flag, then recomputes the select-all box, the
                // submit state and the total through updateCbAll.
                helper.setOnClickListener(R.id.cb_check, view -> {
                    item.setChecked(!item.isChecked());
                    helper.setChecked(R.id.cb_check, item.isChecked());
                    updateCbAll();
                });
            }
        };
        // Only pull-down is enabled, so the empty pull-up callback below is never reached from a
        // gesture.
        lvData.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvData.getRefreshableView().setAdapter(adapter);
        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListener.onFragmentInteraction();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Gives the empty-state container a fully transparent background.
        conNoData.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Scans all adapter rows, counting the checked ones and summing their rebate amounts as a
     * float. Select-all ends up checked when every row is checked, and submit is marked selected
     * when at least one is. Example: three rows with rebates 10.5 and 4.5 checked give count 2,
     * price 15.0, and select-all unchecked.
     */
    private void updateCbAll() {
        int count = 0;
        float price = 0f;
        for (int i = 0; i < adapter.getCount(); i++) {
            GSComingIntoEffectItems item = adapter.getItem(i);
            if (item.isChecked()) {
                count++;
                price += item.getRebateAmount();
            }
        }
        cbSubmitAll.setChecked(count == adapter.getCount());
        tvSubmit.setSelected(count > 0);
        tvPriceAll.setText(AmountUtils.Companion.convert(price));
    }

    /**
     * Null checks are needed because this can run before the views are bound. Unlike the
     * empty-success case in updateData, the choose-class link stays hidden here.
     */
    public void dealHttpFailed() {
        if (lvData != null) {
            lvData.onRefreshComplete();
        }
        if (conNoData != null && mContext != null && tvChooseClass != null) {
            EmptyViewUtils.dealNoDataNet(mContext, conNoData,
                    0, "", "当前暂无差额退款的班级", v -> mListener.onFragmentInteraction());

            conNoData.setVisibility(View.VISIBLE);
            tvChooseClass.setVisibility(View.GONE);
            lvData.setVisibility(View.GONE);
            clSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all rows with items, which must be non-null. Before onCreateView has built the
     * views and adapter, the call does nothing.
     */
    public void updateData(List<GSComingIntoEffectItems> items) {
        if (lvData != null) {
            lvData.onRefreshComplete();
        }
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(items);
            // With rows present, the list and submit bar are shown and the totals are recomputed
            // from the items' own checked flags.
            if (items.size() > 0) {
                conNoData.setVisibility(View.GONE);
                tvChooseClass.setVisibility(View.GONE);
                lvData.setVisibility(View.VISIBLE);
                clSubmit.setVisibility(View.VISIBLE);
                updateCbAll();
            } else {
                EmptyViewUtils.dealNoDataNet(mContext, conNoData,
                        0, "", "当前暂无差额退款的班级", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mListener.onFragmentInteraction();
                            }
                        });

                conNoData.setVisibility(View.VISIBLE);
                tvChooseClass.setVisibility(View.VISIBLE);
                lvData.setVisibility(View.GONE);
                clSubmit.setVisibility(View.GONE);
            }

        }
    }

    @OnClick({R.id.tv_submit, R.id.tv_rule_note,R.id.tv_choose_class, R.id.cb_submit_all})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            // The selected state set by the total calculations acts as the enabled flag. When
            // nothing is checked, the tap does nothing.
            if (tvSubmit.isSelected()) {
                List<GSComingIntoEffectItems> items = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) {
                    GSComingIntoEffectItems item = adapter.getItem(i);
                    if (item.isChecked()) {
                        items.add(item);
                    }
                }
                Intent intent = new Intent(mContext, ChooseRefundWayActivity.class);
                // Only the checked items are passed on, as a JSON array string under the "data"
                // extra.
                intent.putExtra("data", JSON.toJSONString(items));
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tv_rule_note) {
            PopTxtEntity entity = new PopTxtEntity();
            entity.setTitle("差额计算规则说明");
            entity.setContent("• 线下课实缴单价=线下实缴费/线下总课时\n" +
                    "• 线上课实缴单价=线上定价x线下实缴费用/线下的原价总价\n" +
                    "• 所退差价=实缴费用-线下课课时已消耗的学费-线上课时已消耗的学费");
            // The cast requires the hosting context to be a BaseActivity, otherwise a
            // ClassCastException is thrown. The popup is anchored to the submit bar.
            new PopCommonTxtNoBtnWindow((BaseActivity) mContext, entity).showAsUp(clSubmit);
        } else if (view.getId() == R.id.tv_choose_class) {
            Intent intent = new Intent(mContext, NewCourseListActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.cb_submit_all) {
            // By the time the click is delivered, the checkbox has already toggled, so isChecked
            // is the new state, and it is applied to every row.
            boolean isCheck = ((CheckBox) view).isChecked();
            int count = 0;
            float price = 0f;
            for (int i = 0; i < adapter.getCount(); i++) {
                GSComingIntoEffectItems item = adapter.getItem(i);
                item.setChecked(isCheck);
                adapter.set(i, item);

                if (item.isChecked()) {
                    count++;
                    price += item.getRebateAmount();
                }
            }
            // Needed because row checkboxes are drawn from the items in onUpdate; without it,
            // visible rows would keep their old checks.
            adapter.notifyDataSetChanged();
            cbSubmitAll.setChecked(count == adapter.getCount());
            tvSubmit.setSelected(count > 0);
            tvPriceAll.setText(AmountUtils.Companion.convert(price));
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the callback fails at once, so later reload calls can
        // rely on mListener being set.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Implemented by the host activity to reload the refundable class list.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }
}
