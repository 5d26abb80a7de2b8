/*
 * Shows a full-screen popup where the user enters a payee name, a bank card number and a bank name
 * for a refund, then confirms them in a dialog before they go to a RefundPopListener. The
 * constructor inflates the layout and binds the views through ButterKnife. showAsUp fills the
 * explanatory text from the name and payment-way lists and slides the panel in; dismissDia slides
 * it out before closing. Three text-change callbacks keep the complete button's activated state in
 * step with the same limits that onViewClicked enforces on click. A Handler and a listener must
 * both be present before showAsUp, or the popup closes instead of showing.
 */
package com.soldador.main.studentapp.mine.refund;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.ui.widget.StrokeTextView;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.StringUtils;
import com.soldador.main.R;
import com.soldador.main.R2;

import java.util.HashSet;
import java.util.List;

public class PopRefundWindow extends PopupWindow {
    @BindView(R2.id.extr_background)
    View extrBackground;
    @BindView(R2.id.close_iv)
    ImageView closeIv;
    @BindView(R2.id.content_tv)
    StrokeTextView contentTv;
    @BindView(R2.id.name_et)
    EditText nameEt;
    @BindView(R2.id.id_et)
    EditText idEt;
    @BindView(R2.id.bank_et)
    EditText bankEt;
    @BindView(R2.id.content_ll)
    LinearLayout contentLl;
    @BindView(R2.id.complete_btn)
    Button completeBtn;
    @BindView(R2.id.bottom_panel)
    LinearLayout bottomPanel;
    @BindView(R2.id.shopping_panel)
    LinearLayout shoppingPanel;

    /**
     * Context used for inflating views, loading animations, the input method service and the
     * confirmation dialog.
     */
    private BaseActivity mActivity;

    /**
     * Used by dismissDia to close the window after the slide-out animation; showAsUp will not show
     * the popup without it.
     */
    private Handler handler;
    private RefundPopListener clickListener;

    /**
     * Held by reference, not copied: setData replaces the contents of the caller's lists with
     * their distinct values on every show.
     */
    private List<String> nameList;
    private List<String> payWayList;

    public PopRefundWindow(BaseActivity mActivity, Handler handler, List<String> nameList, List<String> payWayList) {
        this.mActivity = mActivity;
        this.handler = handler;
        this.nameList = nameList;
        this.payWayList = payWayList;
        initView();
    }


