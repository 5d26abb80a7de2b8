/*
 * Bottom popup listing a course's services in a ListView, each row with a name, description and
 * icon. The constructor stores the GSCourse, and initView inflates and binds the layout. showAsUp
 * sets the title and skips showing when the course has no services. Otherwise it builds the
 * adapter through setData and slides the panel in. dismissDia slides the panel out and dismisses
 * once the animation has run, and the close icon or the surrounding area reaches it.
 */
package com.soldador.main.studentapp.course;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.GSCourse;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.web.entity.ShareEntity;
import com.soldador.main.R;

import java.util.List;

public class PopServiceClassWindow extends PopupWindow {

    @BindView(4624)
    ImageView closeIv;
    @BindView(5989)
    TextView titleTv;
    @BindView(4803)
    View extrBackground;
    @BindView(5795)
    RelativeLayout shoppingPanel;
    @BindView(4612)
    ListView classLv;

    /**
     * Replaced by the constructor argument; showAsUp reads its services on each call.
     */
    private GSCourse bean = new GSCourse();
    private BaseActivity mActivity;

    public PopServiceClassWindow(BaseActivity context, GSCourse bean) {
        this.bean = bean;
        this.mActivity = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_class_outline, null);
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
    }

    @OnClick({4803, 4624})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.extr_background) {
            dismissDia();
        } else if (i == R.id.close_iv) {
            dismissDia();
        }
    }

    public void showAsUp(View parent) {
        // Fixed title set on every call before the empty check, so it is set even when the popup
        // then does not appear.
        titleTv.setText("课程服务");
        // A null or empty service list aborts before any adapter is built, so an empty list is
        // never shown.
        if (bean.getServices() == null || bean.getServices().size() == 0) {
            dismiss();
            return;
        }
        setData();
        Animation animPush = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        shoppingPanel.startAnimation(animPush);
        update();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    public void dismissDia() {
        Animation animPush = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(animPush);
        // Posted on the calling thread's looper with the animation's duration, so the window stays
        // until the slide-out finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, animPush.getDuration());
    }

    private void setData() {
        List<ShareEntity> datas = bean.getServices();
        // The adapter wraps the list returned by getServices; onUpdate fills each reused row with
        // the entity at its position.
        CommonAdapter adapter = new CommonAdapter<ShareEntity>(mActivity, R.layout.item_course_service_pop, datas) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, ShareEntity data, int position) {
                helper.setText(R.id.tv_title, data.getName());
                helper.setText(R.id.tv_des, data.getDesc());
                ImageView ivLogo = helper.getView(R.id.ser_iv);
                // A null or empty icon URL loads the bundled default image; a present URL uses
                // that same image as placeholder while loading and on failure.
                if (TextUtils.isEmpty(data.getIcon())) {
                    Glide.with(mActivity).load(R.drawable.default_service)
                            .apply(createGlideOption()).into(ivLogo);
                } else {
                    Glide.with(mActivity).load(data.getIcon())
                            .apply(createGlideOption()).into(ivLogo);
                }
            }
        };
        classLv.setAdapter(adapter);
    }

    /**
     * Builds a new options object on each call, used for every row's image load.
     */
    private RequestOptions createGlideOption() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_service)
                .error(R.drawable.default_service);
        return options;
    }
}
