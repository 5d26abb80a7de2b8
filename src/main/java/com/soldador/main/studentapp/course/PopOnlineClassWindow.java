/*
 * Full-screen bottom popup where the user picks one of two purchase options and confirms the
 * choice. One is a left option and one is a whole-year option, and each has a price and a count.
 * The constructors store the four strings and an optional preselected type, and initView inflates
 * and binds the views. showAsUp checks its inputs, fills the views through setData and slides the
 * panel in. onViewClicked keeps the selection in the type field as "0", "1" or empty, and the
 * confirm button passes it to the listener from setPopListener. That listener must be set before
 * showAsUp, or the popup is dismissed instead of shown, and dismissDia defers the real dismiss
 * through the supplied handler until the slide-out animation ends.
 */
package com.soldador.main.studentapp.course;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.InMainUtil;
import com.soldador.main.R;
import com.soldador.main.inter.OnlinePopListener;
import com.soldador.main.util.Utils;

import java.util.HashMap;

public class PopOnlineClassWindow extends PopupWindow {
    @BindView(4624)
    ImageView closeIv;      //关闭按钮
    @BindView(4803)
    View extrBackground;       //空白area
    @BindView(5795)
    RelativeLayout shoppingPanel;   //商品面板区域
    @BindView(4636)
    Button completeBtn;     //完成按钮
    @BindView(5554)
    TextView priceAllTv;   //价格总区域
    @BindView(5556)
    TextView priceLeftTv;   //左边价格tv

    @BindView(5129)
    TextView leftNumTv;     //左边节数
    @BindView(4358)
    TextView allNumTv;   //全年节数
    @BindView(5127)
    ImageView leftIv;       //左边选中图标
    @BindView(4357)
    ImageView allIv;        //全年选中图标
    @BindView(5132)
    RelativeLayout leftRl;  //左边button
    @BindView(4360)
    RelativeLayout allRl;   //全年button    

    /**
     * Display values for the two options; showAsUp refuses to show the popup when any of these
     * four is null or empty.
     */
    private String leftPrice = "";
    private String leftNum = "";
    private String allPrice = "";
    private String allNum = "";
    /**
     * Current selection: "0" for the left option, "1" for the whole-year option, empty for none;
     * the confirm button requires it to be non-empty.
     */
    private String type = "";

    private BaseActivity mActivity;
    /**
     * Used by dismissDia to run dismiss after the slide-out animation; a null handler makes
     * showAsUp dismiss without showing.
     */
    private Handler handler;

    /**
     * Leaves type empty, so the popup opens with neither option marked.
     */
    public PopOnlineClassWindow(BaseActivity context, Handler handler, String mPrice, String mTime, String allPrice, String allTime) {
        this.mActivity = context;
        this.handler = handler;
        this.leftPrice = mPrice;
        this.leftNum = mTime;
        this.allPrice = allPrice;
        this.allNum = allTime;
        initView();
    }

