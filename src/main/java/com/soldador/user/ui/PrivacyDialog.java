/*
 * Shows a consent dialog pinned to the bottom of the screen that cannot be cancelled, with three
 * tappable document titles in its text, each opening a web page through ARouter. The constructor
 * inflates the layout and caches its views. dialogShow then builds the AlertDialog, fills the
 * text, wires the buttons and stretches the window to full screen width. Button taps go to the
 * caller's onClickListener, and setOnDismissListener only takes effect once the dialog is showing.
 */
package com.soldador.user.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldador.base.BXConfig;
import com.soldador.base.global.Constants;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.user.R;

public class PrivacyDialog {

    Button cancelBtn;
    Button completeBtn;
    TextView contentTv;
    RelativeLayout shoppingPanel;

    View rootView;
    /**
     * While this is null, both buttons do nothing on tap, not even dismissing the dialog.
     */
    private onClickListener clickListener;
    private Context context;
    private AlertDialog alertDialog;

    public PrivacyDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_privacy, null, false);
        contentTv = rootView.findViewById(R.id.content_tv);
        cancelBtn = rootView.findViewById(R.id.cancel_btn);
        completeBtn = rootView.findViewById(R.id.complete_btn);
        shoppingPanel = rootView.findViewById(R.id.shopping_panel);
    }

    public void dialogShow() {
        // A new AlertDialog is built on each call, and dialogDismiss and setOnDismissListener act
        // on whichever one was built last.
        alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        // With back presses and outside touches disabled, the dialog closes only through the agree
        // button or an explicit dialogDismiss.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        setData();
        completeBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                // The dialog is dismissed before agreeRule runs, so the callback sees it already
                // closing.
                dialogDismiss();
                clickListener.agreeRule();
            }

        });

        // Disagreeing leaves the dialog open, so closing it is up to the listener.
        cancelBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.disagreeRule();
            }
        });

        alertDialog.setView(rootView);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();

        // The context must be a BaseActivity, or this cast throws ClassCastException. The window
        // width is then set to the full display width in pixels.
        Display display = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        alertDialog.getWindow().setAttributes(params);
    }

    private void setData() {
        SpannableString spa = new SpannableString("《用户协议》");
        SpannableString spa1 = new SpannableString("《隐私权政策》");
        SpannableString spa2 = new SpannableString("《儿童用户隐私权政策》");
        ClickableSpan clickSpan = createClickSpan(BXConfig.INSTANCE.getUSER_AGREEMENT());
        ClickableSpan clickSpan1 = createClickSpan(BXConfig.INSTANCE.getPRIVACY_POLICY());
        ClickableSpan clickSpan2 = createClickSpan(BXConfig.INSTANCE.getCHILDREN_POLICY());
        // Each span's end equals its string's length (6, 7 and 11 characters, brackets included),
        // so the whole bracketed title is clickable.
        spa.setSpan(clickSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spa1.setSpan(clickSpan1, 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spa2.setSpan(clickSpan2, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The text is appended, so it follows whatever content_tv already holds.
        contentTv.append("我们非常重视您的个人信息和隐私保护，为了更好地保护您的个人权益，在您使用我们的产品前，请务必审慎阅读");
        contentTv.append(spa);
        contentTv.append("、");
        contentTv.append(spa1);
        contentTv.append("及");
        contentTv.append(spa2);
        contentTv.append("内的所有条款，尤其是：");

        // Without LinkMovementMethod, taps on the ClickableSpans never reach their onClick.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private ClickableSpan createClickSpan(String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpWeb(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in the green color with no underline.
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.new_green_color));
            }
        };
    }

    public void dialogDismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The target page receives the configured path, prefixed with Constants.H5FileHttpStringNew,
     * under the key "url".
     */
    private void jumpWeb(String url) {
        ARouter.getInstance()
                .build("/base/GSWeb")
                .withString("url", Constants.H5FileHttpStringNew + url)
                .navigation();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        // The listener is attached only while the dialog is showing. A call before dialogShow or
        // after dismissal is silently ignored.
        if (alertDialog !=null && alertDialog.isShowing()){
            alertDialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * agreeRule fires after dismissal, while disagreeRule fires with the dialog still open.
     */
    public interface onClickListener{
        void agreeRule();
        void disagreeRule();
    }
}
