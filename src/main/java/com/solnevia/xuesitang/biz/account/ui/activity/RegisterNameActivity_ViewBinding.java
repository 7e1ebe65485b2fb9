/*
 * Connects a RegisterNameActivity's title, name field, divider and submit view to its fields, and
 * routes taps on submit to the activity's onClick. unbind can run once; it clears all four fields
 * and removes the listener held in viewSubmit.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevia.xuesitang.R;

public class RegisterNameActivity_ViewBinding implements Unbinder {
  public RegisterNameActivity target;

  /**
   * Holds the submit view so unbind can remove its listener after target.mSubmit is nulled.
   */
  public View viewSubmit;

  @UiThread
  public RegisterNameActivity_ViewBinding(RegisterNameActivity target) {
    // The decor view is the search root, so any view in the activity's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterNameActivity_ViewBinding(final RegisterNameActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'mTitleTop'", TextView.class);
    target.mCorpName = Utils.findRequiredViewAsType(source, R.id.corp_name, "field 'mCorpName'", EditText.class);
    // The divider is bound as a plain View with no cast, yet it is still required, so a missing id
    // fails here.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    // Debounced, so a quick double tap cannot send two register requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterNameActivity target = this.target;
    // A second unbind throws, because this.target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTop = null;
    target.mCorpName = null;
    target.mLine = null;
    target.mSubmit = null;

    // Removing the listener drops the view's reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
