/*
 * Binds the views of a NewCourseListActivity layout to the activity's fields and sends clicks on
 * fourteen views to its single onViewClicked method, then undoes both on unbind. The constructor
 * finds each id under a root view, casts it to the field's declared type and stores it on the
 * target. Each clickable view is also kept in a private field here. unbind must run once, after
 * construction: it nulls every bound field on the activity, then removes each listener through
 * those private references.
 */
package com.soldador.main.studentapp.course;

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
import com.soldador.base.ui.widget.MarqueeText;
import com.soldador.main.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewCourseListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, and that is how a second unbind call is
   * detected.
   */
  private NewCourseListActivity target;

  /**
   * These fourteen private references each hold one view that received a click listener. unbind
   * uses them to clear the listener, even where the activity has no field for that view (ll_filter
   * and iv_title_left).
   */
  private View viewLlSubject;

  private View viewLlGrade;

  private View viewLlSchool;

  private View viewViewMaskBg;

  private View viewViewMaskBgTop;

  private View viewMoreIvTitleLeft;

  private View viewClearBtn;

  private View viewCheckBtn;

  private View viewGradeCloseIv;

  private View viewFilterClearBtn;

  private View viewFilterCheckBtn;

  private View viewTeacherLl;

  private View viewLlFilter;

  private View viewIvTitleLeft;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the first required id is not found and Utils throws IllegalStateException.
   */
  public NewCourseListActivity_ViewBinding(NewCourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view below source. The quoted strings only label the field or method in the
   * exception thrown when an id is missing or its view has the wrong type. A failure stops the
   * constructor partway, leaving the fields assigned before it set and the rest untouched.
   */
  public NewCourseListActivity_ViewBinding(final NewCourseListActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the uncast lookup result, which goes into the
    // matching private field, while the cast copy goes to the activity.
    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.tvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'tvSubjectTitle'", TextView.class);
    target.ivSubjectArrow = Utils.findRequiredViewAsType(source, R.id.iv_subject_arrow, "field 'ivSubjectArrow'", ImageView.class);
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
    target.tvGradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvGradeTitle'", TextView.class);
    target.ivGradeArrow = Utils.findRequiredViewAsType(source, R.id.iv_grade_arrow, "field 'ivGradeArrow'", ImageView.class);
    target.tvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tv_school_title, "field 'tvSchoolTitle'", TextView.class);
    target.ivSchoolArrow = Utils.findRequiredViewAsType(source, R.id.iv_school_arrow, "field 'ivSchoolArrow'", ImageView.class);
    // Clickable views use a two-step lookup, findRequiredView then castView, because the plain
    // View is needed for the listener and later for unbind.
    view = Utils.findRequiredView(source, R.id.ll_subject, "field 'llSubject' and method 'onViewClicked'");
    target.llSubject = Utils.castView(view, R.id.ll_subject, "field 'llSubject'", LinearLayout.class);
    viewLlSubject = view;
    // DebouncingOnClickListener drops a click on any view using this listener type if it arrives
    // before the re-enable step, posted by the previous click, has run; otherwise it forwards to
    // doClick. Every clickable view here goes to the same onViewClicked, which has to tell them
    // apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_title sits between click bindings but is a plain field lookup with no listener.
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_grade, "field 'llGrade' and method 'onViewClicked'");
    target.llGrade = Utils.castView(view, R.id.ll_grade, "field 'llGrade'", LinearLayout.class);
    viewLlGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'llSchool' and method 'onViewClicked'");
    target.llSchool = Utils.castView(view, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
    viewLlSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg' and method 'onViewClicked'");
    // Stored without castView, so this field takes the view as a plain View, whatever its layout
    // class.
    target.viewMaskBg = view;
    viewViewMaskBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mask_bg_top, "field 'viewMaskBgTop' and method 'onViewClicked'");
    // Unlike view_mask_bg, this mask must be a RelativeLayout or castView throws.
    target.viewMaskBgTop = Utils.castView(view, R.id.view_mask_bg_top, "field 'viewMaskBgTop'", RelativeLayout.class);
    viewViewMaskBgTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is named moreClose but its id is more_iv_title_left; unbind clears its listener
    // through viewMoreIvTitleLeft.
    view = Utils.findRequiredView(source, R.id.more_iv_title_left, "field 'moreClose' and method 'onViewClicked'");
    target.moreClose = Utils.castView(view, R.id.more_iv_title_left, "field 'moreClose'", ImageView.class);
    viewMoreIvTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The views from here up to clear_btn are bound only as fields and get no listener, so unbind
    // only nulls them.
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", GridViewForScrollView.class);
    target.llContentListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view, "field 'llContentListView'", LinearLayout.class);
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
    target.lvLeftTop = Utils.findRequiredViewAsType(source, R.id.lv_left_top, "field 'lvLeftTop'", ListView.class);
    view = Utils.findRequiredView(source, R.id.grade_close_iv, "field 'gradeCloseIv' and method 'onViewClicked'");
    target.gradeCloseIv = Utils.castView(view, R.id.grade_close_iv, "field 'gradeCloseIv'", ImageView.class);
    viewGradeCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    // The filter flow layouts and their labels are bound for the activity to fill; this binding
    // makes none of them clickable.
    target.filterTermFl = Utils.findRequiredViewAsType(source, R.id.filter_term_fl, "field 'filterTermFl'", TagFlowLayout.class);
    target.filterTimeFl = Utils.findRequiredViewAsType(source, R.id.filter_time_fl, "field 'filterTimeFl'", TagFlowLayout.class);
    target.filterDateFl = Utils.findRequiredViewAsType(source, R.id.filter_date_fl, "field 'filterDateFl'", TagFlowLayout.class);
    target.filterWayFl = Utils.findRequiredViewAsType(source, R.id.filter_way_fl, "field 'filterWayFl'", TagFlowLayout.class);
    target.filterLevelFl = Utils.findRequiredViewAsType(source, R.id.filter_level_fl, "field 'filterLevelFl'", TagFlowLayout.class);
    target.filterLevelTv = Utils.findRequiredViewAsType(source, R.id.level_filter_tv, "field 'filterLevelTv'", TextView.class);
    target.filterTypeFl = Utils.findRequiredViewAsType(source, R.id.filter_type_fl, "field 'filterTypeFl'", TagFlowLayout.class);
    target.filterTypeTv = Utils.findRequiredViewAsType(source, R.id.type_filter_tv, "field 'filterTypeTv'", TextView.class);
    target.filterWayTv = Utils.findRequiredViewAsType(source, R.id.way_filter_tv, "field 'filterWayTv'", TextView.class);
    target.teacherTitleTv = Utils.findRequiredViewAsType(source, R.id.teacher_title_tv, "field 'teacherTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.teacher_ll, "field 'teacherLl' and method 'onViewClicked'");
    target.teacherLl = Utils.castView(view, R.id.teacher_ll, "field 'teacherLl'", LinearLayout.class);
    viewTeacherLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // course_ptrslv, more_title, tsText and topBar are found like the others but get no listener
    // here.
    target.course_ptrslv = Utils.findRequiredViewAsType(source, R.id.course_ptrslv, "field 'course_ptrslv'", PullToRefreshListView.class);
    target.more_title = Utils.findRequiredViewAsType(source, R.id.more_ll_title, "field 'more_title'", RelativeLayout.class);
    target.tsText = Utils.findRequiredViewAsType(source, R.id.ts_text, "field 'tsText'", MarqueeText.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", LinearLayout.class);
    // The activity gets no field for ll_filter or iv_title_left. They are found only to attach
    // onViewClicked, and the private field is the only reference kept.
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
  }

  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still reaches the
    // activity while the field already marks the binding as released.
    NewCourseListActivity target = this.target;
    // Calling unbind a second time throws here instead of calling into listener fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the activity no longer holds the view hierarchy through them.
    target.titleTv = null;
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
    target.gradeCloseIv = null;
    target.llContentFilterView = null;
    target.filterClearBtn = null;
    target.filterCheckBtn = null;
    target.filterTermFl = null;
    target.filterTimeFl = null;
    target.filterDateFl = null;
    target.filterWayFl = null;
    target.filterLevelFl = null;
    target.filterLevelTv = null;
    target.filterTypeFl = null;
    target.filterTypeTv = null;
    target.filterWayTv = null;
    target.teacherTitleTv = null;
    target.teacherLl = null;
    target.course_ptrslv = null;
    target.more_title = null;
    target.tsText = null;
    target.topBar = null;

    // Each listener is an anonymous class that captured target, so clearing it removes the view's
    // path back to the activity. The private field is nulled next so this object lets go of the
    // view too.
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
    viewGradeCloseIv.setOnClickListener(null);
    viewGradeCloseIv = null;
    viewFilterClearBtn.setOnClickListener(null);
    viewFilterClearBtn = null;
    viewFilterCheckBtn.setOnClickListener(null);
    viewFilterCheckBtn = null;
    viewTeacherLl.setOnClickListener(null);
    viewTeacherLl = null;
    // ll_filter and iv_title_left are detached the same way, even though no activity field was
    // ever set for them.
    viewLlFilter.setOnClickListener(null);
    viewLlFilter = null;
    viewIvTitleLeft.setOnClickListener(null);
    viewIvTitleLeft = null;
  }
}
