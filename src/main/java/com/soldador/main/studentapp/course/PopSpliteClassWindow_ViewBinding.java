/*
 * Binds the split-class popup's views from its inflated layout and sends taps on the backdrop and
 * the close icon to PopSpliteClassWindow.onViewClicked. Construction assigns every bound field, or
 * throws for a view that is missing or of the wrong type. unbind reverses this once.
 */
package com.soldador.main.studentapp.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.main.R;

public class PopSpliteClassWindow_ViewBinding implements Unbinder {
  private PopSpliteClassWindow target;

  private View viewExtrBackground;

  private View viewCloseIv;

  public PopSpliteClassWindow_ViewBinding(final PopSpliteClassWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.extr_background, "field 'extrBackground' and method 'onViewClicked'");
    target.extrBackground = view;
    viewExtrBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // One lookup serves both the closeIv field and the click handler; the view is then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shoppingPanel = Utils.findRequiredViewAsType(source, R.id.shopping_panel, "field 'shoppingPanel'", RelativeLayout.class);
    // The list must be the project's ListViewForScrollView; a plain ListView with this id fails
    // the type check.
    target.spliteLv = Utils.findRequiredViewAsType(source, R.id.splite_lv, "field 'spliteLv'", ListViewForScrollView.class);
  }

  @Override
  public void unbind() {
    PopSpliteClassWindow target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extrBackground = null;
    target.closeIv = null;
    target.shoppingPanel = null;
    target.spliteLv = null;

    viewExtrBackground.setOnClickListener(null);
    viewExtrBackground = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