    /**
     * The window covers the whole screen, so taps outside the panel land on the extr_background
     * view, which onViewClicked treats as close; being focusable lets the edit texts take keyboard
     * input.
     */
    private void initView() {
        View shopaddressView = LayoutInflater.from(mActivity).inflate(R.layout.pop_refund, null);
        this.setContentView(shopaddressView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            setTouchable(true);
            setOutsideTouchable(true);
        }
        // Binding must run before the lines below because it assigns idEt and nameEt; it also
        // attaches the text callbacks, so on idEt those run ahead of the formatting watcher added
        // next.
        ButterKnife.bind(this, shopaddressView);

        idEt.addTextChangedListener(watcher);
        // The first filter drops a whole insertion by returning empty if any inserted char fails
        // StringUtils.isChinese, and keeps it by returning null otherwise, so pasting two Chinese
        // chars plus a digit inserts nothing; the length filter then caps the name at 5 chars,
        // while onViewClicked requires at least 2.
        nameEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                for (int j = i; j < i1; j++) {
                    if (!StringUtils.INSTANCE.isChinese(charSequence.charAt(j))) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(5)});
    }

    /**
     * Regroups the card number into blocks of four on each change, once it has at least 4 chars.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Existing spaces are stripped first so the grouping is rebuilt from the digits alone,
            // e.g. "12345" becomes "1234 5" and "1234567812345678" becomes "1234 5678 1234 5678".
            String content = s.toString().trim().replace(" ", "");
            if (content.length() >= 4) {
                String content2 = "";
                // Removed during setText so this watcher does not re-enter on its own change, then
                // re-added afterwards.
                idEt.removeTextChangedListener(watcher);

                int index = 0;
                for (index = 0; index < content.length(); index++) {
                    content2 = content2 + content.charAt(index);
                    if ((index + 1) % 4 == 0) {
                        content2 = content2 + " ";//每四位后面加一空格
                    }
                }
                String resultStr;
                // A length that is a multiple of four leaves a space after the last block; it is
                // cut so the text ends on a digit.
                if (content2.endsWith(" "))
                    resultStr = content2.substring(0, content2.length() - 1);
                else resultStr = content2;
                idEt.setText(resultStr);
                idEt.addTextChangedListener(watcher);
                // Moves the cursor to the end of the regrouped text so typing continues after the
                // last digit.
                idEt.setSelection(idEt.getText().toString().length());
            }

        }
    };

    /**
     * 消失弹出框
     **/
    public void dismissDia() {
        // Hides the keyboard, plays push_bottom_out on the panel, and posts dismiss() for the
        // animation's duration, so the panel is seen sliding out before the window goes.
        InputMethodManager im = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);
        Animation dismiss = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
        shoppingPanel.startAnimation(dismiss);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, dismiss.getDuration());
    }

    /**
     * 显示弹出框
     */
    public void showAsUp(View parent) {
        // Without a handler dismissDia could not schedule the close, and without a listener
        // confirmed data would have nowhere to go, so the popup is closed instead.
        if (handler == null || clickListener == null) {
            dismiss();
        } else {
            // The text is rebuilt on every show from the current contents of the two lists.
            setData();
            Animation pushBottom = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
            shoppingPanel.startAnimation(pushBottom);
            this.update();
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick({R2.id.complete_btn, R2.id.extr_background, R2.id.close_iv})
    public void onViewClicked(View view) {
        // Background and close icon both dismiss; the complete button runs the checks below in
        // order and stops at the first failure with its message.
        int i = view.getId();
        if (i == R.id.extr_background || i == R.id.close_iv) {
            dismissDia();

        } else if (i == R.id.complete_btn) {
            // Spaces are ignored in every check, so grouping spaces don't count toward the card
            // length: "1234 5678" counts as 8 and fails the 16 minimum. All three fields empty
            // gets one general message before the per-field ones.
            if (TextUtils.isEmpty(noSpeace(nameEt.getText().toString()))
                    && TextUtils.isEmpty(noSpeace(idEt.getText().toString()))
                    && TextUtils.isEmpty(noSpeace(bankEt.getText().toString()))) {
                InMainUtil.showInMain("请先输入银行卡信息");
                return;
            } else if (TextUtils.isEmpty(noSpeace(nameEt.getText().toString()))) {
                InMainUtil.showInMain("请输入收款人姓名");
                return;
            } else if (TextUtils.isEmpty(noSpeace(idEt.getText().toString())) || noSpeace(idEt.getText().toString()).length() < 16) {
                InMainUtil.showInMain("请输入至少16位银行卡号");
                return;
            } else if (TextUtils.isEmpty(noSpeace(bankEt.getText().toString()))) {
                InMainUtil.showInMain("请输入开户银行");
                return;
            } else if (noSpeace(nameEt.getText().toString()).length() < 2) {
                InMainUtil.showInMain("收款人至少2个字");
                return;
            } else if (noSpeace(bankEt.getText().toString()).length() < 2) {
                InMainUtil.showInMain("开户银行至少2个字");
                return;
            }
            showDialog();
        }
    }

    private void showDialog() {
        final AlertDialog alertDialog = new AlertDialog
                .Builder(mActivity, R.style.WinDialog).create();
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_confirm_bank, null);
        TextView dialog_left_btn = (TextView) view.findViewById(R.id.dialog_left_btn);
        TextView dialog_right_btn = (TextView) view.findViewById(R.id.dialog_right_btn);
        TextView right_1 = (TextView) view.findViewById(R.id.right_1);
        TextView right_2 = (TextView) view.findViewById(R.id.right_2);
        TextView right_3 = (TextView) view.findViewById(R.id.right_3);
        right_1.setText(noSpeace(nameEt.getText().toString()));
        // The card number is shown as typed, with its grouping spaces, while name and bank are
        // stripped of spaces.
        right_2.setText(idEt.getText().toString());
        right_3.setText(noSpeace(bankEt.getText().toString()));

        // 确定
        dialog_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm the dialog closes, the popup slides out, and sendBankInfo receives
                // bank, name and card number in that order, the card number still in its spaced
                // form.
                alertDialog.dismiss();
                if (clickListener != null) {
                    dismissDia();
                    clickListener.sendBankInfo(noSpeace(bankEt.getText().toString()), noSpeace(nameEt.getText().toString()), idEt.getText().toString());
                }
            }
        });
        // 取消
        dialog_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Skips showing if the activity is finishing; the width is set after show() to 80% of the
        // display width, e.g. 864 px on a 1080 px wide screen.
        if (!mActivity.isFinishing()) {
            alertDialog.show();
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕80%
            alertDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Each field's text callback recomputes one condition: the button is activated only when all
     * three space-stripped fields are non-empty, the card has at least 16 chars, and name and bank
     * have at least 2. Activation only changes appearance; onViewClicked repeats the checks on
     * click.
     */
    @OnTextChanged(R2.id.name_et)
    void onNameChange() {
        String name = noSpeace(nameEt.getText().toString());
        String id = noSpeace(idEt.getText().toString());
        String bank = noSpeace(bankEt.getText().toString());
        completeBtn.setActivated(!TextUtils.isEmpty(bank) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && id.length() >= 16 && name.length() >= 2 && bank.length() >= 2);
    }

    /**
     * Same condition as onNameChange, also run by the formatting watcher's own setText on idEt.
     */
    @OnTextChanged(R2.id.id_et)
    void onIdChange() {
        String name = noSpeace(nameEt.getText().toString());
        String id = noSpeace(idEt.getText().toString());
        String bank = noSpeace(bankEt.getText().toString());
        completeBtn.setActivated(!TextUtils.isEmpty(bank) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && id.length() >= 16 && name.length() >= 2 && bank.length() >= 2);
    }

    @OnTextChanged(R2.id.bank_et)
    void onBankChange() {
        String name = noSpeace(nameEt.getText().toString());
        String id = noSpeace(idEt.getText().toString());
        String bank = noSpeace(bankEt.getText().toString());
        completeBtn.setActivated(!TextUtils.isEmpty(bank) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && id.length() >= 16 && name.length() >= 2 && bank.length() >= 2);
    }

    /**
     * Duplicates are removed through a HashSet, so afterwards the lists follow set iteration
     * order, not their original order.
     */
    private void setData() {
        // 去掉重复数据
        HashSet<String> nameSet = new HashSet<>(nameList);
        nameList.clear();
        nameList.addAll(nameSet);

        HashSet<String> payWaySet = new HashSet<>(payWayList);
        payWayList.clear();
        payWayList.addAll(payWaySet);

        // Entries are joined with "、" and each joined run is set in bold across its full length.
        String names = TextUtils.join("、", nameList);
        String payWays = TextUtils.join("、", payWayList);

        SpannableString nameStr = new SpannableString(names);
        SpannableString payStr = new SpannableString(payWays);
        nameStr.setSpan(new StyleSpan(Typeface.BOLD), 0, names.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        payStr.setSpan(new StyleSpan(Typeface.BOLD), 0, payWays.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Cleared first so repeated shows don't append the sentence a second time.
        contentTv.setText("");
        contentTv.append("因 ");
        contentTv.append(nameStr);
        contentTv.append(" 报班时采用了 ");
        contentTv.append(payStr);
        contentTv.append(" 支付方式，且身处疫情期间为保障您的人身和财产安全，您可添加银行卡账户信息完成退款。");
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must be set before showAsUp; it receives the confirmed bank info.
     */
    public void setPopListener(RefundPopListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 去掉字符串中空格
     **/
    private String noSpeace(String str) {
        // Removes only plain spaces, not other whitespace, and turns null into an empty string so
        // callers never get null back.
        if (str != null)
            return str.replace(" ", "");
        else return "";
    }
}
