/*
 * Shows the coupons owned for the current checkout in a tabbed pager, lets the user redeem a code
 * for a money-off coupon or a course trial card, and then reloads itself with recalculated prices.
 * The list comes from the shared Constants.gsCalcPrice. A redemption runs from the confirmation
 * dialog through getCoupon, dealResult, getNewData and calculatePriceNet to dealCalculateData.
 * That last step replaces Constants.gsCalcPrice and restarts the activity. Static state carries
 * across the restart: Constants.exchangeCard holds the newly redeemed card so initView can report
 * on it, and Constants.checkList holds the selected coupon ids, restored from
 * Constants.lastCheckList when leaving.
 */
package com.soldador.user.ui.account.coupon;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSCalcPrice;
import com.soldador.base.entity.GSCalcPriceCouponOwn;
import com.soldador.base.entity.GSCalcPriceCouponUsed;
import com.soldador.base.entity.GSCoupon;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.widget.PagerSlidingTabStrip;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.BaseUtils;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.user.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

@Route(path = "/user/orderCouponParents")
public class OrderCouponParentsActivity extends BaseActivity implements View.OnClickListener {
    PagerSlidingTabStrip pagerTabstrip;
    ViewPager msgDetailVp;
    TextView tv_title_right;
    ImageView iv_title_left;
    TextView tv_title_text;
    private OrderCouponParentTabsAdapter mAdapter;
    /**
     * Starts as an empty list so the loops in initView run zero times when the shared price data
     * is missing.
     */
    private List<GSCalcPriceCouponOwn> data = new ArrayList<>();
    /**
     * A new popup is built on each tap of the title-right button.
     */
    private ExchangeCouponsWindow exchangeCouponsWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_coupon);
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_right = findViewById(R.id.tv_title_right);
        iv_title_left = findViewById(R.id.iv_title_left);
        tv_title_text = findViewById(R.id.tv_title_text);
        msgDetailVp = findViewById(R.id.msg_detail_vp);
        pagerTabstrip = findViewById(R.id.pager_tabstrip);
        //------------公用的部分
        iv_title_left.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        iv_title_left.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("兑换");
        tv_title_text.setText("我的优惠券");

        // Each link of the chain is checked; if any is null, data keeps its earlier value, which
        // is the empty list on first creation.
        if (Constants.gsCalcPrice != null && Constants.gsCalcPrice.getCouponUsedStatus() != null && Constants.gsCalcPrice.getCouponUsedStatus().getOwnedCoupons() != null) {
            data = Constants.gsCalcPrice.getCouponUsedStatus().getOwnedCoupons();
        }
        for (int i = 0; i < data.size(); i++) {
            //重置优惠券的查看状态
            data.get(i).setCanSee(false);
        }
        // The adapter is attached only while the pager has none, so a second initView call does
        // not replace the pages.
        if (msgDetailVp != null && msgDetailVp.getAdapter() == null) {
            mAdapter = new OrderCouponParentTabsAdapter(getSupportFragmentManager(), data);
            // A limit of 2 keeps two pages on each side of the current one alive, so switching
            // tabs does not rebuild their fragments.
            msgDetailVp.setOffscreenPageLimit(2);
            msgDetailVp.setAdapter(mAdapter);
            pagerTabstrip.setViewPager(msgDetailVp);

        }
        //判断兑换卡片后是否可用
        if (Constants.exchangeCard != null && !TextUtils.isEmpty(Constants.exchangeCard.getId())) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getCouponId().equals(Constants.exchangeCard.getId())) {
                    // canUsed decides the wording: a usable card gets a short success toast, and
                    // an unusable one gets a longer hint pointing to the unusable tab. isCutCard
                    // picks coupon or trial-card wording.
                    if (data.get(i).isCanUsed()) {//这一张 属于可用
                        if (Constants.exchangeCard.isCutCard()) {
                            InMainUtil.showInMain("优惠券兑换成功");
                        } else {
                            InMainUtil.showInMain("课程体验卡兑换成功");
                        }

                    } else {//这一张属于不可用 那么弹出提示
                        if (Constants.exchangeCard.isCutCard()) {
                            InMainUtil.showInMainLong("您结算的课程中没有符合条件的课程\n可在【不可用】中查看已兑换的卡/券");
                        } else {
                            InMainUtil.showInMainLong("每订单仅限使用一张体验卡\n可在【不可用】中查看已兑换的体验卡");
                        }

                    }


                    // The shared card is replaced once its message is shown, so later initView
                    // runs do not report the same redemption again.
                    Constants.exchangeCard = new GSCoupon();
                }

            }

        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_left) {
            goBack();
        } else if (view.getId() == R.id.tv_title_right) {
            // An analytics event is sent before the redemption popup opens.
            HashMap<String, String> map = new HashMap<>();
            map.put("event", "兑换优惠券弹窗");
            BaseUtils.sendBP("优惠券", map);
            exchangeCouponsWindow = new ExchangeCouponsWindow(OrderCouponParentsActivity.this, handler);
            // The popup hands back the coupon preview, its kind and the entered code, and
            // redemption only starts after the user confirms in showCouponDialog.
            exchangeCouponsWindow.setExchangeCouponsListener((coupon, isCutCard, cardNum) -> {
                showCouponDialog(coupon, isCutCard, cardNum);

            });
            exchangeCouponsWindow.showAsUp(tv_title_right);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through goBack so it gets the same cleanup as the title arrow;
        // returning true marks the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();

        } else {

            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * Leaving drops the pending redeemed card and resets checkList to lastCheckList, which
     * discards any selection changes made while on this screen.
     */
    private void goBack() {

        Constants.exchangeCard = new GSCoupon();

        Constants.checkList.clear();
        Constants.checkList.addAll(Constants.lastCheckList);
        ActivityCollector.getAppManager().finishActivity();
    }

    /**
     * Builds the confirmation dialog from the coupon preview; only the confirm button goes on to
     * getCoupon.
     */
    private void showCouponDialog(GSCoupon coupon, boolean isCutCard, String cardNum) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View batalog = getLayoutInflater().inflate(R.layout.dialog_exchange, null);
        TextView dialog_title = batalog.findViewById(R.id.dialog_title);
        TextView tv_title = batalog.findViewById(R.id.tv_title);
        TextView tv_date = batalog.findViewById(R.id.tv_date);
        TextView tv_coupon_describe = batalog.findViewById(R.id.tv_coupon_describe);
        TextView tv_coupon_describe2 = batalog.findViewById(R.id.tv_coupon_describe2);
        TextView tv_head_price = batalog.findViewById(R.id.tv_head_price);
        TextView tv_head_cut = batalog.findViewById(R.id.tv_head_cut);
        ConstraintLayout ll_head1 = batalog.findViewById(R.id.ll_head1);
        ConstraintLayout ll_head2 = batalog.findViewById(R.id.ll_head2);
        LinearLayout ll_head3 = batalog.findViewById(R.id.ll_head3);
        LinearLayout tv_name = batalog.findViewById(R.id.tv_name);


        tv_title.setText(coupon.getName());
        tv_date.setText(DateUtils.INSTANCE.formateData(coupon.getStartOn(), coupon.getEndOn()));
        if (isCutCard) {
            dialog_title.setText("是否确认兑换该优惠券？");
            //当最低消费是0时 代表无消费限制
            if (0f == Float.parseFloat(coupon.getMinimumOrderAmount())) {
                tv_coupon_describe.setVisibility(View.GONE);
                tv_coupon_describe2.setVisibility(View.GONE);

            } else {
                tv_coupon_describe.setVisibility(View.VISIBLE);
                tv_coupon_describe2.setVisibility(View.VISIBLE);
                tv_coupon_describe.setText("满" + AmountUtils.Companion.convert(coupon.getMinimumOrderAmount()) + "元可用");
                tv_coupon_describe2.setText("满" + AmountUtils.Companion.convert(coupon.getMinimumOrderAmount()) + "元可用");

            }

            // Type "1" shows the fixed-amount header and keeps only the first minimum-spend line;
            // any other type shows the discount header and keeps only the second. Either way, at
            // most one minimum-spend line remains visible.
            if ("1".equals(coupon.getMoneyOffType())) {
                ll_head1.setVisibility(View.VISIBLE);
                ll_head2.setVisibility(View.GONE);
                tv_coupon_describe2.setVisibility(View.GONE);
                tv_head_price.setText(AmountUtils.Companion.convert(coupon.getFixedAmount()));
            } else {
                //折扣券
                ll_head1.setVisibility(View.GONE);
                ll_head2.setVisibility(View.VISIBLE);
                tv_coupon_describe.setVisibility(View.GONE);
                // The discount is scaled by 100/10, so a discount of 0.85 is shown as 8.5 on the
                // discount header.
                tv_head_cut.setText(AmountUtils.Companion.convert(Float.parseFloat(coupon.getDiscount()) * 100 / 10));
            }
        } else {

            dialog_title.setText("是否确认兑换该课程体验卡？");
            ll_head3.setVisibility(View.VISIBLE);

        }


        // The level picks the background of the name strip; any other value leaves the layout's
        // default background.
        switch (coupon.getLevel()) {
            case "1":
                //绿色浮雕 背景
                tv_name.setBackgroundResource(R.drawable.dialog_ex_g);

                break;

            case "2":
                //红色浮雕 背景
                tv_name.setBackgroundResource(R.drawable.dialog_ex_r);
                break;
            case "3":
                //黄色浮雕 背景
                tv_name.setBackgroundResource(R.drawable.dialog_ex_y);
                break;
            default:
                break;
        }
        batalog.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        batalog.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认兑换
                alertDialog.dismiss();
                // The dialog is dismissed before the request so it cannot be confirmed twice while
                // the request runs.
                getCoupon(isCutCard, cardNum);
            }
        });
        alertDialog.setView(batalog);
        // A transparent window background lets the layout's own shaped background show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();


        // The width is applied after show() and set to 80% of the screen width, for example 864 px
        // on a 1080 px wide screen.
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        alertDialog.getWindow().setAttributes(p);     //设置生效
    }


    /**
     * Coupons and trial cards use different endpoints and different names for the code parameter;
     * both requests also send the student code.
     */
    private void getCoupon(final boolean isCutCard, String cardNumber) {


        Map<String, Object> map = new HashMap<>();
        String action;
        if (isCutCard) {
            //兑换优惠券接口
            action = Constants.GSNewHttpString + "api/Coupon/Redeem";
            map.put("RedeemCode", cardNumber);

        } else {
            //兑换课程体验卡接口
            action = Constants.GSNewHttpString + "api/CourseExpCard/Redeem";
            map.put("Code", cardNumber);
        }
        map.put("StudentCode", Variables.getGsStudentInfo().getCode());

        GSOkHttpUtil.INSTANCE.requestPOST(false, context, action, map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The response body is read once here and passed on as text.
                String data = response.body().string();
                dealResult(data, isCutCard);

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * A null parse result or any exception shows a network error. Otherwise the rest of the work
     * runs on the handler after a 500 ms delay.
     */
    private void dealResult(String data, boolean isCutCard) {
        try {
            final GSResultData gsResultData = JSONObject.parseObject(data, GSResultData.class);
            if (gsResultData == null) {
                handler.post(() -> dismissProgressDialog());
                InMainUtil.showInMain("网络异常");
            } else {
                handler.postDelayed(() -> {
                    dismissProgressDialog();

                    // ResultType "0" means the redemption succeeded. AppendData is then parsed as
                    // the redeemed GSCoupon, marked with its kind and stored in
                    // Constants.exchangeCard for initView to report after the restart.
                    if ("0".equals(gsResultData.getResultType())) {
                        //兑换成功，记录兑换的卡券，刷新后给出提示
                        gsResultData.setGSData(JSONObject.parseObject(gsResultData.getAppendData(), GSCoupon.class));
                        GSCoupon gsCoupon = (GSCoupon) gsResultData.getGSData();
                        gsCoupon.setCutCard(isCutCard);
                        Constants.exchangeCard = gsCoupon;
                    } else {
                        // Server messages containing that phrase are not shown; any other non-null
                        // message is shown as a toast.
                        if (gsResultData.getMessage() != null && !gsResultData.getMessage().contains("找不到与请求")) {
                            ToastUtil.show(context, gsResultData.getMessage());
                        }

                    }
                    // Prices are recalculated after both success and failure, so the screen always
                    // reloads after a redemption attempt.
                    getNewData();


                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> dismissProgressDialog());
            InMainUtil.showInMain("网络异常");
        }

    }

    /**
     * Clears every coupon's selected flag, then sets it again on each coupon whose id appears in
     * checkList. For example, with checkList ["A"], only coupon A ends up selected before the
     * price is recalculated.
     */
    private void getNewData() {
        GSCalcPriceCouponUsed couponUsedStatus = Constants.gsCalcPrice.getCouponUsedStatus();
        for (int i = 0; i < couponUsedStatus.getOwnedCoupons().size(); i++) {
            //先清除所有优惠券的选中状态
            couponUsedStatus.getOwnedCoupons().get(i).setSelected(false);
        }
        if (Constants.checkList.size() > 0) {
            for (int i = 0; i < Constants.checkList.size(); i++) {
                for (int j = 0; j < couponUsedStatus.getOwnedCoupons().size(); j++) {
                    if (couponUsedStatus.getOwnedCoupons().get(j).getCouponId().equals(Constants.checkList.get(i))) {

                        couponUsedStatus.getOwnedCoupons().get(j).setSelected(true);
                    }
                }


            }

        } else {
            for (int i = 0; i < couponUsedStatus.getOwnedCoupons().size(); i++) {
                couponUsedStatus.getOwnedCoupons().get(i).setSelected(false);
            }

        }
        //再次请求一次接口,来做结算
        calculatePriceNet();
    }

    /**
     * Builds the price request for the items in Constants.caleParam, with channel "6" and
     * ChoosedCoupon set. SelectedCouponIds is sent only when checkList has entries.
     */
    private void calculatePriceNet() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("StudentCode", Variables.getGsStudentInfo().getCode());
        requestParams.put("Channel", "6");
        requestParams.put("Items", Constants.caleParam);
        requestParams.put("ChoosedCoupon", true);
        if (Constants.checkList.size() > 0) {
            // The ids go into a new list, so the request map does not hold checkList itself.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < Constants.checkList.size(); i++) {
                list.add(Constants.checkList.get(i));
            }
            requestParams.put("SelectedCouponIds", list);
        }

        GSOkHttpUtil.INSTANCE.requestPOST(true, context, Constants.GSHttpBase + "order/api/v5/weborder/calcprice", requestParams, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String calculateData = response.body().string();
                dealCalculateData(calculateData);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * On the handler, stores the new price result in Constants.gsCalcPrice, then restarts this
     * activity with its own intent so initView rebuilds the tabs from the new data. A null parse
     * result leaves the screen unchanged.
     */
    private void dealCalculateData(String calculateData) {
        try {
            final GSResultData gsResultData = GSRemoteDataUtil.parse(calculateData, GSCalcPrice.class);
            handler.post(() -> {
                        if (gsResultData != null) {
                            Constants.gsCalcPrice = (GSCalcPrice) gsResultData.getGSData();
                            data = Constants.gsCalcPrice.getCouponUsedStatus().getOwnedCoupons();

                            //重新启动当前页面
                            finish();
                            startActivity(getIntent());
                        }

                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page name reported for this screen.
     */
    @Override
    public String pageName() {
        return "我的优惠劵";
    }
}
