/*
 * Binds the seven views of one ShoppingCarAdapter2QY child row to its ChildViewHolder fields, each
 * looked up by id and cast to its declared type. Lookup throws for a missing id or wrong type,
 * naming the field in the message. unbind nulls every field and the stored target, so a second
 * call fails.
 */
package com.soldador.main.studentapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.TagTextView;
import com.soldador.main.R;

public class ShoppingCarAdapter2QY$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; a null value here means unbind has already run.
   */
  private ShoppingCarAdapter2QY.ChildViewHolder target;

  public ShoppingCarAdapter2QY$ChildViewHolder_ViewBinding(ShoppingCarAdapter2QY.ChildViewHolder target,
      View source) {
    this.target = target;

    // cbFollow is the per-class checkbox that the adapter limits to three ticks.
    target.cbFollow = Utils.findRequiredViewAsType(source, R.id.cb_follow, "field 'cbFollow'", CheckBox.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TagTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTeachers = Utils.findRequiredViewAsType(source, R.id.tv_teachers, "field 'tvTeachers'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.llClasses = Utils.findRequiredViewAsType(source, R.id.ll_classes, "field 'llClasses'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShoppingCarAdapter2QY.ChildViewHolder target = this.target;
    // Fails on repeated calls because the first call set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbFollow = null;
    target.tvTag = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvTeachers = null;
    target.tvDeadline = null;
    target.llClasses = null;
  }
}
