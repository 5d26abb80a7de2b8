/*
 * Connects KuaBaoSearchActivity's annotated fields to views found under a root view. It sends
 * clicks on the delete icon, clear icon and cancel text to the activity's onViewClicked. The
 * constructor sets the fields and listeners, and unbind reverses both.
 */
package com.soldador.main.studentapp.service.resubmit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class KuaBaoSearchActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; a null value marks the bindings as already cleared, so a second unbind
   * throws IllegalStateException.
   */
  private KuaBaoSearchActivity target;

  private View ivDeleteView;

  private View clearEditView;

  private View tvCancelView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  public KuaBaoSearchActivity_ViewBinding(KuaBaoSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KuaBaoSearchActivity_ViewBinding(final KuaBaoSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is not found in the
    // layout or has another view type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", ConstraintLayout.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.rvSearchTips = Utils.findRequiredViewAsType(source, R.id.rv_search_tips, "field 'rvSearchTips'", RecyclerView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener drops taps that come before it re-enables itself, so a quick double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_edit, "field 'clearEdit' and method 'onViewClicked'");
    target.clearEdit = Utils.castView(view, R.id.clear_edit, "field 'clearEdit'", ImageView.class);
    clearEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_cancle gets only a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KuaBaoSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rlTitle = null;
    target.rvSearch = null;
    target.rvSearchTips = null;
    target.tv1 = null;
    target.ivDelete = null;
    target.clearEdit = null;

    // Removing the listeners drops their references to the old target, and the views kept here are
    // released with them.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    clearEditView.setOnClickListener(null);
    clearEditView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
