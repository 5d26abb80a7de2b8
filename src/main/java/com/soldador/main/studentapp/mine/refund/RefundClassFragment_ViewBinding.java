/*
 * Connects RefundClassFragment to its layout: it looks up each annotated view by id in the given
 * root, stores it in the fragment's field, and sends clicks on four views to onViewClicked. unbind
 * reverses the constructor, clearing the fragment's fields and the click listeners. The target is
 * cleared on the first unbind, so a second call throws.
 */
package com.soldador.main.studentapp.mine.refund;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.main.R;

public class RefundClassFragment_ViewBinding implements Unbinder {
  private RefundClassFragment target;

  /**
   * These views are kept so that unbind can remove their listeners. The rule-note view is held
   * only here, because the fragment has no field for it.
   */
  private View viewTvSubmit;

  private View viewCbSubmitAll;

  private View viewTvChooseClass;

  private View viewTvRuleNote;

  public RefundClassFragment_ViewBinding(final RefundClassFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or
    // the view has the wrong type.
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has just handled,
    // which keeps double taps from, for example, opening the refund screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_submit_all, "field 'cbSubmitAll' and method 'onViewClicked'");
    target.cbSubmitAll = Utils.castView(view, R.id.cb_submit_all, "field 'cbSubmitAll'", CheckBox.class);
    viewCbSubmitAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPriceAll = Utils.findRequiredViewAsType(source, R.id.tv_price_all, "field 'tvPriceAll'", TextView.class);
    target.clSubmit = Utils.findRequiredViewAsType(source, R.id.cl_submit, "field 'clSubmit'", ConstraintLayout.class);
    target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_class, "field 'tvChooseClass' and method 'onViewClicked'");
    target.tvChooseClass = Utils.castView(view, R.id.tv_choose_class, "field 'tvChooseClass'", TextView.class);
    viewTvChooseClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for its click only; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_rule_note, "method 'onViewClicked'");
    viewTvRuleNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RefundClassFragment target = this.target;
    // Clearing the target first turns a repeated unbind into an IllegalStateException instead of a
    // silent second pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvData = null;
    target.tvSubmit = null;
    target.cbSubmitAll = null;
    target.tvPriceAll = null;
    target.clSubmit = null;
    target.conNoData = null;
    target.tvChooseClass = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewCbSubmitAll.setOnClickListener(null);
    viewCbSubmitAll = null;
    viewTvChooseClass.setOnClickListener(null);
    viewTvChooseClass = null;
    viewTvRuleNote.setOnClickListener(null);
    viewTvRuleNote = null;
  }
}
