/*
 * Binds the views of a ReviewActivity layout into the activity's fields and sends clicks on six of
 * those views to the activity's single onViewClicked method. The one-argument constructor binds
 * against the activity's decor view, so it must run after the content view has been set. Every
 * lookup is required, so a layout that lacks any of the twenty-one ids makes construction throw.
 * unbind clears the activity's twenty fields, then removes the six listeners through the views
 * kept here, and it can run only once.
 */
package com.soldador.main.studentapp.mine.second;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  /**
   * These six fields hold the clickable views so unbind can remove their listeners after the
   * activity's own fields are nulled; titleLeftView has no matching activity field at all.
   */
  private View titleLeftView;

  private View reuploadBtnView;

  private View confirmBtnView;

  private View reconfrimBtnView;

  private View finishBtnView;

  private View imgBtnView;

  /**
   * Views are looked up under the window's decor view, which contains the whole activity layout.
   */
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType both finds the view and checks its class, and it throws if the
    // id is missing or the view is of another type.
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    target.firstStepLinear = Utils.findRequiredViewAsType(source, R.id.first_step_linear, "field 'firstStepLinear'", LinearLayout.class);
    target.secStepLinear = Utils.findRequiredViewAsType(source, R.id.sec_step_linear, "field 'secStepLinear'", LinearLayout.class);
    target.thirdStepLinear = Utils.findRequiredViewAsType(source, R.id.third_step_linear, "field 'thirdStepLinear'", LinearLayout.class);
    target.deviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'deviceTv'", TextView.class);
    // Clickable views are fetched once as a plain View, so the same reference can be cast into the
    // activity's field and also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.img_btn, "field 'imgBtn' and method 'onViewClicked'");
    target.imgBtn = Utils.castView(view, R.id.img_btn, "field 'imgBtn'", ImageView.class);
    imgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cardBg = Utils.findRequiredViewAsType(source, R.id.card_bg, "field 'cardBg'", ImageView.class);
    target.checkingImg = Utils.findRequiredViewAsType(source, R.id.checking_img, "field 'checkingImg'", ImageView.class);
    // All six listeners forward to the same onViewClicked, so the activity can tell the image,
    // reupload, confirm, reconfirm, finish and title-left clicks apart only by view id.
    view = Utils.findRequiredView(source, R.id.reupload_btn, "field 'reuploadBtn' and method 'onViewClicked'");
    target.reuploadBtn = Utils.castView(view, R.id.reupload_btn, "field 'reuploadBtn'", Button.class);
    reuploadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.requestLinear = Utils.findRequiredViewAsType(source, R.id.request_ln, "field 'requestLinear'", LinearLayout.class);
    // The field name reconfrimBtn is spelled differently from the id reconfirm_btn; renaming
    // either side means this binding must change to match.
    view = Utils.findRequiredView(source, R.id.reconfirm_btn, "field 'reconfrimBtn' and method 'onViewClicked'");
    target.reconfrimBtn = Utils.castView(view, R.id.reconfirm_btn, "field 'reconfrimBtn'", Button.class);
    reconfrimBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "field 'finishBtn' and method 'onViewClicked'");
    target.finishBtn = Utils.castView(view, R.id.finish_btn, "field 'finishBtn'", Button.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.passTv = Utils.findRequiredViewAsType(source, R.id.pass_tv, "field 'passTv'", TextView.class);
    target.successLin = Utils.findRequiredViewAsType(source, R.id.success_linear, "field 'successLin'", LinearLayout.class);
    target.failedLin = Utils.findRequiredViewAsType(source, R.id.failed_linear, "field 'failedLin'", LinearLayout.class);
    target.failedTv = Utils.findRequiredViewAsType(source, R.id.failed_tv, "field 'failedTv'", TextView.class);
    target.passImg = Utils.findRequiredViewAsType(source, R.id.pass_img, "field 'passImg'", ImageView.class);
    target.maskBg = Utils.findRequiredViewAsType(source, R.id.mask_bg, "field 'maskBg'", ImageView.class);
    // This view is bound only for its click: no activity field receives it, so titleLeftView is
    // the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewActivity target = this.target;
    // A null target means unbind has already run; throwing here stops a second call from touching
    // listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_text = null;
    target.firstStepLinear = null;
    target.secStepLinear = null;
    target.thirdStepLinear = null;
    target.deviceTv = null;
    target.imgBtn = null;
    target.cardBg = null;
    target.checkingImg = null;
    target.reuploadBtn = null;
    target.timeTv = null;
    target.confirmBtn = null;
    target.requestLinear = null;
    target.reconfrimBtn = null;
    target.finishBtn = null;
    target.passTv = null;
    target.successLin = null;
    target.failedLin = null;
    target.failedTv = null;
    target.passImg = null;
    target.maskBg = null;

    // Listeners are removed last, after the activity's fields are nulled, so these views no longer
    // reach the activity through the anonymous listeners that captured it.
    imgBtnView.setOnClickListener(null);
    imgBtnView = null;
    reuploadBtnView.setOnClickListener(null);
    reuploadBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    reconfrimBtnView.setOnClickListener(null);
    reconfrimBtnView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
