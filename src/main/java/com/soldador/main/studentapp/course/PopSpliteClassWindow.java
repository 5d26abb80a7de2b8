/*
 * Shows a full-screen popup listing the split classes of one course, sliding a bottom panel in and
 * out. The constructor stores the activity, the course and the page type, then inflates and binds
 * the layout. showAsUp fills the list and shows the window. Taps on the backdrop or the close icon
 * run dismissDia, which animates the panel out before closing. pageType decides, row by row,
 * whether a purchase status or a price is shown.
 */
package com.soldador.main.studentapp.course;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonAdapter;
import com.soldador.base.entity.GSCourse;
import com.soldador.base.entity.GSSplitedClass;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.main.R;

import java.util.List;

public class PopSpliteClassWindow extends PopupWindow {

    /**
     * Serves as the context for inflation and animations; the same activity is handed to the list
     * adapter.
     */
    private BaseActivity mActivity;

    @BindView(R.id.extr_background)
    View extrBackground;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.shopping_panel)
    RelativeLayout shoppingPanel;
    @BindView(R.id.splite_lv)
    ListViewForScrollView spliteLv;

    private GSCourse bean= new GSCourse();

    /**
     * Matched against "a", "b" and "c" in setData; any other value, including the empty default,
     * takes the price layout.
     */
    private String pageType = "";

    public PopSpliteClassWindow(BaseActivity at, GSCourse bean,String pageType) {
        this.bean = bean;
        mActivity = at;
        this.pageType = pageType;
        initView();
    }


    private void initView() {
        //导入布局
        LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
        View view = mLayoutInflater.inflate(R.layout.pop_split_class, null);
        //设置我们自己定义的布局文件作为弹出框的Content
        setContentView(view);

        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions fill the screen, so extr_background around the panel receives taps made
        // outside it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置弹出窗体可点击
        setFocusable(true);

        if (Build.VERSION.SDK_INT >= 3) {
            setTouchable(true);
            setOutsideTouchable(true);
        }

        // Binding must follow inflation. shoppingPanel and spliteLv stay null until it runs, and
        // showAsUp relies on both.
        ButterKnife.bind(this, view);
    }


    /**
     * Starts the slide-down on the panel and schedules dismiss after the animation's duration, so
     * the window stays until the panel has left. The Handler posts to the looper of the calling
     * thread.
     */
    public void dismissDia(){
        Animation slide_down = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(slide_down);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, slide_down.getDuration());
    }

    public void showAsUp(View view) {
        // A course with no items is never shown: dismiss is called instead and setData is skipped.
        if(bean.getItems()==null || bean.getItems().size()==0){
            dismiss();
        }else {

            setData();

            Animation slide_up = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
            shoppingPanel.startAnimation(slide_up);
            // update runs before showAtLocation pins the window to the bottom of the parent's
            // window with no offset.
            update();
            //设置显示的位置
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }


    }


    @OnClick({R.id.extr_background, R.id.close_iv})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both bound ids lead to the same animated dismissal.
        if (id == R.id.extr_background || id == R.id.close_iv) {
            dismissDia();
        }
    }

    private void setData() {
        List<GSSplitedClass> dataList = bean.getItems();

        // Each row is filled in onUpdate. Because list rows are reused, every branch below sets
        // the visibility of price_tv, price_tv_tag and status_tv explicitly, so a recycled row
        // never keeps the previous row's state.
        CommonAdapter adapter = new CommonAdapter<GSSplitedClass>(mActivity, R.layout.item_splite_class_in_detail, dataList) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, GSSplitedClass item, int position) {
                ClassNatureUtil.setSpTitle((TextView) helper.getView(R.id.name_tv), bean.getSemester(), item.getSection());
                // page types "a", "b" and "c" show the purchase status instead of the price
                switch (pageType){
                    case "a":
                    case "b":
                    case "c":
                        helper.getView(R.id.price_tv).setVisibility(View.GONE);
                        helper.getView(R.id.price_tv_tag).setVisibility(View.GONE);
                        helper.getView(R.id.status_tv).setVisibility(View.VISIBLE);
                        // A purchased item shows its status in black. Otherwise the text depends
                        // on the course status and semester, and is grey in both cases.
                        if(item.isPurchased()){
                            helper.setText(R.id.status_tv,"已购买");
                            helper.setTextColorRes(R.id.status_tv,R.color.text_color_black);
                        }else {
                            // Status "6" picks one of two labels by semester, with "1" selecting
                            // the first; any other status shows the not-purchased label.
                            if(bean.getStatus().equals("6")){
                                if(bean.getSemester().equals("1")){
                                    helper.setText(R.id.status_tv,"秋上已结");
                                }else {
                                    helper.setText(R.id.status_tv,"春上已结");
                                }

                                helper.setTextColorRes(R.id.status_tv,R.color.text_color_sec);
                            }else {
                                helper.setText(R.id.status_tv,"未购买");
                                helper.setTextColorRes(R.id.status_tv,R.color.text_color_sec);
                            }
                        }
                        break;
                    default:
                        // The name set above is written again here: long-term courses keep the
                        // semester-based title, and others get a short title built from the
                        // section alone.
                        if (bean.isLongterm()) {
                            ClassNatureUtil.setSpTitle((TextView) helper.getView(R.id.name_tv), bean.getSemester(), item.getSection());
                        } else {
                            ClassNatureUtil.setSpTitleShort((TextView) helper.getView(R.id.name_tv), item.getSection());
                        }
                        helper.getView(R.id.price_tv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.price_tv_tag).setVisibility(View.VISIBLE);
                        helper.getView(R.id.status_tv).setVisibility(View.GONE);
                        // The price is formatted through AmountUtils before display.
                        helper.setText(R.id.price_tv, AmountUtils.Companion.convert(item.getPrice()));
                }

                // The time field is hidden on every row, whatever the page type.
                helper.getView(R.id.time_tv).setVisibility(View.GONE);

            }
        };
        spliteLv.setAdapter(adapter);
    }
}
