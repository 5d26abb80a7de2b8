/*
 * Binds a TransClassChooseListActivity's views. The constructor looks up each required view by id
 * inside a root view, stores it in the activity's fields and attaches debounced click listeners,
 * and every listener forwards the clicked view to the activity's single onViewClicked method.
 * Eight views get listeners. Six of them also land in activity fields, while the two title icons
 * are kept only in private fields here. unbind reverses this once: it clears the activity's
 * fields, then removes and drops each listener; calling it again throws.
 */
package com.soldador.main.studentapp.service.transclass;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.main.R;

public class TransClassChooseListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private TransClassChooseListActivity target;

  /**
   * Each clickable view is held here so unbind can detach its listener after it has already nulled
   * the activity's own fields.
   */
  private View llSubjectView;

  private View llTermView;

  private View llSchoolView;

  private View viewMaskBgView;

  private View clearBtnView;

  private View checkBtnView;

  private View ivTitleLeftView;

  /**
   * The two title icons get no activity field, so these are their only references from this
   * binder.
   */
  private View ivTitleRightView;

  public TransClassChooseListActivity_ViewBinding(TransClassChooseListActivity target) {
    // Searches the whole decor view, so the activity's layout must be in place before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TransClassChooseListActivity_ViewBinding(final TransClassChooseListActivity target,
      View source) {
    this.target = target;

    View view;
    // For these plain lookups, each call throws if its id is missing under source or the view has
    // another class; the quoted text goes into that message.
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    target.tvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'tvSubjectTitle'", TextView.class);
    target.ivSubjectArrow = Utils.findRequiredViewAsType(source, R.id.iv_subject_arrow, "field 'ivSubjectArrow'", ImageView.class);
    target.tvTermTitle = Utils.findRequiredViewAsType(source, R.id.tv_term_title, "field 'tvTermTitle'", TextView.class);
    target.ivTermArrow = Utils.findRequiredViewAsType(source, R.id.iv_term_arrow, "field 'ivTermArrow'", ImageView.class);
    target.tvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tv_school_title, "field 'tvSchoolTitle'", TextView.class);
    target.ivSchoolArrow = Utils.findRequiredViewAsType(source, R.id.iv_school_arrow, "field 'ivSchoolArrow'", ImageView.class);
    // A clickable view is looked up once as a View. The same instance is then cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_subject, "field 'llSubject' and method 'onViewClicked'");
    target.llSubject = Utils.castView(view, R.id.ll_subject, "field 'llSubject'", LinearLayout.class);
    llSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same handler, which must branch on the clicked view to
        // know which control was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_term, "field 'llTerm' and method 'onViewClicked'");
    target.llTerm = Utils.castView(view, R.id.ll_term, "field 'llTerm'", LinearLayout.class);
    llTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'llSchool' and method 'onViewClicked'");
    target.llSchool = Utils.castView(view, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
    llSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg' and method 'onViewClicked'");
    // viewMaskBg is declared as a plain View, so it is stored without a cast.
    target.viewMaskBg = view;
    viewMaskBgView = view;
    // The debounce flag in DebouncingOnClickListener is shared by all its instances. A quick
    // second tap on any bound view, including this mask, is dropped until the flag is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", ListView.class);
    target.llContentListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view, "field 'llContentListView'", LinearLayout.class);
    // The field and id names differ here and for gvSchool and pullRefreshListview, so match views
    // by id, not by field name, when changing the layout.
    target.llContentSchoolListView = Utils.findRequiredViewAsType(source, R.id.ll_content_school_view, "field 'llContentSchoolListView'", LinearLayout.class);
    target.gvSchool = Utils.findRequiredViewAsType(source, R.id.gv_school_list, "field 'gvSchool'", GridView.class);
    target.lvLeftSchool = Utils.findRequiredViewAsType(source, R.id.lv_left_school, "field 'lvLeftSchool'", ListView.class);
    target.lvRightSchool = Utils.findRequiredViewAsType(source, R.id.lv_right_school, "field 'lvRightSchool'", ListView.class);
    target.confirmLinear = Utils.findRequiredViewAsType(source, R.id.confirm_linear, "field 'confirmLinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
    target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", TextView.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_btn, "field 'checkBtn' and method 'onViewClicked'");
    target.checkBtn = Utils.castView(view, R.id.check_btn, "field 'checkBtn'", TextView.class);
    checkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pullRefreshListview = Utils.findRequiredViewAsType(source, R.id.course_ptrslv, "field 'pullRefreshListview'", PullToRefreshListView.class);
    target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
    // The lookup message names only the method because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onViewClicked'");
    ivTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransClassChooseListActivity target = this.target;
    // A second unbind fails fast here, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_text = null;
    target.tvSubjectTitle = null;
    target.ivSubjectArrow = null;
    target.tvTermTitle = null;
    target.ivTermArrow = null;
    target.tvSchoolTitle = null;
    target.ivSchoolArrow = null;
    target.llSubject = null;
    target.llTerm = null;
    target.llSchool = null;
    target.viewMaskBg = null;
    target.lvRight = null;
    target.llContentListView = null;
    target.llContentSchoolListView = null;
    target.gvSchool = null;
    target.lvLeftSchool = null;
    target.lvRightSchool = null;
    target.confirmLinear = null;
    target.clearBtn = null;
    target.checkBtn = null;
    target.pullRefreshListview = null;
    target.conNoData = null;

    // Detaching releases the anonymous listeners that capture the activity. Nulling the private
    // references afterwards leaves this binder holding no views.
    llSubjectView.setOnClickListener(null);
    llSubjectView = null;
    llTermView.setOnClickListener(null);
    llTermView = null;
    llSchoolView.setOnClickListener(null);
    llSchoolView = null;
    viewMaskBgView.setOnClickListener(null);
    viewMaskBgView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    checkBtnView.setOnClickListener(null);
    checkBtnView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
  }
}
