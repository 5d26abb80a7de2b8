/*
 * Connects a NewCardActivity's widget fields to views found by id in a layout and routes clicks on
 * five of those views to the activity's one onViewClicked handler. The one-argument constructor
 * searches the window's decor view; the two-argument constructor does the lookups and keeps each
 * clickable view in a private field. unbind reverses this: it nulls the activity's fields and
 * detaches every listener. It may run only once, because it clears target first and throws if
 * target is already null.
 */
package com.soldador.main.studentapp.mine.second;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class NewCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is what marks the bindings as already cleared.
   */
  private NewCardActivity target;

  /**
   * Raw views kept apart from the activity's fields so unbind can still reach them to remove
   * listeners after those fields are nulled.
   */
  private View startScannerBarBtnView;
  private View startScannerQrBtnView;
  private View submitBtnView;
  private View scannerFailedView;
  private View ivTitleLeftView;

  public NewCardActivity_ViewBinding(NewCardActivity target) {
    // The decor view is the root of the whole window, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public NewCardActivity_ViewBinding(final NewCardActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view is not a TextView; the quoted text
    // names the field in that error.
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_scanner_bar_btn, "field 'startScannerBarBtn' and method 'onViewClicked'");
    target.startScannerBarBtn = Utils.castView(view, R.id.start_scanner_bar_btn, "field 'startScannerBarBtn'", Button.class);
    startScannerBarBtnView = view;
    // Each listener passes the clicked view on, so onViewClicked must tell the four buttons and
    // the back icon apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_scanner_qr_btn, "field 'startScannerQrBtn' and method 'onViewClicked'");
    target.startScannerQrBtn = Utils.castView(view, R.id.start_scanner_qr_btn, "field 'startScannerQrBtn'", Button.class);
    startScannerQrBtnView = view;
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
    view = Utils.findRequiredView(source, R.id.scanner_failed, "field 'scannerFailed' and method 'onViewClicked'");
    target.scannerFailed = Utils.castView(view, R.id.scanner_failed, "field 'scannerFailed'", TextView.class);
    scannerFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.firstStepLinear = Utils.findRequiredViewAsType(source, R.id.first_step_linear, "field 'firstStepLinear'", LinearLayout.class);
    target.secStepLinear = Utils.findRequiredViewAsType(source, R.id.sec_step_linear, "field 'secStepLinear'", LinearLayout.class);
    target.thirdStepLinear = Utils.findRequiredViewAsType(source, R.id.third_step_linear, "field 'thirdStepLinear'", LinearLayout.class);
    // This view is bound only for clicks; no activity field receives it, so only the private field
    // below holds it.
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
    NewCardActivity target = this.target;
    // A second unbind call, or one after a failed bind, stops here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity stop holding its views once it is done with
    // them.
    target.tv_title_text = null;
    target.startScannerBarBtn = null;
    target.startScannerQrBtn = null;
    target.submitBtn = null;
    target.scannerFailed = null;
    target.firstStepLinear = null;
    target.secStepLinear = null;
    target.thirdStepLinear = null;

    // The anonymous listeners capture target, so each one is removed before the view reference is
    // dropped.
    startScannerBarBtnView.setOnClickListener(null);
    startScannerBarBtnView = null;
    startScannerQrBtnView.setOnClickListener(null);
    startScannerQrBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    scannerFailedView.setOnClickListener(null);
    scannerFailedView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
  }
}
