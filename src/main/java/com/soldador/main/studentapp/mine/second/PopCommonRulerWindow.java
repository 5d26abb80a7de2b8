/*
 * Shows a full-screen popup that lists rule entries from a PopEntity, each with a title and usage
 * rules, under a title taken from the same entity. The constructor inflates the layout, sets the
 * window options, binds the widget fields and builds the list adapter. showAsUp sets the title,
 * slides the panel in from the bottom and shows the window. Tapping the background, the OK button
 * or the close icon calls dismissDia, which plays a slide-out animation and dismisses the window
 * once it ends.
 */
package com.soldador.main.studentapp.mine.second;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.PopEntity;
import com.soldador.base.entity.PopRulerEntity;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.main.R;

public class PopCommonRulerWindow extends PopupWindow {

    @BindView(R.id.bottom_panel)
    LinearLayout bottomPanel;
    @BindView(R.id.shopping_panel)
    ConstraintLayout shoppingPanel;
    @BindView(R.id.extr_background)
    View extrBackground;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_adv)
    ListView lvAdv;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    private BaseActivity mActivity;
    /**
     * The constructor always replaces this default; passing a null entity makes getList in
     * initView throw.
     */
    private PopEntity showData = new PopEntity();

    public PopCommonRulerWindow(BaseActivity mActivity, PopEntity data) {
        this.showData = data;
        this.mActivity = mActivity;
        // initView needs mActivity to inflate the layout, so both fields must be set before it
        // runs.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_common_ruler, null);
        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //点击空白处后隐藏popupwindow
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 3) {
            this.setTouchable(true);
            this.setOutsideTouchable(true);
        }
        // The bound fields stay null until this call, so the adapter setup must come after it.
        ButterKnife.bind(this, view);

        // The list is read once here; only the title is set again on each show.
        lvAdv.setAdapter(new CommonAdapter<PopRulerEntity>(mActivity, R.layout.pop_common_ruler_item, showData.getList()) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, PopRulerEntity item, int position) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_ruler, item.getUsageRules());
            }
        });


    }

    public void dismissDia() {
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(animation);
        // A Handler created without a Looper uses the calling thread's, so dismissDia must run on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, animation.getDuration());
    }

    public void showAsUp(View parent) {

        // The title is reapplied on every show, so a change to the entity's title after
        // construction appears the next time.
        setData();
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        shoppingPanel.startAnimation(animation);
        update();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.extr_background, R.id.btn_ok, R.id.close_iv})
    public void onViewClicked(View view) {
        // The empty cases fall through, so all three ids end up in dismissDia.
        switch (view.getId()) {
        case R.id.extr_background:
            ;
        case R.id.btn_ok:
            ;
        case R.id.close_iv:
            dismissDia();
            break;
        }
    }

    private void setData() {
        tvTitle.setText(showData.getTitle());
    }

}
