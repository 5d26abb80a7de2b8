/*
 * Wires ChooseRefundWayActivity to its layout: each view field is looked up by id under a root
 * view and cast to its declared type. Click and check-change listeners are set that forward to the
 * activity's handler methods. Every view with a listener is also kept in a private field so that
 * unbind can detach it. Construction must follow setContentView, and unbind may run only once,
 * after which the activity's view fields are null.
 */
package com.soldador.main.studentapp.mine.refund;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.StrokeTextView;
import com.soldador.main.R;

public class ChooseRefundWayActivity_ViewBinding implements Unbinder {
  private ChooseRefundWayActivity target;

  private View balanceLlViewRef;
  private View backLlViewRef;
  private View xieyiCbViewRef;
  private View xieyiTvViewRef;
  private View submitBtnViewRef;
  private View balanceCbViewRef;
  private View backCbViewRef;
  private View ivTitleLeftViewRef;

  public ChooseRefundWayActivity_ViewBinding(ChooseRefundWayActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseRefundWayActivity_ViewBinding(final ChooseRefundWayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is absent or the view has another type,
    // rather than leaving the field null.
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    target.balancePrice = Utils.findRequiredViewAsType(source, R.id.balance_price, "field 'balancePrice'", TextView.class);
    View view;
    // A view that carries a listener is fetched once, cast into its field and kept for unbind; the
    // description string names both field and method so a failure message shows which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.balance_ll, "field 'balanceLl' and method 'onViewClicked'");
    target.balanceLl = Utils.castView(view, R.id.balance_ll, "field 'balanceLl'", LinearLayout.class);
    balanceLlViewRef = view;
    // DebouncingOnClickListener guards against rapid repeat taps; every click view forwards to the
    // single onViewClicked, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.backPrice = Utils.findRequiredViewAsType(source, R.id.back_price, "field 'backPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_ll, "field 'backLl' and method 'onViewClicked'");
    target.backLl = Utils.castView(view, R.id.back_ll, "field 'backLl'", LinearLayout.class);
    backLlViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.right_1, "field 'userName'", TextView.class);
    target.bankId = Utils.findRequiredViewAsType(source, R.id.right_2, "field 'bankId'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.right_3, "field 'bankName'", TextView.class);
    target.backExpRl = Utils.findRequiredViewAsType(source, R.id.back_exp_rl, "field 'backExpRl'", RelativeLayout.class);
    // Check-change listeners pass only the new state, and they fire both on user taps and when
    // onViewClicked calls setChecked with a changed value.
    view = Utils.findRequiredView(source, R.id.xieyi_cb, "field 'xieyiCb' and method 'onCheckedChagnedXY'");
    target.xieyiCb = Utils.castView(view, R.id.xieyi_cb, "field 'xieyiCb'", CheckBox.class);
    xieyiCbViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChagnedXY(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv, "field 'xieyiTv' and method 'onViewClicked'");
    target.xieyiTv = Utils.castView(view, R.id.xieyi_tv, "field 'xieyiTv'", TextView.class);
    xieyiTvViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", StrokeTextView.class);
    submitBtnViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_cb, "field 'balanceCb' and method 'onCheckedChagnedBL'");
    target.balanceCb = Utils.castView(view, R.id.balance_cb, "field 'balanceCb'", CheckBox.class);
    balanceCbViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChagnedBL(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_cb, "field 'backCb' and method 'onCheckedChagnedBK'");
    target.backCb = Utils.castView(view, R.id.back_cb, "field 'backCb'", CheckBox.class);
    backCbViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChagnedBK(isChecked);
      }
    });
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", ScrollView.class);
    // The back arrow has no field; its view is kept only so its listener can be cleared on unbind.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseRefundWayActivity target = this.target;
    // A second call throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity stops holding the views.
    target.tv_title_text = null;
    target.balancePrice = null;
    target.balanceLl = null;
    target.backPrice = null;
    target.backLl = null;
    target.userName = null;
    target.bankId = null;
    target.bankName = null;
    target.backExpRl = null;
    target.xieyiCb = null;
    target.xieyiTv = null;
    target.submitBtn = null;
    target.balanceCb = null;
    target.backCb = null;
    target.mainSv = null;

    // Removes each listener so no view can call back into the activity after unbinding.
    balanceLlViewRef.setOnClickListener(null);
    balanceLlViewRef = null;
    backLlViewRef.setOnClickListener(null);
    backLlViewRef = null;
    ((CompoundButton) xieyiCbViewRef).setOnCheckedChangeListener(null);
    xieyiCbViewRef = null;
    xieyiTvViewRef.setOnClickListener(null);
    xieyiTvViewRef = null;
    submitBtnViewRef.setOnClickListener(null);
    submitBtnViewRef = null;
    ((CompoundButton) balanceCbViewRef).setOnCheckedChangeListener(null);
    balanceCbViewRef = null;
    ((CompoundButton) backCbViewRef).setOnCheckedChangeListener(null);
    backCbViewRef = null;
    ivTitleLeftViewRef.setOnClickListener(null);
    ivTitleLeftViewRef = null;
  }
}
