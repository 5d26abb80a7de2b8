/*
 * Shows one tab's list of order coupons, restores which ones are checked from the shared
 * Constants.checkList, and returns the selection to the hosting activity. createInstance copies
 * the beans into mData and sets type. onCreateView then inflates or reuses the root view, wires
 * the Use button and the two footers, and calls initView. initView marks the checks, recomputes
 * the Constants conflict lists for the usable tab, and attaches an OrderCouponListAdapter over the
 * same mData. The adapter posts scroll events, which onEventMainThread receives from EventBus
 * between registration in onCreateView and unregistration in onDestroy.
 */
package com.soldador.user.ui.account.coupon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldador.base.entity.GSCalcPriceCouponOwn;
import com.soldador.base.entity.MessageEvent;
import com.soldador.base.global.Constants;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.mvc.BaseFragment;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.user.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderCouponFragment extends BaseFragment {

    protected ListView pullRefreshListview;
    /**
     * Holds the same bean objects that the adapter edits, so check flags set in a row are the ones
     * the Use button reads here.
     */
    private List<GSCalcPriceCouponOwn> mData = new ArrayList<>();
    private OrderCouponListAdapter customAdapter = null;
    private View mContainer = null;
    Button btnUse;
    LinearLayout llSubmit;
    TextView nouseTv;
    ConstraintLayout conNoData;
    /**
     * "0" marks the usable tab, which shows the Use button and tracks conflicts; "1" marks the
     * unusable tab, which shows the notice text.
     */
    private String type = "";


    /**
     * 使用这个方法创建fragment
     */
    public static OrderCouponFragment createInstance(List<GSCalcPriceCouponOwn> gsRefundApplyCouponListItems, String type) {
        OrderCouponFragment fragment = new OrderCouponFragment();
        // Copies the list's references, so the beans stay shared with the caller, but later adds
        // or removes on the caller's list don't reach mData.
        fragment.mData.addAll(gsRefundApplyCouponListItems);
        fragment.type = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations. A reused view is first detached from its
        // previous parent, since a View can have only one parent.
        if (mContainer == null) {
            mContainer = inflater.inflate(R.layout.fragment_order_coupon_list, null);
        } else {
            if ((ViewGroup) mContainer.getParent() != null) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
        }
        pullRefreshListview = mContainer.findViewById(R.id.coupon_lv);
        btnUse = mContainer.findViewById(R.id.btn_use);
        llSubmit = mContainer.findViewById(R.id.ll_submit);
        nouseTv = mContainer.findViewById(R.id.nouse_tv);
        conNoData = mContainer.findViewById(R.id.con_no_data);

        btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the shared selection from the beans' flags at the moment of the tap, so
                // it matches exactly what is checked when RESULT_OK is set.
                Constants.checkList = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isIs_Checked()) {
                        Constants.checkList.add(mData.get(i).getCouponId());
                    }
                }
                ((BaseActivity) mContext).setResult(Activity.RESULT_OK);
                ((BaseActivity) mContext).finish();
            }
        });

        // Each footer shows only on its own tab and only when that tab has coupons. For example,
        // type "1" with 3 beans shows the notice and hides the Use button.
        llSubmit.setVisibility("0".equals(type) && mData.size() > 0 ? View.VISIBLE : View.GONE);
        nouseTv.setVisibility("1".equals(type) && mData.size() > 0 ? View.VISIBLE : View.GONE);
        initView();
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mContainer;
    }

    private void initView() {
        conNoData.setBackgroundColor(Color.parseColor("#F6F6F6"));
        // A null or empty checkList clears every check in the else branch. Otherwise checks are
        // only added, never removed, by matching ids against it.
        if (Constants.checkList != null && Constants.checkList.size() > 0) {
            boolean haveExpCard = false;
            for (int i = 0; i < Constants.checkList.size(); i++) {
                // If any stored id contains "ExpCard", the next branch runs, which also checks
                // every usable level-"3" coupon whatever its id.
                if (Constants.checkList.get(i).contains("ExpCard")) {
                    haveExpCard = true;
                }
            }
            if (haveExpCard) {
                //根据列表中所选的改变选中状态
                for (int i = 0; i < mData.size(); i++) {
                    for (int j = 0; j < Constants.checkList.size(); j++) {
                        if ((mData.get(i).getCouponId().equals(Constants.checkList.get(j)) || mData.get(i).getLevel().equals("3")) && mData.get(i).isCanUsed()) {
                            mData.get(i).setIs_Checked(true);
                        }
                    }
                }
            } else {
                //根据列表中所选的改变选中状态
                for (int i = 0; i < mData.size(); i++) {
                    for (int j = 0; j < Constants.checkList.size(); j++) {
                        if (mData.get(i).getCouponId().equals(Constants.checkList.get(j)) && mData.get(i).isCanUsed()) {
                            mData.get(i).setIs_Checked(true);
                        }
                    }
                }
            }
            // Only the usable tab recomputes the conflict lists, with the same rule as the
            // adapter's checkbox listener. A checked level-"3" coupon replaces copCardList with
            // its conflicted ids. A checked other coupon named in a level-"3" coupon's conflicts
            // replaces expCardList with that coupon's id, so the last match wins.
            if (type.equals("0")) {
                Constants.copCardList = new ArrayList<>();
                Constants.expCardList = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isIs_Checked()) {
                        if (mData.get(i).getLevel().equals("3")) {
                            Constants.copCardList = new ArrayList<>();
                            Constants.copCardList.addAll(mData.get(i).getConflictedCouponIds());
                        } else {
                            for (int j = 0; j < mData.size(); j++) {
                                if (mData.get(j).getLevel().equals("3") && mData.get(j).getConflictedCouponIds().contains(mData.get(i).getCouponId())) {
                                    Constants.expCardList = new ArrayList<>();
                                    Constants.expCardList.add(mData.get(j).getCouponId());
                                }
                            }
                        }

                    }
                }
            }
        } else {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setIs_Checked(false);
            }
            if (type.equals("0")) {
                Constants.copCardList = new ArrayList<>();
                Constants.expCardList = new ArrayList<>();
            }
        }
        // The adapter must exist before initDatas runs, because setView reads its count.
        customAdapter = new OrderCouponListAdapter(mContext, mData);
        pullRefreshListview.setAdapter(customAdapter);
        initDatas();

    }

    private void initDatas() {
        setView(mData);
    }

    public void setView(List<GSCalcPriceCouponOwn> customDataBeans) {
        if (customDataBeans == null || customDataBeans.size() == 0) {
            pullRefreshListview.setVisibility(View.GONE);
        } else {
            pullRefreshListview.setVisibility(View.VISIBLE);
        }
        // The empty view follows the adapter's count, not the argument, so it reflects mData even
        // when a different list is passed in.
        EmptyViewUtils.dealNoDataNet(mContext, conNoData, customAdapter.getCount(), null, "您还没有优惠券哦~", null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Scrolls by the pixel height the adapter measured for an expanded description, over 500
        // ms. post defers the scroll to a later main-loop pass instead of running it inside event
        // delivery.
        if (event != null && "scrollY".equals(event.getMessage())) {
            pullRefreshListview.post(() -> pullRefreshListview.smoothScrollBy(event.getScrollPx(), 500));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view is destroyed keeps the subscription alive
        // while the reused root view is shown again.
        EventBus.getDefault().unregister(this);
    }
}
