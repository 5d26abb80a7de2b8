/*
 * Builds a non-cancelable AlertDialog from one inflated layout with a title, body text, optional
 * bold text and up to two buttons. The constructors differ only in whether the left button and its
 * divider start shown or hidden. dialogShow first closes any dialog this instance already opened,
 * then applies the stored strings, hides empty parts and routes clicks to the listener or to
 * dialogDismiss. It shows the window at 80% of the screen width only when the Activity is not
 * finishing. Colour and size setters work on the views directly, and setOnDismissListener needs a
 * dialog that is showing.
 */
package com.soldador.base.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.base.R;

/**
 * 自定义对话框，各个地方可以直接引用仅需设置字段即可
 */

public class CustomDialogZX {

    /**
     * Inflated once and reused on every dialogShow, so it may still be attached to the previous
     * dialog.
     */
    View rootView;
    boolean isSingle = false;
    /**
     * Null before the first dialogShow and replaced on each call, after the old one has been
     * dismissed.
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
     * A non-null listener takes over both buttons, and the dialog then stays open until the
     * listener calls dialogDismiss.
     */
    private OnBtnClickListener mListener;
    /**
     * Applied only during dialogShow, so call setBoldContent first.
     */
    private String boldContent;

    /**
     * 两个按钮的样式
     * @param title 标题
     * @param left  左按钮字段，如“取消”
     * @param right 右按钮字段，如“确认”
     */
    public CustomDialogZX(Context context, String title, String content, String left, String right){
        this.context = context;
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = right;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.dialog_view, null);

        titleTv = rootView.findViewById(R.id.dialog_title);
        contentTv = rootView.findViewById(R.id.dialog_content);
        boldContentTv = rootView.findViewById(R.id.dialog_content_bold);
        ll_dialog_btn = rootView.findViewById(R.id.ll_dialog_btn);
        line_btn = rootView.findViewById(R.id.line_btn);
        midLine = rootView.findViewById(R.id.mid_line);
        btnRight = rootView.findViewById(R.id.dialog_right_btn);
        btnLeft = rootView.findViewById(R.id.dialog_left_btn);


        // Two-button mode: the left button and the divider start visible. An empty left text still
        // hides the left button in dialogShow.
        btnLeft.setVisibility(View.VISIBLE);
        midLine.setVisibility(View.VISIBLE);

    }

    /**
     * 单个按钮的样式
     * @param title 标题
     * @param left 左按钮字段，此样式下左按钮不显示
     * @param right 右按钮字段，如“知道了”
     * @param isSingle 单按钮是true 双按钮是false
     */
    public CustomDialogZX(Context context, String title, String content, String left, String right, boolean isSingle){
        this.context = context;
        this.title = title;
        this.content = content;
        this.left = left;
        this.right = right;
        this.isSingle = isSingle;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.dialog_view, null);

        titleTv = rootView.findViewById(R.id.dialog_title);
        contentTv = rootView.findViewById(R.id.dialog_content);
        boldContentTv = rootView.findViewById(R.id.dialog_content_bold);
        ll_dialog_btn = rootView.findViewById(R.id.ll_dialog_btn);
        midLine = rootView.findViewById(R.id.mid_line);
        line_btn = rootView.findViewById(R.id.line_btn);
        btnRight = rootView.findViewById(R.id.dialog_right_btn);
        btnLeft = rootView.findViewById(R.id.dialog_left_btn);


        // Single-button mode: nothing later makes the left button visible again, so any left text
        // stays on a hidden view.
        btnLeft.setVisibility(View.GONE);
        midLine.setVisibility(View.GONE);
    }

    /**
     * 显示dialog
     */
    public void dialogShow() {
        // Closes the dialog from an earlier call so that repeated calls leave only one of this
        // instance's dialogs on screen.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        alertDialog.setCancelable(false);
        // Back and outside touches are ignored, so the buttons or dialogDismiss must close it.
        alertDialog.setCanceledOnTouchOutside(false);

        if (TextUtils.isEmpty(title)){
            titleTv.setVisibility(View.GONE);
        }else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        contentTv.setText(content);
        // A non-empty right text only changes the text, and the visibility stays as it was.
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

        // With no button text at all, the row and its line disappear, and only dialogDismiss can
        // close the dialog.
        if (TextUtils.isEmpty(right)&&TextUtils.isEmpty(left)){
            ll_dialog_btn.setVisibility(View.GONE);
            line_btn.setVisibility(View.GONE);
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, and the dialog is not dismissed here when
                // one is set.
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
        // The reused rootView still belongs to the previous dialog's content and is detached,
        // because a view with a parent cannot be set again.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // context must be an Activity. The dialog is not shown while that Activity is finishing,
        // but the new dialog is still stored, so dialogDismiss and getWindow keep working.
        if (!((Activity) context).isFinishing()){
            alertDialog.show();
            // The width is set after show(), when the window exists: a 1440 px display gives (int)
            // 1152.0 = 1152 px.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.8);
            alertDialog.getWindow().setAttributes(lp);
        }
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
     * Can be set before or after showing, because clicks read the field only when they happen.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener){
        mListener = listener;
    }

    /**
     * Returns null until dialogShow has created a dialog.
     */
    public Window getWindow() {
        if (alertDialog!=null){
            return alertDialog.getWindow();
        }
        return null;
    }

    //设置dialog关闭监听
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        // The listener is attached only while the dialog is visible, so calls before dialogShow or
        // after closing have no effect.
        if (null != alertDialog&&alertDialog.isShowing()){
            alertDialog.setOnDismissListener(listener);
        }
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
        // The size is read as sp: setLeftSize(15) gives 15sp, which scales with the system font
        // size.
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
