/*
 * A full-screen popup that shows a title taken from a PopTxtEntity and slides its panel in from
 * the bottom, with no action button. The constructor inflates the layout and binds the views.
 * showAsUp copies the title in and shows the popup. A tap on the backdrop or the close icon plays
 * the exit animation before the popup is dismissed.
 */
package com.soldador.main.studentapp.mine.second;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldador.base.entity.PopTxtEntity;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.main.R;

public class PopCommonTxtNoBtnWindow extends PopupWindow {


    @BindView(R.id.extr_background)
    View extrBackground;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.shopping_panel)
    ConstraintLayout shoppingPanel;


    private PopTxtEntity showData = new PopTxtEntity();

    private BaseActivity mActivity;


    public PopCommonTxtNoBtnWindow(BaseActivity activity, PopTxtEntity showData) {
        // This replaces the default entity, so a null argument makes showAsUp fail when setData
        // reads the title.
        this.showData = showData;
        this.mActivity = activity;

        initView();
    }


    private void initView() {

        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_common_txt_no_btn, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //点击外部消失
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置可以获取焦点
        this.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            this.setTouchable(true);
            this.setOutsideTouchable(true);
        }
        // The fields marked with BindView stay null until this call, so showAsUp and dismissDia
        // must not run before the constructor has finished.
        ButterKnife.bind(this, view);

    }


    public void dismissDia() {
        Animation endAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(endAnimation);
        // dismiss is delayed by the animation's own duration so the panel finishes sliding out
        // before the window closes; the Handler posts the call to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, endAnimation.getDuration());
    }


    public void showAsUp(View anchor) {
        // The title is copied in on every show, so changes made to showData after construction
        // still appear.
        setData();

        Animation startAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        shoppingPanel.startAnimation(startAnimation);
        this.update();
        // anchor only supplies the window; the popup is placed at that window's bottom edge with
        // zero x and y offsets.
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.extr_background, R.id.close_iv})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both bound views lead to the same animated dismissal, and any other id is ignored.
        if (id == R.id.extr_background || id == R.id.close_iv) {
            dismissDia();
        }
    }

    private void setData() {
        tvTitle.setText(showData.getTitle());
    }
}
