/*
 * Bottom popup that shows a sale title and up to two named rule blocks from a SaleRulerEntity, and
 * closes from its close icon or the surrounding area. The constructor stores the entity and calls
 * initView, which inflates and binds the layout and fills the texts at once. The entity must
 * therefore be non-null when passed in. showAsUp slides the panel in and places the window at the
 * bottom of the parent. dismissDia slides it out and dismisses once the animation has run.
 */
package com.soldador.main.studentapp.course;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldador.base.entity.SaleRulerEntity;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.main.R;

public class PopSaleRulerWindow extends PopupWindow {

    @BindView(4624)
    ImageView closeIv;
    @BindView(5716)
    TextView saleTitleTv;
    @BindView(4803)
    View extrBackground;
    @BindView(5795)
    RelativeLayout shoppingPanel;
    @BindView(5715)
    TextView saleRulerTv;        //政策
    @BindView(6412)
    TextView useRulerTv;        //限制

    @BindView(4832)
    TextView fir_title;
    @BindView(5756)
    TextView sec_title;

    @BindView(5714)
    RelativeLayout saleRulerRl;        //政策
    @BindView(6415)
    RelativeLayout userRulerRl;        //限制

    /**
     * Replaced by the constructor argument before initView reads it.
     */
    private SaleRulerEntity showData = new SaleRulerEntity();
    private BaseActivity mActivity;

    public PopSaleRulerWindow(BaseActivity context, SaleRulerEntity showData) {
        this.showData = showData;
        this.mActivity = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_sale_ruler, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
// 设置点击窗口外边窗口消失
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setTouchable(true);
            setOutsideTouchable(true);
        }
        ButterKnife.bind(this, view);

        // The title comes from getTag whatever the item list holds.
        saleTitleTv.setText(showData.getTag());
        if (showData.getItems() != null && !showData.getItems().isEmpty()) {
            // One item fills only the first block and hides the second; two or more fill both from
            // items 0 and 1. Example: with three items, the blocks show items 0 and 1 and the
            // third is not displayed.
            if (showData.getItems().size() < 2) {
                saleRulerRl.setVisibility(View.VISIBLE);
                saleRulerTv.setVisibility(View.VISIBLE);
                userRulerRl.setVisibility(View.GONE);
                useRulerTv.setVisibility(View.GONE);

                fir_title.setText(showData.getItems().get(0).getName());
                saleRulerTv.setText(showData.getItems().get(0).getValue());
            } else {

                saleRulerRl.setVisibility(View.VISIBLE);
                saleRulerTv.setVisibility(View.VISIBLE);
                userRulerRl.setVisibility(View.VISIBLE);
                useRulerTv.setVisibility(View.VISIBLE);

                fir_title.setText(showData.getItems().get(0).getName());
                saleRulerTv.setText(showData.getItems().get(0).getValue());
                sec_title.setText(showData.getItems().get(1).getName());
                useRulerTv.setText(showData.getItems().get(1).getValue());
            }
        } else {
            // With no item list or an empty one, the first block is hidden and the second stays
            // visible with the layout's own texts.
            saleRulerRl.setVisibility(View.GONE);
            saleRulerTv.setVisibility(View.GONE);
            userRulerRl.setVisibility(View.VISIBLE);
            useRulerTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the background and the close icon are clickable, and both take the animated close.
     */
    @OnClick({4803, 4624})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.extr_background) {
            dismissDia();
        } else if (i == R.id.close_iv) {
            dismissDia();
        }
    }

    /**
     * No checks are made here, since the content was already filled in initView.
     */
    public void showAsUp(View parent) {
        Animation animPush = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        shoppingPanel.startAnimation(animPush);
        update();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismissDia() {
        Animation animPush = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(animPush);
        // A new Handler on the calling thread's looper runs dismiss after the animation's
        // duration, so the window closes only once the panel has slid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, animPush.getDuration());
    }
}
