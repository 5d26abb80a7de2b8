/*
 * Lets a student type a redeem code and redeem it as either a coupon or a course experience card,
 * and lists past redemptions in a paged pull-to-refresh list. The isCutCard toggle picks the
 * endpoints, parameter names and dialog content at every step: complete_btn calls getCardInfo,
 * dealData opens a confirmation dialog, its confirm button calls getCoupon, and dealResult reloads
 * the log. The log uses initDatas, then dealLogData, then updateData or showEmptyView, and
 * page_num is shared by both pull directions and every reload. Network results are parsed in the
 * callbacks and the UI work is posted to handler.
 */
package com.soldador.user.ui.account.coupon;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSCoupon;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.WalletInfo;
import com.soldador.base.entity.WalletItemInfo;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.user.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ExchangeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{
    ImageView iv_title_left;
    TextView tv_title_text;
    Button completeBtn2;
    TextView expCard;
    TextView cutCard;
    EditText couponEdit;
    ImageView clearPhone;

    /**
     * True when the coupon tab (cut_card) is selected and false for the course experience card
     * tab. It is read again in getCardInfo, showCouponDialog, getCoupon and dealResult rather than
     * being captured once.
     */
    private boolean isCutCard = true;
    PullToRefreshListView pullRefreshListview;
    ConstraintLayout conNoData;
    /**
     * One-based page index sent as pageIndex. Pull-down resets it to 1 and pull-up raises it
     * before requesting.
     */
    private int page_num = 1;
    /**
     * Rows shown by the adapter: page 1 replaces the contents, and later pages are appended.
     */
    private ArrayList<WalletInfo> mData = new ArrayList<>();
    private ExchangeDetailAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        couponEdit =  (EditText)findViewById(R.id.coupon_et);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        completeBtn2 =(Button) findViewById(R.id.complete_btn);
        pullRefreshListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        conNoData = (ConstraintLayout) findViewById(R.id.con_no_data);
        expCard = (TextView) findViewById(R.id.exp_card);
        cutCard = (TextView) findViewById(R.id.cut_card);
        clearPhone = (ImageView) findViewById(R.id.clear_phone);
        iv_title_left.setOnClickListener(this);
        completeBtn2.setOnClickListener(this);
        cutCard.setOnClickListener(this);
        expCard.setOnClickListener(this);
        clearPhone.setOnClickListener(this);
        // The clear button is visible only while the field has text. Clearing it from clear_phone
        // fires this watcher and hides the button again.
        couponEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int length=couponEdit.getText().length();
                clearPhone.setVisibility(length>0 ? View.VISIBLE:View.GONE);
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        iv_title_left.setVisibility(View.VISIBLE);
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on the
        // list.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshListview.setOnRefreshListener(this);
        tv_title_text.setText("兑换");
        iv_title_left.setVisibility(View.VISIBLE);
        mAdapter = new ExchangeDetailAdapter(context);
        pullRefreshListview.getRefreshableView().setAdapter(mAdapter);
        // The first page of the redemption log is loaded as soon as the views are ready.
        initDatas();

    }

    /**
     * Requests one page of redemption logs for the current student, so
     * Variables.getGsStudentInfo() must be non-null. The page index comes from page_num, and the
     * page size from Constants.PAGE_MAX_COUNT.
     */
    private void initDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        params.put("pageIndex", "" + page_num);
        params.put("pageSize", "" + Constants.PAGE_MAX_COUNT);

        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/Coupon/QueryCouponRedeemLogs", params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                dealLogData(result);
            }

            @Override
            public void onFailed() {
                // On failure, the error view's retry action restarts from page 1, whatever page
                // was being requested.
                handler.post(() -> EmptyViewUtils.dealNoDataNet(context, conNoData, 0, v -> {
                    page_num = 1;
                    initDatas();
                }));
            }
        });
    }

    /**
     * Parses the log response as WalletItemInfo and applies it on handler. Only exceptions thrown
     * while parsing are caught and printed here; the posted lambda runs later, outside this try.
     */
    private void dealLogData(String result) {
        try {
            GSResultData data = GSRemoteDataUtil.parse(result, WalletItemInfo.class);

            if (data != null) {
                handler.post(() -> {
                    WalletItemInfo gsData = (WalletItemInfo) data.getGSData();
                    if (gsData != null) {
                        ArrayList<WalletInfo> items = gsData.getItems();
                        // A first page with no items shows the empty state and returns before
                        // updateData. A first page with items keeps the existing mData list object
                        // and swaps its contents.
                        if (page_num == 1) {
                            if (items == null || items.isEmpty()) {
                                showEmptyView();
                                return;
                            } else {
                                if (mData == null) {
                                    mData = items;
                                } else {
                                    mData.clear();
                                    mData.addAll(items);
                                }
                            }
                            showListView();
                        } else if (page_num > 1) {
                            // Later pages: nothing is appended when items are null or empty, or
                            // when the server's total page count is below page_num. Only the
                            // refresh indicator is ended in that case.
                            if (items == null || gsData.getTotalPageCount() < page_num || items.isEmpty()) {
                                pullRefreshListview.onRefreshComplete();
                                return;
                            } else {
                                if (mData == null){
                                    mData = new ArrayList<>();
                                }
                                mData.addAll(items);
                            }
                            showListView();
                        }
                        // This is reached only when rows were set or appended, and it refreshes
                        // the adapter and the empty-state view from the full accumulated list.
                        updateData(mData);
                    } else {
                        showEmptyView();
                    }
                });
            } else {
                // A null parse result only stops the refresh indicator and shows a network
                // message; the list keeps what it had.
                handler.post(() -> pullRefreshListview.onRefreshComplete());
                InMainUtil.showInMain("网络异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the row count to EmptyViewUtils so the empty-state view matches the data, for example
     * size 0 shows the no-redemptions text. The refresh indicator is stopped even when mAdapter is
     * null.
     */
    public void updateData(ArrayList<WalletInfo> itemInfo) {
        if (mAdapter != null) {
            mAdapter.updateData(itemInfo);
            EmptyViewUtils.dealNoDataNet(context, conNoData, itemInfo.size(), "网络链接失败！", "您现在还没有任何兑换啊！", v -> initDatas());
        }
        pullRefreshListview.onRefreshComplete();
    }

    public void showListView() {
        pullRefreshListview.setVisibility(View.VISIBLE);

    }

    /**
     * Stops any running refresh, hides the list and shows the empty view with count 0. Its retry
     * action reloads the current page_num.
     */
    public void showEmptyView() {
        if (pullRefreshListview != null) {
            pullRefreshListview.onRefreshComplete();
            if (pullRefreshListview.getVisibility() == View.VISIBLE) {
                pullRefreshListview.setVisibility(View.GONE);
            }
        }

        EmptyViewUtils.dealNoDataNet(context, conNoData, 0, "网络链接失败！", "您现在还没有任何兑换啊！", v -> initDatas());


    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The soft keyboard is hidden before the activity finishes, while the focused view's
        // window token is still valid.
        if (i == R.id.iv_title_left) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view0 = getCurrentFocus();
            if (view0 != null) {
                imm.hideSoftInputFromWindow(view0.getWindowToken(), 0);
            }
            ActivityCollector.getAppManager().finishActivity();

        } else if (i == R.id.complete_btn) {
            getCardInfo();

        } else if (i == R.id.cut_card) {
            // These two branches restyle the pair of tabs as selected and unselected, and set the
            // mode used by the next info request and redeem.
            cutCard.setTextColor(getResources().getColor(R.color.white));
            cutCard.setBackgroundResource(R.drawable.exchange_checked_bg);
            expCard.setTextColor(getResources().getColor(R.color.text_color_mid));
            expCard.setBackgroundResource(R.drawable.exchange_unchecked_bg);
            isCutCard = true;
        } else if (i == R.id.exp_card) {
            expCard.setTextColor(getResources().getColor(R.color.white));
            expCard.setBackgroundResource(R.drawable.exchange_checked_bg);
            cutCard.setTextColor(getResources().getColor(R.color.text_color_mid));
            cutCard.setBackgroundResource(R.drawable.exchange_unchecked_bg);
            isCutCard = false;
        } else if (i == R.id.clear_phone) {
            couponEdit.setText("");

        }
    }

    /**
     * Looks up a code before redeeming it. An empty field stops with a toast. Coupon mode sends
     * redeemCode to the coupon info endpoint, and card mode sends code to the experience card
     * endpoint.
     */
    private void getCardInfo() {
        if (TextUtils.isEmpty(couponEdit.getText().toString())) {
            ToastUtil.show(context, "请输入兑换码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        String httpString;
        if (isCutCard) {
            httpString = Constants.GSNewHttpString + "api/Coupon/RedeemCodeInfo";
            params.put("redeemCode", couponEdit.getText().toString());
        } else {
            httpString = Constants.GSNewHttpString + "api/CourseExpCard/CardInfo";
            params.put("code", couponEdit.getText().toString());
        }

        GSOkHttpUtil.requestGET(httpString, params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                dealData(result);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Parses the reply directly with fastjson into GSResultData. Any exception, or a null result,
     * shows a network message instead.
     */
    private void dealData(String data) {
        try {

            GSResultData resultData = JSONObject.parseObject(data, GSResultData.class);

            if (resultData != null) {
                handler.post(() -> {
                    // resultType "0" means the info was found. appendData is a JSON string parsed
                    // as GSCoupon in both modes, stored back as the GS data and shown in the
                    // dialog.
                    if ("0".equals(resultData.getResultType())) {
                        resultData.setGSData(JSONObject.parseObject(resultData.getAppendData(),GSCoupon.class));
                        showCouponDialog((GSCoupon) resultData.getGSData());
                    } else {
                        // For other result types, the server message is shown unless it is null or
                        // contains the given phrase, in which case nothing is shown.
                        if (resultData.getMessage() != null && !resultData.getMessage().contains("找不到与请求")) {
                            ToastUtil.show(context, resultData.getMessage());
                        }
                    }
                });
            } else {
                InMainUtil.showInMain("网络异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            InMainUtil.showInMain("网络异常");
        }
    }

    /**
     * Builds the confirmation dialog from the looked-up item. Name and date are always filled in.
     * In coupon mode, minimumOrderAmount and, for non-"1" types, discount must parse as floats.
     * getLevel() must be non-null, because a switch on a null String throws NullPointerException.
     */
    private void showCouponDialog(GSCoupon gsCoupon) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_exchange, null);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView couponTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView couponDate = (TextView) view.findViewById(R.id.tv_date);
        TextView couponDescribe = (TextView) view.findViewById(R.id.tv_coupon_describe);
        TextView couponDescribe2 = (TextView) view.findViewById(R.id.tv_coupon_describe2);
        TextView headPrice = (TextView) view.findViewById(R.id.tv_head_price);
        TextView headCut = (TextView) view.findViewById(R.id.tv_head_cut);

        ConstraintLayout headLayout1 = (ConstraintLayout) view.findViewById(R.id.ll_head1);
        ConstraintLayout headLayout2 = (ConstraintLayout) view.findViewById(R.id.ll_head2);
        LinearLayout headLayout3 = (LinearLayout) view.findViewById(R.id.ll_head3);


        LinearLayout couponNameLayout = (LinearLayout) view.findViewById(R.id.tv_name);


        couponTitle.setText(gsCoupon.getName());
        couponDate.setText(DateUtils.INSTANCE.formateData(gsCoupon.getStartOn(), gsCoupon.getEndOn()));
        if (isCutCard) {
            dialog_title.setText("是否确认兑换该优惠券？");
            // A minimum order amount of 0 hides both threshold texts. Otherwise both are filled,
            // and the branch below hides one of them.
            if (0f == Float.parseFloat(gsCoupon.getMinimumOrderAmount())) {
                couponDescribe.setVisibility(View.GONE);
                couponDescribe2.setVisibility(View.GONE);
            } else {
                couponDescribe.setVisibility(View.VISIBLE);
                couponDescribe2.setVisibility(View.VISIBLE);
                couponDescribe.setText("满" + AmountUtils.Companion.convert(gsCoupon.getMinimumOrderAmount()) + "元可用");
                couponDescribe2.setText("满" + AmountUtils.Companion.convert(gsCoupon.getMinimumOrderAmount()) + "元可用");
            }

            // moneyOffType "1" shows the fixed-amount header with fixedAmount and keeps
            // couponDescribe. Any other value shows the discount header and keeps couponDescribe2.
            if ("1".equals(gsCoupon.getMoneyOffType())) {
                headLayout1.setVisibility(View.VISIBLE);
                headLayout2.setVisibility(View.GONE);
                couponDescribe2.setVisibility(View.GONE);
                headPrice.setText(AmountUtils.Companion.convert(gsCoupon.getFixedAmount()));
            } else {
                headLayout1.setVisibility(View.GONE);
                headLayout2.setVisibility(View.VISIBLE);
                couponDescribe.setVisibility(View.GONE);
                // The discount is scaled by 100 and then divided by 10. For example, discount
                // "0.85" gives 85 / 10 = 8.5, which is passed to AmountUtils.convert.
                headCut.setText(AmountUtils.Companion.convert(Float.valueOf((Float.parseFloat(gsCoupon.getDiscount()) * 100)/10)));
            }
        } else {
            dialog_title.setText("是否确认兑换该课程体验卡？");
            // Card mode only reveals headLayout3, so the other two headers keep the visibility set
            // in the layout.
            headLayout3.setVisibility(View.VISIBLE);
        }
        // Levels "1", "2" and "3" each pick a background drawable. Any other value keeps the
        // layout's default.
        switch (gsCoupon.getLevel()) {
            case "1":
                couponNameLayout.setBackgroundResource(R.drawable.dialog_ex_g);
                break;
            case "2":
                couponNameLayout.setBackgroundResource(R.drawable.dialog_ex_r);
                break;
            case "3":
                couponNameLayout.setBackgroundResource(R.drawable.dialog_ex_y);
                break;

        }
        view.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Confirming closes the dialog and then redeems, and getCoupon reads the code from the
        // field again at that moment.
        view.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                getCoupon();
            }
        });

        alertDialog.setView(view);
        // The transparent window background lets only the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        Display display = getWindowManager().getDefaultDisplay();

        // The width is set after show(), at 80% of the display width; for example, 1080 px gives
        // 864 px.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Redeems the code with a POST. Keys are capitalized here (RedeemCode or Code, plus
     * StudentCode), unlike the lowercase keys used by the GET requests. An empty field stops with
     * a toast before any request.
     */
    private void getCoupon() {
        if (TextUtils.isEmpty(couponEdit.getText().toString())) {
            ToastUtil.show(context, "请输入兑换码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String httpString;
        if (isCutCard) {
            httpString = Constants.GSNewHttpString + "api/Coupon/Redeem";
            params.put("RedeemCode", couponEdit.getText().toString());

        } else {
            httpString = Constants.GSNewHttpString + "api/CourseExpCard/Redeem";
            params.put("Code", couponEdit.getText().toString());
        }
        params.put("StudentCode", Variables.getGsStudentInfo().getCode());

        GSOkHttpUtil.INSTANCE.requestPOST(false, context, httpString, params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                dealResult(result);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Parses the redeem reply. A non-null result is handled 1000 ms later on handler, which
     * dismisses the progress dialog and reports the outcome. A null result or a parse exception
     * dismisses the progress dialog straight away.
     */
    private void dealResult(String result) {
        try {
            GSResultData resultData = JSONObject.parseObject(result, GSResultData.class);

            if (resultData != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if ("0".equals(resultData.getResultType())) {
                            // On success the field is cleared, and the toast text depends on the
                            // mode that is current when this runs.
                            couponEdit.setText("");
                            if (isCutCard) {
                                InMainUtil.showInMain("优惠券兑换成功");
                            } else {
                                InMainUtil.showInMain("课程体验卡兑换成功");
                            }
                        } else {
                            if (resultData.getMessage() != null && !resultData.getMessage().contains("找不到与请求")) {
                                ToastUtil.show(context, resultData.getMessage());
                            }
                        }
                        // The log reloads from page 1 after every parsed reply, success or not, so
                        // a new redemption shows at the top.
                        page_num = 1;
                        initDatas();
                    }
                }, 1000);
            } else {
                handler.post(() -> dismissProgressDialog());
                InMainUtil.showInMain("网络异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> dismissProgressDialog());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page_num = 1;
        initDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request. dealLogData then appends the result, or
        // only stops the indicator when the page is past getTotalPageCount().
        page_num += 1;
        initDatas();
    }

    @Override
    public String pageName() {
        return "兑换卡劵";
    }
}
