/*
 * Binds the QR-code dialog's views. The constructor looks up twelve views by resource ID inside
 * the given source view and stores each one, cast to its declared type, in a field of the target
 * dialog. unbind nulls those fields and the stored target, so it must come after construction and
 * can succeed only once per binding.
 */
package com.soldador.main.studentapp.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.Xcircleindicator;
import com.soldador.main.R;

public class QrCodeDialog_ViewBinding implements Unbinder {
  /**
   * This is held only until unbind runs; a null value afterwards marks the binding as cleared.
   */
  private QrCodeDialog target;

  public QrCodeDialog_ViewBinding(QrCodeDialog target, View source) {
    this.target = target;

    // Each lookup is required: if the ID is absent from source, ButterKnife throws with the quoted
    // field description in its message, so construction either fills every field or fails.
    target.iv_qrCode = Utils.findRequiredViewAsType(source, R.id.iv_teacherQrCode, "field 'iv_qrCode'", ImageView.class);
    target.page_left = Utils.findRequiredViewAsType(source, R.id.page_left, "field 'page_left'", ImageView.class);
    target.page_right = Utils.findRequiredViewAsType(source, R.id.page_right, "field 'page_right'", ImageView.class);
    target.save_tips = Utils.findRequiredViewAsType(source, R.id.tv_saveWeChatTips, "field 'save_tips'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_weChatTitle, "field 'title'", TextView.class);
    target.copy_wechat = Utils.findRequiredViewAsType(source, R.id.tv_copyWeChatNum, "field 'copy_wechat'", TextView.class);
    target.mutil_qr_tip = Utils.findRequiredViewAsType(source, R.id.mutil_qr_tip, "field 'mutil_qr_tip'", TextView.class);
    target.single_mode = Utils.findRequiredViewAsType(source, R.id.single_mode, "field 'single_mode'", ConstraintLayout.class);
    target.multi_mode = Utils.findRequiredViewAsType(source, R.id.multi_mode, "field 'multi_mode'", RelativeLayout.class);
    // The ViewPager field is filled from the view with ID mRecyclerView, so the layout must place
    // a ViewPager (or subclass) under that ID.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mViewPager'", ViewPager.class);
    target.mXcircleindicator = Utils.findRequiredViewAsType(source, R.id.layout_dots, "field 'mXcircleindicator'", Xcircleindicator.class);
    target.tv_questionTips = Utils.findRequiredViewAsType(source, R.id.tv_questionTips, "field 'tv_questionTips'", TextView.class);
  }

  @Override
  public void unbind() {
    QrCodeDialog target = this.target;
    // A second unbind call ends here, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the dialog no longer holds references to any of its bound views.
    target.iv_qrCode = null;
    target.page_left = null;
    target.page_right = null;
    target.save_tips = null;
    target.title = null;
    target.copy_wechat = null;
    target.mutil_qr_tip = null;
    target.single_mode = null;
    target.multi_mode = null;
    target.mViewPager = null;
    target.mXcircleindicator = null;
    target.tv_questionTips = null;
  }
}