    /**
     * type preselects an option: setData marks the matching icon when it is "0" or "1".
     */
    public PopOnlineClassWindow(BaseActivity context, Handler handler, String mPrice, String mTime, String allPrice, String allTime, String type) {
        this.mActivity = context;
        this.handler = handler;
        this.leftPrice = mPrice;
        this.leftNum = mTime;
        this.allPrice = allPrice;
        this.allNum = allTime;
        this.type = type;
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the layout root's own size params are not applied; the
        // window size is set explicitly below instead.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_online_class, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable so the popup receives key events such as Back, which closes it through plain
        // dismiss, without dismissDia's animation or close event.
        setFocusable(true);
// 设置点击窗口外边窗口消失
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setTouchable(true);
            setOutsideTouchable(true);
        }
        // Must run after inflation and before any view field is used; setData and both animations
        // rely on these fields being set.
        ButterKnife.bind(this, view);
    }

    @OnClick({5132, 4360, 4636, 4803, 4624})
    public void onViewClicked(View view) {
        // One map serves each analytics event; it is cleared before filling so only the "label"
        // key is sent.
        HashMap<String, String> maps = new HashMap<>();
        int i = view.getId();
        if (i == R.id.extr_background) {
            dismissDia();
        } else if (i == R.id.close_iv) {
            dismissDia();
        } else if (i == R.id.complete_btn) {
            // Confirming with nothing selected only shows a prompt and keeps the popup open.
            if (TextUtils.isEmpty(type)) {
                InMainUtil.showInMain("请先选择购买类型");
            } else {
                maps.clear();
                maps.put("label", "class_type_window_confirm");
                Utils.sendBP("班级介绍页", maps);
                // Without a listener the event is still sent but the popup stays open; with one,
                // dismiss is immediate, skipping the slide-out, and only then does the listener
                // receive the type.
                if (clickListener != null) {
                    dismiss();
                    clickListener.chooseType(type);
                }
            }
        } else if (i == R.id.left_rl) {
            maps.clear();
            maps.put("label", "class_type_window_choose");
            Utils.sendBP("班级介绍页", maps);
            // Tapping the left option toggles it: if already "0", both icons clear and the
            // selection empties; otherwise it becomes "0" and the whole-year icon clears, so at
            // most one option is marked. Example: type "1", tap left, type becomes "0" with only
            // the left icon marked.
            if (type.equals("0")) {
                leftIv.setImageResource(R.drawable.online_choose_no);
                allIv.setImageResource(R.drawable.online_choose_no);
                type = "";
            } else {
                leftIv.setImageResource(R.drawable.online_choose_yes);
                allIv.setImageResource(R.drawable.online_choose_no);
                type = "0";
            }
        } else if (i == R.id.all_rl) {
            maps.clear();
            maps.put("label", "class_type_window_choose");
            Utils.sendBP("班级介绍页", maps);
            // Same toggle for the whole-year option with value "1"; tapping it while "0" is
            // selected moves the mark across.
            if (type.equals("1")) {
                leftIv.setImageResource(R.drawable.online_choose_no);
                allIv.setImageResource(R.drawable.online_choose_no);
                type = "";
            } else {
                leftIv.setImageResource(R.drawable.online_choose_no);
                allIv.setImageResource(R.drawable.online_choose_yes);
                type = "1";
            }
        }
    }

    public void showAsUp(View parent) {
        // Any missing handler, listener or value aborts showing.
        if (handler == null || clickListener == null || TextUtils.isEmpty(allNum) || TextUtils.isEmpty(leftNum) || TextUtils.isEmpty(allPrice) || TextUtils.isEmpty(leftPrice)) {
            dismiss();
            return;
        }
        setData();
        // The slide-in animation starts on the panel, then the window is placed at the bottom of
        // parent.
        Animation animPush = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        shoppingPanel.startAnimation(animPush);
        update();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismissDia() {
        HashMap<String, String> maps = new HashMap<>();
        maps.clear();
        maps.put("label", "class_type_window_close");
        Utils.sendBP("班级介绍页", maps);
        // Hides any soft keyboard tied to the popup's window before closing.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getContentView().getWindowToken(), 0); //强制隐藏键盘
        Animation animPush = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(animPush);
        // The delay equals the animation duration, so the window disappears only after the panel
        // has slid out.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, animPush.getDuration());
    }

    private void setData() {
        // Prices go through the AmountUtils conversion for display; counts are shown as given.
        priceLeftTv.setText(AmountUtils.Companion.convert(leftPrice));
        priceAllTv.setText(AmountUtils.Companion.convert(allPrice));
        leftNumTv.setText(leftNum);
        allNumTv.setText(allNum);
        // Only an exact "0" or "1" changes the icons; any other type leaves the layout's default
        // icons.
        if ("0".equals(type)) {
            leftIv.setImageResource(R.drawable.online_choose_yes);
            allIv.setImageResource(R.drawable.online_choose_no);
        } else if ("1".equals(type)) {
            leftIv.setImageResource(R.drawable.online_choose_no);
            allIv.setImageResource(R.drawable.online_choose_yes);
        }
    }

    /**
     * Receives the chosen type on confirm; both showAsUp and the confirm branch check it for null.
     */
    private OnlinePopListener clickListener;

    public void setPopListener(OnlinePopListener listener) {
        clickListener = listener;
    }
}
