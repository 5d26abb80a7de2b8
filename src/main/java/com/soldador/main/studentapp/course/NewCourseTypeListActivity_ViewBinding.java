/*
 * Binds the views of a NewCourseTypeListActivity layout to its fields and wires six views to its
 * onViewClicked method, then undoes both on unbind. The constructor finds each id under the root,
 * casts it and stores it on the target. Only view_mask_bg_top is both a field and a click target;
 * the other five are kept only in the private fields here. unbind nulls the activity fields first,
 * then detaches each listener through those private references.
 */
package com.soldador.main.studentapp.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.ui.widget.MarqueeText;
import com.soldador.main.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewCourseTypeListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind nulls it to mark the binding as released.
   */
  private NewCourseTypeListActivity target;

  /**
   * The six fields below hold the views that received listeners. For all but the first, this is
   * the only reference to the view, because the activity gets no field for it.
   */
  private View viewViewMaskBgTop;

  private View viewFilterClearBtn;

  private View viewFilterCheckBtn;

  private View viewLlFilter;

  private View viewIvTitleLeft;

  private View viewMoreIvTitleLeft;

  /**
   * Uses the window's decor view as the search root, so this must follow setContentView or the
   * first lookup throws.
   */
  public NewCourseTypeListActivity_ViewBinding(NewCourseTypeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewCourseTypeListActivity_ViewBinding(final NewCourseTypeListActivity target,
      View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    // filterLl is bound to ll_head_layout, not to an id named after the field.
    target.filterLl = Utils.findRequiredViewAsType(source, R.id.ll_head_layout, "field 'filterLl'", LinearLayout.class);
    target.tvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'tvSubjectTitle'", TextView.class);
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", RelativeLayout.class);
    // The mask is cast to RelativeLayout; if the layout gives this id another class, castView
    // throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.view_mask_bg_top, "field 'viewMaskBgTop' and method 'onViewClicked'");
    target.viewMaskBgTop = Utils.castView(view, R.id.view_mask_bg_top, "field 'viewMaskBgTop'", RelativeLayout.class);
    viewViewMaskBgTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The filter container, the three flow layouts and the list and title views are plain lookups
    // with no listener.
    target.llContentFilterView = Utils.findRequiredViewAsType(source, R.id.ll_content_filter_view, "field 'llContentFilterView'", LinearLayout.class);
    target.filterTermFl = Utils.findRequiredViewAsType(source, R.id.filter_term_fl, "field 'filterTermFl'", TagFlowLayout.class);
    target.filterWayFl = Utils.findRequiredViewAsType(source, R.id.filter_way_fl, "field 'filterWayFl'", TagFlowLayout.class);
    target.filterSubjectFl = Utils.findRequiredViewAsType(source, R.id.filter_subject_fl, "field 'filterSubjectFl'", TagFlowLayout.class);
    target.course_ptrslv = Utils.findRequiredViewAsType(source, R.id.course_ptrslv, "field 'course_ptrslv'", PullToRefreshListView.class);
    target.more_title = Utils.findRequiredViewAsType(source, R.id.more_ll_title, "field 'more_title'", RelativeLayout.class);
    target.tsText = Utils.findRequiredViewAsType(source, R.id.ts_text, "field 'tsText'", MarqueeText.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    // Here filter_clear_btn and filter_check_btn are click-only, whereas the NewCourseListActivity
    // binding also stores them as activity fields.
    view = Utils.findRequiredView(source, R.id.filter_clear_btn, "method 'onViewClicked'");
    viewFilterClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_check_btn, "method 'onViewClicked'");
    viewFilterCheckBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onViewClicked'");
    viewLlFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    viewIvTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the views above, more_iv_title_left only gets a listener; onViewClicked receives the
    // view and must branch on its id.
    view = Utils.findRequiredView(source, R.id.more_iv_title_left, "method 'onViewClicked'");
    viewMoreIvTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so a repeated unbind hits the exception
    // below instead of calling into null listener fields.
    NewCourseTypeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fifteen fields that the constructor set on the activity.
    target.title_tv = null;
    target.filterLl = null;
    target.tvSubjectTitle = null;
    target.tvFilterTitle = null;
    target.ivFilterArrow = null;
    target.ll_title = null;
    target.viewMaskBgTop = null;
    target.llContentFilterView = null;
    target.filterTermFl = null;
    target.filterWayFl = null;
    target.filterSubjectFl = null;
    target.course_ptrslv = null;
    target.more_title = null;
    target.tsText = null;
    target.topBar = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reach the activity.
    viewViewMaskBgTop.setOnClickListener(null);
    viewViewMaskBgTop = null;
    viewFilterClearBtn.setOnClickListener(null);
    viewFilterClearBtn = null;
    viewFilterCheckBtn.setOnClickListener(null);
    viewFilterCheckBtn = null;
    viewLlFilter.setOnClickListener(null);
    viewLlFilter = null;
    viewIvTitleLeft.setOnClickListener(null);
    viewIvTitleLeft = null;
    viewMoreIvTitleLeft.setOnClickListener(null);
    viewMoreIvTitleLeft = null;
  }
}
