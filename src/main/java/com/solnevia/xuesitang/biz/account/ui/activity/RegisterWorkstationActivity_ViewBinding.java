/*
 * Links RegisterWorkstationActivity's annotated fields to views in its layout and sends submit
 * clicks to its onClick, which is what ButterKnife.bind does for that activity. The constructor
 * looks up each view by id and throws an exception naming the field if the view is missing or has
 * the wrong type. unbind undoes this work and may run only once.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class RegisterWorkstationActivity_ViewBinding implements Unbinder {
  public RegisterWorkstationActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's field has been cleared.
   */
  public View viewSubmit;

  @UiThread
  public RegisterWorkstationActivity_ViewBinding(RegisterWorkstationActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterWorkstationActivity_ViewBinding(final RegisterWorkstationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mCorpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'mCorpName'", EditText.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    // Ignores further clicks until the main thread runs its next posted task, so a burst of taps
    // before then leads to a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.corp_abbreviation_name = Utils.findRequiredViewAsType(source, R.id.corp_abbreviation_name, "field 'corp_abbreviation_name'", EditText.class);
    target.spinner_job = Utils.findRequiredViewAsType(source, R.id.spinner_job, "field 'spinner_job'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterWorkstationActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mCorpName = null;
    target.mLine = null;
    target.mSubmit = null;
    target.corp_abbreviation_name = null;
    target.spinner_job = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
