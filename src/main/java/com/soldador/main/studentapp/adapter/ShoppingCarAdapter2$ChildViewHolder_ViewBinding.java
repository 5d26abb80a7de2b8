/*
 * Binds the views of one ShoppingCarAdapter2 row to the fields of its ChildViewHolder, and
 * releases them again. The constructor looks up each view by id in the inflated row and, except
 * for viewOccupy2, casts it to the field's declared type; a missing id or wrong type makes Utils
 * throw, naming the field in the message. unbind clears every field and the stored target, so it
 * can succeed only once per binding.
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

public class ShoppingCarAdapter2$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; a null value here marks the binding as already released.
   */
  private ShoppingCarAdapter2.ChildViewHolder target;

  /**
   * source must be the inflated row that contains every id listed below, or the lookup throws
   * before later fields are set.
   */
  public ShoppingCarAdapter2$ChildViewHolder_ViewBinding(ShoppingCarAdapter2.ChildViewHolder target, View source) {
    this.target = target;

    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cb_class, "field 'cbClass'", CheckBox.class);
    // Fetched as a plain View with no cast, because the adapter only toggles its visibility.
    target.viewOccupy2 = Utils.findRequiredView(source, R.id.view_occupy2, "field 'viewOccupy2'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TagTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTeachers = Utils.findRequiredViewAsType(source, R.id.tv_teachers, "field 'tvTeachers'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.llClasses = Utils.findRequiredViewAsType(source, R.id.ll_classes, "field 'llClasses'", LinearLayout.class);
    target.conLl = Utils.findRequiredViewAsType(source, R.id.con_ll, "field 'conLl'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvBuyType = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tvBuyType'", TextView.class);
    target.llClassType = Utils.findRequiredViewAsType(source, R.id.ll_class_type, "field 'llClassType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShoppingCarAdapter2.ChildViewHolder target = this.target;
    // A second unbind reaches this check with null, because the first call cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the holder no longer keeps references to the row's views.
    target.cbClass = null;
    target.viewOccupy2 = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvTeachers = null;
    target.tvDeadline = null;
    target.llClasses = null;
    target.conLl = null;
    target.tvTag = null;
    target.tvBuyType = null;
    target.llClassType = null;
  }
}
