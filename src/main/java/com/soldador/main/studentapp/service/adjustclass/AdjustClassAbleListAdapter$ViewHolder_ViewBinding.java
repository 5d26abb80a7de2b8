/*
 * Fills the six view fields of an able-list row holder from an inflated row view and clears them
 * again later. ButterKnife.bind in the holder's constructor creates this binder, and unbind
 * releases the views.
 */
package com.soldador.main.studentapp.service.adjustclass;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.TagTextView;
import com.soldador.main.R;

public class AdjustClassAbleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdjustClassAbleListAdapter.ViewHolder target;

  /**
   * Each lookup finds the view by id under source and casts it to the field's declared type.
   * findRequiredViewAsType throws if a view is missing, so the row layout must contain all six
   * ids.
   */
  public AdjustClassAbleListAdapter$ViewHolder_ViewBinding(AdjustClassAbleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tcNameTv = Utils.findRequiredViewAsType(source, R.id.tc_name_tv, "field 'tcNameTv'", TagTextView.class);
    target.tcClassTimeTv = Utils.findRequiredViewAsType(source, R.id.tc_class_time_tv, "field 'tcClassTimeTv'", TextView.class);
    target.tcRemainLectures = Utils.findRequiredViewAsType(source, R.id.tc_remainLectures, "field 'tcRemainLectures'", TextView.class);
    target.tcClassAddressTv = Utils.findRequiredViewAsType(source, R.id.tc_class_address_tv, "field 'tcClassAddressTv'", TextView.class);
    target.tcNumTv = Utils.findRequiredViewAsType(source, R.id.tc_num_tv, "field 'tcNumTv'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AdjustClassAbleListAdapter.ViewHolder target = this.target;
    // Because target is cleared below before the fields, a second unbind fails at this check
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tcNameTv = null;
    target.tcClassTimeTv = null;
    target.tcRemainLectures = null;
    target.tcClassAddressTv = null;
    target.tcNumTv = null;
    target.confirmBtn = null;
  }
}
