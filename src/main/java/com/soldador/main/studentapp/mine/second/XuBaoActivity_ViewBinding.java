/*
 * Binds a XuBaoActivity's title text, SmartRefreshLayout, RecyclerView, empty-state layout, tip
 * text and class chooser into its fields. Clicks on the class chooser and on the title's left icon
 * go to its onViewClicked. unbind clears those six fields and both listeners, and it throws if it
 * is called a second time.
 */
package com.soldador.main.studentapp.mine.second;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class XuBaoActivity_ViewBinding implements Unbinder {
  private XuBaoActivity target;

  private View chooseClassView;

  private View titleLeftView;

  /**
   * Binds against the decor view, so the activity's content view must already be set when this
   * runs.
   */
  public XuBaoActivity_ViewBinding(XuBaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XuBaoActivity_ViewBinding(final XuBaoActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    target.rf_layout = Utils.findRequiredViewAsType(source, R.id.rf_layout, "field 'rf_layout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    // The view under con_no_data must be a ConstraintLayout, or the typed lookup throws.
    target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    // The view is fetched once as a plain View, so it can be cast into tv_choose_class and also
    // kept in chooseClassView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_choose_class, "field 'tv_choose_class' and method 'onViewClicked'");
    target.tv_choose_class = Utils.castView(view, R.id.tv_choose_class, "field 'tv_choose_class'", TextView.class);
    chooseClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The left title icon gets only a click handler and no field; like tv_choose_class, it goes to
    // the shared onViewClicked, which has to branch on view id.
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
    XuBaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_text = null;
    target.rf_layout = null;
    target.rv_list = null;
    target.conNoData = null;
    target.tip_tv = null;
    target.tv_choose_class = null;

    // Uses the views kept in chooseClassView and titleLeftView, because the activity's field for
    // the chooser is already null at this point.
    chooseClassView.setOnClickListener(null);
    chooseClassView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
