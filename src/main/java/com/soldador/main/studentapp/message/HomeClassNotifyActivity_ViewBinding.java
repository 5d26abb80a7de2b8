/*
 * Connects the class-notice page's views and clicks for ButterKnife. The constructor looks up each
 * required view by id, stores it in the activity's field, and hooks four views to the activity's
 * onViewClicked. It keeps its own reference to each of those four views. unbind reverses the work:
 * it nulls the activity's fields, then takes the listeners off the kept views and drops them. The
 * target field serves as the bound flag.
 */
package com.soldador.main.studentapp.message;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.refresh.PullToRefreshScrollView;
import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.main.R;

/**
 * Attaches HomeClassNotifyActivity's views by id and sends the clicks of the back arrow, the
 * manage button, select-all and delete to onViewClicked. unbind may run only once per binding.
 */
public class HomeClassNotifyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null means the bindings are already gone.
   */
  private HomeClassNotifyActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners. The back arrow and the
   * delete button have no field on the activity, so these are the only handles to them.
   */
  private View ivTitleLeftViewRef;
  private View tvTitleRightViewRef;
  private View cbDeleteAllViewRef;
  private View btnDeleteViewRef;

  public HomeClassNotifyActivity_ViewBinding(HomeClassNotifyActivity target) {
    // Looks views up from the decor view, so setContentView must come before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public HomeClassNotifyActivity_ViewBinding(final HomeClassNotifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id, naming the field in the message. A
    // missing view therefore fails at bind time, not on first use.
    target.lvMsg = Utils.findRequiredViewAsType(source, R.id.lv_msg, "field 'lvMsg'", ListViewForScrollView.class);
    // This view is both a field and a click target. It is looked up once as a plain View, cast for
    // the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tv_title_right' and method 'onViewClicked'");
    target.tv_title_right = Utils.castView(view, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    tvTitleRightViewRef = view;
    // ButterKnife's debouncing listener lets one click through per frame, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners share onViewClicked, which has to tell the views apart by the id of
        // clicked.
        target.onViewClicked(clicked);
      }
    });
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", PullToRefreshScrollView.class);
    target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
    target.btnDeleteBg = Utils.findRequiredViewAsType(source, R.id.btn_delete_bg, "field 'btnDeleteBg'", Button.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_delete_all, "field 'cbDeleteAll' and method 'onViewClicked'");
    target.cbDeleteAll = Utils.castView(view, R.id.cb_delete_all, "field 'cbDeleteAll'", CheckBox.class);
    cbDeleteAllViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    btnDeleteViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeClassNotifyActivity target = this.target;
    // A second call throws here, before it reaches the view references that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMsg = null;
    target.tv_title_right = null;
    target.tv_title_text = null;
    target.scroll = null;
    target.conNoData = null;
    target.btnDeleteBg = null;
    target.llDelete = null;
    target.cbDeleteAll = null;

    // The anonymous listeners capture the activity, so a view left holding one would keep calling
    // into it after unbind.
    tvTitleRightViewRef.setOnClickListener(null);
    tvTitleRightViewRef = null;
    cbDeleteAllViewRef.setOnClickListener(null);
    cbDeleteAllViewRef = null;
    ivTitleLeftViewRef.setOnClickListener(null);
    ivTitleLeftViewRef = null;
    btnDeleteViewRef.setOnClickListener(null);
    btnDeleteViewRef = null;
  }
}
