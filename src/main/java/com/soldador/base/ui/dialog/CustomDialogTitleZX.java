/*
 * Shows a non-cancelable AlertDialog built from a layout with a title, body text, optional bold
 * text and up to two buttons. The single constructor inflates the layout once and looks up its
 * views. The strings wait until dialogShow, which hides each view whose text is empty, sends
 * button clicks to the listener or to dialogDismiss, and widens the window to 80% of the screen.
 * Colour and size setters change the views directly.
 */
package com.soldador.base.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.base.R;

/**
 * 自定义对话框，各个地方可以直接引用仅需设置字段即可
 */

public class CustomDialogTitleZX {

    /**
     * One inflated view shared by every dialogShow call on this instance.
     */
    View rootView;
    /**
     * Created anew on each dialogShow, so dialogDismiss closes only the most recently shown
     * dialog.
     */
    private AlertDialog alertDialog;
    Context context;
    private String title;
    private String content;
    private String left;
    private String right;
    TextView titleTv;
    TextView contentTv;
    TextView boldContentTv;
    LinearLayout ll_dialog_btn;
    View midLine;
    View line_btn;
    TextView btnRight;
    TextView btnLeft;
    /**
     * If set, it receives the clicks instead of the default dismiss, and it must close the dialog
     * itself.
     */
    private OnBtnClickListener mListener;
    /**
     * Only read when dialogShow runs, so set it beforehand.
     */
    private String boldContent;

    /**
     * 两个按钮的样式
     * @param title 标题
     * @param left  左按钮字段，如“取消”
     * @param right 右按钮字段，如“确认”
     */
    public CustomDialogTitleZX(Context context,String title, String content, String left, String right){
        this.context = context;
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = right;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.dialog_view_title, null);

        titleTv = rootView.findViewById(R.id.dialog_title);
        contentTv = rootView.findViewById(R.id.dialog_content);
        boldContentTv = rootView.findViewById(R.id.dialog_content_bold);
        ll_dialog_btn = rootView.findViewById(R.id.ll_dialog_btn);
        line_btn = rootView.findViewById(R.id.line_btn);
        midLine = rootView.findViewById(R.id.mid_line);
        btnRight = rootView.findViewById(R.id.dialog_right_btn);
        btnLeft = rootView.findViewById(R.id.dialog_left_btn);

        // The left button and the divider start visible. dialogShow hides the left button again if
        // the left text is empty.
        btnLeft.setVisibility(View.VISIBLE);
        midLine.setVisibility(View.VISIBLE);

    }

    /**
     * 显示dialog
     */
    public void dialogShow() {
        alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        alertDialog.setCancelable(false);
        // Neither back nor outside touch closes the dialog, leaving the buttons and dialogDismiss
        // as the only ways to close it.
        alertDialog.setCanceledOnTouchOutside(false);

        if (TextUtils.isEmpty(title)){
            titleTv.setVisibility(View.GONE);
        }else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        contentTv.setText(content);
        // A non-empty right text changes only the text, not the visibility.
        if (TextUtils.isEmpty(right)){
            btnRight.setVisibility(View.GONE);
        }else {
            btnRight.setText(right);
        }

        if (TextUtils.isEmpty(boldContent)){
            boldContentTv.setVisibility(View.GONE);
        }else {
            boldContentTv.setVisibility(View.VISIBLE);
            boldContentTv.setText(boldContent);
        }

        if (TextUtils.isEmpty(left)){
            btnLeft.setVisibility(View.GONE);
        }else {
            btnLeft.setText(left);
        }

        // When neither button has text, the button row and its line are removed, and the dialog
        // can then only be closed by calling dialogDismiss.
        if (TextUtils.isEmpty(right)&&TextUtils.isEmpty(left)){
            ll_dialog_btn.setVisibility(View.GONE);
            line_btn.setVisibility(View.GONE);
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onLeftClick();
                }else {
                    dialogDismiss();
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.onRightClick();
                }else {
                    dialogDismiss();
                }
            }
        });
        // On a second dialogShow the shared view is still inside the first dialog. It is removed
        // there, because a view can have only one parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // context must be an Activity. The width is set after show(), when the window exists, to
        // 80% of the display: 720 px wide gives 576 px.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * 关闭dialog
     */
    public void dialogDismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * The click handlers look up mListener when clicked, so it can be set before or after showing.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener){
        mListener = listener;
    }

    public void setContentColors(int color){
        contentTv.setTextColor(color);
    }

    public void setBtnRightTxtColor(int color){
        btnRight.setTextColor(color);
    }

    public void setBtnLeftTxtColor(int color){
        btnLeft.setTextColor(color);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setTitleTv(TextView titleTv) {
        this.titleTv = titleTv;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public void setContentTv(TextView contentTv) {
        this.contentTv = contentTv;
    }

    public TextView getBtnRight() {
        return btnRight;
    }

    public void setBtnRight(TextView btnRight) {
        this.btnRight = btnRight;
    }

    public TextView getBtnLeft() {
        return btnLeft;
    }

    public void setBtnLeft(TextView btnLeft) {
        this.btnLeft = btnLeft;
    }

    public void setLeftSize(int size){
        // The size is in sp: setLeftSize(14) gives 14sp text that follows the user's font scale.
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    public  void setRightSize(int size){
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    public void setBoldContent(String boldContent) {
        this.boldContent = boldContent;
    }


    public interface OnBtnClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
