/*
 * Binds the nameTv of FirstPositionAdapter.ViewHolder to the tv_item_user view, failing if that
 * view is absent; unbind clears the field again.
 */
package com.soldador.main.studentapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class FirstPositionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FirstPositionAdapter.ViewHolder target;

  public FirstPositionAdapter$ViewHolder_ViewBinding(FirstPositionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_user, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FirstPositionAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
  }
}
