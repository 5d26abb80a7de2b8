/*
 * Looks up the activity's title text, back icon, refresh list and no-data layout by id and stores
 * them in its fields, and sends clicks on the back icon to onViewClicked through a debouncing
 * listener. unbind clears those fields and the listener, and works once per binding.
 */
package com.soldador.main.studentapp.mine.refund;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.main.R;

public class RefundRecordDetailActivity_ViewBinding implements Unbinder {
  private RefundRecordDetailActivity target;

  private View titleLeftView;

  public RefundRecordDetailActivity_ViewBinding(RefundRecordDetailActivity target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RefundRecordDetailActivity_ViewBinding(final RefundRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left' and method 'onViewClicked'");
    target.iv_title_left = Utils.castView(view, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    titleLeftView = view;
    // Debouncing drops extra clicks that arrive in quick succession, so the back action runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.course_ptrslv = Utils.findRequiredViewAsType(source, R.id.course_ptrslv, "field 'course_ptrslv'", PullToRefreshListView.class);
    target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    RefundRecordDetailActivity target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_text = null;
    target.iv_title_left = null;
    target.course_ptrslv = null;
    target.conNoData = null;

    // Removing the listener stops the icon from holding a reference to the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
