/*
 * Links SelectionUserTypeActivity's title and its three role tiles to their views. Clicks on all
 * three tiles go to the activity's single onClick, which tells them apart by view id. Each lookup
 * throws an exception naming the field if the view is missing or has the wrong type. unbind clears
 * the fields, removes all three listeners and refuses to run a second time.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class SelectionUserTypeActivity_ViewBinding implements Unbinder {
  public SelectionUserTypeActivity target;

  /**
   * The three click views are held apart from the activity's fields so that their listeners can
   * still be removed after target is cleared.
   */
  public View viewUserTypeOne;

  public View viewUserTypeTeacher;

  public View viewUserTypeStudent;

  @UiThread
  public SelectionUserTypeActivity_ViewBinding(SelectionUserTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectionUserTypeActivity_ViewBinding(final SelectionUserTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_type_one, "field 'user_type_one' and method 'onClick'");
    target.user_type_one = Utils.castView(view, R.id.user_type_one, "field 'user_type_one'", LinearLayout.class);
    viewUserTypeOne = view;
    // Ignores further clicks until the main thread runs its next posted task, so a burst of taps
    // before then leads to a single onClick and one started screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_type_teacher, "field 'user_type_teacher' and method 'onClick'");
    target.user_type_teacher = Utils.castView(view, R.id.user_type_teacher, "field 'user_type_teacher'", LinearLayout.class);
    viewUserTypeTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_type_student, "field 'user_type_student' and method 'onClick'");
    target.user_type_student = Utils.castView(view, R.id.user_type_student, "field 'user_type_student'", LinearLayout.class);
    viewUserTypeStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionUserTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated call fails the check above.
    this.target = null;

    target.mTitleTop = null;
    target.user_type_one = null;
    target.user_type_teacher = null;
    target.user_type_student = null;

    // Removing the listeners drops their references to the activity.
    viewUserTypeOne.setOnClickListener(null);
    viewUserTypeOne = null;
    viewUserTypeTeacher.setOnClickListener(null);
    viewUserTypeTeacher = null;
    viewUserTypeStudent.setOnClickListener(null);
    viewUserTypeStudent = null;
  }
}
