/*
 * Binds the six text views of one list row into a TransClassRecordListAdapter.ViewHolder by id
 * lookups in the row view, and unbind nulls them again. No click listeners are attached, so unbind
 * only clears fields. It may run once; after that target is null and a repeat call throws.
 */
package com.soldador.main.studentapp.service.transclass;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.TagTextView;
import com.soldador.main.R;

public class TransClassRecordListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as already cleared.
   */
  private TransClassRecordListAdapter.ViewHolder target;

  public TransClassRecordListAdapter$ViewHolder_ViewBinding(TransClassRecordListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds another view class under it;
    // nameTv must be a TagTextView.
    target.tcOrderCodeTv = Utils.findRequiredViewAsType(source, R.id.tc_order_code_tv, "field 'tcOrderCodeTv'", TextView.class);
    target.tcStatusTv = Utils.findRequiredViewAsType(source, R.id.tc_status_tv, "field 'tcStatusTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TagTextView.class);
    target.classTimeTv = Utils.findRequiredViewAsType(source, R.id.class_time_tv, "field 'classTimeTv'", TextView.class);
    target.classAddressTv = Utils.findRequiredViewAsType(source, R.id.class_address_tv, "field 'classAddressTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TransClassRecordListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tcOrderCodeTv = null;
    target.tcStatusTv = null;
    target.nameTv = null;
    target.classTimeTv = null;
    target.classAddressTv = null;
    target.priceTv = null;
  }
}
