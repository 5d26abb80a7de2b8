/*
 * Binds an OldCardActivity's fields to views in its layout, forwards every text change in the
 * education id field to onInputChange, and sends clicks on five views to onViewClicked. The
 * one-argument constructor uses the window's decor view as the search root; the other does the
 * lookups, keeping the text field, its watcher and each clickable view in private fields. unbind
 * must be called at most once: it nulls the activity's thirteen view fields, removes the watcher
 * from the same view it was added to, and clears every click listener.
 */
package com.soldador.main.studentapp.mine.second;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class OldCardActivity_ViewBinding implements Unbinder {
  private OldCardActivity target;

  private View eduIdView;
  /**
   * The same watcher instance is needed in unbind, since removing a text listener works on the
   * object that was added.
   */
  private TextWatcher eduIdTextWatcher;
  private View startScannerBtnView;
  private View submitBtnView;
  private View confirmBtnView;
  private View scannerFailedView;
  private View ivTitleLeftView;

  public OldCardActivity_ViewBinding(OldCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OldCardActivity_ViewBinding(final OldCardActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    // A required lookup throws at bind time if the id is missing, so the layout must contain every
    // id named here.
    view = Utils.findRequiredView(source, R.id.tv_edu_id, "field 'tvEduId' and method 'onInputChange'");
    target.tvEduId = Utils.castView(view, R.id.tv_edu_id, "field 'tvEduId'", EditText.class);
    eduIdView = view;
    // Only onTextChanged forwards; the before and after callbacks are left empty on purpose of the
    // interface, which needs all three.
    eduIdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // No text or positions are passed, so the activity must read tvEduId itself; setting that
        // field's text from code also triggers this.
        target.onInputChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(eduIdTextWatcher);
    view = Utils.findRequiredView(source, R.id.start_scanner_btn, "field 'startScannerBtn' and method 'onViewClicked'");
    target.startScannerBtn = Utils.castView(view, R.id.start_scanner_btn, "field 'startScannerBtn'", Button.class);
    startScannerBtnView = view;
    // Start scanner, submit, confirm, scan-failed and back all call the same handler, which must
    // branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scanner_failed, "field 'scannerFailed' and method 'onViewClicked'");
    target.scannerFailed = Utils.castView(view, R.id.scanner_failed, "field 'scannerFailed'", TextView.class);
    scannerFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These seven views get no listener; the activity only reads or changes them.
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
    target.adviceTv = Utils.findRequiredViewAsType(source, R.id.advice_tv, "field 'adviceTv'", TextView.class);
    target.adviceTv2 = Utils.findRequiredViewAsType(source, R.id.advice_tv_2, "field 'adviceTv2'", TextView.class);
    target.newCardPic = Utils.findRequiredViewAsType(source, R.id.new_card_pic, "field 'newCardPic'", ImageView.class);
    target.firstStepLinear = Utils.findRequiredViewAsType(source, R.id.first_step_linear, "field 'firstStepLinear'", LinearLayout.class);
    target.secStepLinear = Utils.findRequiredViewAsType(source, R.id.sec_step_linear, "field 'secStepLinear'", LinearLayout.class);
    target.thirdStepLinear = Utils.findRequiredViewAsType(source, R.id.third_step_linear, "field 'thirdStepLinear'", LinearLayout.class);
    // The back icon has no activity field; only ivTitleLeftView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OldCardActivity target = this.target;
    // Guards against a repeated unbind, which would otherwise call methods on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the activity's hold on its views.
    target.tv_title_text = null;
    target.tvEduId = null;
    target.startScannerBtn = null;
    target.submitBtn = null;
    target.confirmBtn = null;
    target.scannerFailed = null;
    target.errorTv = null;
    target.adviceTv = null;
    target.adviceTv2 = null;
    target.newCardPic = null;
    target.firstStepLinear = null;
    target.secStepLinear = null;
    target.thirdStepLinear = null;

    ((TextView) eduIdView).removeTextChangedListener(eduIdTextWatcher);
    // The watcher was just removed from eduIdView, so dropping both references now leaves nothing
    // attached.
    eduIdTextWatcher = null;
    eduIdView = null;
    // Each anonymous listener captures target, so it is detached before the view reference is
    // cleared.
    startScannerBtnView.setOnClickListener(null);
    startScannerBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    scannerFailedView.setOnClickListener(null);
    scannerFailedView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
  }
}
