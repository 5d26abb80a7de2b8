/*
 * Wires the views of a PopCommonRulerWindow into its fields and sends clicks on three of them to
 * its onViewClicked method, then undoes all of that in unbind. The constructor looks up every view
 * under the given source view, and a lookup fails if its id is missing, so the layout passed in
 * must contain all seven ids. The three clickable views are also kept in fields here, so unbind
 * can still remove their listeners after it has cleared the target's references.
 */
package com.soldador.main.studentapp.mine.second;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class PopCommonRulerWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings have already been released.
   */
  private PopCommonRulerWindow target;

  /**
   * Held alongside the target's field because unbind nulls the target's fields first and still
   * needs these views to remove their listeners.
   */
  private View extrBackgroundView;

  private View closeIvView;

  private View btnOkView;

  public PopCommonRulerWindow_ViewBinding(final PopCommonRulerWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string only names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.extr_background, "field 'extrBackground' and method 'onViewClicked'");
    target.extrBackground = view;
    extrBackgroundView = view;
    // The debouncing listener filters quick repeat taps before they reach onViewClicked. The
    // background, the close icon and the OK button all share that one handler, which has to tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shoppingPanel = Utils.findRequiredViewAsType(source, R.id.shopping_panel, "field 'shoppingPanel'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomPanel = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'bottomPanel'", LinearLayout.class);
    target.lvAdv = Utils.findRequiredViewAsType(source, R.id.lv_adv, "field 'lvAdv'", ListView.class);
  }

  @Override
  public void unbind() {
    PopCommonRulerWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extrBackground = null;
    target.shoppingPanel = null;
    target.tvTitle = null;
    target.closeIv = null;
    target.btnOk = null;
    target.bottomPanel = null;
    target.lvAdv = null;

    extrBackgroundView.setOnClickListener(null);
    extrBackgroundView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
