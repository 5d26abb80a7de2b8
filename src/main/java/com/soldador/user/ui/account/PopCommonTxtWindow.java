/*
 * Shows a full-screen popup with a title and body text taken from a PopTxtEntity, sliding its
 * panel in from the bottom when opened and out again before it closes. The constructor inflates
 * the layout and wires the close targets. showAsUp fills the text, starts the entry animation and
 * shows the window at the bottom of the given parent. Tapping the background area or the close
 * icon calls dismissDia, which plays the exit animation and dismisses only after it ends.
 */
package com.soldador.user.ui.account;

import android.graphics.Color;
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

import com.soldador.base.entity.PopTxtEntity;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.user.R;

public class PopCommonTxtWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Replaced by the constructor argument, which must be non-null before showAsUp, because
     * setData reads its title and content.
     */
    private PopTxtEntity showData = new PopTxtEntity();
    private BaseActivity mActivity;

    ImageView closeIv;
    TextView tvTitle;

    View extrBackground;
    RelativeLayout shoppingPanel;

    TextView tvTxt;


    public PopCommonTxtWindow(BaseActivity mActivity, PopTxtEntity data) {
        this.showData = data;
        this.mActivity = mActivity;
        initView();
    }

    /**
     * The root passed to inflate is null, so the layout's own root size is not applied; width and
     * height are therefore forced to MATCH_PARENT here.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.pop_common_txt, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setTouchable(true);
            setOutsideTouchable(true);
        }

        extrBackground = view.findViewById(R.id.extr_background);
        tvTitle = view.findViewById(R.id.tv_title);
        closeIv = view.findViewById(R.id.close_iv);
        tvTxt = view.findViewById(R.id.tv_txt);

        shoppingPanel = view.findViewById(R.id.shopping_panel);

        // Both taps go through onClick to dismissDia, so closing always plays the exit animation.
        extrBackground.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    /**
     * dismiss() is delayed by exactly the animation's duration; calling it at once would remove
     * the window before the slide-out is seen. new Handler() binds to the calling thread's looper,
     * so this must run on a looper thread such as the UI thread.
     */
    public void dismissDia() {
        Animation endAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.push_bottom_out);
        shoppingPanel.startAnimation(endAnimation);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        }, endAnimation.getDuration());
    }

    public void showAsUp(View parent) {

        // Text is set before the window appears, so it never shows empty fields.
        setData();
        Animation startAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.push_bottom_in);
        shoppingPanel.startAnimation(startAnimation);
        update();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    private void setData() {
        tvTitle.setText(showData.getTitle());
        tvTxt.setText(showData.getContent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.extr_background || id == R.id.close_iv) {
            dismissDia();
        }

    }
}
