/*
 * Binds a ResubmitActivity's views. The constructor looks up each required view by id inside a
 * root view, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to the activity's onCheckClick or onViewClicked. The four clickable views are also kept
 * in private fields so unbind can detach their listeners. unbind clears the activity's fields and
 * listeners and works only once; a second call throws because target is already null.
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

import com.soldador.base.ui.widget.StrokeTextView;
import com.soldador.main.R;

public class ResubmitActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ResubmitActivity target;

  /**
   * Held only so unbind can remove the click listener attached to this view.
   */
  private View cbAllView;

  private View btnOneKeyView;

  private View tvChooseClassView;

  /**
   * The title-left view is bound only for its click handler, so this private field is its only
   * reference from this binder.
   */
  private View ivTitleLeftView;

  public ResubmitActivity_ViewBinding(ResubmitActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ResubmitActivity_ViewBinding(final ResubmitActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent under source or the view has another
    // class; the quoted string names the field in that error.
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    target.lvConcern = Utils.findRequiredViewAsType(source, R.id.lv_concern, "field 'lvConcern'", ListView.class);
    // Found as a plain View first, so the same instance can be cast into cbAll, remembered for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onCheckClick'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    cbAllView = view;
    // DebouncingOnClickListener ignores repeat clicks until its posted re-enable runs on the main
    // thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a CheckBox before passing it on, because
        // onCheckClick takes a CheckBox rather than a View.
        target.onCheckClick(Utils.<CheckBox>castParam(p0, "doClick", 0, "onCheckClick", 0, CheckBox.class));
      }
    });
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.tvClassTips = Utils.findRequiredViewAsType(source, R.id.tv_class_tips, "field 'tvClassTips'", StrokeTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_one_key, "field 'btnOneKey' and method 'onViewClicked'");
    target.btnOneKey = Utils.castView(view, R.id.btn_one_key, "field 'btnOneKey'", Button.class);
    btnOneKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // btnOneKey, tvChooseClass and the title-left icon share onViewClicked, which gets the
        // clicked view and must tell the three apart itself.
        target.onViewClicked(p0);
      }
    });
    target.ivLevelPic = Utils.findRequiredViewAsType(source, R.id.iv_level_pic, "field 'ivLevelPic'", ImageView.class);
    target.tvLevelTips = Utils.findRequiredViewAsType(source, R.id.tv_level_tips, "field 'tvLevelTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_class, "field 'tvChooseClass' and method 'onViewClicked'");
    target.tvChooseClass = Utils.castView(view, R.id.tv_choose_class, "field 'tvChooseClass'", TextView.class);
    tvChooseClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    ResubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_text = null;
    target.lvConcern = null;
    target.cbAll = null;
    target.flBottom = null;
    target.conNoData = null;
    target.mainLayout = null;
    target.tvClassTips = null;
    target.btnOneKey = null;
    target.ivLevelPic = null;
    target.tvLevelTips = null;
    target.tvChooseClass = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds the
    // activity through the captured final target.
    cbAllView.setOnClickListener(null);
    cbAllView = null;
    btnOneKeyView.setOnClickListener(null);
    btnOneKeyView = null;
    tvChooseClassView.setOnClickListener(null);
    tvChooseClassView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
  }
}
