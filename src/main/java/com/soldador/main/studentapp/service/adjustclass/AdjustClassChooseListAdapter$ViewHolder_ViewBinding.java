/*
 * Fills the seven view fields of a choose-list row holder from an inflated row view and clears
 * them again later. ButterKnife.bind in the holder's constructor creates this binder.
 */
package com.soldador.main.studentapp.service.adjustclass;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.TagTextView;
import com.soldador.main.R;

public class AdjustClassChooseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdjustClassChooseListAdapter.ViewHolder target;

  /**
   * Each field is looked up by its id under source and cast to its declared type. A missing id
   * makes findRequiredViewAsType throw, so the row layout must contain all seven.
   */
  public AdjustClassChooseListAdapter$ViewHolder_ViewBinding(AdjustClassChooseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TagTextView.class);
    target.classAddressTv = Utils.findRequiredViewAsType(source, R.id.class_address_tv, "field 'classAddressTv'", TextView.class);
    target.teacherGv = Utils.findRequiredViewAsType(source, R.id.tv_instructor, "field 'teacherGv'", TextView.class);
    target.classTimeIv = Utils.findRequiredViewAsType(source, R.id.class_time_tv, "field 'classTimeIv'", TextView.class);
    target.titleIv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleIv'", TextView.class);
    target.topicTv = Utils.findRequiredViewAsType(source, R.id.class_topic_tv, "field 'topicTv'", TextView.class);
    target.chooseBtn = Utils.findRequiredViewAsType(source, R.id.choose_btn, "field 'chooseBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AdjustClassChooseListAdapter.ViewHolder target = this.target;
    // Bindings can be released only once; a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail at the check above.
    this.target = null;

    target.nameTv = null;
    target.classAddressTv = null;
    target.teacherGv = null;
    target.classTimeIv = null;
    target.titleIv = null;
    target.topicTv = null;
    target.chooseBtn = null;
  }
}
