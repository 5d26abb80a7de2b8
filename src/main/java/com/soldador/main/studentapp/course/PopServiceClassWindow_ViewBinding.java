/*
 * Binds the views of a service-class popup into its PopServiceClassWindow instance and sends taps
 * on the background and the close icon to its onViewClicked. The constructor looks up each view by
 * id in the inflated layout. unbind clears those references and listeners, and it may run only
 * once.
 */
package com.soldador.main.studentapp.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class PopServiceClassWindow_ViewBinding implements Unbinder {
  private PopServiceClassWindow target;

  private View viewExtrBackground;

  private View viewCloseIv;

  public PopServiceClassWindow_ViewBinding(final PopServiceClassWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the field and method in
    // its message, so a layout missing this view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.extr_background, "field 'extrBackground' and method 'onViewClicked'");
    target.extrBackground = view;
    viewExtrBackground = view;
    // The debouncing listener drops a repeat click that arrives before it resets, so a fast double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView and throws otherwise.
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shoppingPanel = Utils.findRequiredViewAsType(source, R.id.shopping_panel, "field 'shoppingPanel'", RelativeLayout.class);
    target.classLv = Utils.findRequiredViewAsType(source, R.id.class_lv, "field 'classLv'", ListView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PopServiceClassWindow target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extrBackground = null;
    target.closeIv = null;
    target.shoppingPanel = null;
    target.classLv = null;
    target.titleTv = null;

    // The listeners are removed so the views no longer hold the anonymous classes that capture
    // target.
    viewExtrBackground.setOnClickListener(null);
    viewExtrBackground = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
