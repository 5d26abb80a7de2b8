/*
 * Shows a bottom popup where the user enters a code and redeems it either as a coupon or as a
 * course experience card, depending on which of two tabs is selected. The constructor inflates the
 * layout and wires the clicks. showAsUp animates the panel in and shows it, but only once a
 * Handler and an ExchangeCouponsListener are both set. Tapping the confirm button runs
 * getCardInfo, which sends a GET request; the response goes to dealData, which posts the UI update
 * through the shared Handler. On success the window closes and the listener receives the coupon,
 * the tab choice and the entered code; dismissDia plays the exit animation first.
 */
package com.soldador.user.ui.account.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSCoupon;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.global.Constants;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.user.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 优惠券兑换弹框
 */
public class ExchangeCouponsWindow extends PopupWindow implements View.OnClickListener {
    /**
     * The activity supplies the inflater, resources and input-method service; the handler runs
     * delayed dismissals and UI updates after the network reply, so both must be non-null before
     * use.
     */
    private BaseActivity mActivity;
    protected Handler handler;
    View extrBackground;
    ImageView closeIv;
    LinearLayout shoppingPanel;
    EditText couponEdit;
    Button completeBtn;
    TextView expCard;
    TextView cutCard;
    TextView errorTv;
    ImageView clearPhone;

    private ExchangeCouponsListener clickListener;

    /**
     * True selects the redeem-code endpoint and false the experience-card endpoint; it starts true
     * until exp_card is tapped.
     */
    private boolean isCutCard = true;

    public ExchangeCouponsWindow(BaseActivity activity, Handler handler) {
        this.mActivity = activity;
        this.handler = handler;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_exchange_coupons, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background drawable, together with focusable and outside-touchable, lets
        // the full-screen popup take key and outside touch events.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 3) {
            this.setTouchable(true);
            this.setOutsideTouchable(true);
        }

        extrBackground = view.findViewById(R.id.extr_background);
        closeIv = view.findViewById(R.id.close_iv);
        shoppingPanel = view.findViewById(R.id.shopping_panel);
        couponEdit = view.findViewById(R.id.coupon_et);
        completeBtn = view.findViewById(R.id.complete_btn);
        expCard = view.findViewById(R.id.exp_card);
        cutCard = view.findViewById(R.id.cut_card);
        errorTv = view.findViewById(R.id.error_tv);
        clearPhone = view.findViewById(R.id.clear_phone);

        expCard.setOnClickListener(this);
        cutCard.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        extrBackground.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        clearPhone.setOnClickListener(this);

        // Only onTextChanged acts: the clear button is shown while the field holds at least one
        // character and hidden when it is empty.
        couponEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = couponEdit.getText().length();
                clearPhone.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 页面消失
     */
    public void dismissDia() {
        // The keyboard is hidden before the animation so it does not stay on screen over the
        // sliding panel.
        InputMethodManager manager = (InputMethodManager)
                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);

