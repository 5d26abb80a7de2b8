/*
 * Looks up every view the course-search activity needs in a view tree, writes each one into the
 * activity's matching field, and routes the clicks of 18 of those views to the activity's single
 * onViewClicked method. The constructor does all of this in one pass, and each lookup fails fast
 * if an id is absent or has the wrong widget type. Each clickable view is also kept in a field of
 * this object so that unbind can later clear the activity's fields and detach every listener.
 * Construct once the layout is in place, and call unbind at most once, typically when the activity
 * is being torn down.
 */
package com.soldador.main.studentapp.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.ui.widget.GridViewForScrollView;
import com.soldador.base.ui.widget.ListViewForScrollView;
import com.soldador.base.ui.widget.MarqueeText;
import com.soldador.main.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Holds the activity while bound plus one reference per clickable view; the activity's view fields
 * must be at least package-visible because they are assigned directly from here.
 */
public class NewSearchCourseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses a null value here to detect a second
   * call.
   */
  private NewSearchCourseActivity target;

  /**
   * Each of the 18 view fields below is kept only so unbind can remove that view's click listener
   * after the activity's own fields have already been nulled.
   */
  private View viewIvTitleLeft;

  private View viewLlSubject;

  private View viewLlGrade;

  private View viewLlSchool;

  private View viewViewMaskBg;

  private View viewViewMaskBgTop;

  private View viewMoreIvTitleLeft;

  private View viewClearBtn;

  private View viewCheckBtn;

  private View viewFilterClearBtn;

  private View viewFilterCheckBtn;

  private View viewTeacherLl;

  private View viewHeaderEdit;

  private View viewHeaderSheet;

  private View viewHeaderSheetKb;

  private View viewClearEdit;

  private View viewLlFilter;

  private View viewIvTitleLeftKb;

  /**
   * Searches the activity's window decor view, so it must run after the content view has been set;
   * otherwise the first required lookup throws.
   */
  public NewSearchCourseActivity_ViewBinding(NewSearchCourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view that contains every id below; each lookup walks down from source,
   * so views outside that subtree are not found and cause an exception.
   */
  public NewSearchCourseActivity_ViewBinding(final NewSearchCourseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing; the description string
    // is placed in that message so the failure names the field and the method that needed the
    // view.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left' and method 'onViewClicked'");
    // castView checks the type, so a layout that puts some other widget under this id fails here
    // with the field name in the message rather than later with a bare ClassCastException.
    target.iv_title_left = Utils.castView(view, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    viewIvTitleLeft = view;
    // The debouncing listener filters out taps that arrive too close together, so a quick double
    // tap reaches doClick once; every clickable view in this constructor forwards to the same
    // onViewClicked, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These lookups only fill fields and attach no listener, so no binding field is kept for them
    // and unbind only nulls them on the activity.
    target.tvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'tvSubjectTitle'", TextView.class);
    target.ivSubjectArrow = Utils.findRequiredViewAsType(source, R.id.iv_subject_arrow, "field 'ivSubjectArrow'", ImageView.class);
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
    target.tvGradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvGradeTitle'", TextView.class);
    target.ivGradeArrow = Utils.findRequiredViewAsType(source, R.id.iv_grade_arrow, "field 'ivGradeArrow'", ImageView.class);
    target.tvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tv_school_title, "field 'tvSchoolTitle'", TextView.class);
    target.ivSchoolArrow = Utils.findRequiredViewAsType(source, R.id.iv_school_arrow, "field 'ivSchoolArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_subject, "field 'llSubject' and method 'onViewClicked'");
    target.llSubject = Utils.castView(view, R.id.ll_subject, "field 'llSubject'", RelativeLayout.class);
    viewLlSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both title bars are bound as plain LinearLayout fields without click handling; their close
    // icons are bound separately with listeners.
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.ll_title_kb = Utils.findRequiredViewAsType(source, R.id.ll_title_kb, "field 'll_title_kb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_grade, "field 'llGrade' and method 'onViewClicked'");
    target.llGrade = Utils.castView(view, R.id.ll_grade, "field 'llGrade'", RelativeLayout.class);
    viewLlGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'llSchool' and method 'onViewClicked'");
    target.llSchool = Utils.castView(view, R.id.ll_school, "field 'llSchool'", RelativeLayout.class);
    viewLlSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The mask is stored on the activity as a plain View with no cast, so any widget type under
    // this id is accepted.
    view = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg' and method 'onViewClicked'");
    target.viewMaskBg = view;
    viewViewMaskBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the mask above, the top mask must be a RelativeLayout or the cast fails.
    view = Utils.findRequiredView(source, R.id.view_mask_bg_top, "field 'viewMaskBgTop' and method 'onViewClicked'");
    target.viewMaskBgTop = Utils.castView(view, R.id.view_mask_bg_top, "field 'viewMaskBgTop'", RelativeLayout.class);
    viewViewMaskBgTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is named moreClose while the id is more_iv_title_left; error messages use the
    // field name given in the description, not the id.
    view = Utils.findRequiredView(source, R.id.more_iv_title_left, "field 'moreClose' and method 'onViewClicked'");
    target.moreClose = Utils.castView(view, R.id.more_iv_title_left, "field 'moreClose'", ImageView.class);
    viewMoreIvTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The declared type must match the custom widget class in the layout exactly or a subclass of
    // it; a plain GridView under this id would fail the type check.
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", GridViewForScrollView.class);
    target.llContentListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view, "field 'llContentListView'", LinearLayout.class);
    // The field name and the id differ here and in the next two lookups, so search the layout by
    // id, not by field name, when renaming.
    target.llContentSchoolListView = Utils.findRequiredViewAsType(source, R.id.ll_content_school_view, "field 'llContentSchoolListView'", LinearLayout.class);
    target.gvSchool = Utils.findRequiredViewAsType(source, R.id.gv_school_list, "field 'gvSchool'", RecyclerView.class);
    target.chooseSchoolLl = Utils.findRequiredViewAsType(source, R.id.hv_school_ll, "field 'chooseSchoolLl'", LinearLayout.class);
    target.lvLeftSchool = Utils.findRequiredViewAsType(source, R.id.lv_left_school, "field 'lvLeftSchool'", ListView.class);
    target.lvRightSchool = Utils.findRequiredViewAsType(source, R.id.lv_right_school, "field 'lvRightSchool'", ListView.class);
    target.confirmLinear = Utils.findRequiredViewAsType(source, R.id.confirm_linear, "field 'confirmLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
    target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", TextView.class);
    viewClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_btn, "field 'checkBtn' and method 'onViewClicked'");
    target.checkBtn = Utils.castView(view, R.id.check_btn, "field 'checkBtn'", TextView.class);
    viewCheckBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContentTopListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view_top, "field 'llContentTopListView'", RelativeLayout.class);
    // The list is declared as ListViewForScrollView, so the layout must use that widget and not a
    // stock ListView.
    target.lvLeftTop = Utils.findRequiredViewAsType(source, R.id.lv_left_top, "field 'lvLeftTop'", ListViewForScrollView.class);
    target.llContentFilterView = Utils.findRequiredViewAsType(source, R.id.ll_content_filter_view, "field 'llContentFilterView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_clear_btn, "field 'filterClearBtn' and method 'onViewClicked'");
    target.filterClearBtn = Utils.castView(view, R.id.filter_clear_btn, "field 'filterClearBtn'", TextView.class);
    viewFilterClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_check_btn, "field 'filterCheckBtn' and method 'onViewClicked'");
    target.filterCheckBtn = Utils.castView(view, R.id.filter_check_btn, "field 'filterCheckBtn'", TextView.class);
    viewFilterCheckBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Five TagFlowLayout fields and their labels are bound here with no listeners; any tag
    // selection handling must be attached by the activity itself after binding.
    target.filterTermFl = Utils.findRequiredViewAsType(source, R.id.filter_term_fl, "field 'filterTermFl'", TagFlowLayout.class);
    target.filterTimeFl = Utils.findRequiredViewAsType(source, R.id.filter_time_fl, "field 'filterTimeFl'", TagFlowLayout.class);
    target.filterDateFl = Utils.findRequiredViewAsType(source, R.id.filter_date_fl, "field 'filterDateFl'", TagFlowLayout.class);
    target.filterWayFl = Utils.findRequiredViewAsType(source, R.id.filter_way_fl, "field 'filterWayFl'", TagFlowLayout.class);
    target.filterTypeFl = Utils.findRequiredViewAsType(source, R.id.filter_type_fl, "field 'filterTypeFl'", TagFlowLayout.class);
    target.filterTypeTv = Utils.findRequiredViewAsType(source, R.id.type_filter_tv, "field 'filterTypeTv'", TextView.class);
    target.filterWayTv = Utils.findRequiredViewAsType(source, R.id.way_filter_tv, "field 'filterWayTv'", TextView.class);
    target.teacherTitleTv = Utils.findRequiredViewAsType(source, R.id.teacher_title_tv, "field 'teacherTitleTv'", TextView.class);
    // The teacher row is both a field and a click source, so it gets a field on the activity and a
    // binding field for unbind.
    view = Utils.findRequiredView(source, R.id.teacher_ll, "field 'teacherLl' and method 'onViewClicked'");
    target.teacherLl = Utils.castView(view, R.id.teacher_ll, "field 'teacherLl'", LinearLayout.class);
    viewTeacherLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pull-to-refresh list is bound only as a field; its refresh callbacks are not wired here.
    target.course_ptrslv = Utils.findRequiredViewAsType(source, R.id.course_ptrslv, "field 'course_ptrslv'", PullToRefreshListView.class);
    target.more_title = Utils.findRequiredViewAsType(source, R.id.more_ll_title, "field 'more_title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_edit, "field 'headerEdit' and method 'onViewClicked'");
    target.headerEdit = Utils.castView(view, R.id.header_edit, "field 'headerEdit'", TextView.class);
    viewHeaderEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_sheet, "field 'header_sheet' and method 'onViewClicked'");
    target.header_sheet = Utils.castView(view, R.id.header_sheet, "field 'header_sheet'", LinearLayout.class);
    viewHeaderSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_sheet_kb, "field 'header_sheet_kb' and method 'onViewClicked'");
    target.header_sheet_kb = Utils.castView(view, R.id.header_sheet_kb, "field 'header_sheet_kb'", LinearLayout.class);
    viewHeaderSheetKb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // MarqueeText is a custom widget type, so the type check fails if the layout declares an
    // ordinary TextView under this id.
    target.tsText = Utils.findRequiredViewAsType(source, R.id.ts_text, "field 'tsText'", MarqueeText.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    // This view and the next two are required only for their clicks: the description names just
    // the method, nothing is written to the activity, and the binding field is the only reference
    // kept.
    view = Utils.findRequiredView(source, R.id.clear_edit, "method 'onViewClicked'");
    viewClearEdit = view;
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
    // This is the last lookup; if it throws, earlier fields stay assigned and their listeners stay
    // attached, because nothing is rolled back.
    view = Utils.findRequiredView(source, R.id.iv_title_left_kb, "method 'onViewClicked'");
    viewIvTitleLeftKb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewSearchCourseActivity target = this.target;
    // A second call finds target already null and throws, so callers must make sure unbind runs
    // only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the remaining steps means the activity is no longer held here
    // even if a later step throws.
    this.target = null;

    // Only fields that the constructor assigned are nulled; the three click-only views never had
    // activity fields.
    target.iv_title_left = null;
    target.tvSubjectTitle = null;
    target.ivSubjectArrow = null;
    target.tvFilterTitle = null;
    target.ivFilterArrow = null;
    target.tvGradeTitle = null;
    target.ivGradeArrow = null;
    target.tvSchoolTitle = null;
    target.ivSchoolArrow = null;
    target.llSubject = null;
    target.ll_title = null;
    target.ll_title_kb = null;
    target.llGrade = null;
    target.llSchool = null;
    target.viewMaskBg = null;
    target.viewMaskBgTop = null;
    target.moreClose = null;
    target.lvRight = null;
    target.llContentListView = null;
    target.llContentSchoolListView = null;
    target.gvSchool = null;
    target.chooseSchoolLl = null;
    target.lvLeftSchool = null;
    target.lvRightSchool = null;
    target.confirmLinear = null;
    target.clearBtn = null;
    target.checkBtn = null;
    target.llContentTopListView = null;
    target.lvLeftTop = null;
    target.llContentFilterView = null;
    target.filterClearBtn = null;
    target.filterCheckBtn = null;
    target.filterTermFl = null;
    target.filterTimeFl = null;
    target.filterDateFl = null;
    target.filterWayFl = null;
    target.filterTypeFl = null;
    target.filterTypeTv = null;
    target.filterWayTv = null;
    target.teacherTitleTv = null;
    target.teacherLl = null;
    target.course_ptrslv = null;
    target.more_title = null;
    target.headerEdit = null;
    target.header_sheet = null;
    target.header_sheet_kb = null;
    target.tsText = null;
    target.topBar = null;

    // Listeners are removed through this object's own references because the activity fields were
    // just nulled, and three of the clickable views never had an activity field.
    viewIvTitleLeft.setOnClickListener(null);
    viewIvTitleLeft = null;
    viewLlSubject.setOnClickListener(null);
    viewLlSubject = null;
    viewLlGrade.setOnClickListener(null);
    viewLlGrade = null;
    viewLlSchool.setOnClickListener(null);
    viewLlSchool = null;
    viewViewMaskBg.setOnClickListener(null);
    viewViewMaskBg = null;
    viewViewMaskBgTop.setOnClickListener(null);
    viewViewMaskBgTop = null;
    viewMoreIvTitleLeft.setOnClickListener(null);
    viewMoreIvTitleLeft = null;
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewCheckBtn.setOnClickListener(null);
    viewCheckBtn = null;
    viewFilterClearBtn.setOnClickListener(null);
    viewFilterClearBtn = null;
    viewFilterCheckBtn.setOnClickListener(null);
    viewFilterCheckBtn = null;
    viewTeacherLl.setOnClickListener(null);
    viewTeacherLl = null;
    viewHeaderEdit.setOnClickListener(null);
    viewHeaderEdit = null;
    viewHeaderSheet.setOnClickListener(null);
    viewHeaderSheet = null;
    viewHeaderSheetKb.setOnClickListener(null);
    viewHeaderSheetKb = null;
    // The click-only views are detached last, in the same order they were bound.
    viewClearEdit.setOnClickListener(null);
    viewClearEdit = null;
    viewLlFilter.setOnClickListener(null);
    viewLlFilter = null;
    viewIvTitleLeftKb.setOnClickListener(null);
    viewIvTitleLeftKb = null;
  }
}
