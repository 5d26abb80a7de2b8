/*
 * Wires the activity's annotated view fields to views found under a root view, and sends taps on
 * the title left and right views, select-all and the submit button to onViewClicked through
 * debounced listeners. unbind clears those fields and listeners, and can only be called once per
 * binding.
 */
package com.soldador.main.studentapp.service.resubmit;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class OneKeyResubmitActivity_ViewBinding implements Unbinder {
  private OneKeyResubmitActivity target;

  private View viewTitleRight;

  private View viewCbAll;

  private View viewBtnOneKey;

  private View viewTitleLeft;

  /**
   * With only the activity given, the window's decor view is the root searched for every id.
   */
  public OneKeyResubmitActivity_ViewBinding(OneKeyResubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OneKeyResubmitActivity_ViewBinding(final OneKeyResubmitActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the quoted description when the id is missing under the
    // root or has the wrong type.
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    // Views that take a click are kept in their own fields, so unbind can detach the listeners
    // later.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onViewClicked'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
    target.lvConcern = Utils.findRequiredViewAsType(source, R.id.lv_concern, "field 'lvConcern'", ListView.class);
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    viewCbAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_one_key, "field 'btnOneKey' and method 'onViewClicked'");
    target.btnOneKey = Utils.castView(view, R.id.btn_one_key, "field 'btnOneKey'", Button.class);
    viewBtnOneKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.ivLevelPic = Utils.findRequiredViewAsType(source, R.id.iv_level_pic, "field 'ivLevelPic'", ImageView.class);
    target.tvLevelTips = Utils.findRequiredViewAsType(source, R.id.tv_level_tips, "field 'tvLevelTips'", TextView.class);
    target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.btnOneKeyBg = Utils.findRequiredViewAsType(source, R.id.btn_one_key_bg, "field 'btnOneKeyBg'", Button.class);
    // The title left view has no field on the activity; it is looked up only to attach the click
    // that finishes the screen.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OneKeyResubmitActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_text = null;
    target.tv_title_right = null;
    target.iv_title_right = null;
    target.lvConcern = null;
    target.cbAll = null;
    target.btnOneKey = null;
    target.flBottom = null;
    target.ivLevelPic = null;
    target.tvLevelTips = null;
    target.conNoData = null;
    target.mainLayout = null;
    target.btnOneKeyBg = null;

    // Removing the listeners drops the anonymous classes that hold the activity, once the field
    // references above have been cleared.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewCbAll.setOnClickListener(null);
    viewCbAll = null;
    viewBtnOneKey.setOnClickListener(null);
    viewBtnOneKey = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