        final Animation translate = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(translate);
        // dismiss is delayed by the animation's own duration, so the panel finishes sliding out
        // before the window is removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, translate.getDuration());
    }

    public void showAsUp(View anchor) {
        // Without a handler or a listener there would be no way to post results or deliver a
        // coupon, so the window is dismissed instead of shown.
        if (handler == null || clickListener == null) {
            dismiss();
            return;
        }
        Animation translate = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        shoppingPanel.startAnimation(translate);

        // update applies the size and touch settings from initView before the window is placed at
        // the bottom of the anchor's window.
        this.update();
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dimmed backdrop and the close icon both leave through the animated dismissal, not an
        // immediate dismiss.
        if (id == R.id.extr_background || id == R.id.close_iv) {
            dismissDia();

        } else if (id == R.id.complete_btn) {
            getCardInfo();

        } else if (id == R.id.cut_card) {
            // The two tab branches mirror each other: the chosen tab gets white text on the
            // checked background, the other gets mid-grey on the unchecked one, and isCutCard
            // records the choice for the next request.
            cutCard.setTextColor(mActivity.getResources().getColor(R.color.white));
            cutCard.setBackgroundResource(R.drawable.exchange_checked_bg);
            expCard.setTextColor(mActivity.getResources().getColor(R.color.text_color_mid));
            expCard.setBackgroundResource(R.drawable.exchange_unchecked_bg);
            isCutCard = true;

        } else if (id == R.id.exp_card) {
            expCard.setTextColor(mActivity.getResources().getColor(R.color.white));
            expCard.setBackgroundResource(R.drawable.exchange_checked_bg);
            cutCard.setTextColor(mActivity.getResources().getColor(R.color.text_color_mid));
            cutCard.setBackgroundResource(R.drawable.exchange_unchecked_bg);
            isCutCard = false;

        } else if (id == R.id.clear_phone) {
            couponEdit.setText("");

        }
    }

    /**
     * 获取优惠券
     */
    private void getCardInfo() {
        // An empty code never reaches the network; the inline error asks the user to enter a code.
        if (TextUtils.isEmpty(couponEdit.getText().toString())) {
            errorTv.setVisibility(View.VISIBLE);
            errorTv.setText("请输入兑换码");
            return;
        }
        String urlStr = "";
        Map<String, String> params = new HashMap<>();
        // The endpoint and the parameter name both follow the tab: redeemCode for RedeemCodeInfo,
        // code for CardInfo, and both carry the same trimmed-free field text.
        if (isCutCard) {
            urlStr = Constants.GSNewHttpString + "api/Coupon/RedeemCodeInfo";
            params.put("redeemCode", couponEdit.getText().toString());
        } else {
            urlStr = Constants.GSNewHttpString + "api/CourseExpCard/CardInfo";
            params.put("code", couponEdit.getText().toString());
        }
        GSOkHttpUtil.requestGET(urlStr, params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onFailed() {
                // On a failed request only a toast-style message appears; the inline error text is
                // left as it was.
                InMainUtil.showInMain("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonStr = response.body().string();
                dealData(jsonStr);
            }
        });
    }

    /**
     * Parsing runs on the calling thread, and every view change is posted through the handler; any
     * parse exception is printed and swallowed, so a malformed reply changes nothing on screen.
     */
    private void dealData(String jsonStr) {
        try {
            final GSResultData resultData = JSONObject.parseObject(jsonStr, GSResultData.class);
            if (resultData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result type of "0" counts as success; appendData is then parsed as a
                        // GSCoupon for either tab and stored back on the result before it is read.
                        if ("0".equals(resultData.getResultType())) {
                            errorTv.setVisibility(View.INVISIBLE);
                            resultData.setGSData(JSONObject.parseObject(resultData.getAppendData(), GSCoupon.class));
                            GSCoupon coupon = (GSCoupon) resultData.getGSData();
                            // The window closes and the keyboard hides only when a listener is
                            // registered; the code is read after dismiss, which still works
                            // because the EditText keeps its text.
                            if (clickListener != null) {
                                InputMethodManager manager = (InputMethodManager)
                                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                manager.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);
                                dismiss();
                                clickListener.exchangeCoupons(coupon, isCutCard, couponEdit.getText().toString());
                            }

                        } else {
                            // Any other result shows the server message inline, except messages
                            // containing the "找不到与请求" phrase, which are suppressed and leave the
                            // error line unchanged.
                            if (resultData.getMessage() != null && !resultData.getMessage().contains("找不到与请求")) {
                                errorTv.setVisibility(View.VISIBLE);
                                errorTv.setText(resultData.getMessage());
                            }

                        }
                    }
                });
            } else {
                InMainUtil.showInMain("网络异常");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Must be called before showAsUp, which refuses to show without a listener.
     */
    public void setExchangeCouponsListener(ExchangeCouponsListener listener) {
        clickListener = listener;
    }
}
