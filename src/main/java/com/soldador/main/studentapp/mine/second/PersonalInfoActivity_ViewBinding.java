/*
 * Binds a PersonalInfoActivity's profile fields to views in its layout and routes clicks on ten
 * views to its single onViewClicked method. The one-argument constructor searches the window's
 * decor view; the two-argument constructor performs every lookup and records each clickable view
 * in a private field. Some views are both stored and clickable, some only stored, and three are
 * clickable with no activity field. unbind, allowed only once, nulls twenty-one activity fields
 * and then removes each listener using the private fields.
 */
package com.soldador.main.studentapp.mine.second;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private PersonalInfoActivity target;

  /**
   * One field per clickable view, so unbind can detach listeners even from views the activity has
   * no field for.
   */
  private View gradeLinearView;
  private View schoolLinearView;
  private View wechatLinearView;
  private View avatarLinearView;
  private View birthdayLinearView;
  private View addressLlView;
  private View jianliLlView;
  private View serviceTvView;
  private View ivTitleLeftView;
  private View submitBtnView;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // The decor view holds the full window, so every id below must be in the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has the wrong type, naming the
    // field in the message.
    target.tv_title_text = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tv_title_text'", TextView.class);
    target.circle_iv_perfect = Utils.findRequiredViewAsType(source, R.id.circle_iv_perfect, "field 'circle_iv_perfect'", CircleImageView.class);
    // The field names need not match the ids: etName comes from student_name_et and top_name from
    // nick_name_tv.
    target.etName = Utils.findRequiredViewAsType(source, R.id.student_name_et, "field 'etName'", EditText.class);
    target.top_name = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'top_name'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'tvGrade'", TextView.class);
    target.soldadorNum = Utils.findRequiredViewAsType(source, R.id.soldador_num_tv, "field 'soldadorNum'", TextView.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
    target.wechatTitle = Utils.findRequiredViewAsType(source, R.id.wechat_title, "field 'wechatTitle'", TextView.class);
    target.wechatTv = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'wechatTv'", TextView.class);
    // The grade, school, wechat, avatar and birthday rows each become an activity field and also
    // get a click listener.
    view = Utils.findRequiredView(source, R.id.grade_linear, "field 'gradeLinear' and method 'onViewClicked'");
    target.gradeLinear = Utils.castView(view, R.id.grade_linear, "field 'gradeLinear'", LinearLayout.class);
    gradeLinearView = view;
    // Every listener hands over the clicked view, so onViewClicked must switch on its id to know
    // which row was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.school_linear, "field 'schoolLinear' and method 'onViewClicked'");
    target.schoolLinear = Utils.castView(view, R.id.school_linear, "field 'schoolLinear'", LinearLayout.class);
    schoolLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // schoolTv and the views bound after it up to phone_ll and addressTv are display-only and get
    // no listener.
    target.schoolTv = Utils.findRequiredViewAsType(source, R.id.school_tv, "field 'schoolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechat_linear, "field 'wechatLinear' and method 'onViewClicked'");
    target.wechatLinear = Utils.castView(view, R.id.wechat_linear, "field 'wechatLinear'", LinearLayout.class);
    wechatLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_linear, "field 'avatarLinear' and method 'onViewClicked'");
    target.avatarLinear = Utils.castView(view, R.id.avatar_linear, "field 'avatarLinear'", LinearLayout.class);
    avatarLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_linear, "field 'birthdayLinear' and method 'onViewClicked'");
    target.birthdayLinear = Utils.castView(view, R.id.birthday_linear, "field 'birthdayLinear'", LinearLayout.class);
    birthdayLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    target.phone_ll = Utils.findRequiredViewAsType(source, R.id.phone_ll, "field 'phone_ll'", LinearLayout.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    // The id here is address_ll while the activity field is addressRl; the private field follows
    // the id name.
    view = Utils.findRequiredView(source, R.id.address_ll, "field 'addressRl' and method 'onViewClicked'");
    target.addressRl = Utils.castView(view, R.id.address_ll, "field 'addressRl'", LinearLayout.class);
    addressLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // jianli_ll is stored under a field of the same name and is clickable.
    view = Utils.findRequiredView(source, R.id.jianli_ll, "field 'jianli_ll' and method 'onViewClicked'");
    target.jianli_ll = Utils.castView(view, R.id.jianli_ll, "field 'jianli_ll'", LinearLayout.class);
    jianliLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // service_tv, the back icon and submit_btn are bound for clicks only; the activity receives no
    // field for any of them.
    view = Utils.findRequiredView(source, R.id.service_tv, "method 'onViewClicked'");
    serviceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button has no activity field, so the activity cannot change its state through a
    // binding.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // Stops a second unbind before it reaches views whose references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step so the guard above fails for every later call.
    this.target = null;

    // Nulling these fields releases the activity's references to its views.
    target.tv_title_text = null;
    target.circle_iv_perfect = null;
    target.etName = null;
    target.top_name = null;
    target.tvGrade = null;
    target.soldadorNum = null;
    target.birthdayTv = null;
    target.wechatTitle = null;
    target.wechatTv = null;
    target.gradeLinear = null;
    target.schoolLinear = null;
    target.schoolTv = null;
    target.wechatLinear = null;
    target.avatarLinear = null;
    target.birthdayLinear = null;
    target.phone_tv = null;
    target.sex_tv = null;
    target.phone_ll = null;
    target.addressTv = null;
    target.addressRl = null;
    target.jianli_ll = null;

    // The anonymous listeners capture target, so each is removed before its view reference is
    // dropped.
    gradeLinearView.setOnClickListener(null);
    gradeLinearView = null;
    schoolLinearView.setOnClickListener(null);
    schoolLinearView = null;
    wechatLinearView.setOnClickListener(null);
    wechatLinearView = null;
    avatarLinearView.setOnClickListener(null);
    avatarLinearView = null;
    birthdayLinearView.setOnClickListener(null);
    birthdayLinearView = null;
    addressLlView.setOnClickListener(null);
    addressLlView = null;
    jianliLlView.setOnClickListener(null);
    jianliLlView = null;
    // These last three views are reachable only through the private fields, since the activity
    // never held them.
    serviceTvView.setOnClickListener(null);
    serviceTvView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
